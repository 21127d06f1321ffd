/*
 * Posts, updates and cancels the app's status-bar notifications. The restore and hide methods load
 * the current reminders through DBHelper, then either pass each one to createNotification or
 * cancel it by its id, so a reminder's id is also its notification id. createNotification uses the
 * lock state and the reminder's lockscreenOnly and unlockedOnly flags to decide whether to post.
 * It then wires tap, dismiss and edit PendingIntents, each aimed at LauncherService with the
 * reminder id as an extra. A separate ongoing shortcut notification with a fixed id offers quick
 * creation of a new reminder.
 */
package com.elsania.memoreminders.helper;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.data.ReminderData;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.model.ReminderTheme;
import com.elsania.memoreminders.service.LauncherService;
import com.elsania.memoreminders.util.Utils;

import java.util.List;

public class ReminderHelper {

   public static void restoreNotifications() {

      // The lock state is read once and shared by every reminder in the loop, and
      // createNotification filters each one, so the same list gives different notifications when
      // locked and when unlocked.
      boolean isLocked = getIsLocked();

      //Get current reminders
      List<Reminder> reminders = DBHelper.getCurrentReminders(false);
      for (Reminder reminder : reminders) {
         createNotification(reminder, isLocked);
      }
   }

   public static void restorePersonalNotifications() {

      //Get current reminders
      List<Reminder> reminders = DBHelper.getCurrentReminders(false);
      // Passes isLocked false instead of querying the keyguard, so these reminders pass the
      // unlockedOnly check in createNotification; reminders without the flag are left untouched.
      for (Reminder reminder : reminders) {
         if (reminder.unlockedOnly) {
            createNotification(reminder, false);
         }
      }
   }

   public static void restoreLockscreenNotifications() {

      //Get current reminders
      List<Reminder> reminders = DBHelper.getCurrentReminders(false);
      // Mirror of restorePersonalNotifications: lockscreenOnly reminders are posted as if the
      // device were locked, the only state in which createNotification accepts them.
      for (Reminder reminder : reminders) {
         if (reminder.lockscreenOnly) {
            createNotification(reminder, true);
         }
      }
   }

   public static void hidePersonalNotifications() {
      NotificationManager nMgr = (NotificationManager) RemindersApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

      List<Reminder> reminders = DBHelper.getCurrentReminders(false);

      // Cancelling by reminder.id works because createNotification posts each reminder under that
      // same id; reminders without unlockedOnly stay shown.
      for (Reminder reminder : reminders) {
         if (reminder.unlockedOnly) {
            nMgr.cancel(reminder.id);
         }
      }
   }

   public static void hideLockscreenNotifications() {
      NotificationManager nMgr = (NotificationManager) RemindersApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

      List<Reminder> reminders = DBHelper.getCurrentReminders(false);

      for (Reminder reminder : reminders) {
         if (reminder.lockscreenOnly) {
            nMgr.cancel(reminder.id);
         }
      }
   }

