package com.rensatia.adv.model.chat;

/**
 * The "aps" part of an APNS payload: alert text and badge number.
 */
public class Aps {

    public String alert;
    public int badge;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}
