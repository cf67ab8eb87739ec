package com.rensatia.adv.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers screens on the default EventBus. Binding twice or unbinding an unbound subscriber is
 * ignored, since screens bind on every resume.
 */
public class EventBusUtility {

    public static void doBindBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void doUnBindBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
