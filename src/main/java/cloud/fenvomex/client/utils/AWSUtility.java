package cloud.fenvomex.client.utils;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

/**
 * Holds the Cognito credentials provider for the process, once CognitoIdentityUtility has built it.
 */
public class AWSUtility {

    public static CognitoCachingCredentialsProvider credentialsProvider;

    /**
     * @return The provider, or null until CognitoIdentityUtility#createCredentialsProvider has run
     */
    public static CognitoCachingCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }
}
