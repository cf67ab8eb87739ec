package com.rensatia.adv.util;

/**
 * "tab_id" and "n_id" are the same text InfoSessionListFragmentConstant uses.
 */
public enum BundleConstants$MyInfoSessionFragmentConstant {
	TAB_ID("tab_id"),N_ID("n_id");

	public String value;

	BundleConstants$MyInfoSessionFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
