package com.rensatia.adv.model.gift.remainingquanity;

/**
 * Reply of the gifts-remaining-quantity call; nothing in the app reads it.
 */
public class GiftsRemainingQuantityHolder {
}
