package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.SectionListItem;

import java.util.Comparator;

import utils.CommonValidationsUtils;

public class SectionListItemComparator implements Comparator<SectionListItem> {
    @Override
    public int compare(SectionListItem lhs, SectionListItem rhs) {
        String lhsValue = lhs.getSection();
        String rhsValue = rhs.getSection();

        // A null or empty section name compares equal to every other item.
        if (CommonValidationsUtils.isEmpty(lhsValue) || CommonValidationsUtils.isEmpty(rhsValue)) {
            // If one of the values is null return 0
            return 0;
        }

        // The comparison is case-sensitive. Uppercase letters sort before lowercase, so "Z" comes
        // before "a".
        return lhsValue.compareTo(rhsValue);
    }
}
