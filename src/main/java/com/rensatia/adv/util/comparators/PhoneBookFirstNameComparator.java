package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.contacts.PhoneBookContactHolder;

import java.util.Comparator;

import utils.CommonValidationsUtils;

/**
 * Sorts contacts by name, ignoring case. A contact with an empty or null name compares equal to
 * every other contact.
 */
public class PhoneBookFirstNameComparator implements Comparator<PhoneBookContactHolder> {

    @Override
    public int compare(PhoneBookContactHolder lhs, PhoneBookContactHolder rhs) {

        if (CommonValidationsUtils.isEmpty(lhs.getContactName()) || CommonValidationsUtils.isEmpty(rhs.getContactName())) {
            // If one of the values is null return 0
            return 0;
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
