/*
 * Gson maps the status and message keys of a reply onto the two fields through their
 * SerializedName names. The empty constructor gives Gson one to call, and toString prints both
 * fields.
 */
package com.rensatia.adv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status and message that every reply payload carries. Subclasses add their own data.
 */
public class BaseResponseHolder implements Serializable {

    /**
     * A reply without this key leaves status at the default false.
     */
    @SerializedName("status")
    public boolean status;
    @SerializedName("message")
    public String message;

    public BaseResponseHolder() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseResponseHolder [status=" + status + ", message=" + message + "]";
    }
}
