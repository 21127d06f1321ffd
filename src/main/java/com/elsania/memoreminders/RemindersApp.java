/*
 * Sets up the process-wide objects that other classes reach through static members: the
 * application instance, the preferences, the opened reminder store and, on first request, the
 * analytics tracker. They are assigned in onCreate, so the static getters and fields are usable
 * only after the system has created the application.
 */
package com.elsania.memoreminders;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.elsania.memoreminders.helper.DBHelper;
import com.elsania.memoreminders.util.AppPreferences;
import com.elsania.memoreminders.util.L;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

/**
 * Holds the app-wide context, preferences, the reminder store and the analytics tracker.
 */
public class RemindersApp extends Application {

    /**
     * Placeholder property id: no analytics hit leaves this build.
     */
    private static final String TRACKING_ID = "UA-00000000-0";

    /**
     * Assigned in onCreate and read statically from elsewhere; null until then.
     */
    public static AppPreferences PREFS;
    /**
     * Stays null if the first open fails, because the catch only logs. A later onCreate that fails
     * keeps whatever value was there before.
     */
    public static DB DB;

    /**
     * Set before the preferences and store are built, so code they run can already use
     * getAppContext.
     */
    private static RemindersApp sInstance;
    private static Tracker sTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PREFS = new AppPreferences(this);
        try {
            // Opens the store under the name DBHelper.DB. Calling onCreate again opens it anew and
            // replaces the field, which is how the tests reopen it after closing it.
            DB = DBFactory.open(this, DBHelper.DB);
        } catch (SnappydbException e) {
            L.e(e, "DB Error " + e.getMessage());
        }
    }

    /**
     * Returns null before onCreate has run.
     */
    public static Context getAppContext() {
        return sInstance;
    }

    /**
     * Needs onCreate to have run, since it dereferences the instance.
     */
    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    public static String getResourceString(int resId) {
        return sInstance.getString(resId);
    }

    /**
     * Built lazily on first call. Synchronized so callers on different threads share one tracker
     * instead of each making their own.
     */
    public static synchronized Tracker getTracker() {
        if (sTracker == null) {
            sTracker = GoogleAnalytics.getInstance(sInstance).newTracker(TRACKING_ID);
        }
        return sTracker;
    }
}
