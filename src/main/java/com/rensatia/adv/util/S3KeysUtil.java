/*
 * Downloads a keys file from an S3 bucket and copies its values into app preferences.
 * getS3KeysFromFile builds a presigned URL for the file named in the build config and issues a GET
 * with this object as the callback. onSuccess parses the body into PushKeysForLogin, writes each
 * value under its own preference key and then passes "s3_keys_fetch" to the stored listener;
 * onCancel is forwarded unchanged. allKeysFetched later checks that the required keys are present,
 * so it and saveS3KeysToPreferences must use the same key strings.
 */
package com.rensatia.adv.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.push.PushKeysForLogin;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;

import utils.CommonValidationsUtils;

public class S3KeysUtil implements IEventListner {
    public IEventListner listener;
    public Context context;


    public S3KeysUtil(Context context, IEventListner listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Uses the constructor's context for the S3 service; the result arrives later through this
     * instance's onSuccess or onCancel.
     */
    public void getS3KeysFromFile() {
        String fileName = BuildConfigFactory.getCurrentBuildConfig().getS3KeysFileName();
        S3Services s3Service = new S3ServicesImpl(context);

        String url = s3Service.getS3PreSignedUrl(s3Service.getS3BucketName(), fileName);
        SMNetworkUtility.performGet(url, this);
    }

    /**
     * True only when every always-needed key is non-null and, for each feature enabled in the
     * build config, its extra text keys are present too. The "!enabled || present" pattern makes a
     * disabled feature's keys optional. Reads go through the application context, not the
     * instance's context.
     */
    public static boolean allKeysFetched(){
        return  (AppPreference.getValue(ApplicationController.getAppContext(), "prospect_app_download_direct_link")!=null && AppPreference.getValue(ApplicationController.getAppContext(), "gcm_sender_id")!= null
        && AppPreference.getValue(ApplicationController.getAppContext(), "provider_name")!=null
        && AppPreference.getValue(ApplicationController.getAppContext(), "identity_pool_id")!= null &&
        AppPreference.getValue(ApplicationController.getAppContext(), "account_id")!=null && AppPreference.getValue(ApplicationController.getAppContext(), "platform_application_arn")!= null
        && AppPreference.getValue(ApplicationController.getAppContext(), "api_key_notification")!=null && AppPreference.getValue(ApplicationController.getAppContext(), "api_key_firebase_tokens")!= null
        && AppPreference.getValue(ApplicationController.getAppContext(), "twilio_account_sid")!= null &&
            AppPreference.getValue(ApplicationController.getAppContext(), "twilio_auth_token")!= null &&
                AppPreference.getValue(ApplicationController.getAppContext(), "firebase_app_name")!= null
                && AppPreference.getValue(ApplicationController.getAppContext(), "fcm_api_key")!= null
                &&
                (!BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled() || AppPreference.getValue(ApplicationController.getAppContext(), "register_invite_text")!= null) &&
                AppPreference.getValue(ApplicationController.getAppContext(), "google_analytics_shut_down_time")!= null
                && (!BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled() || AppPreference.getValue(ApplicationController.getAppContext(), "invite_to_website_mail_body_android")!= null)
                && (!BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled() || AppPreference.getValue(ApplicationController.getAppContext(), "invite_to_website_sms_text_android")!= null)
                && (!BuildConfigFactory.getCurrentBuildConfig().isInviteToRegisterViaTextEnabled() || AppPreference.getValue(ApplicationController.getAppContext(), "invite_to_register_text_android")!= null)
                && (!BuildConfigFactory.getCurrentBuildConfig().isInviteToRegisterViaTextEnabled() || AppPreference.getValue(ApplicationController.getAppContext(), "invite_to_register_text_android_en")!= null));
    }

    /**
     * A user type of "IBO", matched case-insensitively, selects the plain provider name; an empty
     * or any other type gets the prospect variant. getIdentityPoolId below applies the same rule.
     */
    public final String getProviderName(PushKeysForLogin pushKeys){
        String providerName;

        if(!CommonValidationsUtils.isEmpty(LPUtility.getCurrentUserType(context))&& LPUtility.getCurrentUserType(context).equalsIgnoreCase("IBO")){
            providerName = pushKeys.getProviderName();
        }else {
            providerName = pushKeys.getProviderNameProspect();
        }
        return  providerName;
    }

    public final String getIdentityPoolId(PushKeysForLogin pushKeys){
        String localIdentityId;

        if(!CommonValidationsUtils.isEmpty(LPUtility.getCurrentUserType(context)) && LPUtility.getCurrentUserType(context).equalsIgnoreCase("IBO")){
            localIdentityId = pushKeys.getIdentityPoolId();
        }else {
            localIdentityId = pushKeys.getIdentityPoolIdProspect();
        }
       return localIdentityId;
    }

    @Override
    public void onSuccess(String success) {
        // Values are saved before the listener is notified, so a listener that reads preferences
        // sees them. A malformed body is only logged inside saveS3KeysToPreferences, and the
        // listener still receives the success tag.
        saveS3KeysToPreferences(success);

        if (listener != null){
            listener.onSuccess("s3_keys_fetch");
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * A null body writes nothing. Most values are written unconditionally, while the analytics
     * shutdown time and the feature texts are written only when present, and the texts only when
     * their feature is enabled.
     */
    public final void saveS3KeysToPreferences(String objectString) {
        if (objectString != null) {
            Gson gson = new Gson();
            try {
                PushKeysForLogin pushKeys = gson.fromJson(objectString, PushKeysForLogin.class);
                AppPreference.saveValue(context, pushKeys.getStoreUrl(), "prospect_app_download_direct_link");
                AppPreference.saveValue(context, pushKeys.getGcmSenderId(), "gcm_sender_id");
                AppPreference.saveValue(context, getProviderName(pushKeys), "provider_name");
                AppPreference.saveValue(context, getIdentityPoolId(pushKeys), "identity_pool_id");
                AppPreference.saveValue(context, pushKeys.getAmazonAccountId(), "account_id");
                AppPreference.saveValue(context, pushKeys.getPlatformApplicationArnGcm(), "platform_application_arn");
                AppPreference.saveValue(context, pushKeys.getApiKeyNotification(), "api_key_notification");
                AppPreference.saveValue(context, pushKeys.getApiKeyFirebaseTokens(), "api_key_firebase_tokens");
                AppPreference.saveValue(context, pushKeys.getTwilioAccountSid(), "twilio_account_sid");
                AppPreference.saveValue(context, pushKeys.getTwilioAuthToken(), "twilio_auth_token");
                AppPreference.saveValue(context, pushKeys.getRegisterInviteText(), "register_invite_text");
                AppPreference.saveValue(context, pushKeys.getFcmApiKey(), "fcm_api_key");
                AppPreference.saveValue(context, pushKeys.getFirebaseAppName(), "firebase_app_name");
                // If the server omits this value nothing is saved here, and allKeysFetched stays
                // false until a stored value exists.
                if (pushKeys.getGoogleAnalyticsShutDownTime() != null) {
                    AppPreference.saveValue(context, pushKeys.getGoogleAnalyticsShutDownTime(), "google_analytics_shut_down_time");
                }
                if (BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled() && pushKeys.getInviteToRetailWebsiteEmailBody() != null) {
                    AppPreference.saveValue(context, pushKeys.getInviteToRetailWebsiteEmailBody(), "invite_to_website_mail_body_android");
                }
                if (BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled() && pushKeys.getInviteToRetailWebsiteSMSText() != null) {
                    AppPreference.saveValue(context, pushKeys.getInviteToRetailWebsiteSMSText(), "invite_to_website_sms_text_android");
                }
                // Both register-invite texts depend only on the main text being non-null; the
                // English text is not checked before it is saved.
                if (BuildConfigFactory.getCurrentBuildConfig().isInviteToRegisterViaTextEnabled() && pushKeys.getInviteToRegisterSMSText() != null) {
                    AppPreference.saveValue(context, pushKeys.getInviteToRegisterSMSText(), "invite_to_register_text_android");
                    AppPreference.saveValue(context, pushKeys.getInviteToRegisterSMSTextEng(), "invite_to_register_text_android_en");
                }
            } catch (JsonSyntaxException e) {
                // Gson throws before any value is saved, so a syntax error leaves the existing
                // preferences as they were.
                DebugHelper.printException(e);
            }
        }
    }
}
