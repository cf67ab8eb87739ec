package com.rensatia.adv.util;

/**
 * Values are identical to GiftHomeFragmentConstant and GiftsGivenFragmentConstant.
 */
public enum BundleConstants$GiftSendHomeFragmentConstant {
	PROSPECT_ID("prospect_id"),HAS_PROSPECT_LOGGED_IN("has_loggedin");
	public String value;

	BundleConstants$GiftSendHomeFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
