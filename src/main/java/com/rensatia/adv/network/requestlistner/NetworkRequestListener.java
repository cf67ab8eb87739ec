/*
 * Bridges RoboSpice's RequestListener to the app's RequestResponseListener. Each failure or
 * success is forwarded along with the requestCode fixed at construction, so a single listener can
 * serve several requests.
 */
package com.rensatia.adv.network.requestlistner;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class NetworkRequestListener<T> implements RequestListener<T> {

    public RequestResponseListener listener;
    public int requestCode;
    public NetworkRequestListener(RequestResponseListener listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }
    /**
     * The SpiceException is passed on as the failure cause without being wrapped or inspected.
     */
    @Override
    public void onRequestFailure(SpiceException spiceException) {
        listener.onFailure(spiceException, requestCode);
    }

    @Override
    public void onRequestSuccess(T t) {
        listener.onSuccess(t, requestCode);
    }
}
