package com.rensatia.adv.util;

/**
 * Three distinct keys; getValue returns value exactly as declared.
 */
public enum BundleConstants$DiscoverAttachmentsParamConstant {
	HEADER_STRING("header_string"),
	DISCOVER_DETAIL_DATA("discover_detail_data"),
	MAIN_TAB_ID("main_tab_id");

	public String value;

	BundleConstants$DiscoverAttachmentsParamConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
