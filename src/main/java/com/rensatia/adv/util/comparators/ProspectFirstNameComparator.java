/*
 * Orders section list items by the held prospect's "first last" name, ignoring case, so prospects
 * sharing a first name fall into last-name order.
 */
package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

import java.util.Comparator;

public class ProspectFirstNameComparator implements Comparator<SectionListItem> {
    @Override
    public int compare(SectionListItem section, SectionListItem compareToSection) {
        // Each item must hold a LtdPAProspectInfo, or the cast throws ClassCastException.
        LtdPAProspectInfo prospect = (LtdPAProspectInfo) section.getItem();
        LtdPAProspectInfo compareToprospect = (LtdPAProspectInfo) compareToSection.getItem();

        String lhsValue = prospect.getFirstName() + " " + prospect.getLastName();
        String rhsValue = compareToprospect.getFirstName() + " " + compareToprospect.getLastName();

        return lhsValue.compareToIgnoreCase(rhsValue);
    }



}
