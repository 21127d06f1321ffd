/*
 * Holds fixed lookup tables keyed by small integers: icon drawable resources, tap actions with
 * localized labels, and colour themes. Static initializers fill the tables once, when the class is
 * first loaded. Action labels are read through RemindersApp at that moment, so resource access
 * through RemindersApp must already work before anything touches this class. getIcon resolves an
 * icon key with a fallback.
 */
package com.elsania.memoreminders.data;

import android.util.SparseArray;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.model.Action;
import com.elsania.memoreminders.model.ReminderTheme;

public class ReminderData {
    /**
     * Contiguous keys 0 to 29, each mapped to a drawable resource id.
     */
    public static final SparseArray<Integer> ICONS = new SparseArray<>();
    public static final SparseArray<ReminderTheme> THEMES = new SparseArray<>();

    /**
     * Key 0 is the edit action, built with a label only. Keys 1 to 6 also pass their own key as
     * the second constructor argument.
     */
    public static final SparseArray<Action> ACTIONS = new SparseArray<>();

    static {
        ICONS.put(0, R.drawable.ic_done_white_24dp);
        ICONS.put(1, R.drawable.ic_call_white_24dp);
        ICONS.put(2, R.drawable.ic_chat_white_24dp);
        ICONS.put(3, R.drawable.ic_email_white_24dp);
        ICONS.put(4, R.drawable.ic_assignment_white_24dp);
        ICONS.put(5, R.drawable.ic_account_balance_wallet_white_24dp);
        ICONS.put(6, R.drawable.ic_accessibility_white_24dp);
        ICONS.put(7, R.drawable.ic_grade_white_24dp);
        ICONS.put(8, R.drawable.ic_home_white_24dp);
        ICONS.put(9, R.drawable.ic_my_library_music_white_24dp);
        ICONS.put(10, R.drawable.ic_camera_alt_white_24dp);
        ICONS.put(11, R.drawable.ic_videocam_white_24dp);
        ICONS.put(12, R.drawable.ic_lock_white_24dp);
        ICONS.put(13, R.drawable.ic_android_white_24dp);
        ICONS.put(14, R.drawable.ic_shopping_cart_white_24dp);
        ICONS.put(15, R.drawable.ic_local_movies_white_24dp);
        ICONS.put(16, R.drawable.ic_thumb_up_white_24dp);
        ICONS.put(17, R.drawable.ic_attach_money_white_24dp);
        ICONS.put(18, R.drawable.ic_keyboard_alt_white_24dp);
        ICONS.put(19, R.drawable.ic_mic_white_24dp);
        ICONS.put(20, R.drawable.ic_explore_white_24dp);
        ICONS.put(21, R.drawable.ic_directions_bike_white_24dp);
        ICONS.put(22, R.drawable.ic_directions_car_white_24dp);
        ICONS.put(23, R.drawable.ic_directions_white_24dp);
        ICONS.put(24, R.drawable.ic_airplanemode_on_white_24dp);
        ICONS.put(25, R.drawable.ic_local_gas_station_white_24dp);
        ICONS.put(26, R.drawable.ic_local_pizza_white_24dp);
        ICONS.put(27, R.drawable.ic_local_restaurant_white_24dp);
        ICONS.put(28, R.drawable.ic_cake_white_24dp);
        ICONS.put(29, R.drawable.ic_local_bar_white_24dp);
    }

    static {
        // Labels are resolved to strings here, at class load, so they reflect the resources in
        // effect at that time.
        ACTIONS.put(0, new Action(RemindersApp.getResourceString(R.string.edit_reminder)));
        ACTIONS.put(1, new Action(RemindersApp.getResourceString(R.string.dial_number), 1));
        ACTIONS.put(2, new Action(RemindersApp.getResourceString(R.string.sms), 2));
        ACTIONS.put(3, new Action(RemindersApp.getResourceString(R.string.email), 3));
        ACTIONS.put(4, new Action(RemindersApp.getResourceString(R.string.navigate), 4));
        ACTIONS.put(5, new Action(RemindersApp.getResourceString(R.string.open_link), 5));
        ACTIONS.put(6, new Action(RemindersApp.getResourceString(R.string.open_app), 6));
    }

    static {
        // Each theme pairs two colour resource ids; only keys 0 and 1 exist.
        THEMES.put(0, new ReminderTheme(R.color.primary, R.color.accent));
        THEMES.put(1, new ReminderTheme(R.color.c_black, R.color.c_red));
    }

    /**
     * SparseArray.get with a default returns the default when the key is absent. Unknown keys
     * therefore fall back to the key 0 icon; for example, getIcon(42) gives the same resource as
     * getIcon(0).
     */
    public static Integer getIcon(int key) {
        return ICONS.get(key, ICONS.get(0));
    }
}
