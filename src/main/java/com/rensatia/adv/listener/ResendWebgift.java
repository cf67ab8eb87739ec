package com.rensatia.adv.listener;

import com.rensatia.adv.model.gift.recivegifts.GiftHolder;

/**
 * Told which given gift is to be sent again.
 */
public interface ResendWebgift {

    void resendWebGift(GiftHolder giftHolder);
}
