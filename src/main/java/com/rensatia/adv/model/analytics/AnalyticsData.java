/*
 * Links one iboId string to a ProspectInfo that holds that prospect's analytics lists; both fields
 * are public and start null.
 */
package com.rensatia.adv.model.analytics;

public class AnalyticsData {

    public String iboId;

    public ProspectInfo prospectInfo;


    public String getIboId() {
        return iboId;
    }

    public void setIboId(String iboId) {
        this.iboId = iboId;
    }

    public ProspectInfo getProspectInfo() {
        return prospectInfo;
    }

    public void setProspectInfo(ProspectInfo prospectInfo) {
        this.prospectInfo = prospectInfo;
    }
}
