package com.rensatia.adv.util;

/**
 * TAB_ID reuses the "tab_id" string that many sibling enums also use.
 */
public enum BundleConstants$ChatBoardFragmentConstant {
	TAB_ID("tab_id"),
	MY_CHAT_BUDDIES("my_chat_buddies");

	public String value;

	BundleConstants$ChatBoardFragmentConstant(String s)
	{
		this.value= s;
	}
	public String getValue(){
		return value;
	}
}
