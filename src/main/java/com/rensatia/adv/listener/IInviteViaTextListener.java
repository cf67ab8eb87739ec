package com.rensatia.adv.listener;

/**
 * Result callback of a text invitation: success carries the response text and the invitation
 * type it was sent for.
 */
public interface IInviteViaTextListener {

    void onSuccess(String response, String type);

    void onCancel();
}
