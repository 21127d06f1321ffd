/*
 * Each Screen builds one MainActivity from an intent through Robolectric and keeps its
 * RecyclerView, and every action clicks or types on a real view and then runs the main looper, so
 * work the app posts has finished before the next read. Reads come from the list's attached rows,
 * from snackbar views found under the activity's root layout, and from the shadow notification
 * manager. Static helpers seed the reminder store, the package manager and the looper without
 * needing a screen.
 */
package com.elsania.memoreminders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsania.memoreminders.activity.MainActivity;
import com.elsania.memoreminders.adapter.RecyclerListAdapter;
import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.view.HeaderViewHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Drives MainActivity as a user does and reads back the list, the store and the notifications. */
class Screen {
    final MainActivity activity;
    final RecyclerView list;

    /**
     * The SnackbarManager field is cleared before the activity is built, so any snackbar the new
     * activity shows goes through a fresh manager.
     */
    private Screen(Intent intent) {
        // The design library's SnackbarManager outlives each test's activity: a fresh one keeps
        // an earlier test's snackbar, never timed out, from holding this screen's back.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
        // setup() runs the activity through create, start and resume and makes it visible; the
        // idle after it lets the first layout of the list happen.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.list);
        idle();
    }

    static Screen launch() {
        Context app = RemindersApp.getAppContext();
        // Opens the screen with the same intent a launcher would send for this app's package.
        return new Screen(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Screen open(Intent intent) {
        return new Screen(intent);
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now; each action below calls it so
        // that reads see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reminder left in the store by earlier use of the app. */
    static Reminder stored(String text, boolean active) {
        Reminder reminder = new Reminder(text);
        reminder.id = DBHelper.getNewReminderId();
        DBHelper.saveReminder(reminder);
        // An inactive reminder is saved first as active and then deactivated through DBHelper, and
        // the reminder it returns is handed back.
        return active ? reminder : DBHelper.deactivateReminder(reminder.id);
    }

    /** The header reads "form"; every other row its first text. */
    List<String> rows() {
        // Only children attached to the RecyclerView are listed, so rows scrolled out of its
        // bounds do not appear.
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(list.getChildViewHolder(row) instanceof HeaderViewHolder ? "form"
                    : ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }

    View row(String title) {
        // With duplicate titles the first match wins; a missing title gives indexOf -1, and
        // getChildAt(-1) gives null.
        return list.getChildAt(rows().indexOf(title));
    }

    HeaderViewHolder header() {
        return ((RecyclerListAdapter) list.getAdapter()).mHeaderViewHolder;
    }

    /** The text of the snackbar shown last, or null. */
    String snackbar() {
        idle();
        List<View> found = new ArrayList<>();
        // collect walks depth-first and adds parents before their children, so the last match is
        // the latest in view order, which is taken as the snackbar shown last.
        collect(activity.rootLayout, android.support.design.R.id.snackbar_text, found);
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    /** Taps the action of the snackbar shown last. */
    void snackbarAction() {
        // No idle runs before the search, and with no snackbar on screen found.get(-1) throws
        // IndexOutOfBoundsException.
        List<View> found = new ArrayList<>();
        collect(activity.rootLayout, android.support.design.R.id.snackbar_action, found);
        found.get(found.size() - 1).performClick();
        idle();
    }

    /** The first view of that type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is tested first, then children in index order, depth-first, so the first
        // match in that order is returned.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    <T extends View> T view(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is used, and an id not in the layout gives null.
        return (T) activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Installs a launchable app, as the user's other apps are. */
    static void installApp(String packageName, String label) throws IOException {
        ShadowPackageManager packages = shadowOf(RemindersApp.getAppContext().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // File.createTempFile needs a prefix of at least three characters, so a label shorter than
        // that throws IllegalArgumentException.
        info.applicationInfo.sourceDir = File.createTempFile(label, ".apk").getPath();
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN action with the LAUNCHER category is what makes queries for launchable
        // activities return this app's ".Main" activity.
        packages.addIntentFilterForActivity(main, launcher);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        idle();
    }

    void done() {
        activity.mFabDone.performClick();
        idle();
    }

    private static ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) RemindersApp.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static List<Notification> notifications() {
        return notificationManager().getAllNotifications();
    }

    static Notification notification(int id) {
        return notificationManager().getNotification(id);
    }

    static String title(Notification notification) {
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }
}
