package com.rensatia.adv.serviceprovider;

import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

import java.util.List;
import java.util.Map;

/**
 * Keeps the prospect list of the user portfolio in an in-memory cache and maps prospects to list
 * sections for each sort mode. Each getSectionListOnTheBaseOf method takes a single prospect and
 * returns a SectionListItem, so a whole list is grouped by calling it once per prospect.
 */
public interface ProspectsFroIboService {

    /**
     * This method return list of prospects from inmemory cache (User Portfolio)
     */
    public List<LtdPAProspectInfo> getListOfProspects();

    /**
     * This method is used to update prospect status locally in DB and cache.
     */
    public void updateProspectStatus(LtdPAProspectInfo prospectInfo);

    /**
     * This method is used to insert list of prospects user portfolio.
     * @param prospectInfo all list
     */
    public void insertListOfProspect(List<LtdPAProspectInfo> prospectInfo);

    /**
     * This method is clear user portfolio cache
     */
    public void clearProspectListCache();


    /**
     * This method is used to group prospect list by prospects stage wise.
     */
    public SectionListItem getSectionListOnTheBaseOfStatus(LtdPAProspectInfo obj, Map<String, Integer> statusColorMap );

    /**
     * This method is used to group prospect list by prospects alphabetical order.
     */
    public SectionListItem getSectionListOnTheBaseOfAlphabets(LtdPAProspectInfo obj);
    /**
     * Groups by the prospect's last name, alongside the alphabetical grouping above.
     */
    public SectionListItem getSectionListOnTheBaseOfAlphabetsLastName(LtdPAProspectInfo obj);

    /**
     * This method is used to group prospect list by most recently added prospects.
     */
    public SectionListItem getSectionListOnTheBaseOfMostRecentlyAddedProspects(LtdPAProspectInfo obj);

    /**
     * This method is used to group prospect list by most recently shared prospects.
     */
    public SectionListItem getSectionListOnTheBaseOfShared(LtdPAProspectInfo obj);


    /**
     * This method is used to group prospect list as per rank.
     */
    public SectionListItem getSectionListOnTheBaseOfRank(LtdPAProspectInfo obj);


    /**
     * This method is used to group prospect list by most recently played videos by prospects.
     */
    public SectionListItem getSectionListOnTheBaseOfPlayedVideo(LtdPAProspectInfo obj);


    /**
     * This method is used to group prospect list by prospects.
     */
    public SectionListItem getSectionListOnTheBaseOfProspect(LtdPAProspectInfo obj);

    /**
     * This method is used to group prospect list by IBO logged in.
     */
    public SectionListItem getSectionListOnTheBaseOfLoggedIn(LtdPAProspectInfo obj);

    /**
     * This method is used to group prospect list by customer.
     */
    public SectionListItem getSectionListOnTheBaseOfCustomer(LtdPAProspectInfo obj);


}
