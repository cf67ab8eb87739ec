package com.rensatia.adv.util;

/**
 * Single key "tab_id". Several other enums here use this same string.
 */
public enum BundleConstants$AddIBOsFragmentConstant {
	TAB_ID("tab_id");

	public String value;

	BundleConstants$AddIBOsFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
