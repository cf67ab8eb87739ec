/*
 * Orders discover attributes by their numeric position, ascending, e.g. "2" before "10" where a
 * text sort would put "10" first.
 */
package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.discover.discoverdetails.DiscoverAttributes;
import com.rensatia.adv.util.StringUtils;

import java.util.Comparator;

public class DiscoverListComparator implements Comparator<DiscoverAttributes> {

    @Override
    public int compare(DiscoverAttributes lhs, DiscoverAttributes rhs) {
        // Writes the defaulted position back onto each item before parsing; parseInt throws on any
        // non-integer value.
        lhs.setPosition(StringUtils.setDefaultValueIfNullOrEmpty(lhs.getPosition()));
        rhs.setPosition(StringUtils.setDefaultValueIfNullOrEmpty(rhs.getPosition()));

        int lhsInt = Integer.parseInt(lhs.getPosition());
        int rhsInt = Integer.parseInt(rhs.getPosition());
        return (lhsInt > rhsInt) ? 1 : (lhsInt < rhsInt) ? -1 : 0;
    }
}
