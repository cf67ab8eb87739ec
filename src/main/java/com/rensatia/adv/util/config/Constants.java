/*
 * Gathers fixed strings under enum names so callers can pass a constant instead of repeating a
 * literal. Most entries hold literal text. A few are read from the current build config, and one
 * joins a folder prefix with the running package name. Every entry is built when the enum class
 * first loads, so the BuildConfigFactory and ApplicationController calls run once, at that moment,
 * and must already work on the first use of any constant. The nested class holds a single intent
 * key.
 */
package com.rensatia.adv.util.config;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;

/**
 * Each constant keeps the one string passed to its constructor and hands it back through value or
 * getValue.
 */
public enum Constants {

    // IBO APIS
    SERVICE_BASE_NAME(BuildConfigFactory.getCurrentBuildConfig().getserviceBaseName()),
    SERVICE_GIFT_BASE_NAME(BuildConfigFactory.getCurrentBuildConfig().getserviceGiftBaseName()),

    /**
     * These bucket and file-name values also come from the build config, so they are fixed at the
     * first use of Constants.
     */
    S3_BUCKET_INTRO_VIDEO(BuildConfigFactory.getCurrentBuildConfig().getS3BucketIntroVideo()),
    S3_BUCKET_PROFILE_PIC(BuildConfigFactory.getCurrentBuildConfig().getS3BucketProfilePic()),
    S3_PROFILE_VIDEO_NAME_FOR_IBO(BuildConfigFactory.getCurrentBuildConfig().getS3profileVideoNameForIbo()),
    S3_PROFILE_PIC_FOR_PROSPECT(BuildConfigFactory.getCurrentBuildConfig().getS3profilepicForProspect()),
    IBO_LOGIN("login-ibo"),


    IBO_LOGIN_CMLM("login-ibo-user"),

    PROSPECT_LOGIN("login-prospect"),

    // IBO PROFILE
    GET_IBO_BUSINESS_PROFILE("get-ibo-business-profile"),
    MANAGE_IBO_BUSINESS_PROFILE("manage-ibo-business-profile"),

    // PROSPECT DETAILS
    GET_PROSPECTS("get-prospects"),
    GET_PROSPECT_STATUS("get-prospect-status"),
    ADD_PROSPECT("add-prospect"),
    ADD_MULTIPLE_PROSPECT("add-multiple-prospects"),
    PROSPECT_TAB_VISIBILITY("set-prospect-tab"),
    // Events Views
    GET_ACTIVE_EVENTS("get-active-events"),
    GET_EVENT_SPEAKER_INFO("get-event-speaker-info"),
    GET_EVENT_DETAILS("get-event-detail-info"),

    // Email Template
    GET_EMAIL_TEMPLATE("get-email-template"),
    MANAGE_EMAIL_TEMPLATE("manage-email-template"),

    // Sharing Prospects

    GET_SHARE_GROUPS("get-share-groups"),
    CREATE_SHARE_GROUP("create-share-group"),
    GET_SHARE_GROUP_DETAIL("get-share-group-detail"),
    AUTHENTICATE_MEMBERS("authenticate-members"),
    SHARE_PROSPECTS("share-prospects"),


    // Joined Sessions
    GET_JOINED_SESSIONS("get-joined-sessions"),
    ADD_JOINED_SESSION("add-joined-session"),
    INTRO_VIDEO_WATCHED("watched-intro-video"),

    // Group Chat
    GET_MY_CHAT_GROUPS("get-my-chat-groups"),
    GET_CHAT_GROUP_DETAIL("get-chat-group-detail"),

    // Discover Tabs
    GET_ALL_DISCOVER_TABS("get-all-discover-tabs"),
    GET_DISCOVER_TAB_DETAIL("get-discover-tab-detail"),

    // IBO Related

    GET_PID_RELATED_IBO("get-pid-related-ibo"),
    GET_PARENT_IBOS("get-parent-ibos"),

    //Push Notification
    PUSH_NOTIFICATION("mlm-push-notification"),

    // time record
    SET_TIME_RECORD_FOR_PROSPECT("set-time-record-for-prospect"),
    /**
     * This value is taken from the build config like the service names above, not from a literal,
     * so it is fixed at enum load too.
     */
    BUG_SENSE_API_KEY(BuildConfigFactory.getCurrentBuildConfig().getMintKey()),

    // intro video
    SET_IBO_VIDEO("set-ibo-video"),

    ALIAS("alias"),

    // current logged used name
    CURRENTLOGGEDINUSERNAME("current_logged_user_name"),

    // Host List
    GET_HOST_LIST_FOR_SESSIONS("get-host-list-for-sessions"),
    GET_SESSIONS_FOR_HOST("get-sessions-for-host"),

    GET_INFO_SESSIONS_FOR_CITY_STATE("get-city-and-state-sessions"),
    GET_INFO_SESSIONS_FOR_ZIPCODE("get-zip-based-events"),

    GET_SUCCESS_STORIES_FROM_NETWORK("get-all-stories-for-prospect"),
    UPDATE_SUCCESS_STORIES_ON_NETWORK("set-default-success-stories"),

    V2_API_LOGIN("LoginProspecting"),

    V2_APIKEY("YOUR_V2_API_KEY"),

    //Text Notification
    GET_TEXT_TEMPLATE("get-text-template"),
    MANAGE_TEXT_TEMPLATE("manage-text-template"),