   public static void createAddShortcutNotification() {
      // build notification
      NotificationCompat.Builder mBuilder =
           new NotificationCompat.Builder(RemindersApp.getAppContext())
                .setSmallIcon(R.drawable.ic_playlist_add_white_24dp)
                .setContentTitle(RemindersApp.getAppContext().getString(R.string.add_new_memoreminder))
                .setContentText(RemindersApp.getAppContext().getString(R.string.app_name))
                .setColor(RemindersApp.getAppResources().getColor(R.color.primary))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

      // build intent for tapping notification
      Intent tapIntent = new Intent(RemindersApp.getAppContext(), LauncherService.class);
      tapIntent.setAction("com.elsania.memoreminders.action.ACTION_NOTIFICATION_NEW");
      // Request code 50 together with the action identifies this PendingIntent;
      // FLAG_UPDATE_CURRENT reuses a matching one and refreshes its extras.
      PendingIntent tapPendingIntent = PendingIntent.getService(RemindersApp.getAppContext(), 50, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      // assign intent to notification
      mBuilder.setContentIntent(tapPendingIntent);

      // send notification
      NotificationManager mNotificationManager =
           (NotificationManager) RemindersApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
      // Fixed id shared with cancelAddShortcutNotification; posting again replaces the existing
      // shortcut instead of adding a second one.
      mNotificationManager.notify(25240, mBuilder.build());
   }

   public static void cancelAddShortcutNotification() {
      cancelNotification(25240);
   }

   public static boolean getIsLocked() {
      KeyguardManager kgMgr = (KeyguardManager) RemindersApp.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
      // True while the keyguard is in restricted input mode, which these methods treat as locked.
      return kgMgr.inKeyguardRestrictedInputMode();
   }

   public static void cancelNotification(int id) {
      NotificationManager nMgr = (NotificationManager) RemindersApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
      nMgr.cancel(id);
   }

   public static void createNotification(Reminder reminder, boolean isLocked) {
      // Posts only active reminders that fit the lock state: when locked, unlockedOnly reminders
      // are skipped; when unlocked, lockscreenOnly ones are. Example: isLocked true with
      // unlockedOnly true fails the first clause, so nothing is posted; a reminder with neither
      // flag passes in both states.
      if ((!isLocked || !reminder.unlockedOnly) && (isLocked || !reminder.lockscreenOnly) && reminder.isActive) {
         // An unknown theme key falls back to the theme stored under key 0.
         ReminderTheme reminderTheme = ReminderData.THEMES.get(reminder.theme, ReminderData.THEMES.get(0));
         int icon = ReminderData.getIcon(reminder.icon);

         // build notification
         NotificationCompat.Builder mBuilder =
              new NotificationCompat.Builder(RemindersApp.getAppContext())
                   .setSmallIcon(icon)
                   .setContentTitle(reminder.text)
                   .setContentText(reminder.contentText != null && reminder.contentText.length() > 0 ? reminder.contentText : RemindersApp.getAppContext().getString(R.string.app_name))
                   .setStyle(new NotificationCompat.BigTextStyle().bigText(reminder.contentText != null && reminder.contentText.length() > 0 ? reminder.contentText : RemindersApp.getAppContext().getString(R.string.app_name)))
                   .setColor(RemindersApp.getAppResources().getColor(reminderTheme.primaryColor))
                   .setOngoing(reminder.isPersistent)
                   .setPriority(reminder.unlockedOnly ? Notification.PRIORITY_MIN : Notification.PRIORITY_DEFAULT)
                   .setVisibility(reminder.unlockedOnly ? NotificationCompat.VISIBILITY_SECRET : NotificationCompat.VISIBILITY_PUBLIC);

         // build intent for deleting notification
         Intent dismissIntent = new Intent(RemindersApp.getAppContext(), LauncherService.class);
         dismissIntent.setAction("com.elsania.memoreminders.action.ACTION_NOTIFICATION_DELETE");
         dismissIntent.putExtra("EXTRA_NOTIFICATION_ID", reminder.id);

         // build intent for tapping notification
         Intent tapIntent = new Intent(RemindersApp.getAppContext(), LauncherService.class);
         tapIntent.setAction("com.elsania.memoreminders.action.ACTION_NOTIFICATION_TAP");
         tapIntent.putExtra("EXTRA_NOTIFICATION_ID", reminder.id);
         // Request codes come from the id, so each reminder gets its own PendingIntents; for id 3
         // the tap code is 10 and the dismiss and edit codes are 9, with dismiss and edit kept
         // apart by their different actions.
         PendingIntent tapPendingIntent = PendingIntent.getService(RemindersApp.getAppContext(), reminder.id * reminder.id + 1, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
         PendingIntent dismissPendingIntent = PendingIntent.getService(RemindersApp.getAppContext(), reminder.id * reminder.id, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

         // build intent for editing notification
         Intent editIntent = new Intent(RemindersApp.getAppContext(), LauncherService.class);
         editIntent.setAction("com.elsania.memoreminders.action.ACTION_NOTIFICATION_EDIT");
         editIntent.putExtra("EXTRA_NOTIFICATION_ID", reminder.id);
         PendingIntent editPendingIntent = PendingIntent.getService(RemindersApp.getAppContext(), reminder.id * reminder.id, editIntent, PendingIntent.FLAG_UPDATE_CURRENT);

         // assign delete intent to notification
         mBuilder.setDeleteIntent(dismissPendingIntent);

         // The preference defaults to showing buttons; turning it off removes both the dismiss and
         // edit buttons but keeps the tap and delete intents.
         if (RemindersApp.PREFS.getBoolean("pref_show_dismiss", true)) {
            // Ongoing notifications cannot be swiped away, so only they get a dismiss button,
            // which sends the same intent as the delete intent.
            if (reminder.isPersistent) {
               mBuilder.addAction(R.drawable.ic_done_white_24dp, RemindersApp.getAppContext().getString(R.string.dismiss), dismissPendingIntent);
            }

            // The edit button needs a positive actionId; the default 0 leaves it out.
            if (reminder.actionId > 0) {
               mBuilder.addAction(R.drawable.ic_edit_white_24dp, RemindersApp.getAppContext().getString(R.string.edit), editPendingIntent);
            }
         }

         // assign intent to notification
         mBuilder.setContentIntent(tapPendingIntent);

         // send notification
         NotificationManager mNotificationManager =
              (NotificationManager) RemindersApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
         // On KitKat or lower the old notification with this id is cancelled first, so notify
         // posts a new one rather than updating it in place.
         if (Utils.isKitkatOrLower()) {
            mNotificationManager.cancel(reminder.id);
         }
         mNotificationManager.notify(reminder.id, mBuilder.build());
      }
   }
}
