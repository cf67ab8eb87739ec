package com.rensatia.adv.util;

/**
 * One key, "ltd_pa_prospect_info", shared with four other enums here.
 */
public enum BundleConstants$InvitationFragmentConstant {
	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info");

	public String value;

	BundleConstants$InvitationFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
