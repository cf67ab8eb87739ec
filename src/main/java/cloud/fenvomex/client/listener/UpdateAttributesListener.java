package cloud.fenvomex.client.listener;

/**
 * Receives the outcome of CloudMobileClient#setCustomData.
 */
public interface UpdateAttributesListener {

    void onAttributesUpdated();

    /**
     * @param error Error key from Errors
     */
    void onError(String error);
}
