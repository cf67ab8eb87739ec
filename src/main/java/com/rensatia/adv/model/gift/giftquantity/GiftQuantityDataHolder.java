package com.rensatia.adv.model.gift.giftquantity;

/**
 * The "data" part of a gift quantity reply; its content sits under "d".
 */
public class GiftQuantityDataHolder {

	public GiftQuantityData d;

	public GiftQuantityData getD() {
		return d;
	}

	public void setD(GiftQuantityData d) {
		this.d = d;
	}

	@Override
	public String toString() {
		return "GiftQuantityDataHolder [d=" + d + "]";
	}
}
