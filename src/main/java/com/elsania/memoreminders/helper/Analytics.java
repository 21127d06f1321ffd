/*
 * Sends Google Analytics hits through the app-wide Tracker from RemindersApp, using the string
 * constants here as categories and actions. Every hit carries custom dimension 1, set to the user
 * type that getUserType derives from InAppConfig's premium and XDA flags. sendScreen sets the
 * tracker's screen name and sends a screen view. sendEventWithScreen does the same, then sends an
 * event, then clears the screen name so later hits are not tied to that screen.
 */
package com.elsania.memoreminders.helper;

import com.elsania.memoreminders.InAppConfig;
import com.elsania.memoreminders.RemindersApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

    public static final String CATEGORY_SCREEN = "Screen";
    public static final String CATEGORY_BUTTON = "Button";
    public static final String CATEGORY_INTRO = "Intro";
    public static final String CATEGORY_PURCHASE = "Purchase";
    public static final String CATEGORY_PURCHASE_ERROR = "Purchase Error";
    public static final String CATEGORY_REMINDER = "Reminder";
    /**
     * Unlike the other categories, this one ends with a space, so a detail can follow it directly
     * when concatenated.
     */
    public static final String CATEGORY_REMINDER_TYPE = "Reminder type ";

    public static final String ACTION_RATE = "Rate";
    public static final String ACTION_SKIP = "Skip";
    public static final String ACTION_DONE = "Done";
    public static final String ACTION_INFO_PREMIUM_BUTTON = "Info premium";
    public static final String ACTION_OPEN_WITH = "Open with app";
    public static final String ACTION_FREE_DOWNLOAD = "Free download";
    public static final String ACTION_FREE_SHARE = "Free share";
    public static final String ACTION_REMINDER_EDITED = "Reminder edited";
    public static final String ACTION_REMINDER_ADDED = "Reminder added";

    /**
     * These end in a colon and a space, so a value appended after them reads as a labelled pair.
     */
    public static final String ACTION_PURCHASED = "Purchased: ";
    public static final String ACTION_PURCHASED_ABOUT = "Purchased from About: ";

    public static final String ACTION_ERROR = "Error: ";

    public static final String ACTION_ABOUT_BUTTON = "About";
    public static final String ACTION_SHARE_BUTTON = "Share";
    public static final String ACTION_SEND_BUTTON = "Send";
    public static final String ACTION_GOLDEN_TICKET_BUTTON = "Golden Ticket";
    public static final String ACTION_BUY_PREMIUM_BUTTON = "Buy main";
    public static final String ACTION_BUY_PREMIUM_BUTTON_SETTINGS = "Buy settings";
    public static final String ACTION_BUY_PREMIUM_DOWNLOAD_BUTTON = "Buy download";
    public static final String ACTION_BUY_PREMIUM_ABOUT_BUTTON = "Buy about";
    public static final String ACTION_BUY_PREMIUM_SHARE_BUTTON = "Buy share";
    public static final String ACTION_BUY_PREMIUM_VIDEO_BUTTON = "Buy video";

    public static final String VARIABLE_IS_PREMIUM = "Is premium";

    public static final String ACTION_DOWNLOAD_DIALOG = "Download dialog";
    public static final String ACTION_PER_APP_BUTTON = "Per-app settings";
    public static final String ACTION_DOWNLOAD_LOCATION_BUTTON = "Download location";
    public static final String ACTION_DOWNLOAD_DIALOG_EXPIRED = "Download dialog expired";

    /**
     * The event is sent with whatever screen name the shared tracker currently holds, because the
     * tracker keeps that field between sends.
     */
    public static void sendEvent(String category, String action){
        Tracker t = RemindersApp.getTracker();
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .setCustomDimension(1, getUserType()).build());
    }

    public static void sendScreen(String screen){
        // Removes every occurrence of "activity.", so "app.activity.MainActivity" becomes
        // "app.MainActivity".
        String screenNormal = screen.replace("activity.", "");
        Tracker t = RemindersApp.getTracker();
        // The screen name stays set on the shared tracker after this call. Later events are
        // attributed to this screen until something changes it.
        t.setScreenName(screenNormal);
        t.send(new HitBuilders.AppViewBuilder()
                .setCustomDimension(1, getUserType())
                .build());
    }

    public static void sendEventWithScreen(String screen, String category, String action){
        String screenNormal = screen.replace("activity.", "");
        Tracker t = RemindersApp.getTracker();
        t.setScreenName(screenNormal);
        // The screen view is sent first, so the event that follows is recorded under the same
        // screen.
        t.send(new HitBuilders.AppViewBuilder()
                .setCustomDimension(1, getUserType())
                .build());

        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .setCustomDimension(1, getUserType()).build());
        // Clearing the name afterwards keeps this screen from sticking to unrelated hits sent
        // later through the shared tracker.
        t.setScreenName(null);
    }

    /**
     * The combined case must be checked first. Premium and XDA both true gives "XDA Premium",
     * premium only gives "Premium", XDA only gives "XDA", and neither gives "Free".
     */
    public static String getUserType (){
        if(InAppConfig.isRealPremium() && InAppConfig.isXda()){
            return "XDA Premium";
        } else if(InAppConfig.isRealPremium()) {
            return "Premium";
        } else if(InAppConfig.isXda()) {
            return "XDA";
        } else {
            return "Free";
        }
    }
}
