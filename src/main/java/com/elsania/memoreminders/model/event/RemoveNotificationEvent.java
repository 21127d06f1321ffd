/*
 * Immutable event holding one reminder id, fixed at construction.
 */
package com.elsania.memoreminders.model.event;

public class RemoveNotificationEvent {

    public final int reminderId;

    public RemoveNotificationEvent(int reminderId) {
        this.reminderId = reminderId;
    }
}
