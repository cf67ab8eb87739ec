package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.SectionListItem;

import java.util.Comparator;

import utils.CommonValidationsUtils;

public class SectionListItemComparator implements Comparator<SectionListItem> {
    @Override
    public int compare(SectionListItem lhs, SectionListItem rhs) {
        String lhsValue = lhs.getSection();
        String rhsValue = rhs.getSection();

        // A null or empty section name sorts before every named section and equal to other empty ones.
        boolean lhsEmpty = CommonValidationsUtils.isEmpty(lhsValue);
        boolean rhsEmpty = CommonValidationsUtils.isEmpty(rhsValue);
        if (lhsEmpty || rhsEmpty) {
            // If either value is empty, empty values come first
            return Boolean.compare(!lhsEmpty, !rhsEmpty);
        }

        // The comparison is case-sensitive. Uppercase letters sort before lowercase, so "Z" comes
        // before "a".
        return lhsValue.compareTo(rhsValue);
    }
}
