package cloud.fenvomex.client.config;

/**
 * Preference keys of the client's settings, written by CloudMobileClient.initialize and read by the
 * async tasks and utilities.
 */
public enum Keys {
    IS_COGNITO_ENABLED("is_cognito_enabled"),
    ACCESS_KEY("access_key"),
    SECRET_KEY("secret_key"),
    APPLICATION_ARN("application_arn"),
    SENDER_ID("sender_id"),
    SCOPE("scope"),
    REGION("region"),
    PROTOCOL("protocol"),
    FCM_API_KEY("fcm_api_key"),
    FCM_APPLICATION_ID("fcm_application_id"),
    FCM_APP_NAME("fcm_app_name"),
    PROVIDER_ID("provider_id"),
    AMAZON_COGNITO_IDENTITY_POOL_ID("amazon_cognito_identity_pool_id"),
    USER_ALIAS("user_alias"),
    ACCOUNT_ID("account_id"),
    ENDPOINT_ARN("endpoint_arn");

    public final String key;

    Keys(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
