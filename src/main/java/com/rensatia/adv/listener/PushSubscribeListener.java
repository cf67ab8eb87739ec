package com.rensatia.adv.listener;

/**
 * Told once the push subscription step is over.
 */
public interface PushSubscribeListener {

    void onPushSubscribedSuccessfully();
}
