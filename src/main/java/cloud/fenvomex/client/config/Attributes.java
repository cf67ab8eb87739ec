package cloud.fenvomex.client.config;

/**
 * Preference keys of values the client learns at run time.
 */
public enum Attributes {
    /** The device's push token, stored when an endpoint is created with it. */
    TOKEN("token");

    public final String key;

    Attributes(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
