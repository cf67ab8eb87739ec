package com.rensatia.adv.util;

/**
 * Adds TEMPLATES_VIEW_FIELDS to the "tab_id" and "n_id" keys of MyInfoSessionFragmentConstant.
 */
public enum BundleConstants$InfoSessionListFragmentConstant {
	TAB_ID("tab_id"),N_ID("n_id"),TEMPLATES_VIEW_FIELDS("templates_view_fields");

	public String value;

	BundleConstants$InfoSessionListFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
