/*
 * Shows a two-tab sharing screen: one tab lists the current user's prospects and the other lists
 * their share groups. When the view is created, the fragment binds its views and services and asks
 * the local database for prospects under request id 154. The onSuccess callback dispatches each
 * result by request id. If the database gives no result, prospects are fetched from the network
 * under id 125, shown, and stored locally. Once prospects are shown by either route, share groups
 * are requested under id 155. Any failure closes the progress dialog and shows a
 * server-not-responding message.
 */
package com.rensatia.adv.fragment.moretab.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.adapter.ProspectGroupAdapter;
import com.rensatia.adv.adapter.ShareProspectListAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.DBResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.prospectslistmodels.ProspectListResponseHolder;
import com.rensatia.adv.model.sharegroup.GroupResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.requestlistner.GeneralRequestListener;
import com.rensatia.adv.network.requestlistner.RequestResponseListener;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.ProspectsFroIboService;
import com.rensatia.adv.serviceprovider.ShareProspectsPersistanceService;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.serviceprovider.impl.ShareProspectsPersistanceServiceImpl;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import utils.CommonValidationsUtils;

public class ShareFragment extends BaseFragment implements View.OnClickListener,RequestResponseListener,ServerConnectListener {

    /**
     * Every view and service field is transient, so serializing the fragment leaves them out;
     * initializeUIResources sets them again each time the view is created.
     */
    public static final long serialVersionUID = 1L;

    public transient ListView listViewProspectList;
    public transient ListView listViewProspectGroups;
    public transient LinearLayout prospectLayout;
    public transient LinearLayout groupsLayout;
    public transient Button prospectBtn;
    public transient Button groupBtn;

    public transient Button btnAddGroup;

