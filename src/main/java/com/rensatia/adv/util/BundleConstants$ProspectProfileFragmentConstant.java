package com.rensatia.adv.util;

/**
 * IS_EDIT_MODE is "is_edit_mode", not IboProspectViewConstant's "is_editable_mode".
 */
public enum BundleConstants$ProspectProfileFragmentConstant {
	IS_EDIT_MODE("is_edit_mode");

	public String value;

	BundleConstants$ProspectProfileFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
