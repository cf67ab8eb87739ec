/*
 * Prospect-details reply body: status and message come from BaseResponseHolder, and the prospect
 * arrives in data.
 */
package com.rensatia.adv.model.prospectdetails;

import com.rensatia.adv.model.BaseResponseHolder;

public class ProspectDetailsResponse extends BaseResponseHolder {

    public ProspectDetailsData data;

    /**
     * Reads status and message through the inherited accessors, so the text shows the values held
     * in the base class.
     */
    @Override
    public String toString() {
        return "ProspectDetailsResponse [status="
                + isStatus()
                + ", message="
                + getMessage()
                + ", data="
                + data
                + "]";
    }

    public ProspectDetailsData getData() {
        return data;
    }

    public void setData(ProspectDetailsData data) {
        this.data = data;
    }

}
