package cloud.fenvomex.client.utils;

import android.content.Context;

import cloud.fenvomex.client.config.Errors;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.prefs.ClientPreference;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.cognitoidentity.model.GetOpenIdTokenForDeveloperIdentityRequest;
import com.amazonaws.services.cognitoidentity.model.GetOpenIdTokenForDeveloperIdentityResult;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;

import java.util.Collections;
import java.util.Map;

/**
 * Cognito login with developer-authenticated identities: the user alias is the user's login under
 * the app's provider name, and Cognito answers with the user's identity id and an OpenID token.
 * The request is signed with the client's access and secret keys.
 */
public class CognitoIdentityUtility {

    public static String identityId; // Identity id last returned by Cognito

    public static String openIdToken; // OpenID token last returned by Cognito

    public static String getIdentityIdFromServer(Context context) {
        return getIdentityIdFromServer(context, false);
    }

    /**
     * Gets the identity id and a fresh OpenID token for the stored user alias.
     * @param isRefresh true to ask for the identity already known, to renew its token
     * @return null on success, else the network error key
     * @throws NotAuthorizedException when Cognito refuses the login
     */
    public static String getIdentityIdFromServer(Context context, boolean isRefresh) {
        ClientPreference preference = ClientPreference.getInstance();
        String providerId = preference.getString(context, Keys.PROVIDER_ID.getKey());
        String userAlias = preference.getString(context, Keys.USER_ALIAS.getKey());
        Map<String, String> logins = Collections.singletonMap(providerId, userAlias);

        GetOpenIdTokenForDeveloperIdentityRequest request = new GetOpenIdTokenForDeveloperIdentityRequest()
                .withIdentityPoolId(preference.getString(context, Keys.AMAZON_COGNITO_IDENTITY_POOL_ID.getKey()))
                .withLogins(logins);
        if (isRefresh && identityId != null) {
            request.setIdentityId(identityId);
        }

        try {
            GetOpenIdTokenForDeveloperIdentityResult result = getCognitoClient(context).getOpenIdTokenForDeveloperIdentity(request);
            identityId = result.getIdentityId();
            openIdToken = result.getToken();
        } catch (NotAuthorizedException e) {
            throw e;
        } catch (AmazonClientException e) {
            return Errors.NETWORK_ERROR.getKey();
        }
        return null;
    }

    /**
     * Builds the credentials provider and keeps it in AWSUtility. It logs in through
     * getIdentityIdFromServer whenever it needs a token.
     */
    public static void createCredentialsProvider(final Context context) {
        ClientPreference preference = ClientPreference.getInstance();
        final String providerId = preference.getString(context, Keys.PROVIDER_ID.getKey());

        AWSAbstractCognitoDeveloperIdentityProvider identityProvider = new AWSAbstractCognitoDeveloperIdentityProvider(
                preference.getString(context, Keys.ACCOUNT_ID.getKey()),
                preference.getString(context, Keys.AMAZON_COGNITO_IDENTITY_POOL_ID.getKey()),
                Utils.getRegions(context)) {

            @Override
            public String getProviderName() {
                return providerId;
            }

            @Override
            public String getIdentityId() {
                if (this.identityId == null) {
                    refresh();
                }
                return this.identityId;
            }

            @Override
            public String refresh() {
                String error = getIdentityIdFromServer(context, true);
                if (error != null) {
                    throw new AmazonClientException(error);
                }
                update(CognitoIdentityUtility.identityId, openIdToken);
                return openIdToken;
            }
        };

        AWSUtility.credentialsProvider = new CognitoCachingCredentialsProvider(context, identityProvider, Utils.getRegions(context));
    }

    public static AmazonCognitoIdentityClient getCognitoClient(Context context) {
        ClientPreference preference = ClientPreference.getInstance();
        AmazonCognitoIdentityClient client = new AmazonCognitoIdentityClient(new BasicAWSCredentials(
                preference.getString(context, Keys.ACCESS_KEY.getKey()),
                preference.getString(context, Keys.SECRET_KEY.getKey())));
        client.setRegion(Region.getRegion(Utils.getRegions(context)));
        return client;
    }
}
