package cloud.fenvomex.client.listener;

/**
 * Receives the outcome of CloudMobileClient#createEndpoint.
 */
public interface EndpointCreationListener {

    /**
     * @param endpointArn ARN of the device's push endpoint
     */
    void onEndpointCreated(String endpointArn);

    /**
     * @param error Error key from Errors
     */
    void onError(String error);
}
