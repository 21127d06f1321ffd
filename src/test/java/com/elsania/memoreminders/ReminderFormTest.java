/*
 * Exercises the reminder form in MainActivity through the Screen helper: typing fields, picking
 * icons, contacts and apps, saving with done(), then checking the stored reminder, its
 * notification and the list rows. Premium state set through Billing decides whether an action
 * saves directly, after a one-time free-action offer, or not at all, and the @After method resets
 * it. A test contacts provider and synchronous AsyncTask execution let the pickers fill within the
 * test. Saved reminders are looked up by id, with the first one in each test expected at 100 and
 * the next at 101.
 */
package com.elsania.memoreminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.elsania.memoreminders.adapter.AppsAdapter;
import com.elsania.memoreminders.cache.IconDiskCache;
import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.model.AppEntry;
import com.elsania.memoreminders.model.Reminder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ReminderFormTest {

    /**
     * Resets premium to unpaid after every test so a purchase made in one test does not unlock
     * actions in the next.
     */
    @After
    public void unpaid() {
        Billing.setPaid(InAppConfig.SKU_PREMIUM, false);
    }

    /**
     * Idles first so a dialog opened by the last click is shown; the latest dialog must be an
     * AlertDialog or the cast fails.
     */
    private static AlertDialog dialog() {
        Screen.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Works only for dialogs built with a plain message, which use the platform message view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idles after the click so the button's handler, and anything it opens, has run.
     */
    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Screen.idle();
    }

    /** Taps the app row and returns the picker's grid of app tiles. */
    private static RecyclerView openAppPicker(Screen screen) {
        screen.click(R.id.app_layout);
        // The grid sits in the dialog's window rather than the activity's, and idling afterwards
        // lets the app list load into it.
        RecyclerView apps = Screen.find(dialog().getWindow().getDecorView(), RecyclerView.class);
        Screen.idle();
        return apps;
    }

    /**
     * Opens the form with a title typed and the action spinner moved to the given position, which
     * the tests treat as the action id.
     */
    private static Screen withAction(int actionId) {
        Screen screen = Screen.launch();
        screen.type(R.id.title, "Reminder");
        screen.header().actionSpinner.setSelection(actionId);
        Screen.idle();
        return screen;
    }

    @Test
    public void addReminderWithIconAndFlagsPostsItsNotificationAndResetsTheForm() {
        Screen screen = Screen.launch();
        // The done button appears only once the form has text.
        assertEquals(View.GONE, screen.activity.mFabDone.getVisibility());

        screen.type(R.id.title, "Buy milk");
        screen.type(R.id.contentText, "Two litres");
        assertEquals(View.VISIBLE, screen.activity.mFabDone.getVisibility());
        screen.click(R.id.icon_group);
        // Taps tile 7 of the icon grid, which is stored as icon 7 and shows as the grade drawable.
        Screen.find(dialog().getWindow().getDecorView(), GridView.class).performItemClick(null, 7, 7);
        screen.click(R.id.checkbox_persistent);
        screen.click(R.id.checkbox_unlocked_only);
        screen.done();

        // The first reminder saved in a fresh test gets id 100.
        Reminder saved = DBHelper.getActiveReminder(100);
        assertEquals("Buy milk", saved.text);
        assertEquals("Two litres", saved.contentText);
        assertEquals(7, saved.icon);
        assertTrue(saved.isPersistent && saved.unlockedOnly && !saved.lockscreenOnly);
        Notification n = Screen.notification(100);
        assertEquals("Buy milk", Screen.title(n));
        assertEquals("Two litres", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_grade_white_24dp, n.getSmallIcon().getResId());
        assertEquals(screen.activity.getResources().getColor(R.color.primary), n.color);
        // The persistent flag makes the notification ongoing, and the unlocked-only reminder is
        // posted with minimum priority and secret visibility.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Notification.PRIORITY_MIN, n.priority);
        assertEquals(Notification.VISIBILITY_SECRET, n.visibility);
        // The rows are the form, the app's heading and the saved reminder; the title field is
        // cleared for the next entry while the screen stays open.
        assertEquals(Arrays.asList("form", "MemoReminders", "Buy milk"), screen.rows());
        assertEquals("", screen.text(R.id.title));
        assertFalse(screen.activity.isFinishing());
    }

    @Test
    public void exitAfterSavingClosesTheScreen() {
        Screen screen = Screen.launch();
        screen.type(R.id.title, "Call back");
        // With the exit box checked, saving also finishes the activity.
        screen.click(R.id.checkbox_exit);
        screen.done();

        assertEquals("Call back", DBHelper.getActiveReminder(100).text);
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void lockFlagsExcludeEachOtherAndDecideWhetherTheNotificationShows() {
        Screen screen = Screen.launch();
        screen.click(R.id.checkbox_unlocked_only);
        // Checking lock screen only clears unlocked only, so the two flags are not both set.
        screen.click(R.id.checkbox_locksreen_only);
        assertFalse(((CheckBox) screen.view(R.id.checkbox_unlocked_only)).isChecked());

        screen.type(R.id.title, "Only when locked");
        screen.done();

        assertTrue(DBHelper.getActiveReminder(100).lockscreenOnly);
        // In the default unlocked state, a lock-screen-only reminder is stored and listed but gets
        // no notification.
        assertNull(Screen.notification(100));
        assertEquals(Arrays.asList("form", "MemoReminders", "Only when locked"), screen.rows());
    }

    /**
     * A contacts provider for the picker: every query returns one row, holding a phone number for
     * phone URIs and an email address otherwise, in whatever single column was asked for; a
     * projection of more than one column makes addRow throw.
     */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.toString().startsWith(Phone.CONTENT_URI.toString()) ? "+1 555 0100" : "ann@example.org"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Clicks the pick button, checks that the pick intent targets the expected contacts table, and
     * returns the picked row's URI as a successful result.
     */
    private static void pickContact(Screen screen, Uri expected, Uri picked) {
        screen.click(R.id.pick_action);
        ShadowActivity activity = shadowOf(screen.activity);
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(expected, started.intent.getData());
        activity.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void actionsShowTheirFieldsAndPickContactsIntoTheActionField() {
        ProviderInfo contacts = new ProviderInfo();
        // Registers the test provider under the contacts authority so the form's query reaches it.
        contacts.authority = "com.android.contacts";
        Robolectric.buildContentProvider(Contacts.class).create(contacts);
        // Premium is on, so saving an action needs no offer dialog.
        Billing.setPaid(InAppConfig.SKU_PREMIUM, true);

        // Action 2 takes a phone number and a message, so both fields show and the app row hides.
        Screen screen = withAction(2);
        assertEquals(View.VISIBLE, screen.view(R.id.action_text).getVisibility());
        assertEquals(View.VISIBLE, screen.view(R.id.action_text2).getVisibility());
        assertEquals(View.GONE, screen.view(R.id.app_layout).getVisibility());
        assertEquals("Phone number", ((TextInputLayout) screen.view(R.id.action_text_layout)).getHint().toString());
        assertEquals("Message", ((TextInputLayout) screen.view(R.id.action_text2_layout)).getHint().toString());
        assertEquals(InputType.TYPE_CLASS_PHONE, ((EditText) screen.view(R.id.action_text)).getInputType());
        pickContact(screen, Phone.CONTENT_URI, Uri.withAppendedPath(Phone.CONTENT_URI, "1"));
        // The number is copied as the provider returned it, with its spaces kept.
        assertEquals("+1 555 0100", screen.text(R.id.action_text));
        screen.type(R.id.action_text2, "On my way");
        screen.done();

        Reminder saved = DBHelper.getActiveReminder(100);
        assertEquals(2, saved.actionId);
        assertEquals("+1 555 0100", saved.actionText);
        assertEquals("On my way", saved.actionText2);

        screen.type(R.id.title, "Mail Ann");
        // Switching to action 3 makes the picker ask for email addresses instead.
        screen.header().actionSpinner.setSelection(3);
        Screen.idle();
        pickContact(screen, Email.CONTENT_URI, Uri.withAppendedPath(Email.CONTENT_URI, "2"));
        assertEquals("ann@example.org", screen.text(R.id.action_text));
    }

    @Test
    public void openAppActionListsLaunchableAppsAndKeepsThePickedOne() throws Exception {
        Screen.installApp("org.example.maps", "Maps");
        // Runs AsyncTasks at once on the calling thread so the app list is ready when the picker
        // opens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Billing.setPaid(InAppConfig.SKU_PREMIUM, true);

        Screen screen = withAction(6);
        assertEquals(View.VISIBLE, screen.view(R.id.app_layout).getVisibility());
        assertEquals(View.GONE, screen.view(R.id.action_text).getVisibility());
        RecyclerView apps = openAppPicker(screen);
        View mapsTile = null;
        // Only laid-out children are scanned; if no Maps tile is among them, the click below
        // throws.
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView title = (TextView) apps.getChildAt(i).findViewById(R.id.title);
            if (title.getText().toString().equals("Maps")) mapsTile = apps.getChildAt(i);
        }
        mapsTile.performClick();
        Screen.idle();
        assertEquals("Maps", screen.text(R.id.app_name));
        screen.done();

        Reminder saved = DBHelper.getActiveReminder(100);
        assertEquals(6, saved.actionId);
        // The form shows the app's label, but the reminder stores its package name.
        assertEquals("org.example.maps", saved.actionText);
    }

    @Test
    public void iconsOfInstalledAppsAreCachedAndARecycledTileShowsOnlyItsOwn() throws Exception {
        Screen.installApp("org.example.maps", "Maps");
        Screen.installApp("org.example.notes", "Notes");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Opening the open-app action fills the icon cache for the installed apps.
        withAction(6);
        assertNotNull(IconDiskCache.getCachedIconPath("org.example.maps"));
        // Deleting the Notes icon file leaves that app with nothing to load.
        assertTrue(new File(IconDiskCache.getCachedIconPath("org.example.notes")).delete());

        // A one-element array lets the click lambda hand the tapped entry out.
        final AppEntry[] tapped = new AppEntry[1];
        AppsAdapter adapter = new AppsAdapter(RemindersApp.getAppContext(),
                Arrays.asList(DBHelper.getApp("org.example.maps"), DBHelper.getApp("org.example.notes")),
                appEntry -> tapped[0] = appEntry);
        // One holder is bound twice to test how a tile is reused.
        AppsAdapter.AppViewHolder tile = adapter.onCreateViewHolder(new FrameLayout(RemindersApp.getAppContext()), 0);
        adapter.onBindViewHolder(tile, 0);
        // The icon loads off the test thread, so this polls up to 500 times at 20 ms each, ten
        // seconds in all, idling between tries.
        for (int i = 0; i < 500 && tile.icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            Screen.idle();
        }
        assertNotNull(tile.icon.getDrawable());
        adapter.onBindViewHolder(tile, 1);
        // Rebinding the same tile to Notes must clear the Maps icon rather than keep showing it,
        // since Notes has no icon.
        assertNull(tile.icon.getDrawable());
        tile.itemView.performClick();
        // The entry delivered on click is the Notes one, still without an icon.
        assertNull(tapped[0].icon);
    }

    @Test
    public void uninstalledAndUnreadableStoredAppsAreLeftOutOfThePickerAndTheEditedReminder() throws Exception {
        Screen.installApp("org.example.maps", "Maps");
        Screen.installApp("org.example.notes", "Notes");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Overwrites the stored Maps entry with a bare number, which is not an app entry.
        RemindersApp.DB.put(DBHelper.TABLE_APPS + "org.example.maps", 1);
        ApplicationInfo gone = new ApplicationInfo();
        gone.packageName = "org.example.gone";
        gone.sourceDir = "/data/app/org.example.gone.apk";
        // Records an app whose package is not installed.
        DBHelper.addApp(new AppEntry(gone));
        Reminder reminder = new Reminder("Open maps");
        reminder.actionId = 6;
        reminder.actionText = "org.example.maps";
        // A saved reminder points its open-app action at the unreadable Maps entry.
        DBHelper.saveReminder(reminder);

        Screen screen = withAction(6);
        RecyclerView apps = openAppPicker(screen);
        // Only two tiles remain, the app itself and Notes; the unreadable Maps entry and the
        // uninstalled app are dropped.
        assertEquals(2, apps.getChildCount());
        assertEquals("MemoReminders", ((TextView) apps.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Notes", ((TextView) apps.getChildAt(1).findViewById(R.id.title)).getText().toString());
        dialog().dismiss();

        // Editing the reminder still loads its title even though its app is left out of the
        // picker.
        screen.row("Open maps").performClick();
        Screen.idle();
        assertEquals("Open maps", screen.text(R.id.title));
    }

    @Test
    public void mailLinkAndAddressFieldsKeepATextKeyboard() {
        Screen screen = withAction(3);
        EditText field = screen.view(R.id.action_text);
        // Action 3 uses an email keyboard, action 5 a URI keyboard and action 4 a
        // sentence-capitalised text keyboard, all of the text class.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS, field.getInputType());
        screen.header().actionSpinner.setSelection(5);
        Screen.idle();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, field.getInputType());
        screen.header().actionSpinner.setSelection(4);
        Screen.idle();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, field.getInputType());
    }

    @Test
    public void emptyActionFieldIsRefusedWithTheErrorOfItsType() {
        Billing.setPaid(InAppConfig.SKU_PREMIUM, true);
        Screen screen = withAction(1);
        // Done with an empty action field shows the error for the selected action, which here is a
        // call.
        screen.done();
        assertEquals("Enter a phone number to call", ((EditText) screen.view(R.id.action_text)).getError().toString());

        screen.header().actionSpinner.setSelection(4);
        Screen.idle();
        screen.done();
        assertEquals("Enter an address", ((EditText) screen.view(R.id.action_text)).getError().toString());
        // Neither refused save stored anything.
        assertFalse(DBHelper.exists("current:100"));
    }

    @Test
    public void freeUserGetsOneFreeActionThenOnlyGetPro() {
        Screen screen = withAction(5);
        // Selecting an action as a free user shows a premium notice, but the field can still be
        // filled.
        assertEquals("Actions are a premium feature", screen.snackbar());
        screen.type(R.id.action_text, "https://example.org");
        screen.done();

        AlertDialog offer = dialog();
        assertEquals("Actions are a pro feature, but you can try one for free.", message(offer));
        assertEquals("Use free action", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Accepting the offer saves the reminder with its action, which uses up the one free
        // action.
        tap(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, DBHelper.getActiveReminder(100).actionId);
        assertEquals("https://example.org", DBHelper.getActiveReminder(100).actionText);

        screen.type(R.id.title, "Second");
        screen.header().actionSpinner.setSelection(5);
        Screen.idle();
        screen.type(R.id.action_text, "https://example.com");
        screen.done();
        AlertDialog getPro = dialog();
        // A second action save shows the get-pro dialog instead; tapping it without a paid
        // purchase unlocks nothing and stores nothing under id 101.
        assertEquals("You have used your free action. Get pro to save reminders with actions.", message(getPro));
        tap(getPro, DialogInterface.BUTTON_POSITIVE);
        assertFalse(InAppConfig.isPremium());
        assertFalse(DBHelper.exists("current:101"));
    }

    @Test
    public void proDialogsOpenAndAnUnpaidPurchaseUnlocksNothing() {
        Screen screen = Screen.launch();
        screen.click(R.id.get_pro);
        // With no paid purchase, the click leaves premium off and the banner shown.
        assertFalse(InAppConfig.isPremium());
        assertEquals(View.VISIBLE, screen.view(R.id.get_pro_layout).getVisibility());

        // Each info button opens a dialog whose message is checked by its opening words.
        screen.click(R.id.info_premium);
        assertTrue(message(dialog()).startsWith("Pro lets a reminder"));
        screen.click(R.id.help_action);
        assertTrue(message(dialog()).startsWith("Pick what happens"));
        screen.click(R.id.help_personal);
        assertTrue(message(dialog()).startsWith("Lock screen only shows"));
    }

    @Test
    public void paidPurchaseSavesActionsWithoutTheDialogAndHidesTheBanner() {
        Screen screen = withAction(5);
        // The purchase is marked paid before the get-pro click, so that click turns premium on.
        Billing.setPaid(InAppConfig.SKU_PREMIUM, true);
        screen.click(R.id.get_pro);
        assertTrue(InAppConfig.isPremium());

        screen.type(R.id.action_text, "https://example.org");
        screen.done();
        // Saving an action as premium shows no dialog at all, and the banner hides.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, DBHelper.getActiveReminder(100).actionId);
        assertEquals(View.GONE, screen.view(R.id.get_pro_layout).getVisibility());
    }

    @Test
    public void tappingARowEditsItInPlaceAndAnArchivedOneComesBackActive() {
        Reminder active = Screen.stored("Buy milk", true);
        Reminder archived = Screen.stored("Old note", false);
        Screen screen = Screen.launch();

        screen.row("Buy milk").performClick();
        Screen.idle();
        assertEquals("Buy milk", screen.text(R.id.title));
        // Editing a row shows the disable button alongside done.
        assertEquals(View.VISIBLE, screen.activity.mFabDisable.getVisibility());
        screen.type(R.id.title, "Buy oat milk");
        screen.done();
        // The edit keeps the reminder's id and updates its posted notification.
        assertEquals("Buy oat milk", DBHelper.getActiveReminder(active.id).text);
        assertEquals("Buy oat milk", Screen.title(Screen.notification(active.id)));

        screen.row("Old note").performClick();
        Screen.idle();
        screen.done();
        // Saving an archived reminder removes its history record and makes it active again,
        // possibly under a new id, so it is looked up from the current list.
        assertFalse(DBHelper.exists("history:" + archived.id));
        Reminder back = DBHelper.getCurrentReminders(true).get(0);
        assertEquals("Old note", back.text);
        assertEquals("Old note", Screen.title(Screen.notification(back.id)));
        // The revived reminder is listed above the edited one.
        assertEquals(Arrays.asList("form", "MemoReminders", "Old note", "Buy oat milk"), screen.rows());
    }
}
