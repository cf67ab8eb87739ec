/*
 * Holds one string bound by Gson to the JSON key APNS_SANDBOX; its accessors take the upper-case
 * key as their suffix.
 */
package com.rensatia.adv.model.chat;

import com.google.gson.annotations.SerializedName;

/**
 * ApnsSandboxPayload model class.
 */

public class ApnsSandboxPayload {

    @SerializedName("APNS_SANDBOX")
    public String apnsSandbox;

    public String getAPNSSANDBOX() {
        return apnsSandbox;
    }

    public void setAPNSSANDBOX(String apnsSandbox) {
        this.apnsSandbox = apnsSandbox;
    }

}
