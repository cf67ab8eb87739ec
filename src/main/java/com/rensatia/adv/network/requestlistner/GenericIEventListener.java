package com.rensatia.adv.network.requestlistner;

/**
 * IEventListner with the request type passed along, so one listener can tell several requests
 * apart.
 */
public interface GenericIEventListener {

    void onSuccess(String response, int requestType);

    void onCancel(int requestType);
}
