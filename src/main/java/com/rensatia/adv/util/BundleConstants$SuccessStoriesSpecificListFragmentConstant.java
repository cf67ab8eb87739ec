package com.rensatia.adv.util;

/**
 * The trailing comma before the semicolon is legal Java and adds no constant.
 */
public enum BundleConstants$SuccessStoriesSpecificListFragmentConstant {
	PROSPECT_ID("prospect_id"),
	SELECTED_OPTION("selected_option"),
	PQVIDEOS_ID("pqvideos_id"),;

    public String value;

    BundleConstants$SuccessStoriesSpecificListFragmentConstant(String s)
    {
        this.value= s;
    }
    public String getValue(){
        return value;
    }
}
