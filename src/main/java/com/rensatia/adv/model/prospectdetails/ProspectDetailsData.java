/*
 * Carries one LtdPAProspectInfo as the data part of the prospect-details reply. The getter and
 * setter only read or replace that one reference.
 */
package com.rensatia.adv.model.prospectdetails;

import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

public class ProspectDetailsData {

    public LtdPAProspectInfo prospect;

    public LtdPAProspectInfo getProspect() {
        return prospect;
    }

    public void setProspect(LtdPAProspectInfo prospect) {
        this.prospect = prospect;
    }

    @Override
    public String toString() {
        return "ProspectDetailsData [prospect=" + prospect + "]";
    }

}
