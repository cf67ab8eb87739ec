/*
 * Carries the ibo_business_profile and config parts of a login response, bound by Gson field
 * names; IBOHolder extends it with user information.
 */
package com.rensatia.adv.model.loginusermodel;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.iboprofileinfo.IboBusinessProfile;
import com.rensatia.adv.model.loginusermodel.ibologinresponse.Config;

/**
 * This is the POJO for @{LoginResponseData}
 * 
 */
public class LoginResponseData {

    @SerializedName("ibo_business_profile")
    public IboBusinessProfile iboBusinessProfile;

    public Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Named getIboProfile and setIboProfile but reads and writes iboBusinessProfile; Gson binds
     * through the field and its annotation, not through these accessors.
     */
    public IboBusinessProfile getIboProfile() {
        return iboBusinessProfile;
    }

    public void setIboProfile(IboBusinessProfile iboBusinessProfile) {
        this.iboBusinessProfile = iboBusinessProfile;
    }

}
