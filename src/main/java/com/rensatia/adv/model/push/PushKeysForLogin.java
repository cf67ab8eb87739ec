/*
 * Holds the configuration strings a login reply supplies for push messaging, identity pools,
 * third-party credentials, analytics and invite texts, each bound to a snake_case JSON key through
 * Gson's SerializedName. Gson writes the public fields directly by reflection, so values arrive
 * whether or not a setter exists. The getters and setters only serve code that reads or changes
 * the object after parsing. Every field is a String and stays null when its key is absent from the
 * JSON. toString lists the first nineteen fields and leaves out the four invite texts declared
 * last.
 */
package com.rensatia.adv.model.push;

import com.google.gson.annotations.SerializedName;

public class PushKeysForLogin {

    /**
     * Gson matches these keys exactly and case-sensitively, so a Java field can be renamed freely
     * as long as its annotation keeps the key unchanged.
     */
    @SerializedName("gcm_sender_id")
    public String gcmSenderId;

    /**
     * Paired with provider_name_prospect below; the two keys are read independently, so one can be
     * present while the other stays null.
     */
    @SerializedName("provider_name")
    public String providerName;

    @SerializedName("provider_name_prospect")
    public String providerNameProspect;

    /**
     * Like the provider pair, the plain and _prospect identity pool keys fill separate fields, and
     * neither falls back to the other when missing.
     */
    @SerializedName("identity_pool_id")
    public String identityPoolId;

    @SerializedName("identity_pool_id_prospect")
    public String identityPoolIdProspect;

    @SerializedName("amazon_account_id")
    public String amazonAccountId;

    @SerializedName("platform_application_arn_gcm")
    public String platformApplicationArnGcm;

    /**
     * The key is written with a mixed-case iOS, and Gson compares names exactly, so a reply that
     * sends platform_application_arn_ios would leave this field null.
     */
    @SerializedName("platform_application_arn_iOS")
    public String platformApplicationArnIOS;

    /**
     * A separate key with the same mixed-case spelling fills the debug variant; nothing here picks
     * between this value and the one above.
     */
    @SerializedName("platform_application_arn_debug_iOS")
    public String platformApplicationArnDebugIOS;

    @SerializedName("api_key_notification")
    public String apiKeyNotification;

    /**
     * Kept as a raw string; no URL parsing or validation happens when it is set or read.
     */
    @SerializedName("store_url")
    public String storeUrl;

    @SerializedName("rest_api_key_parse")
    public String restApiKeyParse;

    @SerializedName("api_key_firebase_tokens")
    public String apiKeyFirebaseTokens;

    @SerializedName("twilio_account_sid")
    public String twilioAccountSid;

    @SerializedName("twilio_auth_token")
    public String twilioAuthToken;

    /**
     * This field has a getter but no setter, so after parsing it can only be changed by writing
     * the public field directly.
     */
    @SerializedName("register_invite_text")
    public String registerInviteText;

    @SerializedName("firebase_app_name")
    public String firebaseAppName;

    @SerializedName("fcm_api_key")
    public String fcmApiKey;

    /**
     * Stored as text, not as a parsed time, so any comparison must convert it first and must
     * handle null when the key is absent.
     */
    @SerializedName("google_analytics_shut_down_time")
    public String googleAnalyticsShutDownTime;

    /**
     * The Java name differs from the JSON key here: invite_to_website_mail_body_android fills
     * inviteToRetailWebsiteEmailBody, so searching by one name will not find the other.
     */
    @SerializedName("invite_to_website_mail_body_android")
    public String inviteToRetailWebsiteEmailBody;

    /**
     * The same renaming applies: invite_to_website_sms_text_android fills
     * inviteToRetailWebsiteSMSText.
     */
    @SerializedName("invite_to_website_sms_text_android")
    public String inviteToRetailWebsiteSMSText;

    /**
     * The two register-invite keys differ only by the _en suffix and fill separate fields; each
     * has a getter, but only this one has a setter.
     */
    @SerializedName("invite_to_register_text_android")
    public String inviteToRegisterSMSText;

    @SerializedName("invite_to_register_text_android_en")
    public String inviteToRegisterSMSTextEng;

