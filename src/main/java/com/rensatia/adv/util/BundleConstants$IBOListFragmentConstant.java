package com.rensatia.adv.util;

/**
 * Holds one key, "tab_id"; getValue returns it unchanged.
 */
public enum BundleConstants$IBOListFragmentConstant {
	TAB_ID("tab_id");

	public String value;

	BundleConstants$IBOListFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
