/*
 * Gson model for an error payload: each field comes from the JSON key of the same name and is
 * marked with Expose. All fields are boxed types, so a key missing from the JSON leaves its field
 * null.
 */
package com.rensatia.adv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("status")
    @Expose
    public Boolean status;
    /**
     * Typed Object, so its runtime type depends on the JSON value Gson reads.
     */
    @SerializedName("data")
    @Expose
    public Object data;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("key")
    @Expose
    public Integer key;

    /**
     *
     * @return
     * The status
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     *
     * @return
     * The data
     */
    public Object getData() {
        return data;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @return
     * The key
     */
    public Integer getKey() {
        return key;
    }

}
