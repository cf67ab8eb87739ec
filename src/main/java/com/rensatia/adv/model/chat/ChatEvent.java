/*
 * Bundles a Firebase-client Snapshot with two int codes, eventType and node. All three are set
 * once through the constructor and can be changed later through setters. toString lists snapshot,
 * node, then eventType, which is not the constructor's argument order.
 */
package com.rensatia.adv.model.chat;

import firebase.mobile.client.model.Snapshot;

/**
 * ChatEvent model class.
 */

public class ChatEvent {

    public Snapshot snapshot;
    public int eventType;
    public int node;

    /**
     * Stores the three arguments as given, with no check on snapshot.
     */
    public ChatEvent(Snapshot snapshot, int eventType, int node) {
        this.snapshot = snapshot;
        this.eventType = eventType;
        this.node = node;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getNode() {
        return node;
    }

    public void setNode(int node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return "ChatEvent{" +
                "snapshot=" + snapshot +
                ", node=" + node +
                ", eventType=" + eventType +
                '}';
    }
}
