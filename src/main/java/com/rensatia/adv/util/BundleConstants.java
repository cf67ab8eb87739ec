/*
 * Holds, one enum per screen, the keys passed between screens. All but one enum carry a string
 * key, and ProspectScoringConstant carries an int code. Each constant's constructor stores its key
 * or code in the value field, and getValue returns that field unchanged. The text, not the
 * constant's name, is what gets stored and matched. So constants with equal text in different
 * enums, such as the many "tab_id" and "prospect_id" entries, refer to the same entry.
 */
package com.rensatia.adv.util;

/**
 * Has no members of its own beyond the nested enums, and no enum refers to another.
 */
public final class BundleConstants {

    public enum AddIBOsFragmentConstant {
    	/**
    	 * "tab_id" is also the text of TAB_ID in nine other enums below, so any one of them reads
    	 * what another put.
    	 */
    	TAB_ID("tab_id");

    	/**
    	 * The same text is returned by getValue and by reading this public field directly.
    	 */
    	public String value;

    	AddIBOsFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum AnalyticsFragmentConstant {
        FIRE_ID("fire_id"),
        IBO_ID("ibo_id"),
        /**
         * The text drops the constant name's "_KEY" ending: the key is "course_detail_analytics".
         */
        COURSE_DETAIL_ANALYTICS_KEY("course_detail_analytics"),
        COURSE_DETAIL_CONTENT_ID("course_detail_content_id"),
        /**
         * PROS_NAME and PROS_EMAIL use the bare texts "name" and "email";
         * TemplatesViewFragmentConstant.NAME is also "name", so those two constants name the same
         * key.
         */
        PROS_NAME("name"),
        PROS_EMAIL("email");

        public String value;

        AnalyticsFragmentConstant(String s)
        {
            this.value= s;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ChatBoardFragmentConstant {
    	TAB_ID("tab_id"),
    	/**
    	 * MY_CHAT_BUDDIES is the only constant in this class whose text is "my_chat_buddies".
    	 */
    	MY_CHAT_BUDDIES("my_chat_buddies");

    	public String value;

    	ChatBoardFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum ChatDashboardFragmentConstant {
        TAB_ID("tab_id");

        public String value;

        ChatDashboardFragmentConstant(String s)
        {
            this.value= s;
        }
        public String getValue(){
            return value;
        }
    }

    public enum CourseStepDetailsFragmentConstant {
    	TAB_ID("tab_id"),
    	PROSPECT_ID("prospect_id"),
    	/**
    	 * PROSPECT_ID here shares its text with the PROSPECT_ID of several other enums, including
    	 * the gift enums and TemplatesViewFragmentConstant.
    	 */
    	COURSE_DETAILS_VALUE("course_details_value");

    	public String value;

    	CourseStepDetailsFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum DiscoverAttachmentsParamConstant {
    	HEADER_STRING("header_string"),
    	DISCOVER_DETAIL_DATA("discover_detail_data"),
    	/**
    	 * "main_tab_id" is a different key from "tab_id", so a value stored under one is not found
    	 * under the other.
    	 */
    	MAIN_TAB_ID("main_tab_id");

    	public String value;

    	DiscoverAttachmentsParamConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum DiscoverAttachmentsSettingsConstant {
    	PROSPECT_ID("prospect_id");

    	public String value;

    	DiscoverAttachmentsSettingsConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum GiftHomeFragmentConstant {
    	/**
    	 * HAS_PROSPECT_LOGGED_IN has the text "has_loggedin", not a spelled-out form of its name.
    	 * GiftSendHomeFragmentConstant and GiftsGivenFragmentConstant declare the same two texts.
    	 */
    	PROSPECT_ID("prospect_id"),HAS_PROSPECT_LOGGED_IN("has_loggedin");
    	public String value;

    	GiftHomeFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum GiftReceivedDetailsFragmentConstant {
    	PROSPECT_ID("prospect_id"),
    	/**
    	 * GiftSendDetailsFragmentConstant declares the same two texts, so a value put through
    	 * either enum reads back through the other.
    	 */
    	GIFT_QUANTITY_DATA_RETURN_VALUE("gift_quantity_data_return_value");

    	public String value;

    	GiftReceivedDetailsFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum GiftSendDetailsFragmentConstant {
    	PROSPECT_ID("prospect_id"),
    	GIFT_QUANTITY_DATA_RETURN_VALUE("gift_quantity_data_return_value");

    	public String value;

    	GiftSendDetailsFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum GiftSendHomeFragmentConstant {
    	PROSPECT_ID("prospect_id"),HAS_PROSPECT_LOGGED_IN("has_loggedin");
    	public String value;

    	GiftSendHomeFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum GiftsGivenFragmentConstant {
    	PROSPECT_ID("prospect_id"),HAS_PROSPECT_LOGGED_IN("has_loggedin");
    	public String value;

    	GiftsGivenFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum IBOListFragmentConstant {
    	TAB_ID("tab_id");

    	public String value;

    	IBOListFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum IboProspectViewConstant {
    	IS_EDITABLE_MODE("is_editable_mode");

    	public String value;

    	IboProspectViewConstant(String s){
    		this.value = s;
    	}

    	public String getValue() {
    		return value;
    	}
    }

    public enum InfoSessionForInvitationConstant {
    	/**
    	 * "ltd_pa_prospect_info" is also declared by InvitationFragmentConstant,
    	 * ProspectFragmentConstant, ShareProspectsToIBOsFragmentConstant and
    	 * TemplatesViewFragmentConstant.
    	 */
    	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info"),
    	INFO_SESSION_SEARCH_CONSTANTS("info_session_search_constants");

    	public String value;

    	InfoSessionForInvitationConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum InfoSessionListFragmentConstant {
    	/**
    	 * TAB_ID and N_ID repeat the texts of MyInfoSessionFragmentConstant. TEMPLATES_VIEW_FIELDS
    	 * appears only here.
    	 */
    	TAB_ID("tab_id"),N_ID("n_id"),TEMPLATES_VIEW_FIELDS("templates_view_fields");

    	public String value;

    	InfoSessionListFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum InvitationFragmentConstant {
    	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info");

    	public String value;

    	InvitationFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum MoreTabsConstant {
        MORE_TABS_BUNDLE_CONSTANTS("more_tabs_bundle_constants"),
        SHOULD_LAUNCH_CHAT_SCREEN("should_launch_chat_screen");

        public String value;
        /**
         * The constructor parameter shadows the field, so the field must be reached through this
         * to take the argument.
         */
        MoreTabsConstant(String value) {
            this.value =value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum MyInfoSessionFragmentConstant {
    	TAB_ID("tab_id"),N_ID("n_id");

    	public String value;

    	MyInfoSessionFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum NewChatFragmentConstant {
    	TAB_ID("tab_id");

    	public String value;

    	NewChatFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum ProspectFragmentConstant {
    	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info");

    	public String value;

    	ProspectFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum ProspectListFragmentConstant {
    	TAB_ID("tab_id"),
    	IS_CHAT("is_chat"),
    	GIFT_DATA("gift_data"),
    	PARENT_FRAGMENT("parent_fragment"),
    	/**
    	 * The text ends in "gift_detail", singular, unlike the constant name.
    	 * PARENT_FRAGMENT_COURSE_DETAILS likewise ends in "course_detail", and each text must be
    	 * used exactly as written here.
    	 */
    	PARENT_FRAGMENT_GIFT_DETAILS("parent_fragment_gift_detail"),
    	PARENT_FRAGMENT_COURSE_DETAILS("parent_fragment_course_detail"),
    	COURSE_DATA("course_data");

    	public String value;

    	ProspectListFragmentConstant(String s){
    		this.value = s;
    	}

    	public String getValue() {
    		return value;
    	}
    }

    public enum ProspectProfileFragmentConstant {
    	IS_EDIT_MODE("is_edit_mode");

    	public String value;

    	ProspectProfileFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum ProspectProfilePhotoConstant {
    	P_ID("p_id");

    	public String value;

    	ProspectProfilePhotoConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum ProspectScoringConstant {
    	/**
    	 * The codes 0, 1 and 2 are passed in explicitly rather than taken from ordinal(). They
    	 * match the ordinals only in this order. If CONVERTED_TO_IBO were moved first, its ordinal
    	 * would become 0, but getValue would still return 2.
    	 */
    	NO_DIAMOND(0),SHOW_DIAMOND(1),CONVERTED_TO_IBO(2);

    	public int value;

    	/**
    	 * The int is kept as given; nothing limits it to the range 0 to 2.
    	 */
    	ProspectScoringConstant(int s) {
    		this.value= s;
    	}

    	/**
    	 * @return the value
    	 */
    	public int getValue() {
    		return value;
    	}

    }

    public enum SendGiftMultipleFragmentConstant {
    	PROSPECT_ID("prospect_id");
    	public String value;

    	SendGiftMultipleFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum SessionInfoDetailsFragmentConstant {
    	INFO_SESSION_BEAN("info_session_bean");

    	public String value;

    	SessionInfoDetailsFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum SettingsFragmentConstant {
    	TAB_ID("tab_id");

    	public String value;

    	SettingsFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum ShareProspectsToIBOsFragmentConstant {
    	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info"),
    	TAB("tab"),
    	IS_GROUP("is_group");

    	public String value;

    	ShareProspectsToIBOsFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum SuccessStoriesSpecificListFragmentConstant {
    	PROSPECT_ID("prospect_id"),
    	SELECTED_OPTION("selected_option"),
    	/**
    	 * Java allows the comma before the semicolon after the last constant; it adds no constant.
    	 */
    	PQVIDEOS_ID("pqvideos_id"),;

        public String value;

        SuccessStoriesSpecificListFragmentConstant(String s)
        {
            this.value= s;
        }
        public String getValue(){
            return value;
        }
    }

    public enum TemplateWebviewConstant {
    	P_URL("p_url"),
    	/**
    	 * IS_IBO_USER has the only "is_ibo_user" text in this class. P_URL has the text "p_url",
    	 * distinct from P_ID's "p_id".
    	 */
    	IS_IBO_USER("is_ibo_user");

    	public String value;

    	TemplateWebviewConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum TemplatesFragmentConstant {
    	TAB_ID("tab_id");

    	public String value;

    	TemplatesFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum TemplatesViewFragmentConstant {
    	LTD_PA_PROSPECT_INFO("ltd_pa_prospect_info"),
    	IBO_TEMPLATES("ibo_templates"),
    	PROSPECT_EMAIL("prospect_email"),
    	/**
    	 * PROSPECT_EMAIL and PROSPECT_PASSWORD keep the "prospect_" prefix in their text. NAME, in
    	 * this same enum, does not.
    	 */
    	PROSPECT_PASSWORD("prospect_password"),
    	WEBSITE("website"),
    	PROSPECT_ID("prospect_id"),
    	NAME("name");

    	public String value;

    	TemplatesViewFragmentConstant(String s)
    	{
    		this.value= s;
    	}
    	public String getValue(){
    		return value;
    	}
    }

    public enum UpdateGroupProspectConstant {
    	GROUP_DATA("group_data"),
    	/**
    	 * The text is the constant name in lower case, as holds for most constants here. The
    	 * exceptions are the texts noted above.
    	 */
    	IS_OPENED_FROM_UPDATE_GROUP_SCREEN("is_opened_from_update_group_screen");

    	public String value;

    	UpdateGroupProspectConstant(String s){
    		this.value = s;
    	}

    	public String getValue() {
    		return value;
    	}
    }
}
