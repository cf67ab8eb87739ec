package com.rensatia.adv.model.gift.sendgift;

/**
 * One gift in a SendGiftHolder payload; nothing in the app reads its fields.
 */
public class GiftHolder {
}
