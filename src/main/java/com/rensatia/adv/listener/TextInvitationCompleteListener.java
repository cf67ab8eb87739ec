package com.rensatia.adv.listener;

/**
 * Told once a text invitation has been sent and recorded.
 */
public interface TextInvitationCompleteListener {

    void onTextInvitationComplete();
}
