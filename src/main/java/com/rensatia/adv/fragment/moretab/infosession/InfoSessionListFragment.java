/*
 * Shows info sessions in a list, taking rows from one of three sources: a list carried in the
 * TemplatesViewFields argument, the local database (optionally narrowed by nids), or a network
 * fetch. The network path runs loadInfoSessionFromIbo, then the REST callback onSuccess, then
 * ProcessDataTask, then processdata, which rewrites the INFO_SESSION table and feeds loadListView.
 * The adapter wraps the shared infoSessionList, so each load refills that list in place and
 * notifies the adapter. With checkbox rows, the done button copies checked rows into
 * TemplatesViewFields and pops the fragment. When opened from the More tab, a text filter and a
 * search dialog lead on to other search fragments.
 */
package com.rensatia.adv.fragment.moretab.infosession;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.adapter.InfoSessionAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.ProcessDataTask;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.InfoSessionListener;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.infosession.InfoSessionResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.SessionInfoService;
import com.rensatia.adv.serviceprovider.impl.SessionInfoServiceImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.InfoSessionProcessUtil;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.InfoSessionListFeilds;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import utils.CommonValidationsUtils;

public class InfoSessionListFragment extends BaseFragment implements View.OnClickListener,InfoSessionListener,ServerConnectListener{
    public static final long serialVersionUID = 1L;
    public transient Button doneButton;
    public transient ListView listOfInfoServices;
    /**
     * Layout id for each row, chosen by loadInfoSessionsList; initializeAdapter runs after that
     * choice so the adapter it builds uses it.
     */
    public int rowResource;
    public String tabId;
    /**
     * Saved scroll position: the first visible row index, with top as that row's pixel offset.
     * Both are written in onPause and restored in onResume and loadListView; -1 means nothing has
     * been saved yet.
     */
    public int index = -1;
    public int top;
    /**
     * Backing list shared with the adapter; it is cleared and refilled, never reassigned, so the
     * adapter always sees the current rows.
     */
    public List<InfoSessionBeanImpl> infoSessionList = new ArrayList<>();
    public transient SessionInfoService sessionInfoRequestService;
    public transient InfoSessionAdapter adapter;
    public transient InfoSessionListFeilds infoSessionListFeilds;
    public transient TemplatesViewFields templatesViewFeilds;
    /**
     * When non-empty, only sessions matching this value are read from the database or kept from a
     * network response.
     */
    public String nids;
    public transient ImageButton btnRefresh;
    /**
     * Set in onCreate; when true the search field container and the search button are shown.
     */
    public boolean isFromMoreFragment;
    /**
     * Only when this equals INFO_SESSION_EMAIL does the list switch to multiple choice with
     * checkbox rows and a visible done button.
     */
    public ApplicationConstants.templates fromActivity;
    public transient EditText etInfoSessionName;
    public transient ImageButton ibClearSearch;



