package com.rensatia.adv.util;

/**
 * The logged-in flag key is "has_loggedin"; the prospect key is "prospect_id".
 */
public enum BundleConstants$GiftsGivenFragmentConstant {
	PROSPECT_ID("prospect_id"),HAS_PROSPECT_LOGGED_IN("has_loggedin");
	public String value;

	BundleConstants$GiftsGivenFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
