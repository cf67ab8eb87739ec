/*
 * Gson-mapped wrapper: the JSON key "response" fills an ErrorResponse, which getResponse returns
 * as is.
 */
package com.rensatia.adv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseErrorResponse {

    @SerializedName("response")
    @Expose
    public ErrorResponse response;

    public ErrorResponse getResponse() {
        return response;
    }

}
