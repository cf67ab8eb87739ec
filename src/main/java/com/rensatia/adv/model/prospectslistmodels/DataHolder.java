/*
 * Holds the lists a prospects reply can carry: the prospects, those listed as added, and the email
 * and cell strings listed as failed. Any list whose key is missing stays null.
 */
package com.rensatia.adv.model.prospectslistmodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataHolder {

    /**
     * Has no annotation, so it is matched to a key named prospects.
     */
    public List<LtdPAProspectInfo> prospects;

    @SerializedName("added_prospects")
    public List<LtdPAProspectInfo> addedProspects;

    @SerializedName("failed_prospects_email")
    public List<String> failedProspectsEmail;

    @SerializedName("failed_prospects_cell")
    public List<String> failedProspectsCell;

    /**
     * Only prospects is set here; the other three lists stay null until they are set or filled
     * from JSON.
     */
    public DataHolder(List<LtdPAProspectInfo> prospects) {
        this.prospects = prospects;
    }

    /**
     * Prints only prospects, not the added or failed lists.
     */
    @Override
    public String toString() {
        return "DataHolder [prospects=" + prospects + "]";
    }

    public List<LtdPAProspectInfo> getProspects() {
        return prospects;
    }

    public void setProspects(List<LtdPAProspectInfo> prospects) {
        this.prospects = prospects;
    }

    public List<LtdPAProspectInfo> getAddedProspects() {
        return addedProspects;
    }

    public void setAddedProspects(List<LtdPAProspectInfo> addedProspects) {
        this.addedProspects = addedProspects;
    }

    public List<String> getFailedProspectsEmail() {
        return failedProspectsEmail;
    }

    public void setFailedProspectsEmail(List<String> failedProspectsEmail) {
        this.failedProspectsEmail = failedProspectsEmail;
    }

    public List<String> getFailedProspectsCell() {
        return failedProspectsCell;
    }

    public void setFailedProspectsCell(List<String> failedProspectsCell) {
        this.failedProspectsCell = failedProspectsCell;
    }
}
