/*
 * Immutable event object carrying a single text message between components.
 */
package com.elsania.memoreminders.model.event;

public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
