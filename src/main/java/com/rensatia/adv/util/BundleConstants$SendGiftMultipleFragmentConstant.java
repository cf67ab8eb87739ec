package com.rensatia.adv.util;

/**
 * Only PROSPECT_ID, holding the widely shared string "prospect_id".
 */
public enum BundleConstants$SendGiftMultipleFragmentConstant {
	PROSPECT_ID("prospect_id");
	public String value;

	BundleConstants$SendGiftMultipleFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
