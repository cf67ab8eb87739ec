package com.rensatia.adv.util.common;

/**
 * Process-wide flag that tells the prospect list to load again, set when prospects were added
 * elsewhere (for example from the phone book).
 */
public final class ProspectListPresist {

    public static ProspectListPresist instance;

    public boolean refresh;

    public static ProspectListPresist getInstance() {
        if (instance == null) {
            instance = new ProspectListPresist();
        }
        return instance;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
