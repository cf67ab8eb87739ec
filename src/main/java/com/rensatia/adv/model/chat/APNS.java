/*
 * Carries a push message body. Gson maps the actual_text key to actualText and reads aps and ntype
 * from keys that match their field names, parsing aps into the Aps type.
 */
package com.rensatia.adv.model.chat;

import com.google.gson.annotations.SerializedName;

/**
 * APNS model class.
 */

public class APNS {

    @SerializedName("actual_text")
    public String actualText;
    public Aps aps;
    public int ntype;

    public String getActualText() {
        return actualText;
    }

    public void setActualText(String actualText) {
        this.actualText = actualText;
    }

    public Aps getAps() {
        return aps;
    }

    public void setAps(Aps aps) {
        this.aps = aps;
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

}
