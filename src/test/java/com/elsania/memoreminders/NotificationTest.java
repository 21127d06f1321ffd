/*
 * Drives the app's notification paths under Robolectric: each test stores reminders, posts
 * notifications, then fires their PendingIntents, broadcasts or service starts, and checks what
 * the app archived, posted or launched. The helpers chain together: posted() stores and posts a
 * reminder, send() unwraps a PendingIntent and runs LauncherService on it, and openStarted() or
 * runStartedServices() then consume the activity and service starts that the shadow application
 * recorded. Those start queues are shared by every step of a test, and the getNext calls take them
 * oldest first.
 */
package com.elsania.memoreminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elsania.memoreminders.activity.MainActivity;
import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.helper.ReminderHelper;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.service.LauncherService;
import com.elsania.memoreminders.service.RemindersService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * The tall 400 by 2000 dp device lets list and grid views lay out more of their rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class NotificationTest {

    /**
     * The shadow of the test application records each activity and service start, which the
     * helpers below pop one at a time.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores an active reminder and gives it an action, then saves it again so the stored copy
     * holds the action fields before its notification is posted; the second action text is always
     * filled so actions that use it have one.
     */
    private static Reminder posted(String text, int actionId, String actionText) {
        Reminder reminder = Screen.stored(text, true);
        reminder.actionId = actionId;
        reminder.actionText = actionText;
        reminder.actionText2 = "See you";
        DBHelper.saveReminder(reminder);
        ReminderHelper.createNotification(reminder, false);
        return reminder;
    }

    /** Android starts LauncherService with the PendingIntent's intent; its worker thread runs it. */
    private static void send(PendingIntent pendingIntent) {
        // The shadow keeps the intent the PendingIntent wraps, and the next check requires each
        // tap to be routed through LauncherService rather than straight to an activity.
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        assertEquals(LauncherService.class.getName(), intent.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would
        // deliver the intent.
        LauncherService service = Robolectric.buildService(LauncherService.class, intent).create().startCommand(0, 1).get();
        // The service hands the intent to a looper of its own, held in a private field, so that
        // looper is idled here to run the work before any assertion.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        Screen.idle();
    }

    /**
     * Returns the intent of the action whose title matches exactly, or null when none does; a
     * notification with no actions array makes the loop throw.
     */
    private static PendingIntent button(Notification notification, String title) {
        for (Notification.Action action : notification.actions) {
            if (action.title.toString().equals(title)) return action.actionIntent;
        }
        return null;
    }

    /** Opens the started intent on the activity the manifest resolves it to. */
    private static Screen openStarted() {
        // Takes the oldest recorded activity start; if there is none, the resolve step throws.
        Intent started = app().getNextStartedActivity();
        // Resolving through the package manager checks that the manifest sends this intent to
        // MainActivity, even when it carries no explicit component.
        ComponentName target = started.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        assertEquals(MainActivity.class.getName(), target.getClassName());
        return Screen.open(started);
    }

    /**
     * Drains the recorded service starts until none remain, requiring each to target
     * RemindersService and running it through onCreate and onStartCommand.
     */
    private static void runStartedServices() {
        Intent service;
        while ((service = app().getNextStartedService()) != null) {
            assertEquals(RemindersService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(RemindersService.class, service).create().startCommand(0, 1);
        }
    }

    @Test
    public void tappingAReminderWithAnActionArchivesItAndStartsTheAction() throws Exception {
        // Case 6 opens an app by its package name, so that package must be installed first.
        Screen.installApp("org.example.maps", "Maps");

        // Columns are action id, action text, expected intent action and expected data URI; in
        // case 4 the spaces in Main St 1 become %20 in the navigation query, and case 6 has no URI
        // to check.
        String[][] cases = {
                {"1", "+15550100", Intent.ACTION_DIAL, "tel:+15550100"},
                {"2", "+15550100", Intent.ACTION_SENDTO, "smsto:+15550100"},
                {"3", "ann@example.org", Intent.ACTION_SENDTO, "mailto:ann@example.org"},
                {"4", "Main St 1", Intent.ACTION_VIEW, "google.navigation:q=Main%20St%201"},
                {"5", "https://example.org", Intent.ACTION_VIEW, "https://example.org"},
                {"6", "org.example.maps", Intent.ACTION_MAIN, null},
        };
        for (String[] c : cases) {
            Reminder reminder = posted("Action " + c[0], Integer.parseInt(c[0]), c[1]);
            send(Screen.notification(reminder.id).contentIntent);

            // A tap on a reminder with an action removes both its notification and its current:
            // record.
            assertNull(Screen.notification(reminder.id));
            assertFalse(DBHelper.exists("current:" + reminder.id));
            Intent started = app().getNextStartedActivity();
            assertEquals(c[2], started.getAction());
            // A null expected URI compares null with null, so getData is never read for the app
            // launch.
            assertEquals(c[3], c[3] == null ? null : started.getData().toString());
        }
        // Each of the six taps leaves one history: record.
        assertEquals(6, DBHelper.findKeys("history:").length);
    }

    @Test
    public void tappingAReminderWithoutActionOpensItForEditingAndArchivesNothing() {
        Reminder reminder = posted("Plain", 0, "");
        send(Screen.notification(reminder.id).contentIntent);

        // With no action the tap keeps both the notification and the stored reminder, and only
        // opens the form filled with it.
        assertNotNull(Screen.notification(reminder.id));
        assertTrue(DBHelper.exists("current:" + reminder.id));
        Screen screen = openStarted();
        assertEquals("Plain", screen.text(R.id.title));
    }

    @Test
    public void editButtonOpensTheReminderInTheForm() {
        Reminder reminder = posted("Call Ann", 1, "+15550100");
        // The Edit button also goes through LauncherService and leads to the form with the title
        // and action text filled.
        send(button(Screen.notification(reminder.id), "Edit"));

        Screen screen = openStarted();
        assertEquals("Call Ann", screen.text(R.id.title));
        assertEquals("+15550100", screen.text(R.id.action_text));
    }

    @Test
    public void dismissingArchivesTheReminderAndRefreshesTheOpenList() {
        Reminder reminder = Screen.stored("Keep going", true);
        reminder.isPersistent = true;
        DBHelper.saveReminder(reminder);
        ReminderHelper.createNotification(reminder, false);
        // The list screen is launched before the dismiss so the test can see it update afterwards.
        Screen screen = Screen.launch();
        Notification notification = Screen.notification(reminder.id);
        // The Dismiss button carries the same PendingIntent as swiping the notification away, so
        // sending the delete intent covers both.
        assertEquals(notification.deleteIntent, button(notification, "Dismiss"));

        send(notification.deleteIntent);
        assertNull(Screen.notification(reminder.id));
        // The open list now shows the reminder under the Archived heading.
        assertEquals(Arrays.asList("form", "Archived", "Keep going"), screen.rows());
    }

    @Test
    public void addNewShortcutOpensAnEmptyForm() {
        Screen.launch();
        // The shortcut is expected only after the screen launch and the service starts it recorded
        // have run.
        runStartedServices();
        Notification shortcut = Screen.notification(25240);
        assertEquals("Add new reminder", Screen.title(shortcut));

        send(shortcut.contentIntent);
        Screen screen = openStarted();
        assertEquals("", screen.text(R.id.title));
    }

    @Test
    public void sharedLinkBecomesAnOpenLinkActionAndOtherTextTheTitle() {
        Intent link = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/a");
        // Setting the package keeps the share inside this app, and the resolve check proves the
        // manifest's share filter picks MainActivity.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(),
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        Screen screen = Screen.open(link);
        // Lets delayed main-thread work of up to one second run before the action spinner is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A shared link selects action 5, the open-link action, with the link as its text.
        assertEquals(5, screen.header().getSelectedActionId());
        assertEquals("https://example.org/a", screen.text(R.id.action_text));

        // Plain text shared without a package becomes the title and leaves no action selected.
        Screen text = Screen.open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk"));
        assertEquals("Buy milk", text.text(R.id.title));
        assertEquals(0, text.header().getSelectedActionId());
    }

    @Test
    public void afterBootEveryActiveReminderIsPostedAgain() {
        Reminder active = Screen.stored("Buy milk", true);
        Reminder archived = Screen.stored("Old note", false);

        // Idling delivers the boot broadcast, and the service starts it records are then run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screen.idle();
        runStartedServices();

        assertEquals("Buy milk", Screen.title(Screen.notification(active.id)));
        // Only reminders stored as active are posted again; the archived one stays without a
        // notification.
        assertNull(Screen.notification(archived.id));
    }

    @Test
    public void lockStateDecidesWhichRemindersShow() {
        Reminder personal = Screen.stored("Personal", true);
        personal.unlockedOnly = true;
        DBHelper.saveReminder(personal);
        Reminder lock = Screen.stored("Lock", true);
        lock.lockscreenOnly = true;
        DBHelper.saveReminder(lock);
        Reminder plain = Screen.stored("Plain", true);
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode makes the keyguard report a locked device.
        shadowOf(keyguard).setinRestrictedInputMode(true);

        // With the device locked, the plain and lock-screen-only reminders show, but the
        // unlocked-only one does not.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), RemindersService.class)
                .putExtra("EXTRA_IS_BOOT", true));
        runStartedServices();
        assertNotNull(Screen.notification(plain.id));
        assertNotNull(Screen.notification(lock.id));
        assertNull(Screen.notification(personal.id));

        shadowOf(keyguard).setinRestrictedInputMode(false);
        // Unlocking plus the user-present broadcast swaps the two restricted reminders.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Screen.idle();
        assertNotNull(Screen.notification(personal.id));
        assertNull(Screen.notification(lock.id));

        // The keyguard still reports unlocked here, so the swap back follows from the screen-off
        // broadcast alone; the plain reminder stays posted throughout.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screen.idle();
        assertNotNull(Screen.notification(lock.id));
        assertNull(Screen.notification(personal.id));
        assertNotNull(Screen.notification(plain.id));
    }
}
