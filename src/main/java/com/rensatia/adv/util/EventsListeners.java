/*
 * Keeps one lazily created registry that maps each category to its own list of observers. Screens
 * register or unregister themselves, or drop a whole category, and broadCastEvent calls each
 * observer of that category in registration order, on the caller's thread. Changes and the map
 * lookup are synchronized on the instance. The loop itself runs outside the lock over a
 * copy-on-write list, so an observer may unregister itself during a broadcast without breaking the
 * iteration.
 */
package com.rensatia.adv.util;

import android.os.Bundle;

import com.rensatia.adv.listener.ChangeEvents;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry of EventObservers, kept per category.
 */
public class EventsListeners {

    private static EventsListeners instance;

    /**
     * A category's list is created on its first registration and leaves the map only through
     * unRegisterAllListener.
     */
    private final Map<ListinerCategory, List<EventObserver>> listeners = new EnumMap<>(ListinerCategory.class);

    private EventsListeners() {
    }

    /**
     * Synchronized so that two threads asking first still share a single instance.
     */
    public static synchronized EventsListeners getInstance() {
        if (instance == null) {
            instance = new EventsListeners();
        }
        return instance;
    }

    /**
     * An observer already registered for the category is not added twice.
     */
    public synchronized void registerListener(ListinerCategory category, EventObserver observer) {
        List<EventObserver> observers = listeners.get(category);
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
            listeners.put(category, observers);
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unRegisterListener(ListinerCategory category, EventObserver observer) {
        List<EventObserver> observers = listeners.get(category);
        if (observers != null) {
            observers.remove(observer);
        }
    }

    public synchronized void unRegisterAllListener(ListinerCategory category) {
        // A later registration for this category starts a fresh list, and a broadcast already
        // looping over the old list still finishes.
        listeners.remove(category);
    }

    /**
     * Hands the event to every observer registered for the category.
     */
    public void broadCastEvent(ListinerCategory category, ChangeEvents event, Bundle bundle) {
        List<EventObserver> observers;
        // Only the lookup holds the lock, so other threads can register while observers run; an
        // observer added mid-loop misses this event.
        synchronized (this) {
            observers = listeners.get(category);
        }
        // Null when the category never had a registration or was dropped.
        if (observers != null) {
            for (EventObserver observer : observers) {
                observer.broadCastEvent(category, event, bundle);
            }
        }
    }
}
