package firebase.mobile.client.listener;

/**
 * Receives the outcome of FirebaseClient#initializeAndAuthenticate. The returned strings are not used.
 */
public interface InitializationListener {

    /**
     * Called once the user is signed in to the Firebase app.
     * @param appName Name of the Firebase app that was initialized
     */
    String onInitializationSuccessful(String appName);

    /**
     * Called when signing in with the custom token fails.
     * @param exception Reason for the failure
     */
    String onInitializationFailed(Exception exception);
}