    /**
     * Each accessor from here on reads or writes its matching public field with no checks or
     * conversion; direct writes to the public fields bypass these accessors entirely.
     */
    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public void setGcmSenderId(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderNameProspect() {
        return providerNameProspect;
    }

    public void setProviderNameProspect(String providerNameProspect) {
        this.providerNameProspect = providerNameProspect;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public void setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
    }

    public String getIdentityPoolIdProspect() {
        return identityPoolIdProspect;
    }

    public void setIdentityPoolIdProspect(String identityPoolIdProspect) {
        this.identityPoolIdProspect = identityPoolIdProspect;
    }

    public String getAmazonAccountId() {
        return amazonAccountId;
    }

    public void setAmazonAccountId(String amazonAccountId) {
        this.amazonAccountId = amazonAccountId;
    }

    public String getPlatformApplicationArnGcm() {
        return platformApplicationArnGcm;
    }

    public void setPlatformApplicationArnGcm(String platformApplicationArnGcm) {
        this.platformApplicationArnGcm = platformApplicationArnGcm;
    }

    public String getPlatformApplicationArnIOS() {
        return platformApplicationArnIOS;
    }

    public void setPlatformApplicationArnIOS(String platformApplicationArnIOS) {
        this.platformApplicationArnIOS = platformApplicationArnIOS;
    }

    public String getPlatformApplicationArnDebugIOS() {
        return platformApplicationArnDebugIOS;
    }

    public void setPlatformApplicationArnDebugIOS(String platformApplicationArnDebugIOS) {
        this.platformApplicationArnDebugIOS = platformApplicationArnDebugIOS;
    }

    public String getApiKeyNotification() {
        return apiKeyNotification;
    }

    public void setApiKeyNotification(String apiKeyNotification) {
        this.apiKeyNotification = apiKeyNotification;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getRestApiKeyParse() {
        return restApiKeyParse;
    }

    public void setRestApiKeyParse(String restApiKeyParse) {
        this.restApiKeyParse = restApiKeyParse;
    }

    public String getApiKeyFirebaseTokens() {
        return apiKeyFirebaseTokens;
    }

    public void setApiKeyFirebaseTokens(String apiKeyFirebaseTokens) {
        this.apiKeyFirebaseTokens = apiKeyFirebaseTokens;
    }

    public String getTwilioAccountSid() {
        return twilioAccountSid;
    }

    public void setTwilioAccountSid(String twilioAccountSid) {
        this.twilioAccountSid = twilioAccountSid;
    }

    public String getTwilioAuthToken() {
        return twilioAuthToken;
    }

    public void setTwilioAuthToken(String twilioAuthToken) {
        this.twilioAuthToken = twilioAuthToken;
    }

    /**
     * Read-only accessor; there is no matching setter for registerInviteText.
     */
    public String getRegisterInviteText() {
        return registerInviteText;
    }

    public String getFirebaseAppName() {
        return firebaseAppName;
    }

    public void setFirebaseAppName(String firebaseAppName) {
        this.firebaseAppName = firebaseAppName;
    }

    public String getFcmApiKey() {
        return fcmApiKey;
    }

    public void setFcmApiKey(String fcmApiKey) {
        this.fcmApiKey = fcmApiKey;
    }

    public String getGoogleAnalyticsShutDownTime() {
        return googleAnalyticsShutDownTime;
    }

    public void setGoogleAnalyticsShutDownTime(String googleAnalyticsShutDownTime) {
        this.googleAnalyticsShutDownTime = googleAnalyticsShutDownTime;
    }

    public String getInviteToRetailWebsiteEmailBody() {
        return inviteToRetailWebsiteEmailBody;
    }

    public void setInviteToRetailWebsiteEmailBody(String inviteToRetailWebsiteEmailBody) {
        this.inviteToRetailWebsiteEmailBody = inviteToRetailWebsiteEmailBody;
    }

    public String getInviteToRetailWebsiteSMSText() {
        return inviteToRetailWebsiteSMSText;
    }

    public void setInviteToRetailWebsiteSMSText(String inviteToRetailWebsiteSMSText) {
        this.inviteToRetailWebsiteSMSText = inviteToRetailWebsiteSMSText;
    }

    public String getInviteToRegisterSMSText() {
        return inviteToRegisterSMSText;
    }

    /**
     * Read-only accessor; inviteToRegisterSMSTextEng has no setter, unlike inviteToRegisterSMSText
     * below.
     */
    public String getInviteToRegisterSMSTextEng() {
        return inviteToRegisterSMSTextEng;
    }

    public void setInviteToRegisterSMSText(String inviteToRegisterSMSText) {
        this.inviteToRegisterSMSText = inviteToRegisterSMSText;
    }

    /**
     * Concatenates the nineteen fields up to googleAnalyticsShutDownTime in declaration order,
     * each wrapped in single quotes, so a null value prints as 'null'. The four invite-text fields
     * are not included, so they never appear in this output.
     */
    @Override
    public String toString() {
        return "PushKeysForLogin{" +
                "gcmSenderId='" + gcmSenderId + '\'' +
                ", providerName='" + providerName + '\'' +
                ", providerNameProspect='" + providerNameProspect + '\'' +
                ", identityPoolId='" + identityPoolId + '\'' +
                ", identityPoolIdProspect='" + identityPoolIdProspect + '\'' +
                ", amazonAccountId='" + amazonAccountId + '\'' +
                ", platformApplicationArnGcm='" + platformApplicationArnGcm + '\'' +
                ", platformApplicationArnIOS='" + platformApplicationArnIOS + '\'' +
                ", platformApplicationArnDebugIOS='" + platformApplicationArnDebugIOS + '\'' +
                ", apiKeyNotification='" + apiKeyNotification + '\'' +
                ", storeUrl='" + storeUrl + '\'' +
                ", restApiKeyParse='" + restApiKeyParse + '\'' +
                ", apiKeyFirebaseTokens='" + apiKeyFirebaseTokens + '\'' +
                ", twilioAccountSid='" + twilioAccountSid + '\'' +
                ", twilioAuthToken='" + twilioAuthToken + '\'' +
                ", registerInviteText='" + registerInviteText + '\'' +
                ", firebaseAppName='" + firebaseAppName + '\'' +
                ", fcmApiKey='" + fcmApiKey + '\'' +
                ", googleAnalyticsShutDownTime='" + googleAnalyticsShutDownTime + '\'' +
                '}';
    }
}
