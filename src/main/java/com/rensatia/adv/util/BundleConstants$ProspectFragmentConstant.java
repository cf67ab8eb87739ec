package com.rensatia.adv.util;

/**
 * The only key's string matches LTD_PA_PROSPECT_INFO in InvitationFragmentConstant.
 */
public enum BundleConstants$ProspectFragmentConstant {
	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info");

	public String value;

	BundleConstants$ProspectFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
