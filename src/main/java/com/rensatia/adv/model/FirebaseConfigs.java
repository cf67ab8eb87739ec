/*
 * Holds three parallel groups of settings, for chat, analytics and dashboard, each made of an API
 * key, an app ID and a database URL string. All nine fields are public and start null. The getters
 * and setters only read and write them, with no checks, and toString prints every field.
 */
package com.rensatia.adv.model;

public class FirebaseConfigs {

    /**
     * The groups share one naming pattern, prefix plus ApiKey, AppId and DatabaseUrl; adding a
     * group means three fields, six accessors and three toString entries.
     */
    public String chatApiKey, chatAppId, chatDatabaseUrl;
    /**
     * Analytics group; the three fields share one declaration statement, like the other two
     * groups.
     */
    public String analyticsApiKey, analyticsAppId, analyticsDatabaseUrl;
    /**
     * Dashboard group, last in both the field order and the toString output.
     */
    public String dashboardApiKey, dashboardAppId, dashboardDatabaseUrl;

    public String getChatApiKey() {
        return chatApiKey;
    }

    public void setChatApiKey(String chatApiKey) {
        this.chatApiKey = chatApiKey;
    }

    public String getChatAppId() {
        return chatAppId;
    }

    public void setChatAppId(String chatAppId) {
        this.chatAppId = chatAppId;
    }

    public String getChatDatabaseUrl() {
        return chatDatabaseUrl;
    }

    public void setChatDatabaseUrl(String chatDatabaseUrl) {
        this.chatDatabaseUrl = chatDatabaseUrl;
    }

    public String getAnalyticsApiKey() {
        return analyticsApiKey;
    }

    public void setAnalyticsApiKey(String analyticsApiKey) {
        this.analyticsApiKey = analyticsApiKey;
    }

    public String getAnalyticsAppId() {
        return analyticsAppId;
    }

    public void setAnalyticsAppId(String analyticsAppId) {
        this.analyticsAppId = analyticsAppId;
    }

    public String getAnalyticsDatabaseUrl() {
        return analyticsDatabaseUrl;
    }

    public void setAnalyticsDatabaseUrl(String analyticsDatabaseUrl) {
        this.analyticsDatabaseUrl = analyticsDatabaseUrl;
    }

    public String getDashboardApiKey() {
        return dashboardApiKey;
    }

    public void setDashboardApiKey(String dashboardApiKey) {
        this.dashboardApiKey = dashboardApiKey;
    }

    public String getDashboardAppId() {
        return dashboardAppId;
    }

    public void setDashboardAppId(String dashboardAppId) {
        this.dashboardAppId = dashboardAppId;
    }

    public String getDashboardDatabaseUrl() {
        return dashboardDatabaseUrl;
    }

    public void setDashboardDatabaseUrl(String dashboardDatabaseUrl) {
        this.dashboardDatabaseUrl = dashboardDatabaseUrl;
    }

    /**
     * Writes every value in full, API keys included, each wrapped in single quotes; a field never
     * set shows as 'null', because concatenating a null String yields the text null.
     */
    @Override
    public String toString() {
        return "FirebaseConfigs{" +
                "chatApiKey='" + chatApiKey + '\'' +
                ", chatAppId='" + chatAppId + '\'' +
                ", chatDatabaseUrl='" + chatDatabaseUrl + '\'' +
                ", analyticsApiKey='" + analyticsApiKey + '\'' +
                ", analyticsAppId='" + analyticsAppId + '\'' +
                ", analyticsDatabaseUrl='" + analyticsDatabaseUrl + '\'' +
                ", dashboardApiKey='" + dashboardApiKey + '\'' +
                ", dashboardAppId='" + dashboardAppId + '\'' +
                ", dashboardDatabaseUrl='" + dashboardDatabaseUrl + '\'' +
                '}';
    }
}
