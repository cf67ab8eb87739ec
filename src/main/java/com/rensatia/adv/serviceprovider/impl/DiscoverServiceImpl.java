/*
 * Stores and rebuilds Discover tabs and their detail content in the local database through the
 * DBAdapter instance. Tabs form a two-level tree in DISCOVER_MAIN: reading treats rows whose
 * MAIN_TAB_ID is -1 as top level, and child rows carry their parent's tab id, which
 * insertDiscoveryList sets before inserting. A tab's detail row is kept in DISCOVER_DETAIL, while
 * its videos, audios, documents and attributes sit in separate tables keyed by a
 * DISCOVER_DETAILS_ID equal to the tab id. insertDiscoverTabDetails replaces those child rows per
 * type, and getDiscoverDetailsData reads them back through the four setDiscover helpers. Values go
 * into SQL either as escaped literals from toSqlLiteral or as bound arguments.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;
import android.database.DatabaseUtils;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverAttributes;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverContent;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDetailsData;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDocuments;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverAudios;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverVideos;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListData;
import com.rensatia.adv.serviceprovider.DiscoverService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiscoverServiceImpl extends BaseService implements DiscoverService {

    public DBAdapter dBAdapter;

    public DiscoverServiceImpl(final Context context) {
        super(context);
        setdBAdapter(DBAdapter.getInstance(context));
    }


    @Override
    public void insertDiscoveryList(List<DiscoverListData> discoveryList) {

        // A null or empty list inserts nothing.
        if (discoveryList != null && !discoveryList.isEmpty()) {

            for (DiscoverListData discoverListData : discoveryList) {
                getdBAdapter().insertRecordWithoutConflict(discoverListData);

                // Children are visited only when hasChild is positive. Each child is written after
                // its parent, with mainTabId set to the parent's tab id, which is the column
                // getDiscoveryListFromDb later queries on. Only one level of children is walked.
                if (discoverListData.getHasChild() > 0) {
                    for (DiscoverListData listData : discoverListData.getChildTabs()) {
                        listData.setMainTabId(discoverListData.getTabId());
                        getdBAdapter().insertRecordWithoutConflict(listData);
                    }
                }

            }


        }
    }


    @Override
    public List<DiscoverListData> getDiscoveryListFromDb() {
        // Rebuilds the same two-level tree that insertDiscoveryList wrote: one query for the
        // top-level rows, then one query for each parent that has children, each ordered by
        // POSITION.
        List<DiscoverListData> discoveryListData = new ArrayList<>();
        String query = "select * from DISCOVER_MAIN where MAIN_TAB_ID = -1 ORDER BY POSITION";

        List mainData = getdBAdapter().getData(DiscoverListData.class.getName(), query);
        if (mainData != null && !mainData.isEmpty()) {
            for (ImplementationBase mainBase : (List<ImplementationBase>) mainData) {
                DiscoverListData mainTab = (DiscoverListData) mainBase;

                if (mainTab.getHasChild() > 0) {
                    // The query variable is reused. The tab id goes in as an escaped, quoted
                    // literal, so tab 7 becomes '7'.
                    query = "select * from DISCOVER_MAIN where MAIN_TAB_ID = " + toSqlLiteral(mainTab.getTabId()) + " ORDER BY POSITION";

                    List childData = getdBAdapter().getData(DiscoverListData.class.getName(), query);
                    if (childData != null && !childData.isEmpty()) {

                        // childTabs is replaced only when child rows are found; otherwise it is
                        // left untouched.
                        mainTab.setChildTabs(new ArrayList<>());
                        for (ImplementationBase childTab : (List<ImplementationBase>) childData) {
                            mainTab.getChildTabs().add((DiscoverListData) childTab);
                        }
                    }
                }
                discoveryListData.add(mainTab);
            }
        }
        return discoveryListData;
    }


    /**
     * Writes the detail row first. Then, for each content type whose count is positive, it deletes
     * that tab's old rows and inserts the new ones tagged with the tab id, so a re-fetch replaces
     * the rows instead of adding to them. Types with a zero count keep any rows already stored.
     * When a count is positive, the matching list must be non-null.
     */
    @Override
    public void insertDiscoverTabDetails(DiscoverDetailsData discoverDetailsData) {

        //insert main what we have get from server
        getdBAdapter().insertRecord(discoverDetailsData);

        //insert videos
        if (discoverDetailsData.getHasVideos() > 0) {
            // delete video of that particular tab and then insert
            String query = "delete from DISCOVER_VIDEOS where DISCOVER_DETAILS_ID=" + toSqlLiteral(discoverDetailsData.getTabId());
            getdBAdapter().deleteItem(query);

            // Each video is handled through its DiscoverContent supertype, which supplies
            // setDiscoverDetailsId.
            Iterator<DiscoverVideos> iterator = discoverDetailsData.getDiscoverVideos().iterator();
            while (iterator.hasNext()) {
                DiscoverContent video = iterator.next();
                video.setDiscoverDetailsId(discoverDetailsData.getTabId());
                getdBAdapter().insertRecord(video);
            }
        }


        //insert audios
        if (discoverDetailsData.getHasAudios() > 0) {
            // delete audios of that particular tab and then insert
            getdBAdapter().getDatabase().delete("DISCOVER_AUDIOS", "DISCOVER_DETAILS_ID = ?", new String[]{discoverDetailsData.getTabId()});

            // The old audio rows were removed just above through the database's delete call with a
            // bound ? argument rather than an escaped literal.
            for (DiscoverAudios audio : discoverDetailsData.getDiscoverAudios()) {
                audio.setDiscoverDetailsId(discoverDetailsData.getTabId());
                getdBAdapter().insertRecord(audio);
            }
        }

        //insert document
        if (discoverDetailsData.getHasDocuments() > 0) {

            // delete document of that particular tab and then insert
            String query = "delete from DISCOVER_DOCUMENT where DISCOVER_DETAILS_ID=" + toSqlLiteral(discoverDetailsData.getTabId());
            getdBAdapter().deleteItem(query);

            for (DiscoverDocuments documents : discoverDetailsData.getDiscoverDocuments()) {
                documents.setDiscoverDetailsId(discoverDetailsData.getTabId());
                getdBAdapter().insertRecord(documents);
            }
        }

        //insert attributes
        if (discoverDetailsData.getHasAttributes() > 0) {
            String query = "delete from DISCOVER_ATTRIBUTES where DISCOVER_DETAILS_ID=" + toSqlLiteral(discoverDetailsData.getTabId());
            getdBAdapter().deleteItem(query);

            for (DiscoverAttributes attribute : discoverDetailsData.getDiscoverAttributes()) {
                attribute.setDiscoverDetailsId(discoverDetailsData.getTabId());
                // The value is flattened by stripping double quotes and square brackets from its
                // string form, so a value whose string form is ["red","blue"] is stored as
                // red,blue. A null or empty value leaves commaSeperatedValues unset, but the
                // attribute is still inserted.
                if(attribute.getAttValue() !=null && !attribute.getAttValue().isEmpty()){
                    String attVal =  attribute.getAttValue().toString().replace("\"","").replace("[","").replace("]","");
                    attribute.setCommaSeperatedValues(attVal);
                }

                getdBAdapter().insertRecord(attribute);

            }
        }

    }


    /**
     * Returns null when no detail row exists for the tab; otherwise each content list is filled
     * from its own table.
     */
    @Override
    public DiscoverDetailsData getDiscoverDetailsData(String tabId) {
        DiscoverDetailsData discoverDetailsData = null;

        // For example, tab id abc yields TAB_ID = 'abc', while a null id yields TAB_ID = NULL,
        // which matches no row in SQL.
        String query = " select * from DISCOVER_DETAIL where TAB_ID = " + toSqlLiteral(tabId);
        discoverDetailsData = (DiscoverDetailsData) getdBAdapter().getObject(DiscoverDetailsData.class.getName(), query);

        if (discoverDetailsData != null) {

            // Each helper checks its own count, so a zero count leaves that list as it was mapped
            // from the detail row.
            setDiscoverVideos(tabId, discoverDetailsData);

            setDiscoverAudios(tabId, discoverDetailsData);

            setDiscoverDocuments(tabId, discoverDetailsData);

            setDiscoverAttributes(tabId, discoverDetailsData);

        }
        return discoverDetailsData;
    }


    /**
     * Returns the same object it changed. The list is replaced only when the count is positive and
     * rows exist, so when no videos are stored, any list already on the object stays.
     */
    public final DiscoverDetailsData setDiscoverVideos(String tabId, DiscoverDetailsData discoverDetailsData) {


        if (discoverDetailsData.getHasVideos() > 0) {
            String query = " select * from DISCOVER_VIDEOS where DISCOVER_DETAILS_ID = " + toSqlLiteral(tabId);
            List discoverVideosList = getdBAdapter().getData(DiscoverVideos.class.getName(), query);
            if (discoverVideosList != null && !discoverVideosList.isEmpty()) {
                discoverDetailsData.setDiscoverVideos(new ArrayList<>());
                for (ImplementationBase discoverVideos : (List<ImplementationBase>) discoverVideosList) {
                    discoverDetailsData.getDiscoverVideos().add((DiscoverVideos) discoverVideos);
                }
            }
        }

        return discoverDetailsData;

    }


    /**
     * Same rules as setDiscoverVideos, applied to audios.
     */
    public final DiscoverDetailsData setDiscoverAudios(String tabId, DiscoverDetailsData discoverDetailsData) {
        if (discoverDetailsData.getHasAudios() > 0) {
            // The tab id is passed as a bound argument to a getData overload instead of being
            // escaped inline.
            List discoverAudiosList = getdBAdapter().getData(DiscoverAudios.class.getName(),
                    "select * from DISCOVER_AUDIOS where DISCOVER_DETAILS_ID = ?", tabId);
            if (discoverAudiosList != null && !discoverAudiosList.isEmpty()) {
                discoverDetailsData.setDiscoverAudios(new ArrayList<>());
                for (ImplementationBase discoverAudios : (List<ImplementationBase>) discoverAudiosList) {
                    discoverDetailsData.getDiscoverAudios().add((DiscoverAudios) discoverAudios);
                }
            }
        }
        return discoverDetailsData;
    }

    /**
     * Follows the same pattern as the video helper, reading from DISCOVER_DOCUMENT.
     */
    public final DiscoverDetailsData setDiscoverDocuments(String tabId, DiscoverDetailsData discoverDetailsData) {
        if (discoverDetailsData.getHasDocuments() > 0) {
            String query = " select * from DISCOVER_DOCUMENT where DISCOVER_DETAILS_ID = " + toSqlLiteral(tabId);
            List discoverDocumentsList = getdBAdapter().getData(DiscoverDocuments.class.getName(), query);
            if (discoverDocumentsList != null && !discoverDocumentsList.isEmpty()) {
                discoverDetailsData.setDiscoverDocuments(new ArrayList<>());
                for (ImplementationBase discoverDocuments : (List<ImplementationBase>) discoverDocumentsList) {
                    discoverDetailsData.getDiscoverDocuments().add((DiscoverDocuments) discoverDocuments);
                }
            }
        }
        return discoverDetailsData;
    }

    /**
     * Follows the same pattern, reading from DISCOVER_ATTRIBUTES.
     */
    public final DiscoverDetailsData setDiscoverAttributes(String tabId, DiscoverDetailsData discoverDetailsData) {
        if (discoverDetailsData.getHasAttributes() > 0) {

            String query = " select * from DISCOVER_ATTRIBUTES where DISCOVER_DETAILS_ID = " + toSqlLiteral(tabId);
            List discoverAttributesList = getdBAdapter().getData(DiscoverAttributes.class.getName(), query);
            if (discoverAttributesList != null && !discoverAttributesList.isEmpty()) {
                discoverDetailsData.setDiscoverAttributes(new ArrayList<>());
                for (ImplementationBase attributes : (List<ImplementationBase>) discoverAttributesList) {
                    discoverDetailsData.getDiscoverAttributes().add((DiscoverAttributes) attributes);
                }
            }
        }
        return discoverDetailsData;

    }

    /**
     * Null becomes the bare keyword NULL. Any other value is converted with String.valueOf and
     * wrapped by sqlEscapeString in single quotes with inner quotes doubled, so 12 gives '12' and
     * it's gives 'it''s'.
     */
    private static String toSqlLiteral(Object value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public DBAdapter getdBAdapter() {
        return dBAdapter;
    }

    public void setdBAdapter(DBAdapter dBAdapter) {
        this.dBAdapter = dBAdapter;
    }
}
