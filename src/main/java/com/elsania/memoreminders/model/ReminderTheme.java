/*
 * Pair of resource ids; primaryColor is resolved with getColor to tint notifications.
 */
package com.elsania.memoreminders.model;

public class ReminderTheme {
   public int primaryColor = 0;
   public int accent = 0;

   public ReminderTheme(int primaryColor, int accent) {
      this.primaryColor = primaryColor;
      this.accent = accent;
   }
}
