package com.rensatia.adv.network.requestlistner;

import com.rensatia.adv.listener.IEventListner;

/**
 * Hands IEventListner results on to a GenericIEventListener with the request type given here.
 */
public class IEventListnerWrapper implements IEventListner {

    public GenericIEventListener listener;

    public int requestType;

    public IEventListnerWrapper(GenericIEventListener listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(String response) {
        listener.onSuccess(response, requestType);
    }

    @Override
    public void onCancel() {
        listener.onCancel(requestType);
    }
}
