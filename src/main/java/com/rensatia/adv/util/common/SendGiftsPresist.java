package com.rensatia.adv.util.common;

import com.rensatia.adv.model.gift.giftquantity.GiftQuantityDataReturnValue;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the gifts picked for sending and of the gifts to send again, between
 * the screen where they are picked and the one that sends them.
 */
public final class SendGiftsPresist {

    public static SendGiftsPresist instance;

    public List<GiftHolder> giftResend = new ArrayList<>();
    public List<GiftQuantityDataReturnValue> giftSend = new ArrayList<>();

    public static SendGiftsPresist getInstance() {
        if (instance == null) {
            instance = new SendGiftsPresist();
        }
        return instance;
    }

    public List<GiftHolder> getGiftResend() {
        return giftResend;
    }

    public void setGiftResend(List<GiftHolder> giftResend) {
        this.giftResend = giftResend;
    }

    public List<GiftQuantityDataReturnValue> getGiftSend() {
        return giftSend;
    }

    public void setGiftSend(List<GiftQuantityDataReturnValue> giftSend) {
        this.giftSend = giftSend;
    }
}
