package com.rensatia.adv.model;

/**
 * EventBus event telling the tab screens that the visible tabs may have changed.
 */
public class TabVisibility {

    public int type;

    public TabVisibility(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
