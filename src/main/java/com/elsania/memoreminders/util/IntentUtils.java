package com.elsania.memoreminders.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elsania.memoreminders.RemindersApp;

/**
 * Builds the intents of the reminder actions. Callers add the flags and start them.
 */
public class IntentUtils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static Intent dialPhone(String phoneNumber) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    }

    public static Intent sendSms(Context context, String phoneNumber, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", text);
        return intent;
    }

    public static Intent sendEmail(String address, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
    }

    public static Intent openLink(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Null when the package is not installed or has no launcher activity.
     */
    public static Intent openApplication(String packageName) {
        return RemindersApp.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
