package com.rensatia.adv.util;

/**
 * Single "tab_id" key; the constructor stores it and getValue returns it.
 */
public enum BundleConstants$NewChatFragmentConstant {
	TAB_ID("tab_id");

	public String value;

	BundleConstants$NewChatFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