    public transient ShareProspectsPersistanceService shareProspectsPersistanceService;
    public transient ProspectsFroIboService prospectsFroIboService;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initializeUIResources must create the persistence service and find
        // the buttons before initProspectList and addOnClickListner use them, or those calls hit
        // null fields.
        View view = inflater.inflate(R.layout.ui_share_prospect_main, container, false);
        initializeUIResources(view);
        initProspectList();
        addOnClickListner(this);
        return view;
    }

    /**
     * Note the pairing: prospectLayout is the ibo_view_template view and groupsLayout is the
     * prospective_view_template view, and the tab methods toggle exactly these two.
     */
    public void initializeUIResources(View view){
        shareProspectsPersistanceService = new ShareProspectsPersistanceServiceImpl(getContext());
        prospectsFroIboService = new ProspectsForIboServiceImpl(getContext());
        listViewProspectList = (ListView) view.findViewById(R.id.prospectListlistView);
        listViewProspectGroups = (ListView) view.findViewById(R.id.grouplistView) ;
        prospectLayout= (LinearLayout) view.findViewById(R.id.ibo_view_template);
        groupsLayout = (LinearLayout) view.findViewById(R.id.prospective_view_template);
        prospectBtn = (Button) view.findViewById(R.id.view_prospects);
        groupBtn = (Button) view.findViewById(R.id.view_group);
        btnAddGroup=(Button)view.findViewById(R.id.addButton);
    }

    /**
     * All three buttons share one listener, and onClick tells them apart by view id.
     */
    public  void addOnClickListner( View.OnClickListener onClickListner){
        prospectBtn.setOnClickListener(onClickListner);
        groupBtn.setOnClickListener(onClickListner);
        btnAddGroup.setOnClickListener(onClickListner);
    }

    /**
     * Request id 154 routes the database result through onSuccess to
     * handleGetListOfProspectsFromDB, which closes the dialog opened here.
     */
    public final void initProspectList(){
        shareProspectsPersistanceService.getListOfProspectFromDb(new GeneralRequestListener(this, 154));
        startProgressDialog(ApplicationConstants.DialogMessages.LOADING_PROSPECTS.getValue());
    }

    /**
     * Only prospects whose IBO id equals the current user id are shown. For example, entries with
     * ids A, B, A and current user A give a two-row list. Each call installs a new adapter in
     * place of the old one.
     */
    public final void loadListOfProspects(final List<LtdPAProspectInfo> prospects) {
        List<LtdPAProspectInfo> prospectsByUserId = new ArrayList<>();
        for (LtdPAProspectInfo ltdPAProspectInfo : prospects) {
            if (ltdPAProspectInfo.getIboId().contentEquals(LPUtility.getCurrentUserId(getContext())))
                prospectsByUserId.add(ltdPAProspectInfo);
        }

        ShareProspectListAdapter shareProspectListAdapter = new ShareProspectListAdapter(getActivity(), R.layout.ui_ibo_prospect_list_row,
                prospectsByUserId);
        listViewProspectList.setAdapter(shareProspectListAdapter);
    }


    /**
     * When offline, only a message is shown: no dialog is started and no request is sent. Online,
     * the groups for the stored username come back under id 155.
     */
    public final void initProspectGroup(){
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.LOADING_GROUPS.getValue());
            RestCallback callback = new RestCallback<>(getContext(), this, 155);
            ApplicationController.getRestClient().getApiService().getListOfShareGroupFromNetwork(AppPreference.getValue(_getActivity(),"username")).enqueue(callback);
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    @Override
    public void onClick(View view) {

        // Clicks from views with any other id are ignored.
        switch (view.getId()) {

            case R.id.addButton :
                loadCreateGroupFragment();
                break;

            case R.id.view_group:
                setGroupsTabAsSelected();
                break;

            case R.id.view_prospects:
                setProspectTabAsSelected();
                break;
        }
    }

    /**
     * This is the mirror of setProspectTabAsSelected. It shows the groups layout, hides the
     * prospects layout, and swaps both buttons' backgrounds so only the groups button looks
     * selected.
     */
    public final void setGroupsTabAsSelected() {
        groupsLayout.setVisibility(View.VISIBLE);
        prospectLayout.setVisibility(View.GONE);
        groupBtn.setBackgroundResource(R.drawable.btn_group_select);
        prospectBtn.setBackgroundResource(R.drawable.btn_prospects);
    }

    public final void setProspectTabAsSelected() {
        groupsLayout.setVisibility(View.GONE);
        prospectLayout.setVisibility(View.VISIBLE);
        prospectBtn.setBackgroundResource(R.drawable.btn_prospects_select);
        groupBtn.setBackgroundResource(R.drawable.btn_group);
    }

    /**
     * The create-group screen is pushed onto the "tab_ibo_more" stack of the hosting tab activity.
     */
    public final void loadCreateGroupFragment(){
        CreateShareGroupFragment createGroupfrag=new CreateShareGroupFragment();
        getIboTabActivity().pushFragments("tab_ibo_more", createGroupfrag, true, true);
    }

    @Override
    public void onSuccess(Object responseHolder, int requestId) {
        // Ids 154, 125 and 155 match the ids given by initProspectList, loadProspectListFromNet
        // and initProspectGroup. A success with any other id does nothing and leaves any open
        // dialog showing.
        if(requestId==154) {
            handleGetListOfProspectsFromDB((DBResponseHolder) responseHolder);
        }else if(requestId == 125){
            handleLoadProspectListCallResponse((ProspectListResponseHolder) responseHolder);
        }else if(requestId == 155){
            handleGetListOfShareGroupsCallResponse((GroupResponseHolder) responseHolder);
        }
    }

    @Override
    public void onFailure(ServerResponse response, int requestId) {
        // Both failure overloads ignore requestId, so a failed prospect fetch and a failed group
        // fetch look the same to the user.
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    @Override
    public void onFailure(Exception exception, int requestId) {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    /**
     * Works like initProspectGroup but fetches prospects under id 125. It runs only as a fallback
     * when the database has no prospect result.
     */
    public final void loadProspectListFromNet(){
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.LOADING_PROSPECTS.getValue());
            RestCallback callback = new RestCallback<>(getContext(), this, 125);
            ApplicationController.getRestClient().getApiService().fetchProspectsList(AppPreference.getValue(_getActivity(),"username")).enqueue(callback);
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * A null holder stops the flow here: no prospects are shown and groups are not loaded. A
     * non-null but empty result still counts as found, so it shows an empty list and skips the
     * network fetch. Each stored element is cast to LtdPAProspectInfo.
     */
    public final void handleGetListOfProspectsFromDB(DBResponseHolder dbResponseHolder){
        stopProgressDialog();
        if(dbResponseHolder!=null) {
            if(dbResponseHolder.getResult()!=null){
                List<LtdPAProspectInfo> ListOfProspectInfo = new ArrayList<>();
                for (ImplementationBase prospectInfo : dbResponseHolder.getResult())
                    ListOfProspectInfo.add((LtdPAProspectInfo) prospectInfo);
                loadListOfProspects(ListOfProspectInfo);
                initProspectGroup();
            }else{
                loadProspectListFromNet();
            }
        }
    }

    /**
     * Groups are shown only when data is present and non-empty. Otherwise the group list keeps
     * whatever adapter it already had.
     */
    public final void handleGetListOfShareGroupsCallResponse(GroupResponseHolder responseHolder){
        stopProgressDialog();
        if(responseHolder!=null && responseHolder.getResponse()!=null && responseHolder.getResponse().getData()!=null){
            if(!responseHolder.getResponse().getData().isEmpty()){
                ProspectGroupAdapter shareProspectListAdapter = new ProspectGroupAdapter(_getActivity(), R.layout.ui_prospect_group_row, responseHolder.getResponse().getData());
                listViewProspectGroups.setAdapter(shareProspectListAdapter);
            }
        }
    }

    /**
     * The on-screen list is filtered to the current user, but the full prospect list from the
     * response is written to the database. The dialog closed here is reopened by initProspectGroup
     * when the device is online.
     */
    public final void handleLoadProspectListCallResponse(ProspectListResponseHolder responseHolder){
        stopProgressDialog();
        if(responseHolder!=null && responseHolder.getResponse()!=null) {
            if(responseHolder.getResponse().getData()!=null){
                loadListOfProspects(responseHolder.getResponse().getData().getProspects());
                prospectsFroIboService.insertListOfProspect(responseHolder.getResponse().getData().getProspects());
                initProspectGroup();
            }
        }
    }

    // Activity results are intentionally ignored on this screen.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
