/*
 * Declares a public class with no fields or methods.
 */
package com.elsania.memoreminders.adapter;

public class ReminderExpandableItemAdapter {
}
