/*
 * Orders section list items, each holding a LtdPAProspectInfo, by conversion probability from
 * highest to lowest.
 */
package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

import java.util.Comparator;

public class ProspectConversionProbabilityComparator implements Comparator<SectionListItem> {
    @Override
    public int compare(SectionListItem section, SectionListItem compareToSection) {

        LtdPAProspectInfo prospect = (LtdPAProspectInfo) section.getItem();
        LtdPAProspectInfo compareToprospect = (LtdPAProspectInfo) compareToSection.getItem();

        Double lhsValue = prospect.getConversionProbability();
        Double rhsValue = compareToprospect.getConversionProbability();

        // Arguments are swapped to get descending order: 0.8 against 0.3 gives a negative result,
        // so 0.8 comes first.
        return rhsValue.compareTo(lhsValue);
    }


}
