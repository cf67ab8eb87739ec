/*
 * Orders prospects by "first last" name, ignoring case, so "ann Lee" sorts before "Bob Ray"; a
 * null part becomes the text "null".
 */
package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

import java.util.Comparator;

public class ProspectComparator implements Comparator<LtdPAProspectInfo> {
    @Override
    public int compare(LtdPAProspectInfo lhs, LtdPAProspectInfo rhs) {
        String lhsValue = lhs.getFirstName() + " " + lhs.getLastName();
        String rhsValue = rhs.getFirstName() + " " + rhs.getLastName();

        return lhsValue.compareToIgnoreCase(rhsValue);
    }
}
