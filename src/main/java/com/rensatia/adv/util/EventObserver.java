package com.rensatia.adv.util;

import android.os.Bundle;

import com.rensatia.adv.listener.ChangeEvents;

/**
 * Receives the events that EventsListeners broadcasts for a category.
 */
public interface EventObserver {

    void broadCastEvent(ListinerCategory category, ChangeEvents event, Bundle bundle);
}
