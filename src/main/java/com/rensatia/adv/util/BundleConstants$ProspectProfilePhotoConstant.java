package com.rensatia.adv.util;

/**
 * Single key "p_id"; getValue returns the constructor argument unchanged.
 */
public enum BundleConstants$ProspectProfilePhotoConstant {
	P_ID("p_id");

	public String value;

	BundleConstants$ProspectProfilePhotoConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