    /**
     * Without template fields or nids, loadInfoSessionsList takes the database-or-network branch
     * and shows the refresh button.
     */
    public static InfoSessionListFragment newInstance(String tabId) {
        InfoSessionListFragment infoSessionList = new InfoSessionListFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.InfoSessionListFragmentConstant.TAB_ID.getValue(), tabId);
        infoSessionList.setArguments(args);
        return infoSessionList;
    }

    /**
     * The list shown comes from templatesViewFields.getInfoSessionResponseDataList() instead of
     * the database.
     */
    public static InfoSessionListFragment newInstance(TemplatesViewFields templatesViewFields, String tabId) {
        InfoSessionListFragment infoSessionList = new InfoSessionListFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.InfoSessionListFragmentConstant.TAB_ID.getValue(), tabId);
        args.putSerializable(BundleConstants.InfoSessionListFragmentConstant.TEMPLATES_VIEW_FIELDS.getValue(), templatesViewFields);
        infoSessionList.setArguments(args);
        return infoSessionList;
    }

    /**
     * Passing nids makes loadInfoSessionsList ignore any template fields and load only matching
     * sessions.
     */
    public static InfoSessionListFragment newInstance(String tabId, String nids) {
        InfoSessionListFragment infoSessionList = new InfoSessionListFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.InfoSessionListFragmentConstant.TAB_ID.getValue(), tabId);
        args.putString(BundleConstants.InfoSessionListFragmentConstant.N_ID.getValue(), nids);
        infoSessionList.setArguments(args);
        return infoSessionList;
    }

    /**
     * Reads the factory arguments; templatesViewFeilds is reset to null when its key is absent,
     * while nids keeps its previous value when its key is absent.
     */
    public final void getBundleValues(Bundle b) {
        tabId = b.getString(BundleConstants.InfoSessionListFragmentConstant.TAB_ID.getValue());
        infoSessionListFeilds = InfoSessionListFeilds.getInstance();
        if(b.containsKey(BundleConstants.InfoSessionListFragmentConstant.TEMPLATES_VIEW_FIELDS.getValue())){
            templatesViewFeilds = (TemplatesViewFields)b.getSerializable(BundleConstants.InfoSessionListFragmentConstant.TEMPLATES_VIEW_FIELDS.getValue());
        }else{
            templatesViewFeilds = null;
        }
        if(b.containsKey(BundleConstants.InfoSessionListFragmentConstant.N_ID.getValue())){
            nids = b.getString(BundleConstants.InfoSessionListFragmentConstant.N_ID.getValue());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.getArguments()!= null) {
            getBundleValues(this.getArguments());
        }
        // The marker is compared case-insensitively; callers such as handleFilterOptionSelection
        // put the same key and value into other fragments' arguments.
        if(getArguments()!=null && getArguments().containsKey("EXTRAS KEY") &&
                getArguments().getString("EXTRAS KEY").equalsIgnoreCase("FROM MORE FRAGMENT")){
            isFromMoreFragment = true;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initializeUIResources binds the views that loadInfoSessionsList touches,
        // and loadInfoSessionsList sets rowResource before initializeAdapter builds the final
        // adapter.
        final View view = inflater.inflate(R.layout.ui_info_session_list, container, false);
        initializeUIResources(view);
        loadInfoSessionsList();
        initializeAdapter();
        // Clears the reload flag on the shared InfoSessionListFeilds instance once the list has
        // been set up.
        infoSessionListFeilds.setRelaod(false);
        return view;
    }

    public final void initializeAdapter() {
        // Replaces the adapter made in initializeUIResources, now with the chosen row layout, then
        // pre-checks rows already selected in the template fields.
        adapter = new InfoSessionAdapter(_getActivity(), rowResource, infoSessionList, templatesViewFeilds, tabId, false);
        listOfInfoServices.setAdapter(adapter);
        setListofSessionInfo();
        adapter.notifyDataSetChanged();
    }

    /**
     * Source priority: a non-empty nids wins and drops the template fields, then template fields,
     * then the database with network fallback.
     */
    public final void loadInfoSessionsList() {
        if(!CommonValidationsUtils.isEmpty(nids)){
            rowResource = R.layout.ui_info_session_row;
            templatesViewFeilds = null;
            loadListOfInoSessionFromLink();
        }else {
            if (templatesViewFeilds != null) {
                rowResource = R.layout.ui_info_session_row;
                loadListView(templatesViewFeilds.getInfoSessionResponseDataList());
            } else {
                btnRefresh.setVisibility(View.VISIBLE);
                if(fromActivity!=null && fromActivity.equals(ApplicationConstants.templates.INFO_SESSION_EMAIL)) {
                    listOfInfoServices.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    rowResource = R.layout.ui_info_session_row_checkbox;
                    doneButton.setVisibility(View.VISIBLE);
                    loadList();
                }else {
                    rowResource = R.layout.ui_info_session_row;
                    doneButton.setVisibility(View.GONE);
                    loadList();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the scroll position saved by onPause when returning to this fragment.
        if (index != -1 && listOfInfoServices != null) {
            listOfInfoServices.setSelectionFromTop(index, top);
        }
        // After the app returns from background, the flag is cleared and a fresh network fetch
        // replaces the shown data.
        if(getIboTabActivity().getIsAppWentToBackground()){
            getIboTabActivity().setIsAppWentToBackground(false);
            loadInfoSessionFromIbo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembers the scroll position; top falls back to 0 when the list has no child view, for
        // example when it is empty.
        index = listOfInfoServices.getFirstVisiblePosition();
        View v = listOfInfoServices.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop());
    }

    public void initializeUIResources(View view) {
        sessionInfoRequestService = new SessionInfoServiceImpl(getContext());
        TextView pageHeaderTv = (TextView) view.findViewById(R.id.textView7);
        doneButton = (Button) view.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(this);
        listOfInfoServices = (ListView) view.findViewById(R.id.lsitOfInfoServices);
        // Gives adapter a value before loadInfoSessionsList and the text watcher use it;
        // initializeAdapter later replaces it once rowResource is known.
        adapter = new InfoSessionAdapter(_getActivity(), rowResource, infoSessionList, templatesViewFeilds, tabId, false);
        btnRefresh = (ImageButton) view.findViewById(R.id.refresh_btn);
        btnRefresh.setOnClickListener(this);

        Button btnSearchILSList= view.findViewById(R.id.btn_search_infoSessionList);
        btnSearchILSList.setOnClickListener(this);
        String headerTitle = getResources().getString(R.string.browse_info_session_list_header);
        com.rensatia.adv.util.validation.CommonValidationsUtils.trimString(headerTitle, 15, false);
        pageHeaderTv.setText(headerTitle);
        RelativeLayout rlSearchFieldContainer = view.findViewById(R.id.rl_searchFiledContainer_infoSessionList);
        // The search field and search button are shown only when opened from the More tab.
        if (isFromMoreFragment) {
            rlSearchFieldContainer.setVisibility(View.VISIBLE);
            btnSearchILSList.setVisibility(View.VISIBLE);
        } else {
            rlSearchFieldContainer.setVisibility(View.GONE);
            btnSearchILSList.setVisibility(View.GONE);
        }
        ibClearSearch = view.findViewById(R.id.ib_crossBtn_infoSessionList);
        ibClearSearch.setOnClickListener(this);
        // Hidden until text is typed; handleClearSearchButton toggles it.
        ibClearSearch.setVisibility(View.GONE);
         etInfoSessionName = view.findViewById(R.id.et_infoSessionName_infoSessionList);
        etInfoSessionName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
               handleClearSearchButton(charSequence,before,count);
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shows the clear button while the query is non-empty, then filters the adapter by the whole
     * query. When text shrinks (deleting one character gives before 1, count 0, and 0 < 1),
     * resetData runs before filtering. Typing (before 0, count 1) skips the reset.
     */
    public final void handleClearSearchButton(CharSequence charSequence, int before, int count) {
        if(charSequence.length() > 0){
            ibClearSearch.setVisibility(View.VISIBLE);
        }else{
            ibClearSearch.setVisibility(View.GONE);
        }
        if(count < before){
            adapter.resetData();
        }
        adapter.getFilter().filter(charSequence.toString());

    }

    /**
     * This Method Load the Info Session List
     */
    public void loadList() {
          // A null argument asks for every stored session. Stored rows are used only if there are
          // some and the app did not just come back from background; otherwise the background flag
          // is cleared and the network is queried.
          List list = sessionInfoRequestService.getInfoSessionList(null);
          if (list!=null && !list.isEmpty() && !getIboTabActivity().getIsAppWentToBackground()) {
              loadListView(loadFromDb(list));
          }else{
              getIboTabActivity().setIsAppWentToBackground(false);
              loadInfoSessionFromIbo();
          }
    }

    /**
     * Loading List of Infromation Session From Link
     */
    public void loadListOfInoSessionFromLink() {
        // Reads only sessions matching nids; an empty result falls back to the network, and
        // processdata then narrows that response by nids.
        List list = sessionInfoRequestService.getInfoSessionList(nids);
        if (list!=null && !list.isEmpty()) {
            loadListView(loadFromDb(list));
        }else{
            loadInfoSessionFromIbo();
        }
    }

    /**
     * Posts to the UI thread because it touches the list view and the adapter. A null or empty
     * input leaves the current rows untouched, so an empty result never blanks the list.
     */
    public final void loadListView(final List<InfoSessionBeanImpl> infoSessionListForNid) {
        _getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (infoSessionListForNid!=null && !infoSessionListForNid.isEmpty()) {
                infoSessionList.clear();
                infoSessionList.addAll(infoSessionListForNid);
                listOfInfoServices.setSelectionFromTop(index, top);
                adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Falls back to TemplatesViewFields.getInstance(true) when no fields were passed. The target
     * list is replaced by a new one that holds only checked rows from adapter.getFilteredList().
     * The fields are then flagged for attachment mode without reload, and the fragment is popped.
     */
    public final void onSessionInfoSelectionComplete() {
        TemplatesViewFields templatesViewFeilds = this.templatesViewFeilds;
        if(templatesViewFeilds==null){
            templatesViewFeilds = TemplatesViewFields.getInstance(true);
        }
        if (templatesViewFeilds != null) {
            templatesViewFeilds.setInfoSessionResponseDataList(new ArrayList<InfoSessionBeanImpl>());
            List<InfoSessionBeanImpl> infoSessionList = adapter.getFilteredList();
            for(InfoSessionBeanImpl info:infoSessionList){
                if(info.isChecked()){
                    templatesViewFeilds.getInfoSessionResponseDataList().add(info);
                }
            }
            templatesViewFeilds.setReload(false);
            templatesViewFeilds.setAttachmentMode(true);
            _getActivity().popFragments();
        }
    }

    /**
     * Only for checkbox rows, and only when both lists exist, marks rows already in the template's
     * list as checked, so earlier selections survive reopening.
     */
    public final void setListofSessionInfo() {
        TemplatesViewFields templatesViewFeilds = this.templatesViewFeilds;
        if(templatesViewFeilds==null){
            templatesViewFeilds = TemplatesViewFields.getInstance(true);
        }
        if(rowResource == R.layout.ui_info_session_row_checkbox && adapter.getFilteredList()!=null  && templatesViewFeilds.getInfoSessionResponseDataList() != null){
            InfoSessionProcessUtil.setItemsAsCheckedInInfoSessionList(adapter.getFilteredList(), templatesViewFeilds);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        // For the clear button, setText("") fires onTextChanged with count 0 and before equal to
        // the old length, so the adapter data is reset and filtered by an empty query.
        switch (view.getId()) {
            case R.id.doneButton:
                onSessionInfoSelectionComplete();
                break;
            case R.id.refresh_btn:
                loadInfoSessionFromIbo();
                break;
            case R.id.btn_search_infoSessionList:
                showSearchInfoSessionDialog();
                break;
            case R.id.ib_crossBtn_infoSessionList:
                etInfoSessionName.setText("");
                ibClearSearch.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reuses the prospect sort dialog layout: the customer and prospect options are hidden,
     * setDialogItems relabels the rest, and a selection is routed to handleFilterOptionSelection.
     */
    public final void showSearchInfoSessionDialog() {
        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.customDialogCenteredTitle);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ui_sort_prospect_dialouge);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.ui_sort_prospect_dialogue_rg);
        ((TextView)dialog.findViewById(com.google.firebase.R.id.title)).setText(R.string.templates_search_info_sessions_label);
        RadioButton btnSortByCustomer = (RadioButton) dialog.findViewById(R.id.btn_sort_by_customer);
        RadioButton btnSortByProspect = (RadioButton) dialog.findViewById(R.id.btn_sort_by_prospect);
        btnSortByCustomer.setVisibility(View.GONE);
        btnSortByProspect.setVisibility(View.GONE);
        setDialogItems(dialog);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                handleFilterOptionSelection(dialog, i);
            }
        });
        dialog.show();
    }

    /**
     * Casts each database row to InfoSessionBeanImpl; a row of any other type would throw
     * ClassCastException.
     */
    public final List<InfoSessionBeanImpl> loadFromDb(List<ImplementationBase> results) {
        List<InfoSessionBeanImpl> infoSessionList = new ArrayList<>();
        for (ImplementationBase dbModel : results) {
            infoSessionList.add((InfoSessionBeanImpl) dbModel);
        }
        return infoSessionList;
    }

    /**
     * Starts the progress dialog before the request; onFailure or
     * handleGetInfoSessionsCallResponse stop it when there is nothing to process. Without a
     * connection only a message is shown and the list stays as it was.
     */
    public final void loadInfoSessionFromIbo() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_INFO_SESSIONS.getValue());
            getAllInfoSessionsFromNetwiork();
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));

        }
    }

    /**
     * Deletes the whole INFO_SESSION table before inserting, so the database holds exactly the
     * latest response. With nids set, every session is stored but only the matching ones are
     * shown, and template fields are dropped.
     */
    @Override
    public void processdata(List<InfoSessionBeanImpl> infoSessionResponseList) {
        DBAdapter dbAdapter = DBAdapter.getInstance(_getActivity());
        dbAdapter.deleteItem("delete from INFO_SESSION");
        dbAdapter.insertRecordList(infoSessionResponseList);
        if(CommonValidationsUtils.isEmpty(nids)) {
            loadListView(infoSessionResponseList);
        }else{
            List<InfoSessionBeanImpl> infoSessionListForNid = InfoSessionProcessUtil.splitInfoSessionsInList(nids,infoSessionResponseList);
            templatesViewFeilds = null;
            loadListView(infoSessionListForNid);
        }

    }

    /**
     * Zip code and city/state open InfoSessionForInvitation with the More-tab marker added to its
     * existing arguments. Host and speaker open InfoSessionSearchForHostOrSpeaker with false and
     * true respectively. Every choice pushes onto "tab_ibo_more"; any other id, including cancel,
     * only closes the dialog.
     */
    public final void handleFilterOptionSelection(AppCompatDialog dialog, int i) {
        Fragment fragment;
        switch (i) {
            case R.id.btn_sort_alphabatically:
                fragment = InfoSessionForInvitation.newInstance(ApplicationConstants.InfoSessionSearchConstants.ZIP_CODE, new LtdPAProspectInfo());
                Bundle bundle = fragment.getArguments();
                bundle.putString("EXTRAS KEY", "FROM MORE FRAGMENT");
                fragment.setArguments(bundle);
                getIboTabActivity().pushFragments("tab_ibo_more", fragment, true, true);
                break;
            case R.id.btn_sort_alphabatically_l:
                fragment = InfoSessionForInvitation.newInstance(ApplicationConstants.InfoSessionSearchConstants.CITY_STATE, new LtdPAProspectInfo());
                Bundle bundle1 = fragment.getArguments();
                bundle1.putString("EXTRAS KEY", "FROM MORE FRAGMENT");
                fragment.setArguments(bundle1);
                getIboTabActivity().pushFragments("tab_ibo_more", fragment, true, true);
                break;
            case R.id.btn_sort_by_status:
                fragment = InfoSessionSearchForHostOrSpeaker.newInstance("FROM MORE FRAGMENT", false);
                getIboTabActivity().pushFragments("tab_ibo_more", fragment, true, true);
                dialog.dismiss();
                break;
            case R.id.btn_sort_ownership:
                fragment = InfoSessionSearchForHostOrSpeaker.newInstance("FROM MORE FRAGMENT", true);
                getIboTabActivity().pushFragments("tab_ibo_more", fragment, true, true);
                break;
            default:
                break;
        }
        // Dismisses after every selection, including the host case that already dismissed the
        // dialog above.
        dialog.dismiss();

    }

    /**
     * Hides the four prospect-only options and relabels the remaining four search options and
     * cancel with info session strings.
     */
    public final void setDialogItems(AppCompatDialog dialog) {
        RadioButton btnSortByZipCode = (RadioButton) dialog.findViewById(R.id.btn_sort_alphabatically);
        RadioButton btnSortByCityState = (RadioButton) dialog.findViewById(R.id.btn_sort_alphabatically_l);
        RadioButton btnSortByHost = (RadioButton) dialog.findViewById(R.id.btn_sort_by_status);
        RadioButton btnSortBySpeaker = (RadioButton) dialog.findViewById(R.id.btn_sort_ownership);
        RadioButton btnSortCancel = (RadioButton) dialog.findViewById(R.id.btn_sort_cancel);
        dialog.findViewById(R.id.btn_sort_mostRecentlyAdded).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_sort_hasloggedIn).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_sort_hasPlayedVideo).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_sort_by_probability).setVisibility(View.GONE);
        btnSortByZipCode.setText(getContext().getString(R.string.info_session_search_by_zip_code));
        btnSortByCityState.setText(getContext().getString(R.string.info_session_search_by_city_state));
        btnSortByHost.setText(getContext().getString(R.string.info_session_search_by_host));
        btnSortBySpeaker.setText(getContext().getString(R.string.info_session_search_by_speaker));
        btnSortCancel.setText(getContext().getString(R.string.cancel_text));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public final void getAllInfoSessionsFromNetwiork(){
        // Tags the request with 138; onSuccess acts only on that same tag.
        RestCallback restCallback = new RestCallback<InfoSessionResponseHolder>(getContext(), this, 138);
        ApplicationController.getRestClient().getApiService().getListOfInfoSessionFromNetwork().enqueue(restCallback);
    }

    @Override
    public void onFailure(ServerResponse response, int typeOfRequest) {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    @Override
    public void onSuccess(Object response, int typeOfRequest) {
        if (typeOfRequest == 138) {
            InfoSessionResponseHolder getInfoSessionResponseBean = (InfoSessionResponseHolder) response;
            handleGetInfoSessionsCallResponse(getInfoSessionResponseBean);
        }
    }

    /**
     * A null holder, response or data list, or an empty data list, only stops the progress dialog.
     * Non-empty data goes to ProcessDataTask, which leads back to processdata with this fragment
     * as listener.
     */
    public final void handleGetInfoSessionsCallResponse(InfoSessionResponseHolder getInfoSessionResponseBean) {

        if (getInfoSessionResponseBean != null && getInfoSessionResponseBean.getResponse() != null
                && getInfoSessionResponseBean.getResponse().getData() != null) {
            List<InfoSessionBeanImpl> infoSessionResponseList = getInfoSessionResponseBean.getResponse().getData();
            /*
              If response has data process those data
             */
            if (infoSessionResponseList != null && !infoSessionResponseList.isEmpty()) {
                new ProcessDataTask(this, this).execute(infoSessionResponseList);
            } else {
                stopProgressDialog();
            }
        } else {
            stopProgressDialog();
        }
    }

}
