/*
 * Stores prospects in the local database and groups them into labelled sections for list display.
 * Prospects from callers are written through the DBAdapter, and can be read back, looked up by
 * pid, or wiped together with related tables. Each getSectionListOnTheBaseOf method wraps one
 * prospect in a SectionListItem and picks its heading by one criterion, such as the first letter
 * of a name, creation time, status, sharing, login, video play, rank or user role; some return
 * null for a null prospect or one that does not fit. Most also mark the prospect as trending
 * through isTrendingProspect, changing the passed object itself.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectShard;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectStats;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectTabs;
import com.rensatia.adv.serviceprovider.ProspectsFroIboService;
import com.rensatia.adv.util.DateTimeUtils;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import utils.CommonValidationsUtils;

@SuppressWarnings("ALL")
public class ProspectsForIboServiceImpl extends BaseService implements ProspectsFroIboService {

    /**
     * Adapter from DBAdapter.getInstance, used by all instance database methods; the static
     * methods fetch their own instance.
     */
    public DBAdapter dataBaseAdapter;
    /**
     * Kept for string resources and the current user id in the section methods; isTrendingProspect
     * reads its context through getContext instead.
     */
    public Context context;


    public ProspectsForIboServiceImpl(Context context) {
        super(context);
        this.setDataBaseAdapter(DBAdapter.getInstance(context));
        this.context = context;
    }


    /**
     * get ProspectInfo object on the basis of pid.
     *
     * @param pid pid value of the user requested for.
     * @return LtdPAProspectInfo object for the respective pid.
     */

    public static LtdPAProspectInfo getProspectInfoFromDB(String pid, Context context) {
        // Stays null when the adapter returns no object for the query.
        LtdPAProspectInfo prospectInfo = null;
        // the pid is quoted so it cannot change the query
        String queryProspectById = "select * from PROSPECT_INFO where PID = "
                + (pid != null ? DatabaseUtils.sqlEscapeString(pid) : pid);
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        ImplementationBase implementationBase =
                dbAdapter.getObject(LtdPAProspectInfo.class.getName(), queryProspectById);
        if (implementationBase != null) {
            prospectInfo = (LtdPAProspectInfo) implementationBase;
        }
        return prospectInfo;
    }

    /**
     * check whether the PROSPECT_INFO table is empty or not.
     *
     * @param context application context.
     * @return boolean value what ever the table is empty or not.
     */
    public static boolean isProspectInfoTableEmpty(Context context) {
        boolean isEmpty;
        String queryProspectById = "select * from PROSPECT_INFO";
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        // A null cursor counts as an empty table, and the cursor is closed after counting so it is
        // not left open.
        Cursor cursor = dbAdapter.getAllData(queryProspectById);
        if (cursor != null && cursor.getCount() > 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isEmpty;
    }

    @Override
    public void clearProspectListCache() {
        // The chat message table is cleared along with the three prospect tables, so a cache reset
        // also drops stored chat messages.
        getDataBaseAdapter().truncateTable("PROSPECT_SHARED");
        getDataBaseAdapter().truncateTable("PROSPECT_STATS");
        getDataBaseAdapter().truncateTable("PROSPECT_INFO");
        getDataBaseAdapter().truncateTable("CHAT_MESSAGE");
    }

    @Override
    public void insertListOfProspect(List<LtdPAProspectInfo> prospectInfoList) {
        if (prospectInfoList != null) {
            // A null list is ignored; a non-null list is passed whole to a single insertRecordList
            // call.
            getDataBaseAdapter().insertRecordList(prospectInfoList);
        }
    }

    @Override
    public SectionListItem getSectionListOnTheBaseOfAlphabets(LtdPAProspectInfo ltdPAProspectInfo) {
        SectionListItem sectionListItem = new SectionListItem();
        sectionListItem.setItem(ltdPAProspectInfo);
        // The flag is set on the prospect itself, because the item in the section is the same
        // instance that was passed in; a prospect is never unmarked here.
        if (isTrendingProspect(ltdPAProspectInfo)){
            ((LtdPAProspectInfo) sectionListItem.getItem()).setTrending(true);
        }
        if (!CommonValidationsUtils.isEmpty(ltdPAProspectInfo.getFirstName())) {
            // Only ASCII letters start a lettered section: bob goes under B, while émile, 9lives
            // or a name that CommonValidationsUtils reports empty go under #.
            if ((ltdPAProspectInfo.getFirstName().charAt(0) >= 'a') && (ltdPAProspectInfo.getFirstName().charAt(0) <= 'z')
                    || (ltdPAProspectInfo.getFirstName().charAt(0) >= 'A') && (ltdPAProspectInfo.getFirstName().charAt(0) <= 'Z')) {
                sectionListItem.setSection(String.valueOf(ltdPAProspectInfo.getFirstName().charAt(0)).toUpperCase());
            } else {
                sectionListItem.setSection("#");
            }
        } else {
            sectionListItem.setSection("#");
        }

        return sectionListItem;
    }

    @Override
    public SectionListItem getSectionListOnTheBaseOfAlphabetsLastName(LtdPAProspectInfo ltdPAProspectInfo) {
        SectionListItem sectionListItem = new SectionListItem();
        sectionListItem.setItem(ltdPAProspectInfo);
        if (isTrendingProspect(ltdPAProspectInfo)){
            ((LtdPAProspectInfo) sectionListItem.getItem()).setTrending(true);
        }
        // Same rule as the first-name grouping, applied to the last name: smith goes under S, and
        // anything not starting with a-z or A-Z goes under #.
        if (!CommonValidationsUtils.isEmpty(ltdPAProspectInfo.getLastName())) {
            if ((ltdPAProspectInfo.getLastName().charAt(0) >= 'a') && (ltdPAProspectInfo.getLastName().charAt(0) <= 'z')
                    || (ltdPAProspectInfo.getLastName().charAt(0) >= 'A') && (ltdPAProspectInfo.getLastName().charAt(0) <= 'Z')) {
                sectionListItem.setSection(String.valueOf(ltdPAProspectInfo.getLastName().charAt(0)).toUpperCase());
            } else {
                sectionListItem.setSection("#");
            }
        } else {
            sectionListItem.setSection("#");
        }


        return sectionListItem;
    }


    @Override
    public SectionListItem getSectionListOnTheBaseOfMostRecentlyAddedProspects(LtdPAProspectInfo ltdPAProspectInfo) {
        SectionListItem sectionListItem = new SectionListItem();
        sectionListItem.setItem(ltdPAProspectInfo);
        if (isTrendingProspect(ltdPAProspectInfo)){
            ((LtdPAProspectInfo) sectionListItem.getItem()).setTrending(true);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        try {


            // created holds seconds since the epoch as text, trimmed first; for 60 the calendar is
            // set to 60000 ms.
            Long createdtime = Long.parseLong(ltdPAProspectInfo.getCreated().trim());
            long timeInMilli = TimeUnit.SECONDS.toMillis(createdtime);
            calendar.setTimeInMillis(timeInMilli);
        } catch (Exception e) {
            DebugHelper.printException(e);
            calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(0));
        }

        // Prospects whose calendars format to the same text from DateTimeUtils share a section.
        sectionListItem.setSection(DateTimeUtils.formatDateForBrowseInfoSessionSorting(calendar));
        return sectionListItem;
    }

    @Override
    public SectionListItem getSectionListOnTheBaseOfStatus(LtdPAProspectInfo ltdPAProspectInfo, Map<String, Integer> statusMap) {
        SectionListItem sectionListItem = new SectionListItem();

        // Unlike the name groupings, a null prospect yields null here instead of an exception.
        if (ltdPAProspectInfo == null) {
            return null;
        }

        sectionListItem.setItem(ltdPAProspectInfo);
        if (isTrendingProspect(ltdPAProspectInfo)){
            ((LtdPAProspectInfo) sectionListItem.getItem()).setTrending(true);
        }
        String status;

        try {
            // statusMap maps a status string to a string resource id; if the status is missing
            // from the map, unboxing the null id throws NullPointerException and the heading falls
            // back to the ACTIVE state value.
            status = ApplicationController.getAppContext().getString(statusMap.get(ltdPAProspectInfo.getStatus()));
        } catch (NullPointerException e) {
            status = ApplicationConstants.StatesConstants.ACTIVE.getValue();
        }


        // An empty heading leaves the prospect out: null is returned and the case is only logged.
        if (status != null && !status.isEmpty()) {
            sectionListItem.setSection(status);
            return sectionListItem;
        } else {
            DebugHelper.printData("Prospects For Ibo Service", "Invalid Prospect Type");
            return null;
        }


    }

    @Override
    public SectionListItem getSectionListOnTheBaseOfShared(LtdPAProspectInfo ltdPAProspectInfo) {
        SectionListItem sectionListItem = new SectionListItem();

        sectionListItem.setItem(ltdPAProspectInfo);
        if (isTrendingProspect(ltdPAProspectInfo)){
            ((LtdPAProspectInfo) sectionListItem.getItem()).setTrending(true);
        }
        // A prospect owned by another IBO goes to the shared section; one with an empty IBO id or
        // the current user's id counts as the user's own.
        if (!CommonValidationsUtils.isEmpty(ltdPAProspectInfo.getIboId()) &&
                !ltdPAProspectInfo.getIboId().contentEquals(LPUtility.getCurrentUserId(context))) {
            sectionListItem.setSection(ApplicationConstants.SharedConstants.SHARED_PROSPECTS.getValue());
        } else {
            sectionListItem.setSection(ApplicationConstants.SharedConstants.MY_PROSPECTS.getValue());
        }
        return sectionListItem;
    }

    @Override
    public SectionListItem getSectionListOnTheBaseOfLoggedIn(LtdPAProspectInfo prospectInfo) {
        SectionListItem sectionListItem = new SectionListItem();

        if (prospectInfo == null) {
            return null;
        }

        sectionListItem.setItem(prospectInfo);
        if (isTrendingProspect(prospectInfo)){
            ((LtdPAProspectInfo) sectionListItem.getItem()).setTrending(true);
        }

        String lastLoggedOnTimeStamp = prospectInfo.getLastLoggedOn();

        // Any non-empty timestamp counts as logged in; its value is not examined.
        if (lastLoggedOnTimeStamp != null && !lastLoggedOnTimeStamp.isEmpty()) {
            sectionListItem.setSection(context.getString(R.string.lable_logged_in));

        } else {
            sectionListItem.setSection(context.getString(R.string.lable_never_logged_in));
        }
        return sectionListItem;
    }
    @Override
    public SectionListItem getSectionListOnTheBaseOfPlayedVideo(LtdPAProspectInfo prospectInfo) {
        SectionListItem sectionListItem = new SectionListItem();

        if (prospectInfo == null) {
            return null;
        }

        sectionListItem.setItem(prospectInfo);
        if (isTrendingProspect(prospectInfo)){
            ((LtdPAProspectInfo) sectionListItem.getItem()).setTrending(true);
        }

        String playCountStringTextValue = prospectInfo.getGiftPlayed();
        // giftPlayed is a play count kept as text; 3 goes to the played section, while 0, a
        // negative number, non-numeric text or null go to not played.
        if (playCountStringTextValue != null ) {
            int playCount;
            try {
                playCount = Integer.parseInt(playCountStringTextValue);
            } catch (NumberFormatException e) {
                playCount = 0;
            }
            if(playCount > 0){
                sectionListItem.setSection(context.getString(R.string.lable_gift_played));
            }else{
                sectionListItem.setSection(context.getString(R.string.lable_gift_not_played));
            }


        }else{
            sectionListItem.setSection(context.getString(R.string.lable_gift_not_played));
        }



        return sectionListItem;
    }

    @Override
    public SectionListItem getSectionListOnTheBaseOfRank(LtdPAProspectInfo prospectInfo) {
        // Every non-null prospect lands in one and the same section, and unlike most other
        // groupings no trending flag is set.
        SectionListItem sectionListItem = new SectionListItem();

        if (prospectInfo == null) {
            return null;
        }

        sectionListItem.setItem(prospectInfo);
        sectionListItem.setSection(context.getString(R.string.label_most_to_least_active_prospect));
        return sectionListItem;

    }

    @Override
    public SectionListItem getSectionListOnTheBaseOfProspect(LtdPAProspectInfo prospectInfo) {
        SectionListItem sectionListItem = new SectionListItem();
        if (prospectInfo == null) {
            return null;
        }

        // Only prospects whose numeric user role equals the prospect role value get a section; any
        // other role returns null and is left out of this grouping.
        if(prospectInfo.getUserRole() == Integer.parseInt(ApplicationConstants.UserRole.prospect.getValue())){
            sectionListItem.setItem(prospectInfo);
            sectionListItem.setSection(context.getString(R.string.listing_section_by_prospect));
        }else {
            return null;
        }

        return sectionListItem;
    }

    @Override
    public SectionListItem getSectionListOnTheBaseOfCustomer(LtdPAProspectInfo prospectInfo) {
        SectionListItem sectionListItem = new SectionListItem();
        if (prospectInfo == null) {
            return null;
        }
        // Mirror of the prospect filter for the customer role: any other role returns null.
        if(prospectInfo.getUserRole() == Integer.parseInt(ApplicationConstants.UserRole.customer.getValue())){
            sectionListItem.setItem(prospectInfo);
            sectionListItem.setSection(context.getString(R.string.listing_filter_section));
        }else {
            return null;
        }

        return sectionListItem;
    }

    /**
     * get propect list from PROSPECT_INFO table
     *
     * @return prospect list.
     */
    @Override
    public List<LtdPAProspectInfo> getListOfProspects() {
        // Rows whose status is Optout, in any letter case, are dropped; the result is never null
        // and is empty when there are no rows.
        List<LtdPAProspectInfo> prospectInfoList = new ArrayList<>();
        String queryProspectById = "select * from PROSPECT_INFO";
        List<ImplementationBase> implementationBaseList =
                getDataBaseAdapter().getData(LtdPAProspectInfo.class.getName(), queryProspectById);
        if (implementationBaseList != null && !implementationBaseList.isEmpty()) {
            for (ImplementationBase ib : implementationBaseList) {
                LtdPAProspectInfo ltdPAProspectInfo = (LtdPAProspectInfo) ib;
                if (!"Optout".equalsIgnoreCase(ltdPAProspectInfo.getStatus())) {
                    prospectInfoList.add(ltdPAProspectInfo);
                }
            }
        }
        return prospectInfoList;
    }

    @Override
    public void updateProspectStatus(LtdPAProspectInfo ltdPAProspectInfo) {
        // Nothing is written without a prospect and its pid, since the pid is copied onto each
        // related record below.
        if (ltdPAProspectInfo == null || CommonValidationsUtils.isEmpty(ltdPAProspectInfo.getPid())) {
            return;
        }

        LtdPAProspectStats ltdPAProspectStats = ltdPAProspectInfo.getMstats();
        if (ltdPAProspectStats != null) {

            // The pid is copied onto the stats, each shared-with entry and the tabs before they
            // are inserted, which ties those rows to this prospect.
            ltdPAProspectStats.setPid(ltdPAProspectInfo.getPid());
            List<LtdPAProspectShard> sharedProspect = ltdPAProspectStats.getmSharedWithIbos();
            if (sharedProspect != null) {
                for (LtdPAProspectShard tempShare : sharedProspect) {
                    tempShare.setPid(ltdPAProspectStats.getPid());
                    getDataBaseAdapter().insertRecord(tempShare);
                }
            }

            LtdPAProspectTabs tab = ltdPAProspectStats.getmTabs();
            if (tab != null) {
                tab.setPid(ltdPAProspectInfo.getPid());
                getDataBaseAdapter().insertRecord(tab);
            }
            ltdPAProspectInfo.setShardProspectsPid(ltdPAProspectInfo.getPid());
            getDataBaseAdapter().insertRecord(ltdPAProspectStats);
        }

        // The prospect row is written last, after its related rows, and is written even when it
        // has no stats.
        getDataBaseAdapter().insertRecord(ltdPAProspectInfo);
    }

    public DBAdapter getDataBaseAdapter() {
        return dataBaseAdapter;
    }

    public void setDataBaseAdapter(DBAdapter dataBaseAdapter) {
        this.dataBaseAdapter = dataBaseAdapter;
    }

    /**
     * Trending needs the recommendations feature in the current build; with it on, a prospect is
     * trending when it is invite-recommended, or when its rank is above 0 and isSharedProspect is
     * false for the current user id. For example rank 2 and not shared gives true, while rank 0
     * with no recommendation gives false.
     */
    public final boolean isTrendingProspect(LtdPAProspectInfo prospectInfo){

        boolean sharedProspect = prospectInfo.isSharedProspect(LPUtility.getCurrentUserId(getContext()));
        boolean showTrending = prospectInfo.getRank() > 0 && !sharedProspect;
        if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()){
            return prospectInfo.isInviteRecommended() || showTrending;
        }else {
            return false;
        }
    }
}
