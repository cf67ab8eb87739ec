package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.contacts.PhoneBookContactHolder;

import java.util.Comparator;

import utils.CommonValidationsUtils;

/**
 * Sorts contacts by name, ignoring case. Contacts with an empty or null name compare equal to
 * each other and sort after every named contact.
 */
public class PhoneBookFirstNameComparator implements Comparator<PhoneBookContactHolder> {

    @Override
    public int compare(PhoneBookContactHolder lhs, PhoneBookContactHolder rhs) {

        boolean lhsEmpty = CommonValidationsUtils.isEmpty(lhs.getContactName());
        boolean rhsEmpty = CommonValidationsUtils.isEmpty(rhs.getContactName());
        if (lhsEmpty || rhsEmpty) {
            // Empty values are equal to each other and sort after named contacts
            return Boolean.compare(lhsEmpty, rhsEmpty);
        }

        String lhsValue = lhs.getContactName();
        String rhsValue = rhs.getContactName();

        if (CommonValidationsUtils.isEmpty(lhsValue) || CommonValidationsUtils.isEmpty(rhsValue)) {
            // If one of the values is null return 0
            return 0;
        }

        return lhsValue.compareToIgnoreCase(rhsValue);
    }
}
