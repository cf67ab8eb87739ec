package com.rensatia.adv.util.common;

/**
 * Process-wide flag that tells the discover home screen it was returned to with back from a
 * discover details screen.
 */
public final class DiscoverTabPresist {

    public static DiscoverTabPresist instance;

    public boolean backButtonPress;

    public static DiscoverTabPresist getInstance() {
        if (instance == null) {
            instance = new DiscoverTabPresist();
        }
        return instance;
    }

    public boolean isBackButtonPress() {
        return backButtonPress;
    }

    public void setBackButtonPress(boolean backButtonPress) {
        this.backButtonPress = backButtonPress;
    }
}
