package com.rensatia.adv.util;

/**
 * Uses "is_editable_mode", which differs from ProspectProfileFragmentConstant's "is_edit_mode".
 */
public enum BundleConstants$IboProspectViewConstant {
	IS_EDITABLE_MODE("is_editable_mode");

	public String value;

	BundleConstants$IboProspectViewConstant(String s){
		this.value = s;
	}

	public String getValue() {
		return value;
	}
}
