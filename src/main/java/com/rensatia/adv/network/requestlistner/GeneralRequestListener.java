/*
 * Adapts a typed success or failure callback to a RequestResponseListener, tagging each call with
 * the requestCode given at construction so one listener can tell its requests apart.
 */
package com.rensatia.adv.network.requestlistner;

public class GeneralRequestListener<T> {

    public RequestResponseListener listener;

    /**
     * Passed back unchanged with every success and failure so the shared listener knows which
     * request finished.
     */
    public int requestCode;

    public GeneralRequestListener(RequestResponseListener listener, int requestCode) {

        this.listener = listener;
        this.requestCode = requestCode;
    }

    public void onRequestFailure(Exception e) {

        listener.onFailure(e, requestCode);

    }

    public void onRequestSuccess(T response) {

        listener.onSuccess(response, requestCode);
    }
}
