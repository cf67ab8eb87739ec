/*
 * Orders prospect list items with every TRENDING item first, equal among themselves, then the rest
 * by creation time, newest first.
 */
package com.rensatia.adv.util.comparators;

import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.util.DebugHelper;

import java.util.Calendar;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class ProspectListTimeComparator implements Comparator<SectionListItem> {
    @Override
    public int compare(SectionListItem section, SectionListItem compareToSection) {

        LtdPAProspectInfo prospect = (LtdPAProspectInfo) section.getItem();
        LtdPAProspectInfo compareToprospect = (LtdPAProspectInfo) compareToSection.getItem();

        if(section.getSection().equals("TRENDING")
                && compareToSection.getSection().equals("TRENDING")) return 0;

        if(section.getSection().equals("TRENDING")) return -1;

        if(compareToSection.getSection().equals("TRENDING")) return 1;


        Long fromDate;
        Long toDate;

        try {
            // Created holds seconds, converted to milliseconds; a missing or non-numeric value is
            // logged and treated as 0, so that prospect sorts after all dated ones.
            fromDate = TimeUnit.SECONDS.toMillis(Long.parseLong(prospect.getCreated()));
        } catch (Exception e) {
            DebugHelper.printException(e);
            fromDate = TimeUnit.SECONDS.toMillis(0);
        }

        try {
            toDate = TimeUnit.SECONDS.toMillis(Long.parseLong(compareToprospect.getCreated()));
        } catch (Exception e) {
            DebugHelper.printException(e);
            toDate = TimeUnit.SECONDS.toMillis(0);
        }

        if (fromDate == null || toDate == null) {
            return 0;
        }

        // clear() then setTimeInMillis leaves each calendar holding only the parsed instant.
        Calendar lhsDate = Calendar.getInstance();
        Calendar rhsDate = Calendar.getInstance();
        lhsDate.clear();
        rhsDate.clear();

        lhsDate.setTimeInMillis(fromDate);
        rhsDate.setTimeInMillis(toDate);

        // Calendar compares the millisecond instants and the sign is flipped for newest first:
        // created 200 against 100 gives -1, so 200 comes first.
        return lhsDate.compareTo(rhsDate) * -1;
    }


}
