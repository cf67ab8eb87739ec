/*
 * Holds one string that Gson reads from, or writes to, the JSON key APNS.
 */
package com.rensatia.adv.model.chat;

import com.google.gson.annotations.SerializedName;

/**
 * ApnsPayload model class.
 */

public class ApnsPayload {

    @SerializedName("APNS")
    public String apns;

    public String getAPNS() {
        return apns;
    }

    public void setAPNS(String apns) {
        this.apns = apns;
    }
}
