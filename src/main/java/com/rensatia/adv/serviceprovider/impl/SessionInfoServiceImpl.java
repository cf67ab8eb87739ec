/*
 * Reads and writes info-session records through the DBAdapter instance obtained in the
 * constructor. Listing builds a SELECT over INFO_SESSION, optionally limited to a comma-separated
 * set of NIDs, and maps the rows to InfoSessionBeanImpl. Saving an event detail replaces its
 * INFO_SESSION_DETAILS row and then its SPEAKER_SESSION rows, each only after the matching delete
 * reports success.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.speakers.EventDetailData;
import com.rensatia.adv.serviceprovider.SessionInfoService;

import java.util.List;

import utils.CommonValidationsUtils;

public class SessionInfoServiceImpl extends BaseService implements
		SessionInfoService {
	
	public DBAdapter dataBaseAdapter;

	public SessionInfoServiceImpl(Context context) {
		super(context);
		setDataBaseAdapter(DBAdapter.getInstance(context));
	}

	@Override
	public List<? extends ImplementationBase> getInfoSessionList(String filterIds) {
		String query = "";
		
		// With an empty filter every session is returned; otherwise filterIds is placed into the
		// IN list as given, e.g. 3,7 gives NID IN (3,7). Rows are sorted by state, then by
		// country.
		if(CommonValidationsUtils.isEmpty(filterIds)){
			query = "select * from "+ "INFO_SESSION ORDER BY STATE,COUNTRY ASC";
		}
		else{
			query = "select * from "+ "INFO_SESSION where NID IN (" +filterIds+ ") ORDER BY STATE,COUNTRY ASC";
		}
		return getDataBaseAdapter().getData(InfoSessionBeanImpl.class.getName(), query);
	}

	@Override
	public void insertInfoSessionDetails(EventDetailData infoSessionDetailData) {
		// Evaluates to false when the detail or its NID is null, so in that case nothing is
		// deleted or inserted.
		boolean isDeleted = infoSessionDetailData.getEventDetail()!=null && infoSessionDetailData.getEventDetail().getNid()!=null
				&& getDataBaseAdapter().deleteItem("delete from INFO_SESSION_DETAILS where NID=" + infoSessionDetailData.getEventDetail().getNid());
		if(isDeleted){
			
			// The insert runs only after the delete reports success, so a failed delete leaves the
			// stored detail row as it was.
			getDataBaseAdapter().insertRecordWithoutConflict(infoSessionDetailData.getEventDetail());
			
			// New speakers are inserted only when this delete succeeds and the list is non-empty;
			// an empty list still clears the old speakers.
			boolean isSpeakersDeleted = getDataBaseAdapter().deleteItem("delete from SPEAKER_SESSION where NID=" + infoSessionDetailData.getEventDetail().getNid());
			
			if(isSpeakersDeleted && infoSessionDetailData.getEventSpeakers()!=null && !infoSessionDetailData.getEventSpeakers().isEmpty()){
				getDataBaseAdapter().insertRecordList(infoSessionDetailData.getEventSpeakers());
			}
		}
		
	}

	/**
	 * @return the dataBaseAdapter
	 */
	public DBAdapter getDataBaseAdapter() {
		return dataBaseAdapter;
	}

	/**
	 * @param dataBaseAdapter the dataBaseAdapter to set
	 */
	public void setDataBaseAdapter(DBAdapter dataBaseAdapter) {
		this.dataBaseAdapter = dataBaseAdapter;
	}

}
