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

        // A prospect with an empty or null last name sorts before every prospect that has one.
        if (CommonValidationsUtils.isEmpty(lhsValue) || CommonValidationsUtils.isEmpty(rhsValue)) {
            // If both values are null or empty return 0, otherwise the empty one comes first
            return Boolean.compare(!CommonValidationsUtils.isEmpty(lhsValue), !CommonValidationsUtils.isEmpty(rhsValue));
        }

        // Ignore Case while Comparing Last names
        return lhsValue.compareToIgnoreCase(rhsValue);
    }


}
