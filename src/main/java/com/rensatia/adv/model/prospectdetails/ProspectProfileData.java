/*
 * Data part of the prospect-profile reply, holding a single LtdPAProspectInfo.
 */
package com.rensatia.adv.model.prospectdetails;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

public class ProspectProfileData {

    /**
     * Read from the user_info key. The Java field name differs from that key, so the annotation is
     * what links the two.
     */
    @SerializedName("user_info")
    public LtdPAProspectInfo userInfo;

    public LtdPAProspectInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LtdPAProspectInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "ProspectProfileData{" +
                "userInfo=" + userInfo +
                '}';
    }
}
