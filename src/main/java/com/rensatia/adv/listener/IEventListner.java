package com.rensatia.adv.listener;

/**
 * Result callback of a request or a dialog: success carries the response text, cancel carries
 * nothing.
 */
public interface IEventListner {

    void onSuccess(String response);

    void onCancel();
}
