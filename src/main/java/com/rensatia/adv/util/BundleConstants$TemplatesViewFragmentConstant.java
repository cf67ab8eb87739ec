package com.rensatia.adv.util;

/**
 * NAME shares "name" with AnalyticsFragmentConstant.PROS_NAME; PROSPECT_ID shares "prospect_id"
 * with many enums.
 */
public enum BundleConstants$TemplatesViewFragmentConstant {
	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info"),
	IBO_TEMPLATES("ibo_templates"),
	PROSPECT_EMAIL("prospect_email"),
	PROSPECT_PASSWORD("prospect_password"),
	WEBSITE("website"),
	PROSPECT_ID("prospect_id"),
	NAME("name");

	public String value;

	BundleConstants$TemplatesViewFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
