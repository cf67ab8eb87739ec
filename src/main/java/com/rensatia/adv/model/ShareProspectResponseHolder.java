/*
 * Wraps one ShareProspectResponse in the field response, with a getter, a setter and a toString
 * that embeds its text.
 */
package com.rensatia.adv.model;

public class ShareProspectResponseHolder {

    public ShareProspectResponse response;

    public ShareProspectResponse getResponse() {
        return response;
    }

    public void setResponse(ShareProspectResponse response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "ShareProspectResponseHolder [response=" + response + "]";
    }
}
