/*
 * Carries a single string that Gson maps to and from the JSON key "GCM".
 */
package com.rensatia.adv.model.chat;

import com.google.gson.annotations.SerializedName;

public class GcmPayload {

    @SerializedName("GCM")
    public String gCM;

    public String getGCM() {
        return gCM;
    }

    public void setGCM(String gCM) {
        this.gCM = gCM;
    }

}
