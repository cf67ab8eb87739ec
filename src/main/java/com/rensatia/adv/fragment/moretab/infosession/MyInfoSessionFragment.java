/*
 * Shows the info sessions the current prospect has joined, taken from the server when online and
 * from the local INFO_SESSION table otherwise. An optional nids argument narrows the server
 * request. Creation and the refresh button both go through loadInfoSessionsFromList, which picks
 * the request. A successful reply with data is deduplicated, shown and written over the table, so
 * offline loading shows the last such list. The isServerResponsePending flag is set by the
 * nid-limited request and cleared by either reply handler, and onResume sends the request again
 * while the flag is still set.
 */
package com.rensatia.adv.fragment.moretab.infosession;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.adapter.MyInfoSessionAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.infosession.InfoSessionResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import utils.CommonValidationsUtils;

/************************************************************
 * // * File	: MyInfoSessionFragment.java
 ***********************************************************/

public class MyInfoSessionFragment extends BaseFragment implements View.OnClickListener,
                                                                   ServerConnectListener
{

    public static final long serialVersionUID = 1L;

    public transient ListView listOfMyInfoServices;

    /**
     * Callback of the most recent request; each new request replaces it.
     */
    public transient RestCallback<InfoSessionResponseHolder> getInfoSessionsByCityCallBack;

    /**
     * Local store for the INFO_SESSION rows, obtained in initializeUIResources.
     */
    public transient DBAdapter dbAdapter;

    /**
     * Call of the most recent request; each new request replaces it.
     */
    public transient Call getInfoSessionsByCityCall;

    public transient LinearLayout layoutNoInfoSessions;

    /**
     * True from sending a nid-limited request until its reply or failure is handled; the request
     * for all joined sessions never sets it.
     */
    public boolean isServerResponsePending = false;

    /**
     * Ids that limit the request; null when the factory without them was used.
     */
    public String nids;


    /**
     * Without nids, the fragment requests all joined sessions.
     */
    public static MyInfoSessionFragment newInstance(String tabId)
    {
        MyInfoSessionFragment fragment = new MyInfoSessionFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.MyInfoSessionFragmentConstant.TAB_ID.getValue(), tabId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * nIds is passed as one string straight to the server call.
     */
    public static MyInfoSessionFragment newInstance(String tabId, String nIds)
    {
        MyInfoSessionFragment fragment = new MyInfoSessionFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.MyInfoSessionFragmentConstant.TAB_ID.getValue(), tabId);
        args.putString(BundleConstants.MyInfoSessionFragmentConstant.N_ID.getValue(), nIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            getBundleValues(getArguments());
        }
    }

    /**
     * Only the nid string is read; bundle must be non-null, which onCreate checks before calling.
     */
    public final void getBundleValues(Bundle bundle)
    {
        if (bundle.containsKey(BundleConstants.MyInfoSessionFragmentConstant.N_ID.getValue()))
        {
            nids = bundle.getString(BundleConstants.MyInfoSessionFragmentConstant.N_ID.getValue());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated anew on each view creation, so each creation starts a fresh load.
        View view = inflater.inflate(R.layout.ui_my_info_session_list, container, false);
        initializeUIResources(view);
        loadInfoSessionsFromList();
        return view;
    }

    public void initializeUIResources(View view)
    {
        listOfMyInfoServices = (ListView) view.findViewById(R.id.listOfMyInfoServices);
        layoutNoInfoSessions = (LinearLayout) view.findViewById(R.id.layout_no_info_session);
        ImageButton ibRefreshbtn = (ImageButton) view.findViewById(R.id.refresh_btn);
        ibRefreshbtn.setOnClickListener(this);
        dbAdapter = DBAdapter.getInstance(getActivity());
    }

    public void loadInfoSessionsFromList()
    {
        // Empty nids, as judged by CommonValidationsUtils.isEmpty, ask for all joined sessions;
        // otherwise only those ids are requested.
        if (CommonValidationsUtils.isEmpty(nids))
        {
            loadList();
        }
        else
        {
            loadList(nids);
        }
    }

    /**
     * Online, sends the nid-limited request with the stored prospect_id and marks it pending;
     * offline, falls back to the local table.
     */
    public final void loadList(String ids)
    {
        if (CommonValidationsUtils.checkInternetConnection(getActivity()))
        {
            startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_INVITED_SESSIONS.getValue());
            getJoinedInfoSessionsWithIdsFromNetwork(AppPreference.getValue(_getActivity(),
                                                                           "prospect_id"),
                                                    ids);
            isServerResponsePending = true;
        }
        else
        {
            getInfoSessionDataFromDb();
        }
    }

    /**
     * Same as loadList(ids) but for all joined sessions, and without setting the pending flag.
     */
    public final void loadList()
    {
        if (CommonValidationsUtils.checkInternetConnection(getActivity()))
        {
            startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_INVITED_SESSIONS.getValue());
            getJoinedInfoSessionsFromNetwork(AppPreference.getValue(_getActivity(),
                                                                    "prospect_id"));
        }
        else
        {
            getInfoSessionDataFromDb();
        }
    }

    public final void getInfoSessionDataFromDb()
    {
        // The offline message shows before the table is read, even when the table has rows.
        LPUtility.showDialogMessage(_getActivity(),
                                    getResources().getString(R.string.network_is_not_availabe));
        final ArrayList<ImplementationBase> dbValues = (ArrayList<ImplementationBase>) dbAdapter.getData(InfoSessionBeanImpl.class.getName(),
                                                                                                         "select * from INFO_SESSION");
        // With no rows, the list and the no-sessions layout stay as they were.
        if (dbValues == null || dbValues.isEmpty())
        {
            return;
        }

        final ArrayList<InfoSessionBeanImpl> lst = new ArrayList<InfoSessionBeanImpl>();
        // Each row is cast to InfoSessionBeanImpl, the class named in the query call.
        for (ImplementationBase impl : dbValues)
        {
            lst.add((InfoSessionBeanImpl) impl);
        }
        MyInfoSessionAdapter myInfoSessionAdapter = new MyInfoSessionAdapter(getActivity(),
                                                                             R.layout.ui_info_session_row,
                                                                             lst);
        listOfMyInfoServices.setAdapter(myInfoSessionAdapter);
    }

    /**
     * Refresh repeats the initial load, including any nid limit.
     */
    public final void refreshButtonClicked()
    {
        reloadInfoSession();
    }

    public final void reloadInfoSession()
    {
        loadInfoSessionsFromList();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.refresh_btn:
            refreshButtonClicked();
            break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // For a nid-limited request still unanswered on resume, the dialog is dismissed and the
        // request is sent again. That sets the flag anew when online; offline, the flag stays set.
        if (isServerResponsePending)
        {
            stopProgressDialog();
            loadInfoSessionsFromList();
        }
    }

    public final void getJoinedInfoSessionsFromNetwork(String dbProspectId)
    {
        // Code 141 routes the reply to handleGetJoinedInfoSessionsCallResponse; the call is kept
        // in a field.
        getInfoSessionsByCityCallBack = new RestCallback<InfoSessionResponseHolder>(getContext(),
                                                                                    this,
                                                                                    141);
        getInfoSessionsByCityCall = ApplicationController.getRestClient()
                .getApiService()
                .getListOfJoinedInfoSessionFromNetwork(dbProspectId);
        getInfoSessionsByCityCall.enqueue(getInfoSessionsByCityCallBack);
    }

    /* Fetches the joined info sessions limited to the given nids */
    public final void getJoinedInfoSessionsWithIdsFromNetwork(String dbProspectId, String ids)
    {
        // Code 142 goes to the same handler as 141.
        getInfoSessionsByCityCallBack = new RestCallback<InfoSessionResponseHolder>(getContext(),
                                                                                    this,
                                                                                    142);
        getInfoSessionsByCityCall = ApplicationController.getRestClient()
                .getApiService()
                .getListOfJoinedInfoSessionWithIDs(dbProspectId, ids);
        getInfoSessionsByCityCall.enqueue(getInfoSessionsByCityCallBack);
    }

    /* SERVER CALLBACKS */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onSuccess(Object object, int requestCode)
    {
        // Any code other than 141 or 142 is ignored.
        switch (requestCode)
        {

        case 141:
        case 142:
            handleGetJoinedInfoSessionsCallResponse((InfoSessionResponseHolder) object);
            break;
        }

    }

    @Override
    public void onFailure(ServerResponse serverResponse, int requestCode)
    {
        // Runs for any request code; clearing the pending flag keeps onResume from sending the
        // request again.
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
        isServerResponsePending = false;
    }

    public final void handleGetJoinedInfoSessionsCallResponse(InfoSessionResponseHolder infoSessionResponseWrapper)
    {
        // A reply counts only with a non-null message; without one, or with no data, the
        // no-sessions layout replaces the list.
        if (infoSessionResponseWrapper != null && infoSessionResponseWrapper.getResponse()
                .getMessage() != null)
        {
            if (infoSessionResponseWrapper.getResponse()
                    .getData() != null &&
                !infoSessionResponseWrapper.getResponse()
                        .getData()
                        .isEmpty())
            {
                List<InfoSessionBeanImpl> infoSessionBeanImplList = infoSessionResponseWrapper.getResponse()
                        .getData();
                List<InfoSessionBeanImpl> updatedInfoSessionBeanImplList = new ArrayList<InfoSessionBeanImpl>();
                if (!infoSessionBeanImplList.isEmpty())
                {
                    // The first record is always kept
                    updatedInfoSessionBeanImplList.add(infoSessionBeanImplList.get(0));
                    // Rest items includes first item also. We don't want to add the duplicate.
                    for (InfoSessionBeanImpl baseModel : infoSessionBeanImplList)
                    {
                        // Later records join only if they are not already present by equals and
                        // have a non-empty nid; the first record skips the nid check. For records
                        // A, A, B with an empty nid, and C, the list becomes A, C.
                        if (!updatedInfoSessionBeanImplList.contains(baseModel) &&
                            !CommonValidationsUtils.isEmpty(baseModel.getNid()))
                        {
                            updatedInfoSessionBeanImplList.add(baseModel);
                        }
                    }
                }
                MyInfoSessionAdapter myInfoSessionAdapter = new MyInfoSessionAdapter(getActivity(),
                                                                                     R.layout.ui_info_session_row,
                                                                                     updatedInfoSessionBeanImplList);
                listOfMyInfoServices.setAdapter(myInfoSessionAdapter);
                layoutNoInfoSessions.setVisibility(View.GONE);
                listOfMyInfoServices.setVisibility(View.VISIBLE);
                // All stored rows are replaced by the deduplicated list, so offline loading shows
                // this list.
                dbAdapter.deleteItem("delete from INFO_SESSION");
                dbAdapter.insertRecordList(updatedInfoSessionBeanImplList);
            }
            else
            {
                layoutNoInfoSessions.setVisibility(View.VISIBLE);
                listOfMyInfoServices.setVisibility(View.GONE);
            }
        }
        else
        {
            layoutNoInfoSessions.setVisibility(View.VISIBLE);
            listOfMyInfoServices.setVisibility(View.GONE);
        }
        // Every reply path ends here, dismissing the dialog and clearing the pending flag.
        stopProgressDialog();
        isServerResponsePending = false;
    }
}
