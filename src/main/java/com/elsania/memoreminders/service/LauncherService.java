/*
 * Carries out the actions behind a reminder notification on IntentService's worker thread, one
 * intent at a time. Each intent has an action string and a reminder id in EXTRA_NOTIFICATION_ID,
 * and that id serves both as the notification id to cancel and as the database key. Removing a
 * reminder always takes three steps: cancel the notification, deactivate it through DBHelper and
 * post a remove event. The edit and new actions start activities instead.
 */
package com.elsania.memoreminders.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elsania.memoreminders.data.ReminderData;
import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.helper.EventBusHelper;
import com.elsania.memoreminders.model.Action;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.util.L;

public class LauncherService extends IntentService {

    public LauncherService() {
        super("LauncherService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();

            // A missing extra yields 0, which is then used as the id for every lookup and cancel
            // below.
            final int notificationId = intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0);
            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            switch (action) {

                //tap on the reminder
                case "com.elsania.memoreminders.action.ACTION_NOTIFICATION_TAP":
                    //try to execute action for this reminder if action is selected
                    Reminder reminder = DBHelper.getActiveReminder(notificationId);
                    // If reminder is null, reading actionId throws inside this try and lands in
                    // the catch.
                    try {
                        Action a = ReminderData.ACTIONS.get(reminder.actionId);
                        // Only an action with a positive intentType uses up the reminder; an
                        // unknown actionId (null lookup) or a type of 0 or below falls back to the
                        // edit screen.
                        if (a != null && a.intentType > 0) {
                            nMgr.cancel(notificationId);
                            DBHelper.deactivateReminder(notificationId);
                            EventBusHelper.sendRemoveNotificationEvent(notificationId);

                            Intent i = a.getIntent(reminder);
                            if (i != null) {
                                // NEW_TASK is required to start an activity from a service
                                // context.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        } else { //open edit screen
                            Intent editIntent = new Intent("com.elsania.memoreminders.action.ACTION_NOTIFICATION_EDIT");
                            editIntent.putExtra("EXTRA_NOTIFICATION_ID", reminder.id);
                            editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(editIntent);
                        }
                    } catch (Exception e) {
                        // L.e discards its arguments, so a failure here leaves no trace and the
                        // tap does nothing.
                        L.e(e, "error intent");
                    }
                    break;
                //delete reminder
                case "com.elsania.memoreminders.action.ACTION_NOTIFICATION_DELETE":
                    nMgr.cancel(notificationId);
                    DBHelper.deactivateReminder(notificationId);
                    EventBusHelper.sendRemoveNotificationEvent(notificationId);
                    break;

                //edit reminder
                case "com.elsania.memoreminders.action.ACTION_NOTIFICATION_EDIT":

                    // Collapses the notification shade so the edit screen is not hidden behind it.
                    sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));

                    Reminder r = DBHelper.getActiveReminder(notificationId);
                    Intent i = new Intent("com.elsania.memoreminders.action.ACTION_NOTIFICATION_EDIT");
                    // Passes the id read from the database record rather than the raw extra.
                    i.putExtra("EXTRA_NOTIFICATION_ID", r.id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    break;

                //create new reminder
                case "com.elsania.memoreminders.action.ACTION_NOTIFICATION_NEW":

                    sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                    Intent newIntent = new Intent("com.elsania.memoreminders.action.ACTION_NOTIFICATION_NEW");
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);
                    break;
            }
        }
    }
}
