/*
 * Robolectric tests of the list's gestures and section buttons and of their undo snackbars. Each
 * test stores reminders, sometimes also posting their notifications, launches the screen through
 * Screen and acts through real touch events or clicks. It then checks three things: the rows as
 * text, the notifications still posted, and the store's "current:" and "history:" keys. Together
 * the tests show that active reminders live under "current:" with a notification, and archived
 * ones under "history:" with none. A swipe archives an active row and deletes an archived one.
 * Archive-all and delete-all each offer one undo, which restores every affected reminder.
 */
package com.elsania.memoreminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.helper.ReminderHelper;
import com.elsania.memoreminders.model.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/**
 * A tall screen, so all rows are laid out and row(title) can find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ListTest {

    /**
     * Stores an active reminder and posts its notification, as the app would have done earlier.
     */
    private static Reminder posted(String text) {
        Reminder reminder = Screen.stored(text, true);
        ReminderHelper.createNotification(reminder, false);
        return reminder;
    }

    /** A finger drags the row across the list, as the ItemTouchHelper expects. */
    private static void swipe(Screen screen, String title) {
        // Touches start at x = 10 on the row's vertical middle.
        View row = screen.row(title);
        float y = row.getTop() + row.getHeight() / 2f;
        float width = screen.list.getWidth();
        long down = SystemClock.uptimeMillis();
        screen.list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each a tenth of the list's width further. On a list 400 px
            // wide they go to 50, 90, up to 410.
            screen.list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 10 + i * width / 10, y, 0));
        }
        // The finger lifts past the right edge, well beyond the swipe threshold.
        screen.list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 10 + width, y, 0));
        // Two seconds of looper time let the swipe animation end and onSwiped run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Uses the button inside the section row with the given title.
     */
    private static void tapSectionButton(Screen screen, String section) {
        screen.row(section).findViewById(R.id.section_button).performClick();
        Screen.idle();
    }

    /**
     * Swiping the section row first shows that non-reminder rows don't swipe.
     */
    @Test
    public void swipingAnActiveRowArchivesItAndUndoBringsItBack() {
        Reminder reminder = posted("Buy milk");
        Screen screen = Screen.launch();
        // Section rows report no swipe directions, so the rows stay unchanged.
        swipe(screen, "MemoReminders");
        assertEquals(Arrays.asList("form", "MemoReminders", "Buy milk"), screen.rows());

        swipe(screen, "Buy milk");
        // Archiving cancels the notification.
        assertNull(Screen.notification(reminder.id));
        assertEquals(Arrays.asList("form", "Archived", "Buy milk"), screen.rows());
        assertEquals("Reminder archived", screen.snackbar());

        // The undo makes it active again and posts it anew.
        screen.snackbarAction();
        assertEquals(Arrays.asList("form", "MemoReminders", "Buy milk"), screen.rows());
        // The notification is checked under the id the store now holds for the reminder.
        Reminder back = DBHelper.getCurrentReminders(false).get(0);
        assertEquals("Buy milk", Screen.title(Screen.notification(back.id)));
        // No archived copy is left after the undo.
        assertEquals(0, DBHelper.findKeys("history:").length);
    }

    /**
     * Deleting leaves neither a row nor a "history:" key.
     */
    @Test
    public void swipingAnArchivedRowDeletesItAndUndoStoresItAgain() {
        Screen.stored("Old note", false);
        Screen screen = Screen.launch();

        swipe(screen, "Old note");
        assertEquals(Arrays.asList("form"), screen.rows());
        // The deleted reminder's "history:" entry is gone.
        assertEquals(0, DBHelper.findKeys("history:").length);
        assertEquals("Reminder deleted", screen.snackbar());

        // The undo puts it back in the archive, still without a notification.
        screen.snackbarAction();
        assertEquals(Arrays.asList("form", "Archived", "Old note"), screen.rows());
        assertEquals(1, DBHelper.findKeys("history:").length);
        assertEquals(0, Screen.notifications().size());
    }

    /**
     * Tapping the row loads it into the form, which shows the disable button.
     */
    @Test
    public void disableButtonArchivesTheReminderBeingEditedAndResetsTheForm() {
        Reminder reminder = posted("Buy milk");
        Screen screen = Screen.launch();
        screen.row("Buy milk").performClick();
        Screen.idle();

        // Looper time is needed after the click so animations and their end actions run before the
        // checks.
        screen.activity.mFabDisable.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(Screen.notification(reminder.id));
        assertEquals(Arrays.asList("form", "Archived", "Buy milk"), screen.rows());
        // The form's title field is emptied after the reminder is archived.
        assertEquals("", ((TextView) screen.view(R.id.title)).getText().toString());
        assertEquals(View.GONE, screen.activity.mFabDisable.getVisibility());
    }

    /**
     * Both active reminders are archived by one tap on the "MemoReminders" section button.
     */
    @Test
    public void archiveAllCancelsEveryNotificationWithOneUndo() {
        Reminder milk = posted("Buy milk");
        Reminder mom = posted("Call mom");
        Screen screen = Screen.launch();

        tapSectionButton(screen, "MemoReminders");
        // In the archive "Buy milk" comes before "Call mom", the opposite of the active section's
        // newest-first order.
        assertEquals(Arrays.asList("form", "Archived", "Buy milk", "Call mom"), screen.rows());
        assertNull(Screen.notification(milk.id));
        assertNull(Screen.notification(mom.id));
        assertEquals("All reminders archived", screen.snackbar());

        // One undo brings back both reminders and both notifications, and the active section
        // returns at row 1.
        screen.snackbarAction();
        assertEquals(2, DBHelper.getCurrentReminders(false).size());
        assertEquals(0, DBHelper.findKeys("history:").length);
        assertEquals(2, Screen.notifications().size());
        assertEquals("MemoReminders", screen.rows().get(1));
    }

    /**
     * One archived reminder is stored after the other, and one active reminder exists that must
     * survive.
     */
    @Test
    public void deleteAllEmptiesTheArchiveWithOneUndo() {
        Screen.stored("Old note", false);
        Screen.stored("Older note", false);
        Reminder active = Screen.stored("Buy milk", true);
        Screen screen = Screen.launch();

        // Only the archived section is emptied.
        tapSectionButton(screen, "Archived");
        assertEquals(Arrays.asList("form", "MemoReminders", "Buy milk"), screen.rows());
        assertEquals(0, DBHelper.findKeys("history:").length);
        // The active reminder is still stored under its "current:" key.
        assertNotNull(DBHelper.get("current:" + active.id, Reminder.class));
        assertEquals("Archived reminders deleted", screen.snackbar());

        screen.snackbarAction();
        // After the undo the archive lists "Older note", stored later, above "Old note".
        assertEquals(Arrays.asList("form", "MemoReminders", "Buy milk", "Archived", "Older note", "Old note"),
                screen.rows());
    }
}
