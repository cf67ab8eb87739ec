package com.rensatia.adv.util.common;

/**
 * Process-wide state of the info session list: whether it is to be loaded again.
 */
public final class InfoSessionListFeilds {

    public static InfoSessionListFeilds instance;

    public boolean relaod;

    public static InfoSessionListFeilds getInstance() {
        if (instance == null) {
            instance = new InfoSessionListFeilds();
        }
        return instance;
    }

    public void setRelaod(boolean relaod) {
        this.relaod = relaod;
    }
}
