package com.rensatia.adv.listener;

/**
 * Told whether a phone number passed the lookup.
 */
public interface TwilioPhoneLookUpListener {

    void onValidation(boolean isValid);
}
