/*
 * Describes one kind of reminder action: which input views an editor should show, which hints they
 * carry, and how a reminder's action fields become an Intent. The two-argument constructor first
 * applies the name-only defaults, then initConfig overrides them by intentType, so both configs
 * hold the same keys for every type. setViews pushes both configs onto a view hierarchy. getIntent
 * maps the type to an IntentUtils or GeoIntents builder fed with actionText and actionText2.
 */
package com.elsania.memoreminders.model;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.util.SparseArray;
import android.view.View;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.util.IntentUtils;
import com.marvinlabs.intents.GeoIntents;

public class Action {
   /**
    * View ids used as keys in the config arrays; each one must exist under the root passed to
    * setViews.
    */
   public static final int VIEW_ACTION_TEXT = R.id.action_text;
   public static final int VIEW_ACTION_TEXT2 = R.id.action_text2;
   public static final int VIEW_PICK_ACTION = R.id.pick_action;
   public static final int VIEW_APP_LAYOUT = R.id.app_layout;
   public static final int VIEW_ACTION_TEXT_LAYOUT = R.id.action_text_layout;
   public static final int VIEW_ACTION_TEXT2_LAYOUT = R.id.action_text2_layout;
   /**
    * intentType values; 0, the default, means no intent.
    */
   public static final int TYPE_CALL = 1;
   public static final int TYPE_SMS = 2;
   public static final int TYPE_EMAIL = 3;
   public static final int TYPE_NAVIGATE = 4;
   public static final int TYPE_WEB_LINK = 5;
   public static final int TYPE_OPEN_APP = 6;
   public static final int TYPE_SPECIAL = 7;

   /**
    * Maps a view id to a View visibility constant; the constructor fills all four keys, so
    * setViews sets each view every time.
    */
   public SparseArray<Integer> VISIBILITY_CONFIG = new SparseArray<>();
   /**
    * Maps a TextInputLayout id to the string resource id for its hint.
    */
   public SparseArray<Integer> HINT_CONFIG = new SparseArray<>();
   public String name = "";
   public int intentType = 0;

   public Action(String name) {
      this.name = name;

      // By default every input view is hidden; initConfig reveals only the ones its type needs.
      this.VISIBILITY_CONFIG.put(VIEW_ACTION_TEXT, View.GONE);
      this.VISIBILITY_CONFIG.put(VIEW_ACTION_TEXT2, View.GONE);
      this.VISIBILITY_CONFIG.put(VIEW_PICK_ACTION, View.GONE);
      this.VISIBILITY_CONFIG.put(VIEW_APP_LAYOUT, View.GONE);

      this.HINT_CONFIG.put(VIEW_ACTION_TEXT_LAYOUT, R.string.empty);
      this.HINT_CONFIG.put(VIEW_ACTION_TEXT2_LAYOUT, R.string.empty);
   }

   public Action(String name, int intentType) {
      this(name);

      this.intentType = intentType;
      initConfig();
   }

   /**
    * Only overwrites values already keyed by the base constructor, so an unknown type or
    * TYPE_SPECIAL keeps everything hidden with empty hints.
    */
   private void initConfig() {
      switch (intentType) {
         case TYPE_CALL:
            this.VISIBILITY_CONFIG.put(VIEW_ACTION_TEXT, View.VISIBLE);
            this.VISIBILITY_CONFIG.put(VIEW_PICK_ACTION, View.VISIBLE);

            this.HINT_CONFIG.put(VIEW_ACTION_TEXT_LAYOUT, R.string.hint_call);
            break;
         case TYPE_SMS:
            this.VISIBILITY_CONFIG.put(VIEW_ACTION_TEXT, View.VISIBLE);
            this.VISIBILITY_CONFIG.put(VIEW_ACTION_TEXT2, View.VISIBLE);
            this.VISIBILITY_CONFIG.put(VIEW_PICK_ACTION, View.VISIBLE);

            this.HINT_CONFIG.put(VIEW_ACTION_TEXT_LAYOUT, R.string.hint_sms);
            this.HINT_CONFIG.put(VIEW_ACTION_TEXT2_LAYOUT, R.string.hint_message);
            break;
         case TYPE_EMAIL:
            this.VISIBILITY_CONFIG.put(VIEW_ACTION_TEXT, View.VISIBLE);
            this.VISIBILITY_CONFIG.put(VIEW_ACTION_TEXT2, View.VISIBLE);
            this.VISIBILITY_CONFIG.put(VIEW_PICK_ACTION, View.VISIBLE);

            this.HINT_CONFIG.put(VIEW_ACTION_TEXT_LAYOUT, R.string.hint_email);
            this.HINT_CONFIG.put(VIEW_ACTION_TEXT2_LAYOUT, R.string.hint_message);
            break;
         case TYPE_NAVIGATE:
            this.VISIBILITY_CONFIG.put(VIEW_ACTION_TEXT, View.VISIBLE);

            this.HINT_CONFIG.put(VIEW_ACTION_TEXT_LAYOUT, R.string.hint_navigate);
            break;
         case TYPE_WEB_LINK:
            this.VISIBILITY_CONFIG.put(VIEW_ACTION_TEXT, View.VISIBLE);

            this.HINT_CONFIG.put(VIEW_ACTION_TEXT_LAYOUT, R.string.hint_web);
            break;
         // Picking an app uses its own layout rather than the text fields, so no hint is set.
         case TYPE_OPEN_APP:
            this.VISIBILITY_CONFIG.put(VIEW_APP_LAYOUT, View.VISIBLE);
            break;
         case TYPE_SPECIAL:
            break;
      }
   }

   public Intent getIntent(Reminder reminder) {
      // Type 0, TYPE_SPECIAL and any unlisted value fall through to null, so callers must handle a
      // null intent.
      if (this.intentType > 0) {
         switch (intentType) {
            case TYPE_CALL:
               return IntentUtils.dialPhone(reminder.actionText);
            case TYPE_SMS:
               // actionText is passed as the first argument and actionText2 as the second,
               // matching the hints initConfig sets for those fields.
               return IntentUtils.sendSms(RemindersApp.getAppContext(), reminder.actionText, reminder.actionText2);
            case TYPE_EMAIL:
               return IntentUtils.sendEmail(reminder.actionText, reminder.actionText2, "");
            case TYPE_NAVIGATE:
               return GeoIntents.newNavigationIntent(reminder.actionText);
            case TYPE_WEB_LINK:
               return IntentUtils.openLink(reminder.actionText);
            case TYPE_OPEN_APP:
               return IntentUtils.openApplication(reminder.actionText);
            case TYPE_SPECIAL:
               break;
         }
      }

      return null;
   }

   /**
    * Applies both configs to rootView; findViewById must find every key, so the configs and the
    * layout have to agree on ids.
    */
   public void setViews(View rootView) {
      for (int i = 0; i < this.VISIBILITY_CONFIG.size(); i++) {
         int id = this.VISIBILITY_CONFIG.keyAt(i);
         int visibility = this.VISIBILITY_CONFIG.get(id);

         rootView.findViewById(id).setVisibility(visibility);
      }

      for (int i = 0; i < this.HINT_CONFIG.size(); i++) {
         int id = this.HINT_CONFIG.keyAt(i);
         int stringResId = this.HINT_CONFIG.get(id);

         // Hints are set only on TextInputLayout instances; a view of any other class with that id
         // is skipped.
         if (rootView.findViewById(id) instanceof TextInputLayout) {
            ((TextInputLayout) rootView.findViewById(id)).setHint(RemindersApp.getResourceString(stringResId));
         }
      }
   }
}
