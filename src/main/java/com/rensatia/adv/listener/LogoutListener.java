package com.rensatia.adv.listener;

/**
 * Told whether unsubscribing from push on logout succeeded.
 */
public interface LogoutListener {

    void onLogoutSuccessful();

    void onLogoutUnsuccessful();
}
