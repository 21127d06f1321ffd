/*
 * Runs as a JUnit test so that Robolectric sets up the application. It fills the store from the
 * system properties, launches MainActivity with the package's launch intent and runs each started
 * service by hand. After idling the main looper, it prints one line per laid-out row of the list,
 * then the title and text of every posted notification. Nothing is asserted: the output is for
 * reading.
 */
package com.elsania.memoreminders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.memoreminders.activity.MainActivity;
import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.service.RemindersService;
import com.elsania.memoreminders.view.HeaderViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a test: starts the app under Robolectric as Android does (RemindersApp, then the launcher
 * intent on MainActivity) and prints the screen's rows and the posted notifications. The store
 * starts with the reminders given, "|"-separated, in -Dactive and -Darchived (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class Launcher {

    @Test
    public void launch() {
        // An unset property gives "", which splits into one empty entry; the isEmpty check skips
        // it. The bar is escaped because split takes a regex.
        for (String text : System.getProperty("active", "").split("\\|")) {
            if (!text.isEmpty()) DBHelper.saveReminder(newReminder(text));
        }
        for (String text : System.getProperty("archived", "").split("\\|")) {
            // An archived reminder is first stored as active by newReminder, then moved with
            // deactivateReminder under its new id.
            if (!text.isEmpty()) DBHelper.deactivateReminder(newReminder(text).id);
        }
        Context app = RemindersApp.getAppContext();
        // The same intent the launcher sends, so MainActivity gets the intent action it would get
        // on a device.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start, resume and becoming visible, so the
        // list is laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Android runs the services that the app starts; Robolectric only records them.
        Intent service;
        // Each recorded service intent is consumed once; the loop ends when none is left.
        while ((service = shadowOf(activity).getNextStartedService()) != null) {
            // Creates the service and delivers the intent with flags 0 and start id 1, which runs
            // its onCreate and onStartCommand.
            Robolectric.buildService(RemindersService.class, service).create().startCommand(0, 1);
        }
        // Runs tasks posted to the main thread, such as layout and EventBus main-thread
        // deliveries, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        System.out.println("== Screen");
        // Only laid-out children are listed, which with the tall screen qualifier is every row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The header row is marked "[form] " so it can be told apart from the reminder rows.
            boolean header = list.getChildViewHolder(row) instanceof HeaderViewHolder;
            System.out.println((header ? "[form] " : "") + texts(row, new StringBuilder()));
        }
        System.out.println("== Notifications");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Title and text come from the notification extras; a missing one prints as null.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println(n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /**
     * The id is taken from DBHelper before saving, so it can be used for deactivateReminder
     * afterwards.
     */
    private static Reminder newReminder(String text) {
        Reminder reminder = new Reminder(text);
        reminder.id = DBHelper.getNewReminderId();
        DBHelper.saveReminder(reminder);
        return reminder;
    }

    /** The visible texts of a row, and the hints of its empty fields. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint in angle brackets. For example, an empty field
            // hinted "Note" followed by a label "Save" gives "<Note> | Save".
            CharSequence shown = text.length() == 0 && text instanceof EditText ? "<" + text.getHint() + ">" : text.getText();
            // Empty texts add nothing; " | " goes only between parts.
            if (shown.length() > 0) out.append(out.length() > 0 ? " | " : "").append(shown);
        } else if (view instanceof ViewGroup) {
            // Walks children depth-first, so the parts keep the on-screen view order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
