package com.rensatia.adv.util;

/**
 * Single "tab_id" key, the same string as many other enums here.
 */
public enum BundleConstants$SettingsFragmentConstant {
	TAB_ID("tab_id");

	public String value;

	BundleConstants$SettingsFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
