package com.rensatia.adv.util;

/**
 * Two keys, "group_data" and the update-group flag, both unique among these enums.
 */
public enum BundleConstants$UpdateGroupProspectConstant {
	GROUP_DATA("group_data"),
	IS_OPENED_FROM_UPDATE_GROUP_SCREEN("is_opened_from_update_group_screen");

	public String value;

	BundleConstants$UpdateGroupProspectConstant(String s){
		this.value = s;
	}

	public String getValue() {
		return value;
	}
}
