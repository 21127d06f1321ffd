/*
 * One row of a reminder list: a header, a section with a title and sectionType, or a reminder.
 */
package com.elsania.memoreminders.model;

public class ReminderListItem {
   public static final int TYPE_HEADER = 1;
   public static final int TYPE_SECTION = 2;
   public static final int TYPE_REMINDER = 3;

   public int sectionType = 0;
   public int type = TYPE_REMINDER;
   public String title = "";
   public Reminder reminder;

   public ReminderListItem(int type) {
      this.type = type;
   }

   public ReminderListItem(int type, String text) {
      this.type = type;
      this.title = text;
   }

   /**
    * type keeps its TYPE_REMINDER default here, so only the reminder is set.
    */
   public ReminderListItem(Reminder reminder) {
      this.reminder = reminder;
   }

   public ReminderListItem(int type, String text, int sectionType) {
      this(type, text);

      this.sectionType = sectionType;
   }
}
