/*
 * Declares how prospects shared into a group are read back from the local database: either
 * returned directly for given group details, or handed to a listener instead of being returned.
 */
package com.rensatia.adv.serviceprovider;

import com.rensatia.adv.model.DBResponseHolder;
import com.rensatia.adv.model.groupdetails.GroupDetailsResponseHolder;
import com.rensatia.adv.network.requestlistner.GeneralRequestListener;
import com.rensatia.adv.util.common.ShareGroupPresist;

public interface ShareProspectsPersistanceService {

    /**
     * Load ProspectInfoList
     * @param groupDetails group details
     * @return ShareGroupPresist
     */
    public ShareGroupPresist loadListOfProspectsFromDb(GroupDetailsResponseHolder groupDetails);

    public void getListOfProspectFromDb(GeneralRequestListener<DBResponseHolder> listener);
}
