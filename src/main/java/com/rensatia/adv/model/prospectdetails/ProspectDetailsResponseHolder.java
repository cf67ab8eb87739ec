/*
 * Outermost wrapper of the prospect-details reply, whose prospect is reached as
 * response.data.prospect.
 */
package com.rensatia.adv.model.prospectdetails;

public class ProspectDetailsResponseHolder {

    public ProspectDetailsResponse response;

    public ProspectDetailsResponse getResponse() {
        return response;
    }

    public void setResponse(ProspectDetailsResponse response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "ProspectDetailsResponseHolder [response=" + response + "]";
    }

}
