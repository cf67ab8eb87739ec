package com.rensatia.adv.util;

/**
 * LTD_PA_PROSPECT_INFO text also appears in InvitationFragmentConstant and
 * ProspectFragmentConstant.
 */
public enum BundleConstants$InfoSessionForInvitationConstant {
	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info"),
	INFO_SESSION_SEARCH_CONSTANTS("info_session_search_constants");

	public String value;

	BundleConstants$InfoSessionForInvitationConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
