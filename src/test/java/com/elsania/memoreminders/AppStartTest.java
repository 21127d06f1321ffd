/*
 * Robolectric tests of the first screen and of the store. Reminders are stored before launch, and
 * the visible rows are compared as text lists: "form" for the header, then section titles and
 * reminder titles. Active reminders come newest first under "MemoReminders" and archived ones
 * under "Archived"; an empty store shows only the form. Launch must start RemindersService, and a
 * reminder's fields must survive closing the store and reopening it through RemindersApp.onCreate.
 */
package com.elsania.memoreminders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.service.RemindersService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A tall screen, so every row of these small lists is laid out and can be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AppStartTest {

    @Test
    public void launchShowsFormActiveAndArchivedSectionsNewestFirst() {
        // "Call mom" is stored last, so it is expected above "Buy milk".
        Screen.stored("Buy milk", true);
        Screen.stored("Old note", false);
        Screen.stored("Call mom", true);

        Screen screen = Screen.launch();

        // Section titles appear only for sections that have reminders.
        assertEquals(Arrays.asList("form", "MemoReminders", "Call mom", "Buy milk", "Archived", "Old note"),
                screen.rows());
        // Robolectric records started services without running them, so the start is checked on
        // the activity.
        assertEquals(RemindersService.class.getName(),
                shadowOf(screen.activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void launchWithEmptyStoreShowsOnlyTheForm() {
        assertEquals(Arrays.asList("form"), Screen.launch().rows());
    }

    /**
     * Sets every field that is checked after reopening, including an action id and its text.
     */
    @Test
    public void savedReminderIsThereAfterTheStoreIsOpenedAgain() throws Exception {
        Reminder reminder = new Reminder("Water plants");
        reminder.contentText = "Balcony";
        reminder.actionId = 5;
        reminder.actionText = "https://example.org";
        reminder.lockscreenOnly = true;
        DBHelper.saveReminder(reminder);

        // Closes the store and reruns onCreate, which opens it again, so the read below comes from
        // the reopened store.
        RemindersApp.DB.close();
        ((RemindersApp) RuntimeEnvironment.getApplication()).onCreate();

        // Looks the reminder up by the id that saveReminder gave it.
        Reminder back = DBHelper.getActiveReminder(reminder.id);
        assertEquals("Water plants", back.text);
        assertEquals("Balcony", back.contentText);
        assertEquals(5, back.actionId);
        assertEquals("https://example.org", back.actionText);
        assertEquals(true, back.lockscreenOnly);
    }
}
