package com.rensatia.adv.serviceprovider;

import com.rensatia.adv.model.discover.discoverdetails.DiscoverDetailsData;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListData;

import java.util.List;

/**
 * This interface defines a contract between DB layer and Discover Business object .
 */
public interface DiscoverService {

    /**
     *  Insert Discover tabs and related data .
     * @param discoveryList discover tabs list .
     */
    public void insertDiscoveryList(List<DiscoverListData> discoveryList) ;


    /**
     * fetch Discover tabs and related data from DB .
     * @return discover list which is inserted before to DB.
     */
    public List<DiscoverListData> getDiscoveryListFromDb() ;


    /**
     * Insert tab detail of event or activity.
     * @param discoverDetailsData discover details information of activity.
     */
    public void insertDiscoverTabDetails(DiscoverDetailsData discoverDetailsData);


    /**
     *To get tab details object of activity against its tab id .
     * @param tabId unique id against which tab details information  will be fetched.
     * @return tab details information against tab id.
     */
    public DiscoverDetailsData getDiscoverDetailsData(String tabId);

}
