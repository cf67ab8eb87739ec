/*
 * Orders section list items by the held prospect's rank, lowest first, e.g. rank 1 before rank 3;
 * equal ranks compare as 0.
 */
package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

import java.util.Comparator;

public class ProspectRankComparator implements Comparator<SectionListItem> {
    @Override
    public int compare(SectionListItem section, SectionListItem compareToSection) {
        LtdPAProspectInfo prospect = (LtdPAProspectInfo) section.getItem();
        LtdPAProspectInfo compareToProspect = (LtdPAProspectInfo) compareToSection.getItem();

        prospect.setRank(prospect.getRank());
        compareToProspect.setRank(compareToProspect.getRank());

        int lhsValue = prospect.getRank();
        int rhsValue = compareToProspect.getRank();

        // Explicit comparisons rather than subtraction, so extreme rank values cannot overflow the
        // result.
        return (lhsValue > rhsValue) ? 1 : (lhsValue < rhsValue) ? -1 : 0;
    }
}
