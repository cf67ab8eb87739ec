/*
 * Configures a push-notification client and hands its work to background tasks. The builder-style
 * setters fill public fields. initialize() copies them into ClientPreference and starts a named
 * FirebaseApp. Later calls launch async tasks that receive only the context, not these fields. The
 * constructor sets the context and stores the Cognito flag, so it runs before everything else.
 * refreshFcmTokenIfNeeded checks the stored FCM token with Google's Instance ID service and, if
 * the check fails, forces a new endpoint.
 */
package cloud.fenvomex.client;

import android.content.Context;

import cloud.fenvomex.client.async.GenerateEndpointArn;
import cloud.fenvomex.client.async.GetCognitoCredentialsProvider;
import cloud.fenvomex.client.async.UpdateCustomAttributes;
import cloud.fenvomex.client.config.Attributes;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.listener.CustomAuthenticationListener;
import cloud.fenvomex.client.listener.EndpointCreationListener;
import cloud.fenvomex.client.listener.UpdateAttributesListener;
import cloud.fenvomex.client.prefs.ClientPreference;
import cloud.fenvomex.client.utils.Utils;

import com.amazonaws.regions.Regions;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONObject;

public class CloudMobileClient {

    /**
     * Set once by init and passed to every preference write and task created here.
     */
    public Context context;

    public String accessKey;
    public String secretKey;
    public String applicationArn;
    public String senderId;
    public String scope;
    public String region;
    public String protocol;
    public String providerId;
    public String userAlias;
    public String accountId;
    public String identityPoolId;
    /**
     * Decides in initialize whether the four Cognito settings are stored; the constructor also
     * persists it on its own.
     */
    public boolean isCognitoEnabled;
    public String fcmApiKey;
    public String fcmApplicationId;
    public String fcmAppName;

    /**
     * The flag is written to preferences at once, so GenerateEndpointArn can read
     * IS_COGNITO_ENABLED even before initialize runs.
     */
    public CloudMobileClient(Context context, boolean isCognitoEnabled) {
        init(context);
        this.isCognitoEnabled = isCognitoEnabled;

        ClientPreference.getInstance().putBoolean(context, Keys.IS_COGNITO_ENABLED.getKey(), isCognitoEnabled);
    }

    /**
     * Fixes scope to FCM and region to US_EAST_1 for initialize to store; protocol has no setter,
     * so it stays null unless the public field is assigned.
     */
    public final void init(Context context) {
        this.context = context;

        this.scope = "FCM";
        this.region = Regions.US_EAST_1.toString();
    }

    public CloudMobileClient setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public CloudMobileClient setApplicationArn(String applicationArn) {
        this.applicationArn = applicationArn;
        return this;
    }

