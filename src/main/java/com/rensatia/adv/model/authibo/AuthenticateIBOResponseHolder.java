/*
 * Wraps one AuthenticateIBODataHolder in a field with no @SerializedName, so Gson reads it from a
 * JSON key named response. toString hands off to that holder's own toString.
 */
package com.rensatia.adv.model.authibo;

/**
 * AuthenticateIBO Response holder model.
 */

public class AuthenticateIBOResponseHolder {

    public AuthenticateIBODataHolder response;

    public AuthenticateIBODataHolder getResponse() {
        return response;
    }

    public void setResponse(AuthenticateIBODataHolder response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "AuthenticateIBOResponseHolder [response=" + response + "]";
    }

}
