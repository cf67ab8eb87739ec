/*
 * Prospect-profile reply body that adds a data field to the status and message from
 * BaseResponseHolder.
 */
package com.rensatia.adv.model.prospectdetails;

import com.rensatia.adv.model.BaseResponseHolder;

public class ProspectProfileResponse extends BaseResponseHolder {

    public ProspectProfileData data;

    public ProspectProfileData getData() {
        return data;
    }

    public void setData(ProspectProfileData data) {
        this.data = data;
    }

    /**
     * Prints only data; the inherited status and message do not appear.
     */
    @Override
    public String toString() {
        return "ProspectProfileResponse{" +
                "data=" + data +
                '}';
    }
}
