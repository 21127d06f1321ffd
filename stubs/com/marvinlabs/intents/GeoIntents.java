/*
 * Stand-in for the navigation helper of an intents library that no registry here serves: builds
 * the intent that starts turn-by-turn navigation to an address.
 */
package com.marvinlabs.intents;

import android.content.Intent;
import android.net.Uri;

public class GeoIntents {

    public static Intent newNavigationIntent(String address) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(address)));
    }
}
