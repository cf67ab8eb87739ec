package com.rensatia.adv.serviceprovider;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.model.speakers.EventDetailData;

import java.util.List;

/**
 * Stores and reads the session info of an event. The list element type is a wildcard of
 * ImplementationBase, so callers cast each element to the concrete bean.
 */
public interface SessionInfoService {

    /**
     * This method use to insert all session info for an event.
     * @param eventDetailsData session details information.
     */
    public void insertInfoSessionDetails(EventDetailData eventDetailsData);


    /**
     * This method use to get all session info related to an event.
     * @param eventId unique id of event against which sessions information will be fetched.
     * @return return the list containing all the session info related to an event.
     */
    public List<? extends ImplementationBase> getInfoSessionList(String eventId) ;

}
