package com.rensatia.adv.util;

/**
 * PROSPECT_ID uses "prospect_id", the same text as several gift enums.
 */
public enum BundleConstants$CourseStepDetailsFragmentConstant {
	TAB_ID("tab_id"),
	PROSPECT_ID("prospect_id"),
	COURSE_DETAILS_VALUE("course_details_value");

	public String value;

	BundleConstants$CourseStepDetailsFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