    public CloudMobileClient setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }

    public CloudMobileClient setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public CloudMobileClient setFcmApiKey(String fcm_api_key) {
        this.fcmApiKey = fcm_api_key;
        return this;
    }

    public CloudMobileClient setFcmApplicationId(String fcm_application_id) {
        this.fcmApplicationId = fcm_application_id;
        return this;
    }

    public CloudMobileClient setFirebaseAppName(String fcm_app_name) {
        this.fcmAppName = fcm_app_name;
        return this;
    }

    /**
     * Every value is written under its Keys entry whether or not it was set. A second call reaches
     * FirebaseApp.initializeApp again with the same name, which Firebase rejects for a name
     * already in use.
     */
    public void initialize() {
        ClientPreference.getInstance().putString(context, Keys.ACCESS_KEY.getKey(), this.accessKey);
        ClientPreference.getInstance().putString(context, Keys.SECRET_KEY.getKey(), this.secretKey);
        ClientPreference.getInstance().putString(context, Keys.APPLICATION_ARN.getKey(), this.applicationArn);
        ClientPreference.getInstance().putString(context, Keys.SENDER_ID.getKey(), this.senderId);
        ClientPreference.getInstance().putString(context, Keys.SCOPE.getKey(), this.scope);
        ClientPreference.getInstance().putString(context, Keys.REGION.getKey(), this.region);
        ClientPreference.getInstance().putString(context, Keys.PROTOCOL.getKey(), this.protocol);
        ClientPreference.getInstance().putString(context, Keys.FCM_API_KEY.getKey(), this.fcmApiKey);
        ClientPreference.getInstance().putString(context, Keys.FCM_APPLICATION_ID.getKey(), this.fcmApplicationId);
        ClientPreference.getInstance().putString(context, Keys.FCM_APP_NAME.getKey(), this.fcmAppName);

        // With the flag off, none of these four keys is written, so values stored by an earlier
        // run stay in place.
        if (isCognitoEnabled) {
            ClientPreference.getInstance().putString(context, Keys.PROVIDER_ID.getKey(), this.providerId);
            ClientPreference.getInstance().putString(context, Keys.AMAZON_COGNITO_IDENTITY_POOL_ID.getKey(), this.identityPoolId);
            ClientPreference.getInstance().putString(context, Keys.USER_ALIAS.getKey(), this.userAlias);
            ClientPreference.getInstance().putString(context, Keys.ACCOUNT_ID.getKey(), this.accountId);
        }

        // Runs after the preferences are written and uses the fields, so the Firebase settings
        // must be set before initialize.
        this.initializeFirebaseApp();
    }

    /**
     * Not forced: if a token is already stored and no refresh is flagged, the listener gets the
     * stored ARN without any network call.
     */
    public void createEndpoint(EndpointCreationListener listener) {
        GenerateEndpointArn task = new GenerateEndpointArn(context, listener, false);
        task.trigger();
    }

    public void setCustomData(String customData, UpdateAttributesListener listener) {
        UpdateCustomAttributes task = new UpdateCustomAttributes(context, customData, listener);
        task.execute();
    }

    public CloudMobileClient setProviderId(String providerId) {
        this.providerId = providerId;
        return this;
    }

    public CloudMobileClient setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
        return this;
    }

    public CloudMobileClient setUserAlias(String userAlias) {
        this.userAlias = userAlias;
        return this;
    }

    public CloudMobileClient setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public void refreshFcmTokenIfNeeded() {
        String token = ClientPreference.getInstance().getString(context, Attributes.TOKEN.getKey());

        // With no stored token, nothing is checked here; GenerateEndpointArn treats a missing
        // token as a reason to refresh.
        if (token != null) {
            // The token goes into the URL path, and the request authenticates with the FCM API key
            // as "key=<value>".
            ANRequest.GetRequestBuilder builder = AndroidNetworking.get("https://iid.googleapis.com/iid/info/" + token);
            builder.addHeaders("Authorization", "key=" + fcmApiKey);
            builder.setPriority(Priority.HIGH);

            // A successful lookup means the token is still valid, so onResponse does nothing.
            builder.build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                }

                @Override
                public void onError(ANError anError) {

                    // failure - refresh the token
                    Utils.setIsForceRefreshRequiredFlag(context, true);
                    // Uses the application context and a null listener, so the outcome is reported
                    // to no one. isForced makes canRefreshToken pass whenever the device is
                    // online.
                    new GenerateEndpointArn(CloudMobileClientApp.getContext(), null, true).trigger();
                }
            });

        }
    }

    /**
     * Runs on a background thread and reports through the listener once the identity lookup
     * finishes.
     */
    public void loginWithCustomAuthentication(CustomAuthenticationListener customAuthenticationListener) {
        GetCognitoCredentialsProvider task = new GetCognitoCredentialsProvider(context, customAuthenticationListener);
        task.execute();
    }

    /**
     * Firebase is given the API key, application id and sender id from the fields, under the name
     * fcmAppName.
     */
    public final void initializeFirebaseApp() {
        FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
        builder.setApiKey(this.fcmApiKey);
        builder.setApplicationId(this.fcmApplicationId);
        builder.setGcmSenderId(this.senderId);
        FirebaseOptions options = builder.build();
        FirebaseApp.initializeApp(this.context, options, this.fcmAppName);
    }
}
