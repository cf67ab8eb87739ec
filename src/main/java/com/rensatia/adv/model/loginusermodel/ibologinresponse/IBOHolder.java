/*
 * Extends the login response data with the user_info object, so one Gson parse fills user info,
 * config and business profile together.
 */
package com.rensatia.adv.model.loginusermodel.ibologinresponse;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.loginusermodel.LoginResponseData;

public class IBOHolder extends LoginResponseData {

    @SerializedName("user_info")
    public IBOInfo userInfo;

    public IBOInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IBOInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // The inherited fields are printed through getConfig and getIboProfile.
        return "IBOHolder{" +
                "userInfo=" + userInfo +
                ", config=" + getConfig() +
                ", iboBusinessProfile=" + getIboProfile() +
                '}';
    }
}
