/*
 * Plain holder for three JWT strings, for dashboard, chat and use report, each with a getter and
 * setter. No field is set by default, so each getter returns null until its setter runs or the
 * fields are filled some other way.
 */
package com.rensatia.adv.model;

public class FirebaseAuthTokenResponse {

    public String dashboardJWTToken;
    public String chatJwtToken;
    public String useReportJWTToken;

    public String getChatJwtToken() {
        return chatJwtToken;
    }

    public void setChatJwtToken(String chatJwtToken) {
        this.chatJwtToken = chatJwtToken;
    }

    public String getUseReportJWTToken() {
        return useReportJWTToken;
    }

    public void setUseReportJWTToken(String useReportJWTToken) {
        this.useReportJWTToken = useReportJWTToken;
    }

    public String getDashboardJWTToken() {
        return dashboardJWTToken;
    }

    public void setDashboardJWTToken(String dashboardJWTToken) {
        this.dashboardJWTToken = dashboardJWTToken;
    }
}
