/*
 * Wraps the app's SnappyDB instance, RemindersApp.DB, as a key-value store in which a key prefix
 * acts as a table: "current:" for active reminders, "history:" for archived ones, "app:" for
 * per-app entries. Most methods first check that the database is open and catch SnappydbException,
 * logging it and returning a neutral value (null, false, an empty array or an empty Reminder).
 * Reminder ids come from a counter kept in preferences. A reminder's isActive flag decides its
 * prefix, so moving it between tables means deleting one key and writing another.
 */
package com.elsania.memoreminders.helper;

import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.model.AppEntry;
import com.elsania.memoreminders.model.Reminder;
import com.elsania.memoreminders.util.L;
import com.snappydb.SnappydbException;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DBHelper {

    public static final String DB = "db";
    public static final String TABLE_APPS = "app:";
    public static final String TABLE_CURRENT = "current:";
    public static final String TABLE_HISTORY = "history:";

    public static void put(String key, Object object){
        if(RemindersApp.DB != null){
            try {
                RemindersApp.DB.put(key, object);
            } catch (SnappydbException e) {
                L.e(e, "DB Error " + e.getMessage());
            }
        }
    }

    /**
     * Returns null when the key is absent, when the database is unavailable, and when the read
     * fails, so callers cannot tell these cases apart.
     */
    public static <T> T get(String key, Class<T> classType) {
        if (RemindersApp.DB != null) {
            try {
                if(RemindersApp.DB.exists(key)) {
                    return RemindersApp.DB.getObject(key, classType);
                } else {
                    return null;
                }
            } catch (SnappydbException e) {
                L.e(e, "DB Error " + e.getMessage());
            }
        }
        return null;
    }

    public static void del(String key){
        if(RemindersApp.DB != null) {
            try {
                RemindersApp.DB.del(key);
            } catch (SnappydbException e) {
                L.e(e, "DB Error key: " + key + " - " + e.getMessage());
            }
        }
    }

    public static boolean exists(String key) {
        if(RemindersApp.DB != null) {
            try {
                return RemindersApp.DB.exists(key);
            } catch (SnappydbException e) {
                L.e(e, "DB Error key: " + key + " - " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns the keys that begin with the prefix, or an empty array when the database is
     * unavailable or the lookup fails, so loops need no null check.
     */
    public static String[] findKeys(String prefix) {
        if(RemindersApp.DB != null) {
            try {
                return RemindersApp.DB.findKeys(prefix);
            } catch (SnappydbException e) {
                L.e(e, "DB Error key: " + prefix + " - " + e.getMessage());
            }
        }

        return new String[0];
    }

    /**
     * Unlike get, a read failure deletes the key. Any miss or failure yields a new empty Reminder
     * rather than null.
     */
    public static Reminder getReminder(String key){
        if(RemindersApp.DB != null) {
            try {
                if(RemindersApp.DB.exists(key)) {
                    return RemindersApp.DB.getObject(key, Reminder.class);
                }
            } catch (SnappydbException e) {
                // Because the key is deleted, the next read of it finds nothing instead of failing
                // again.
                DBHelper.del(key);
                L.e(e, "DB Error key: " + key + " - " + e.getMessage());
            }
        }

        return new Reminder();
    }

    public static Reminder getActiveReminder(int id){
        return getReminder(TABLE_CURRENT + id);
    }

    public static Reminder getArchivedReminder(int id){
        return getReminder(TABLE_HISTORY + id);
    }

    /**
     * First deletes the key with the same id under the other prefix, so one id is not kept in both
     * tables. For example, an inactive reminder 105 deletes "current:105" and writes
     * "history:105".
     */
    public static void saveReminder(Reminder reminder) {
        // first remove from wrong prefix
        DBHelper.del((reminder.isActive ? TABLE_HISTORY : TABLE_CURRENT) + reminder.id);
        // save with right prefix
        DBHelper.put((reminder.isActive ? TABLE_CURRENT : TABLE_HISTORY) + reminder.id, reminder);
    }

    /**
     * Moves an active reminder into history under a newly issued id. Because the id changes,
     * saveReminder's own delete only touches the new id; the explicit delete below removes the old
     * "current:" key. Returns null if no active reminder has this id.
     */
    public static Reminder deactivateReminder(int id) {
        if(DBHelper.exists(TABLE_CURRENT + id)) {
            Reminder reminder = getActiveReminder(id);
            reminder.isActive = false;
            reminder.id = getNewReminderId();
            saveReminder(reminder);
            DBHelper.del(TABLE_CURRENT + id);
            return reminder;
        }
        return null;
    }

    /**
     * Gets new reminderId to be used to set alarms and shared preferences
     * @return The new ID for reminder
     */
    public static int getNewReminderId() {
        // The counter starts at 100 when unset. Each call returns the stored value and saves
        // value+1: the first call returns 100 and stores 101.
        int id = RemindersApp.PREFS.getInt("pref_last_id", 100);
        RemindersApp.PREFS.saveInt("pref_last_id", id + 1);
        return id;
    }

    /**
     * Activate reminder and put it in alarm list
     *
     * @param reminder Reminder to be put in list
     * @return Reminder added in list
     */
    public static Reminder activateReminder(Reminder reminder) {
        // Removes the reminder's entries in both tables under its old id before it gets a new one,
        // so no copy under the old id remains.
        deleteReminder(reminder);
        reminder.isActive = true;
        reminder.id = getNewReminderId();
        saveReminder(reminder);

        return reminder;
    }

    public static void deleteReminder(Reminder reminder) {
        del(TABLE_CURRENT + reminder.id);
        del(TABLE_HISTORY + reminder.id);
    }

    /**
     * Keeps the order in which findKeys returns the keys; reverse flips it. Unreadable entries
     * appear as empty Reminders and are also deleted from the store by getReminder.
     */
    public static List<Reminder> getCurrentReminders(boolean reverse) {
        String[] keys = findKeys(TABLE_CURRENT);
        List<Reminder> reminders = new ArrayList<>();
        for (String key : keys) {
            reminders.add(DBHelper.getReminder(key));
        }
        if(reverse) Collections.reverse(reminders);

        return reminders;
    }

    public static List<Reminder> getArchivedReminders(boolean reverse) {
        String[] keys = findKeys(TABLE_HISTORY);
        List<Reminder> reminders = new ArrayList<>();
        for (String key : keys) {
            reminders.add(DBHelper.getReminder(key));
        }
        if(reverse) Collections.reverse(reminders);
        return reminders;
    }

    public static void deleteTable(String prefix) {
        String[] keys = findKeys(prefix);
        for(String key : keys) {
            del(key);
        }
    }

    /**
     * Returns null when the app has no entry, when the database is unavailable, or when the read
     * fails.
     */
    public static AppEntry getApp(String packageName) {
       if(RemindersApp.DB != null) {
           String key = TABLE_APPS + packageName;
            try {
                if(RemindersApp.DB.exists(key)) {
                    return RemindersApp.DB.getObject(key, AppEntry.class);
                }
            } catch (SnappydbException e) {
                L.e(e, "DB Error key: " + key + " - " + e.getMessage());
            }
        }

        return null;
    }

    public static void addApp(AppEntry app) {
        DBHelper.put(TABLE_APPS + app.getPackageName(), app);
    }

    public static void deleteApp(String packageName) {
        DBHelper.del(TABLE_APPS + packageName);
    }

    /**
     * Skips entries that read back as null, then sorts the rest by label using ALPHA_COMPARATOR.
     */
    public static List<AppEntry> getAllApps() {
        List<AppEntry> entries = new ArrayList<>();
        String[] keys = DBHelper.findKeys(DBHelper.TABLE_APPS);
        for(String key: keys) {
            AppEntry entry = DBHelper.get(key, AppEntry.class);
            if(entry != null) entries.add(entry);
        }
        Collections.sort(entries, ALPHA_COMPARATOR);
        return entries;
    }

    public static final Comparator<AppEntry> ALPHA_COMPARATOR = new Comparator<AppEntry>() {
        // A Collator compares labels by the default locale's rules instead of raw character codes,
        // so accented and mixed-case labels sort in that locale's order.
        private final Collator sCollator = Collator.getInstance();
        @Override
        public int compare(AppEntry object1, AppEntry object2) {
            return sCollator.compare(object1.getLabel(), object2.getLabel());
        }
    };
}
