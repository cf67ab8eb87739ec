package com.rensatia.adv.util;

/**
 * HAS_PROSPECT_LOGGED_IN maps to "has_loggedin", not a string matching its name.
 */
public enum BundleConstants$GiftHomeFragmentConstant {
	PROSPECT_ID("prospect_id"),HAS_PROSPECT_LOGGED_IN("has_loggedin");
	public String value;

	BundleConstants$GiftHomeFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
