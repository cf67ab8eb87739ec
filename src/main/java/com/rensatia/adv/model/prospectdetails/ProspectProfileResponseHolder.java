/*
 * Outermost wrapper of the prospect-profile reply, whose profile is reached as
 * response.data.userInfo.
 */
package com.rensatia.adv.model.prospectdetails;

public class ProspectProfileResponseHolder {

    public ProspectProfileResponse response;

    public ProspectProfileResponse getResponse() {
        return response;
    }

    public void setResponse(ProspectProfileResponse response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "ProspectProfileResponseHolder{" +
                "response=" + response +
                '}';
    }
}
