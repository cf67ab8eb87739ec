package com.rensatia.adv.util;

/**
 * One key, "tab_id"; value is set once by the constructor.
 */
public enum BundleConstants$TemplatesFragmentConstant {
	TAB_ID("tab_id");

	public String value;

	BundleConstants$TemplatesFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
