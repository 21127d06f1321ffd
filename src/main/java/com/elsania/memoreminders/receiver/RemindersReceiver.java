/*
 * Reacts to two system broadcasts: after boot it starts RemindersService with a boot flag if that
 * service is not already running, and when the user unlocks the device it restores personal
 * notifications and then hides the lock-screen ones. Any other action falls through the switch and
 * does nothing.
 */
package com.elsania.memoreminders.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.helper.ReminderHelper;
import com.elsania.memoreminders.service.RemindersService;
import com.elsania.memoreminders.util.Utils;

public class RemindersReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED:
                // Skipping the start when the service already runs avoids a duplicate start
                // request.
                if (!Utils.isServiceRunning(RemindersService.class)) {
                    Intent serviceIntent = new Intent(RemindersApp.getAppContext(), RemindersService.class);
                    serviceIntent.putExtra("EXTRA_IS_BOOT", true);
                    RemindersApp.getAppContext().startService(serviceIntent);
                }
                break;

            case Intent.ACTION_USER_PRESENT:
                ReminderHelper.restorePersonalNotifications();
                ReminderHelper.hideLockscreenNotifications();
                break;
        }

    }
}
