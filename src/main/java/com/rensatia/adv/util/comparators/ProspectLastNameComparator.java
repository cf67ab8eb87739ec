package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

import java.util.Comparator;

import utils.CommonValidationsUtils;

/**
 * Orders prospects by last name, ignoring case, and compares only the last name. Two prospects
 * with the same last name compare equal whatever their first names are.
 */
public class ProspectLastNameComparator implements Comparator<SectionListItem> {
    @Override
    public int compare(SectionListItem section, SectionListItem compareToSection) {
        LtdPAProspectInfo prospect = (LtdPAProspectInfo) section.getItem();
        LtdPAProspectInfo compareToprospect = (LtdPAProspectInfo) compareToSection.getItem();

        String lhsValue = prospect.getLastName();
        String rhsValue = compareToprospect.getLastName();

        // A prospect with an empty or null last name compares equal to every other prospect.
        if (CommonValidationsUtils.isEmpty(lhsValue) || CommonValidationsUtils.isEmpty(rhsValue)) {
            // If one of the values is null return 0
            return 0;
        }

        // Ignore Case while Comparing Last names
        return lhsValue.compareToIgnoreCase(rhsValue);
    }


}
