package com.rensatia.adv.contentmanager;

import com.rensatia.adv.listener.ContentResponseHandler;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;

/**
 * Listens for the result of the track-gift-played api. It holds the gift that was marked, so on
 * success the gift itself is handed on, as code 12, to be played.
 */
public class GiftMarkAsPlayedResponseListener implements ServerConnectListener {

    public ContentResponseHandler responseListener;

    public GiftHolder giftHolder;

    public GiftMarkAsPlayedResponseListener(ContentResponseHandler responseListener, GiftHolder giftHolder) {
        this.responseListener = responseListener;
        this.giftHolder = giftHolder;
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        responseListener.onSuccess(12, giftHolder);
    }

    @Override
    public void onFailure(ServerResponse response, int requestCode) {
        responseListener.onFailure(response.getMessage());
    }
}
