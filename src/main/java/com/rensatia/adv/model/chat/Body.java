package com.rensatia.adv.model.chat;

import com.google.gson.annotations.SerializedName;

/**
 * The "body" part of a GCM payload. The receiving side reads the keys alert,
 * ntype and actual_text.
 */
public class Body {

    public String alert;
    public String badge;
    public int ntype;
    @SerializedName("actual_text")
    public String actualText;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public String getActualText() {
        return actualText;
    }

    public void setActualText(String actualText) {
        this.actualText = actualText;
    }
}
