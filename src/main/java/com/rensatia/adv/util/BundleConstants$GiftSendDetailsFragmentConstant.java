package com.rensatia.adv.util;

/**
 * Strings match GiftReceivedDetailsFragmentConstant exactly, including
 * gift_quantity_data_return_value.
 */
public enum BundleConstants$GiftSendDetailsFragmentConstant {
	PROSPECT_ID("prospect_id"),
	GIFT_QUANTITY_DATA_RETURN_VALUE("gift_quantity_data_return_value");

	public String value;

	BundleConstants$GiftSendDetailsFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
