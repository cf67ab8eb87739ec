package cloud.fenvomex.client.listener;

/**
 * Told when the Cognito credentials provider has been built.
 */
public interface CredentialsProviderListener {

    void onCredentailsProviderCreationSuccessful();
}
