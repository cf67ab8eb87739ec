package com.rensatia.adv.util;

/**
 * The "info_session_bean" string is used by no other enum here.
 */
public enum BundleConstants$SessionInfoDetailsFragmentConstant {
	INFO_SESSION_BEAN("info_session_bean");

	public String value;

	BundleConstants$SessionInfoDetailsFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
