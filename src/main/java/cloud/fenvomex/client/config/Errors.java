package cloud.fenvomex.client.config;

/**
 * Error keys passed to the listeners' onError.
 */
public enum Errors {
    /** Offline, or the request to the cloud service failed. */
    NETWORK_ERROR("network_error");

    public final String key;

    Errors(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
