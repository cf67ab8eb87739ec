package com.rensatia.adv.util;

/**
 * Same two strings as GiftSendDetailsFragmentConstant, so their keys are interchangeable.
 */
public enum BundleConstants$GiftReceivedDetailsFragmentConstant {
	PROSPECT_ID("prospect_id"),
	GIFT_QUANTITY_DATA_RETURN_VALUE("gift_quantity_data_return_value");

	public String value;

	BundleConstants$GiftReceivedDetailsFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
