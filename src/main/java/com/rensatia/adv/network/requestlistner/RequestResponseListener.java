package com.rensatia.adv.network.requestlistner;

/**
 * Result callback of a request, tagged with the request code the request was started with.
 */
public interface RequestResponseListener {

    void onSuccess(Object response, int requestCode);

    void onFailure(Exception e, int requestCode);
}
