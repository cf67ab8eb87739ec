package com.rensatia.adv.util;

/**
 * TAB is "tab", which differs from the "tab_id" key other enums use.
 */
public enum BundleConstants$ShareProspectsToIBOsFragmentConstant {
	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info"),
	TAB("tab"),
	IS_GROUP("is_group");

	public String value;

	BundleConstants$ShareProspectsToIBOsFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
