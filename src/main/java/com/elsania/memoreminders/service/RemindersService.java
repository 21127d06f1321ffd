package com.elsania.memoreminders.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.elsania.memoreminders.helper.ReminderHelper;

/**
 * Keeps running to receive screen off, which is delivered only to registered receivers, and to
 * show the add-new shortcut. Started with EXTRA_IS_BOOT, it first posts every active reminder
 * again.
 */
public class RemindersService extends Service {

    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReminderHelper.restoreLockscreenNotifications();
            ReminderHelper.hidePersonalNotifications();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("EXTRA_IS_BOOT", false)) {
            ReminderHelper.restoreNotifications();
        }
        ReminderHelper.createAddShortcutNotification();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
