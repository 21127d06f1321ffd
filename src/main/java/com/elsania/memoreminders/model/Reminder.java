/*
 * Mutable reminder record whose fields drive the notification and action code; each new instance
 * takes its id from a stored preference and records the creation time.
 */
package com.elsania.memoreminders.model;

import com.elsania.memoreminders.RemindersApp;

public class Reminder {
   public int id = 1;
   public long createdAt = 0;
   public boolean isActive = true;
   public String text = "";
   public String contentText = "";
   public int icon = 0;
   public int theme = 0;
   public boolean isPersistent = false;
   public boolean lockscreenOnly = false;
   public boolean unlockedOnly = false;
   public int sortOrder = 0;

   public int actionId = 0;
   public String actionText = "";
   public String actionText2 = "";

   public int scheduleId = 0;

   public Reminder() {
      // Reads pref_last_id, or 100 when unset; this constructor does not update it.
      this.id = RemindersApp.PREFS.getInt("pref_last_id", 100);
      this.createdAt = System.currentTimeMillis();
   }

   public Reminder(String text) {
      this();

      // Surrounding whitespace is trimmed; a null text throws.
      this.text = text.trim();
   }
}
