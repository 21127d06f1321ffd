/*
 * Posts events on the default greenrobot EventBus; sendRemoveNotificationEvent wraps a
 * notification id in a RemoveNotificationEvent for subscribers.
 */
package com.elsania.memoreminders.helper;

import com.elsania.memoreminders.model.event.RemoveNotificationEvent;

import de.greenrobot.event.EventBus;

public class EventBusHelper {

    public static void sendEvent(Object object){
        EventBus.getDefault().post(object);
    }

    public static void sendRemoveNotificationEvent(int id){
        sendEvent(new RemoveNotificationEvent(id));
    }
}
