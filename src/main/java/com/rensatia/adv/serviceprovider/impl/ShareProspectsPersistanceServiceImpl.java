/*
 * Loads prospect rows from the local PROSPECT_INFO table through the DBAdapter instance obtained
 * in the constructor. One path builds a query for the current user's prospects and starts
 * FetchDataFromDBTask with it and the caller's listener. The other path looks up each member of a
 * group response in turn and stores the matches in the ShareGroupPresist singleton, which it
 * returns.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.rensatia.adv.asynctask.FetchDataFromDBTask;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.DBResponseHolder;
import com.rensatia.adv.model.groupdetails.GroupDetailsResponseHolder;
import com.rensatia.adv.model.groupdetails.GroupResponseData;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.requestlistner.GeneralRequestListener;
import com.rensatia.adv.serviceprovider.ShareProspectsPersistanceService;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.ShareGroupPresist;

import java.util.ArrayList;
import java.util.List;

public class ShareProspectsPersistanceServiceImpl extends BaseService implements ShareProspectsPersistanceService{
	
	public DBAdapter dataBaseAdapter;

	public ShareProspectsPersistanceServiceImpl(Context context) {
		super(context);
		setDataBaseAdapter(DBAdapter.getInstance(context));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void getListOfProspectFromDb(GeneralRequestListener<DBResponseHolder> listener) {
		Context context = getContext();
		// sqlEscapeString wraps the id in single quotes and doubles any quote inside it, e.g. 42
		// becomes '42'; a null id becomes the quoted text 'null'.
		String ibo_id = LPUtility.getCurrentUserId(context);
		String query = "select * from "+ "PROSPECT_INFO where IBOID = "+DatabaseUtils.sqlEscapeString(String.valueOf(ibo_id));
		FetchDataFromDBTask task = new FetchDataFromDBTask(getDataBaseAdapter(),query, listener, LtdPAProspectInfo.class.getName());
		// The method returns once the task is started; the task is given the LtdPAProspectInfo
		// class name to build its results.
		task.execute();
	}

	@Override
	public ShareGroupPresist loadListOfProspectsFromDb(GroupDetailsResponseHolder groupDetailsResponseHolder) {
		List<LtdPAProspectInfo> prospectListInGroup = new ArrayList<LtdPAProspectInfo>();
		ShareGroupPresist groupPersist = ShareGroupPresist.getInstance();
	
		// When the response lists no members, the singleton is returned unchanged and keeps
		// whatever prospects it held before.
		if (!groupDetailsResponseHolder.getResponse().getData().isEmpty()) {
			for(GroupResponseData  data : groupDetailsResponseHolder.getResponse().getData())
			{
				// Runs one query per member id and uses only the first matching row; the cursor is
				// closed on every pass, whether or not a row was found.
				Cursor prospectcur = getDataBaseAdapter().executeReadQuery("select * from "+ "PROSPECT_INFO where PID = "+ DatabaseUtils.sqlEscapeString(String.valueOf(data.getMemberId())));
				if (prospectcur.moveToFirst()) {
					LtdPAProspectInfo ltdprospect = new LtdPAProspectInfo();
					ltdprospect.setProspectInfoDataFromCursor(prospectcur);
					prospectListInGroup.add(ltdprospect);
				}
				prospectcur.close();
			}
			// Both group fields are set from the same list built above, so members with no local
			// row are left out of each.
			groupPersist.setProspects(prospectListInGroup);
			groupPersist.setProspectsInGroup(prospectListInGroup);
		}
		return groupPersist ;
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
