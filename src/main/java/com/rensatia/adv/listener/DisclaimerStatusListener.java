package com.rensatia.adv.listener;

/**
 * Told whether the disclaimer has been accepted once the stored status has been read.
 */
public interface DisclaimerStatusListener {

    void onDisclaimerStatusUpdated(boolean disclaimerStatus);
}
