package com.rensatia.adv.model.gift.giftquantity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The gifts an IBO may send, each with its remaining quantity, under "ReturnValue".
 */
public class GiftQuantityData {

	@SerializedName("ReturnValue")
	public List<GiftQuantityDataReturnValue> returnValue;

	public List<GiftQuantityDataReturnValue> getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(List<GiftQuantityDataReturnValue> returnValue) {
		this.returnValue = returnValue;
	}

	@Override
	public String toString() {
		return "GiftQuantityData [returnValue=" + returnValue + "]";
	}
}
