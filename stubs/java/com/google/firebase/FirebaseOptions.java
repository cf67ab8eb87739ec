// Stand-in for com.google.firebase.FirebaseOptions of the Firebase Android SDK, not that library:
// the settings a FirebaseApp is created with (keys, ids, database URL), made with a Builder.
package com.google.firebase;

public final class FirebaseOptions {

    private final String apiKey;
    private final String applicationId;
    private final String databaseUrl;
    private final String projectId;
    private final String gcmSenderId;

    private FirebaseOptions(Builder builder) {
        this.apiKey = builder.apiKey;
        this.applicationId = builder.applicationId;
        this.databaseUrl = builder.databaseUrl;
        this.projectId = builder.projectId;
        this.gcmSenderId = builder.gcmSenderId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public static final class Builder {

        private String apiKey;
        private String applicationId;
        private String databaseUrl;
        private String projectId;
        private String gcmSenderId;

        public Builder() {
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        /**
         * Builds even when the application id or API key is null or empty, whereas the SDK rejects
         * a missing application id.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
