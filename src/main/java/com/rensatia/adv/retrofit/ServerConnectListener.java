package com.rensatia.adv.retrofit;

/**
 * Result callback of a Retrofit call made through RestCallback, tagged with the request code the
 * call was started with.
 */
public interface ServerConnectListener {

    void onSuccess(Object response, int requestCode);

    void onFailure(ServerResponse response, int requestCode);
}
