/*
 * Registers this device for push notifications through a cloud mobile client, and clears the
 * registration on logout. Subscribing first loads keys through S3KeysUtil, whose onSuccess
 * callback logs in with custom authentication. A successful login creates an endpoint, whose ARN
 * is saved in app-wide preferences before the user data is sent as custom attributes. Logout sends
 * user data with an empty member id; with no client it first rebuilds one, logs in, creates an
 * endpoint, and then repeats the logout. The two listener fields decide who is told when
 * attributes update or an error occurs.
 */
package com.rensatia.adv.util.config;

import cloud.fenvomex.client.CloudMobileClient;
import cloud.fenvomex.client.listener.CustomAuthenticationListener;
import cloud.fenvomex.client.listener.EndpointCreationListener;
import cloud.fenvomex.client.listener.UpdateAttributesListener;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.LogoutListener;
import com.rensatia.adv.listener.PushSubscribeListener;
import com.rensatia.adv.util.S3KeysUtil;
import com.rensatia.adv.util.common.AppPreference;

public class SNSPushManager implements CustomAuthenticationListener,EndpointCreationListener,UpdateAttributesListener,IEventListner {
    /**
     * Created lazily by getInstance. client is static as well, so every instance shares one
     * client.
     */
    public static SNSPushManager instance;

    public boolean isRecreatingClient;

    public String userId;

    public PushSubscribeListener listener;

    public LogoutListener logoutListener;

    /**
     * Built once by initializeClient and never rebuilt while non-null. The user alias set at
     * creation therefore stays, even if a later call passes a different user id.
     */
    public static CloudMobileClient client;

    public synchronized static SNSPushManager getInstance() {
        if (instance == null) {
            instance = new SNSPushManager();
        }
        return instance;
    }

    /**
     * Reads every credential and id from preferences, so those values must be present before the
     * first call. On the subscribe path the call happens only after S3KeysUtil reports success.
     */
    public static void initializeClient(final String userId) {

        if (client == null) {
            client = new CloudMobileClient(ApplicationController.getAppContext(),true);
            client.setAccessKey(getSavedString("s3_access_key"));
            client.setSecretKey(getSavedString("s3_secret_key"));
            client.setApplicationArn(getSavedString("platform_application_arn"));
            client.setSenderId(getSavedString("gcm_sender_id"));
            client.setProviderId(getSavedString("provider_name"));
            client.setIdentityPoolId(getSavedString("identity_pool_id"));
            client.setAccountId(getSavedString("account_id"));
            client.setUserAlias(userId);
            client.setFcmApplicationId(getSavedString("gcm_sender_id"));
            client.setFirebaseAppName(getSavedString("firebase_app_name"));
            client.setFcmApiKey(getSavedString("fcm_api_key"));
            client.initialize();
        }
    }


    /**
     * Saves the user and listener for the later callbacks and clears the logout listener, so a
     * finished subscription reports only to this listener.
     */
    public void subscibeForPush(final String userId, final PushSubscribeListener listener) {
        this.userId = userId;
        this.listener = listener;
        this.logoutListener = null;
        new S3KeysUtil(ApplicationController.getAppContext(), this).getS3KeysFromFile();
    }

    /**
     * Leaves any earlier subscribe listener in place, so a listener from a previous call may still
     * be told of success.
     */
    public void subscibeForPush(final String userId) {
        this.userId = userId;
        this.logoutListener = null;
        new S3KeysUtil(ApplicationController.getAppContext(), this).getS3KeysFromFile();
    }

    public final void subscripeForPushAfterKeysAreFetched() {
        initializeClient(userId);
        client.loginWithCustomAuthentication(this);
    }


    /**
     * Clears the subscribe listener so that onAttributesUpdated reports to the logout listener
     * instead.
     */
    public void unSubscribeFromPush(final LogoutListener listener) {
        this.listener = null;
        logoutListener = listener;
        if (client != null) {
            final String userData = CustomUserDataUtils.getUserData("");
            client.setCustomData(userData, this);
        } else {
            recreateClientForLogout();
        }
    }

    public final void recreateClientForLogout() {
        // The OPENFIRE_ID value serves as the preference key for the alias. The flag makes
        // onEndpointCreated restart the logout instead of saving a new endpoint.
        initializeClient(AppPreference.getValue(ApplicationController.getAppContext(),Constants.OPENFIRE_ID.getValue()));
        isRecreatingClient = true;
        client.loginWithCustomAuthentication(this);
    }

    public static boolean isPushEnabled() {
        // Push counts as enabled as soon as an endpoint ARN has been saved.
        return ApplicationController.getAppWidePreferences().getString("key_sns_endpoint_arn",null) != null;
    }

    @Override
    public void onCancel() {
        // A cancelled login still reports success to the subscribe listener.
        if (listener != null) {
            listener.onPushSubscribedSuccessfully();
        }
    }

    @Override
    public void onError(final String errorMsg) {
        // Both listeners are checked. The subscribe listener hears success even on error, so it
        // never receives a failure.
        if (logoutListener != null) {
            logoutListener.onLogoutUnsuccessful();
        }

        if (listener != null) {
            listener.onPushSubscribedSuccessfully();
        }
    }

    @Override
    public void onLoginSuccessful() {
        client.createEndpoint(this);
    }

    @Override
    public void onAttributesUpdated() {
        if (listener != null) {
            listener.onPushSubscribedSuccessfully();
        } else if (logoutListener != null) {
            logoutListener.onLogoutSuccessful();
        }
    }

    @Override
    public void onEndpointCreated(final String endpointArn) {
        // The flag is reset before calling unSubscribeFromPush, which now finds a client and sends
        // the empty-user data. Without the reset, the next endpoint creation would go back into
        // logout.
        if (isRecreatingClient) {
            isRecreatingClient = false;
            unSubscribeFromPush(logoutListener);
        } else {
            // commit writes synchronously, so isPushEnabled sees the ARN straight away.
            ApplicationController.getAppWidePreferences().edit().putString("key_sns_endpoint_arn",endpointArn).commit();
            final String userData = CustomUserDataUtils.getUserData(userId);
            client.setCustomData(userData, this);
        }
    }

    @Override
    public void onSuccess(final String data) {
        // Called back by S3KeysUtil once the keys are available. It starts the login with the
        // stored userId.
        subscripeForPushAfterKeysAreFetched();
    }

    public void refreshToken() {
        if(client != null){
            client.refreshFcmTokenIfNeeded();
        }
    }

    public void updateCustomUserData(final String memberId) {
        // Clears both listeners, so the attribute update ends with no listener notified. Login
        // errors are ignored in the callback below.
        listener = null;
        logoutListener = null;
        final String userData = CustomUserDataUtils.getUserData(memberId);
        initializeClient(memberId);
        client.loginWithCustomAuthentication(new CustomAuthenticationListener() {
            @Override
            public void onLoginSuccessful() {
                // Reports the attribute update to the shared instance, whose onAttributesUpdated
                // then finds no listener to call.
                client.setCustomData(userData, instance);
            }

            @Override
            public void onError(final String s) {

            }
        });
    }

    public static String getSavedString(final String key) {
        return AppPreference.getValue(ApplicationController.getAppContext(),key);
    }

}
