package com.rensatia.adv.util;

/**
 * The only key is "prospect_id", identical to the gift and template enums.
 */
public enum BundleConstants$DiscoverAttachmentsSettingsConstant {
	PROSPECT_ID("prospect_id");

	public String value;

	BundleConstants$DiscoverAttachmentsSettingsConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