    GET_PUSH_SETTINGS("get-push-settings-for-ibo-analytics"),
    SET_PUSH_SETTINGS("set-push-settings-for-ibo-analytics"),
    SEND_PUSH_NOTIFICATIONS_ANALYTICS("send-push-notification-for-ibo-analytics"),
    SET_PUSH_NOTIFICATION_FOR_PROSPECT("set-push-notifications-for-prospect"),
    DELETE_PROSPECT("delete-prospect"),
    SET_PROSPECT_LANGUAGE("set-prospect-language"),
    GET_PROSPECT_LANGUAGE("get-prospect-language"),
    /**
     * This value is spelled like the standard HTTP Authorization header name, not like the
     * hyphenated names around it.
     */
    NETWORK_PROPERTY_NAME_AUTHORIZATION("Authorization"),
    GET_MY_CHAT_BUDDIES("get-my-chat-buddies"),
    /**
     * The entries from here to OPENFIRE_ID hold snake_case keys, not hyphenated names.
     * SNSPushManager.recreateClientForLogout reads OPENFIRE_ID's value back as a preference key.
     */
    IBO_ID("ibo_id"),
    CREATE_CHAT_GROUP("create-chat-group"),
    GROUP_ID("group_id"),
    CREATED_BY("created_by"),
    MEMBER_IDS("member_ids"),
    PROSPECT_IDS("prospect_ids"),
    OPENFIRE_ID("openfire_id"),

    GET_DISCOVER_CONDITIONAL_DISPLAY_SETTINGS("get-discover-conditional-display-settings"),
    SET_DISCOVER_CONDITIONAL_DISPLAY_SETTINGS("set-discover-conditional-display-settings"),
    GET_GIFTS_GIVEN("get-gifts-given"),
    GET_GIFTS_SENT_QUANTITY("get-gifts-sent-quantity"),
    /**
     * These two values are upper-case words, unlike the hyphenated names on either side.
     */
    IBOLIST("IBOLIST"),
    PROSPECTLIST("PROSPECTLIST"),
    SEND_GIFT("send-gift"),
    GET_RECEIVED_GIFTS("get-received-gifts"),
    GET_PROSPECT_DETAILS("get-prospect-details"),
    GET_REMAINING_GIFT_QUANTITY("get-gifts-remaining-quantity"),
    GET_SESSIONS_WITH_IDS("get-sessions-with-ids"),
    GET_ALL_SPEAKERS("get-all-speakers"),
    GET_SPEAKER_INFO_SESSION("get-speaker-info-session"),
    TRACK_GIFT_PLAYED("track-gift-played"),


    /**
     * From here the values are slash-separated paths instead of single hyphenated names.
     */
    CHAT_PUSH_NOTIFICATION("members/devices/notification"),
    FIRST_SIGN_IN("users/first-sign-in"),
    FORGOT_PASSWORD("users/forgot-password"),
    PATH_TO_THUMBNAIL(".thumbNail"),
    GET_TABS_VISIBILITY("get-prospect-tab"),

    /**
     * Built by concatenation at enum load, so getCurrentPackageName must return a usable value
     * before Constants is first touched. For example, a package named a.b gives /Android/data/a.b.
     */
    APP_INTERNAL_FOLDER_PATH("/Android/data/" + ApplicationController.getCurrentPackageName()),

    /**
     * These values are absolute https URLs, unlike the relative names used elsewhere in the enum.
     */
    GET_RECOMMENDATIONS_TEST("https://recommendations-mock.example/"),
    SEND_RECOMMENDATION_TEST("https://recommendations-mock.example/sendRec"),
    SEND_RECOMMENDATION("send-recommendation"),
    GET_RECOMMENDATIONS("get-recommendations"),

    GET_ALL_COURCES_TEST("https://www.json-generator.com/api/json/get/cguTBtIsbS?indent=2"),
    GET_SENT_COURCES_TEST("https://www.json-generator.com/api/json/get/cguTBtIsbS?indent=2"),
    GET_RECEIVED_COURSES_TEST("https://www.json-generator.com/api/json/get/cjONALFRXC?indent=2"),
    GET_COURSE_DETAIL_TEST("https://www.json-generator.com/api/json/get/ceEELacMaG?indent=2"),
    GET_COURSE_DETAIL_WITH_MEDIA_TEST("https://www.json-generator.com/api/json/get/ceEELacMaG?indent=2"),


    SEND_COURSE("course/giftToProspect"),
    GET_COURSE_DETAIL_WITH_MEDIA("course/detailWithMedia"),
    GET_COURSE_DETAIL("course/detailWithoutMedia"),
    GET_RECEIVED_COURSES("course/giftedToProspect"),
    GET_ALL_COURCES("course/forProspectPurchased"),

    /**
     * The %s is a format placeholder, so this value needs String.format with one argument before
     * use. For example, String.format(value, "42") gives prospect/42/deviceToken.
     */
    DEVICE_TOKEN_CALL("prospect/%s/deviceToken");


    /**
     * Public and not final. An assignment changes the value for every later reader, because each
     * enum constant exists only once.
     */
    public String value;

    private Constants(final String value) {
        this.value = value;
    }

    /**
     * Returns the same field that callers can also read directly.
     */
    public String getValue() {
        return value;
    }

    /**
     * Holds one static key. Reading it does not need an instance.
     */
    public static class IntentKeyConstants {
        public IntentKeyConstants() {
        }

        /**
         * Built at class load by deleting every space from the literal, so the key contains no
         * spaces.
         */
        public static final String KEY_PASSWORD = new String("P A S S W O R D").replaceAll(" ", "");
    }

}
