/*
 * Groups one push request: a member id, an app name and type, and three payload strings named for
 * GCM, APNS and the APNS sandbox, all kept as plain text rather than objects. It has one getter
 * and one setter per field and no other logic, so nothing here checks that any field is set.
 */
package com.rensatia.adv.model.chat;

/**
 * Payload model class.
 */

public class ChatModel {

    public String memberId;
    public String appName;
    public String appType;
    public String gcmPayload;
    public String apnsPayload;
    public String apnsSandboxPayload;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getApnsPayload() {
        return apnsPayload;
    }

    public void setApnsPayload(String apnsPayload) {
        this.apnsPayload = apnsPayload;
    }

    public String getApnsSandboxPayload() {
        return apnsSandboxPayload;
    }

    public void setApnsSandboxPayload(String apnsSandboxPayload) {
        this.apnsSandboxPayload = apnsSandboxPayload;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getGcmPayload() {
        return gcmPayload;
    }

    public void setGcmPayload(String gcmPayload) {
        this.gcmPayload = gcmPayload;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
