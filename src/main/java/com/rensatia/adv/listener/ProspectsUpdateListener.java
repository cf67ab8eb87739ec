package com.rensatia.adv.listener;

/**
 * Told that the stored prospects have changed.
 */
public interface ProspectsUpdateListener {

    void onProspectsUpdated();
}
