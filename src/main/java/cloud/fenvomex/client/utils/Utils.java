package cloud.fenvomex.client.utils;

import android.content.Context;

import cloud.fenvomex.client.config.Attributes;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.prefs.ClientPreference;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.Collections;

/**
 * SNS push endpoint of the device: created from its push token, and carrying the app's custom user
 * data. Calls block, so they run from the async tasks.
 */
public class Utils {

    public static final String IS_FORCE_REFRESH_REQUIRED = "is_force_refresh_required";

    public static final String CUSTOM_USER_DATA = "CustomUserData";

    /**
     * Gets the push token of the Firebase app for the sender and scope, and creates the SNS
     * platform endpoint for it. The token and the endpoint ARN are stored only once the endpoint
     * exists.
     * @return ARN of the endpoint
     * @throws IOException when no token can be had
     */
    public static String createEndpoint(Context context) throws IOException {
        ClientPreference preference = ClientPreference.getInstance();
        FirebaseApp app = FirebaseApp.getInstance(preference.getString(context, Keys.FCM_APP_NAME.getKey()));
        String token = FirebaseInstanceId.getInstance(app).getToken(
                preference.getString(context, Keys.SENDER_ID.getKey()),
                preference.getString(context, Keys.SCOPE.getKey()));

        CreatePlatformEndpointResult result = getSnsClient(context).createPlatformEndpoint(new CreatePlatformEndpointRequest()
                .withPlatformApplicationArn(preference.getString(context, Keys.APPLICATION_ARN.getKey()))
                .withToken(token));
        String endpointArn = result.getEndpointArn();

        preference.putString(context, Attributes.TOKEN.getKey(), token);
        preference.putString(context, Keys.ENDPOINT_ARN.getKey(), endpointArn);
        return endpointArn;
    }

    /**
     * Sets the CustomUserData attribute of the stored endpoint.
     * @throws IOException when no endpoint has been created yet
     */
    public static void updateCustomUserDataAttributes(Context context, String customData) throws IOException {
        String endpointArn = ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.getKey());
        if (endpointArn == null) {
            throw new IOException("No push endpoint has been created");
        }
        getSnsClient(context).setEndpointAttributes(new SetEndpointAttributesRequest()
                .withEndpointArn(endpointArn)
                .withAttributes(Collections.singletonMap(CUSTOM_USER_DATA, customData)));
    }

    public static void setIsForceRefreshRequiredFlag(Context context, boolean isRequired) {
        ClientPreference.getInstance().putBoolean(context, IS_FORCE_REFRESH_REQUIRED, isRequired);
    }

    public static boolean isForceRefreshRequired(Context context) {
        return ClientPreference.getInstance().getBoolean(context, IS_FORCE_REFRESH_REQUIRED);
    }

    /**
     * Signed with the Cognito credentials when Cognito is enabled and its provider exists, else with
     * the access and secret keys.
     */
    public static AmazonSNSClient getSnsClient(Context context) {
        ClientPreference preference = ClientPreference.getInstance();
        AmazonSNSClient client;
        if (preference.getBoolean(context, Keys.IS_COGNITO_ENABLED.getKey()) && AWSUtility.getCredentialsProvider() != null) {
            client = new AmazonSNSClient(AWSUtility.getCredentialsProvider());
        } else {
            client = new AmazonSNSClient(new BasicAWSCredentials(
                    preference.getString(context, Keys.ACCESS_KEY.getKey()),
                    preference.getString(context, Keys.SECRET_KEY.getKey())));
        }
        client.setRegion(Region.getRegion(getRegions(context)));
        return client;
    }

    /**
     * The stored region is the name of a Regions constant, e.g. "US_EAST_1".
     */
    public static Regions getRegions(Context context) {
        return Regions.valueOf(ClientPreference.getInstance().getString(context, Keys.REGION.getKey()));
    }
}
