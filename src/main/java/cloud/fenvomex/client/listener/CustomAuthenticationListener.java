package cloud.fenvomex.client.listener;

/**
 * Receives the outcome of CloudMobileClient#loginWithCustomAuthentication.
 */
public interface CustomAuthenticationListener {

    void onLoginSuccessful();

    /**
     * @param error Error key from Errors, or the text of the service's refusal
     */
    void onError(String error);
}
