package com.rensatia.adv.util;

/**
 * Both strings are unique among these enums; getValue returns them unchanged.
 */
public enum BundleConstants$TemplateWebviewConstant {
	P_URL("p_url"),
	IS_IBO_USER("is_ibo_user");

	public String value;

	BundleConstants$TemplateWebviewConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
