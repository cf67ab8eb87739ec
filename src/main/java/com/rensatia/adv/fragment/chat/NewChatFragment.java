/*
 * Shows the user's chat buddies in a pull-to-refresh list, grouped under a "Prospects" header
 * (buddy type 2) and a "Members" header (buddy type 1). On each resume it asks the server for the
 * list when the network is up, and otherwise reads it from the chat service provider. The server
 * reply comes back through the RestCallback with request code 136 and passes through onSuccess,
 * handleChatableUsers and processData. processData rebuilds and sorts the list, sets a new
 * adapter, stores the rows in a background task and then updates chat names in CHAT_INFO. The
 * buddylist field is shared by sorting, item clicks and the database steps, and
 * initializeUIResources must run before any fetch because it creates the provider and the list
 * view.
 */
package com.rensatia.adv.fragment.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.groupchat.ChatBuddy;
import com.rensatia.adv.model.groupchat.ChatBuddyResponseData;
import com.rensatia.adv.model.groupchat.ChatBuddyResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.ChatServiceDatabaseProvider;
import com.rensatia.adv.serviceprovider.impl.ChatServiceDatabaseProviderImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.chatutils.BuddyListAdapter;
import com.rensatia.adv.util.chatutils.PullToRefreshListView;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import utils.CommonValidationsUtils;

public class NewChatFragment extends BaseFragment implements View.OnClickListener, ServerConnectListener {

    /**
     * Assigned inside the background task of insertChatRecordAsyncTask and then used by
     * insertChatRecordsToDB on the main thread, so it is only set once a network load has
     * finished.
     */
    public transient DBAdapter databaseHandler;
    public transient PullToRefreshListView buddyListView;
    public transient BuddyListAdapter adapter;
    public transient ChatServiceDatabaseProvider chatServiceProvider;
    /**
     * Rows backing the current adapter, headers included; the click listener indexes into it by
     * list position.
     */
    public  List<MyChatBuddiesBeanImpl> buddylist;
    public String currentLoggedInUserId;
    public String tabId;
    /**
     * Set to true when fetchBuddyList starts the progress dialog; onFailure stops the dialog only
     * when it is true.
     */
    public  boolean isProgress ;


    /**
     * The tab id goes into the fragment arguments, so it survives re-creation, and onCreate reads
     * it back through getBundleValues.
     */
    public static NewChatFragment newInstance(String tabId) {
        final NewChatFragment controller = new NewChatFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(BundleConstants.NewChatFragmentConstant.TAB_ID.getValue(), tabId);
        controller.setArguments(bundle);
        return controller;
    }

    public boolean isUserIBO(){
        // Compares the stored user type with "IBO", ignoring case.
        return LPUtility.getCurrentUserType(_getActivity()).equalsIgnoreCase("IBO");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = this.getArguments();
        if(bundle != null)
            getBundleValues(bundle);
    }

    /**
     * For IBO users the tab is always "tab_ibo_more", whatever was passed; for other users it is
     * the argument value, which is null if the key is absent.
     */
    public final void getBundleValues(Bundle bundle){
        if(isUserIBO()){
            tabId = "tab_ibo_more";
        }
        else{
            tabId = bundle.getString(BundleConstants.NewChatFragmentConstant.TAB_ID.getValue());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_new_chat_layout, container, false);
        // Runs before the view is returned, so the provider, list view and user id are ready when
        // onResume calls fetchBuddyList.
        initializeUIResources(view);
        addOnClickListner(this);
        return view;
    }

    public void addOnClickListner(View.OnClickListener onClickListener) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Pull-to-refresh calls fetchFreshBuddyList directly, so a refresh never falls back to the
     * offline list.
     */
    public void initializeUIResources(View rootView){
        chatServiceProvider = new ChatServiceDatabaseProviderImpl(getContext());
        buddyListView = (PullToRefreshListView)rootView.findViewById(R.id.buddyList);
        buddyListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchFreshBuddyList();
            }
        });

        buddyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
                // Header rows (isHeader 1) do nothing when clicked; any other row opens a
                // ChatBoardFragment for that buddy on the stack of the current tab.
                if(buddylist.get(position).getIsHeader() != 1) {
                    _getActivity().pushFragments(tabId, ChatBoardFragment.newInstance(tabId, buddylist.get(position)), true, true);
                }
            }


        });
        // Cached so that offline loading and every row built in processData carry the same owner
        // id.
        currentLoggedInUserId = LPUtility.getCurrentUserId(_getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment becomes visible again, for example after coming back from
        // a chat board.
        fetchBuddyList();
    }


    public final void fetchBuddyList(){

        // On the network path the dialog is stopped by onSuccess, handleChatableUsers or
        // onFailure; the offline path stops it below.
        isProgress= true;
        startProgressDialog();
        if(SMNetworkUtility.isNetworkAvailable(getContext())){
            fetchFreshBuddyList();
        }else{
            buddylist  = chatServiceProvider.getBuddyList(currentLoggedInUserId);
            // A null or empty offline result leaves the previous adapter, if any, in place.
            if(buddylist != null && !buddylist.isEmpty()){
                buddylist = getSortedList(buddylist);
                adapter = new BuddyListAdapter(_getActivity(),buddylist);
                buddyListView.setAdapter(adapter);
            }
            stopProgressDialog();
        }

    }


    /**
     * Builds a new list in this order: the "Prospects" header, type-2 buddies, the "Members"
     * header, then type-1 buddies, each group sorted with MyChatBuddiesBeanImpl as the comparator.
     * Rows of any other buddy type, and headers with other text, are dropped. For example, two
     * headers, two prospects and one member give five rows.
     */
    public final List<MyChatBuddiesBeanImpl> getSortedList(List<MyChatBuddiesBeanImpl> buddylist){

        List<MyChatBuddiesBeanImpl> sortedList = new ArrayList<>();
        MyChatBuddiesBeanImpl prospectHeader = getHeader(buddylist,"Prospects");
        if(prospectHeader != null)
            sortedList.add(prospectHeader);
        List<MyChatBuddiesBeanImpl>  tempList = new ArrayList<>();
        for(MyChatBuddiesBeanImpl buddy: buddylist){
            if(buddy.getBuddyType() == 2)
                tempList.add(buddy);
        }
        Collections.sort(tempList, new MyChatBuddiesBeanImpl() );
        sortedList.addAll(tempList);
        MyChatBuddiesBeanImpl iboHeader = getHeader(buddylist,"Members");
        if(iboHeader != null)
            sortedList.add(iboHeader);
        tempList = new ArrayList<>();
        for(MyChatBuddiesBeanImpl buddy: buddylist){
            if(buddy.getBuddyType() == 1)
                tempList.add(buddy);
        }
        Collections.sort(tempList, new MyChatBuddiesBeanImpl() );
        sortedList.addAll(tempList);
        // The parameter hides the field, so this clears the field, which is the input list for
        // both callers; the returned list is a separate copy. In the five-row example, 5 > 3, so
        // the field is emptied before the caller reassigns it, while a three-row result leaves it
        // untouched.
        if(sortedList.size() > 3)
            this.buddylist.clear();
        return sortedList;
    }

    /**
     * Returns the last header row whose text equals the given text, or null when there is none;
     * getSortedList then leaves that header out.
     */
    public final MyChatBuddiesBeanImpl getHeader(List<MyChatBuddiesBeanImpl> buddylist,String header){
        MyChatBuddiesBeanImpl headerToReturn =null;
        for(MyChatBuddiesBeanImpl buddy: buddylist){
            if(buddy.getIsHeader() == 1  && buddy.getHeaderText() != null && buddy.getHeaderText().equals(header))
                headerToReturn = buddy;
        }
        return headerToReturn;
    }


    public final void fetchFreshBuddyList() {

        // Checks the connection again, because pull-to-refresh reaches this method without going
        // through fetchBuddyList.
        if (CommonValidationsUtils.checkInternetConnection(_getActivity())) {
            // Request code 136 is how onSuccess recognises this reply.
            final RestCallback callback1 = new RestCallback<ChatBuddyResponseHolder>(getContext(), this, 136);

            ApplicationController
            .getRestClient()
                    .getApiService()
                    .fetchFreshBuddyList(LPUtility.getCurrentUserId(getContext()))
                    .enqueue(
                            callback1);

        } else {
            // Without a connection only the refresh indicator is reset and a no-internet dialog is
            // shown.
            buddyListView.onRefreshComplete();
            getCommonMessagesUtils().okBtnDialog(ApplicationConstants.DialogMessages.NO_INTERNET.getValue(), _getActivity());
        }
    }


    public final void processData(ChatBuddyResponseData response){

        if (!isProgress) {
            buddylist = null;
        }
        // The list is always rebuilt from scratch, so rows from an earlier load or the offline
        // list are not kept.
        buddylist = new ArrayList<>();
        MyChatBuddiesBeanImpl prospectHeader = new MyChatBuddiesBeanImpl();
        setProspectHeader(prospectHeader);
        buddylist.add(prospectHeader);
        if(response.getProspect()!= null ){
            Log.i("NEWCHAT","prospect lsit size "+ response.getProspect().size());
        }
        getChatBuddiesList(response);
        MyChatBuddiesBeanImpl iboHeader = new MyChatBuddiesBeanImpl();
        setIboHeader(iboHeader);
        buddylist.add(iboHeader);
        if(response.getMemberId()!= null && !response.getMemberId().isEmpty()) {
            // When exactly two members share an iboId, compared ignoring case (for example "X1"
            // and "x1"), one combined row is added from the first entry. Any other count, or two
            // different ids, adds one row per member.
            if (response.getMemberId().size() == 2) {
                if (response.getMemberId().get(0).getIboId().equalsIgnoreCase(response.getMemberId().get(1).getIboId()))
                    addChatBuddiesThatAreSame(response);
                else {
                    addChatBuddies(response);
                }
            } else {
                addChatBuddies(response);
            }
        }
        // The rows are sorted, shown and only then stored, so the list is visible before the
        // database work starts.
        buddylist = getSortedList(buddylist);
        adapter = new BuddyListAdapter(_getActivity(),buddylist);
        buddyListView.setAdapter(adapter);
        buddyListView.onRefreshComplete();
        insertChatRecordAsyncTask();
    }

    public final void insertChatRecordAsyncTask(){
        // doInBackground inserts every row off the main thread; onPostExecute runs on the main
        // thread after the insert, so the name updates see the stored rows and an assigned
        // databaseHandler.
        AsyncTask<Void,Void,Void> runAsync = new AsyncTask<Void, Void, Void>()
        {

            @Override
            public Void doInBackground(Void... params) {
                databaseHandler = DBAdapter.getInstance(_getActivity());
                databaseHandler.insertRecordList(buddylist);
                return null;
            }
            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                insertChatRecordsToDB();
            }
        };
        runAsync.execute();
    }

    public final void insertChatRecordsToDB(){
        String chatId ;
        // Uses the field at the time the task finishes, which is the sorted list built by
        // processData.
        for(MyChatBuddiesBeanImpl myChatBuddies : buddylist){
            String opponentFId = myChatBuddies.getOpfid();
            // Example: own id "alice" and buddy "Bob" sort to ["alice", "Bob"], giving chat id
            // "Bob_alice".
            List<String> list = Arrays.asList(AppPreference.getValue(_getActivity(),"openfire_id"),opponentFId);
            // chat id is both openfire ids, sorted case-insensitively, joined as "larger_smaller"
            Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
            chatId = list.get(1) + "_" + list.get(0);
            ContentValues cv = new ContentValues();
            cv.put("CHAT_WITH_NAME",myChatBuddies.getName());
            // Only rows whose opfid contains "prospectheader" are skipped; the members header,
            // with opfid "iboHeader", still runs an update.
            if(!opponentFId.contains("prospectheader"))
                databaseHandler.updateQuery("CHAT_INFO",
                        cv,
                        "CHAT_ID = ?", new String[]{chatId});
        }

    }

    /**
     * Builds a single member row from the first member only, with a fixed type text instead of the
     * server's type.
     */
    public final void addChatBuddiesThatAreSame(ChatBuddyResponseData response){
        MyChatBuddiesBeanImpl buddy = new MyChatBuddiesBeanImpl();
        buddy.setId(response.getMemberId().get(0).getIboId());
        buddy.setType("Sponsor and First Upline Platinum");
        buddy.setBuddyType(1);
        buddy.setName(response.getMemberId().get(0).getFirstName()+ " "+response.getMemberId().get(0).getLastName());
        buddy.setOpfid(response.getMemberId().get(0).getOpenfireId());
        buddy.setHeaderText("");
        buddy.setIsHeader(-1);
        buddy.setUserId(currentLoggedInUserId);
        buddylist.add(buddy);

    }

    /**
     * Adds one type-1 row per member, with isHeader -1 and empty header text, so getHeader never
     * matches it.
     */
    public final void addChatBuddies(ChatBuddyResponseData response) {
            for (ChatBuddy buddyInfo : response.getMemberId()) {
                MyChatBuddiesBeanImpl buddy = new MyChatBuddiesBeanImpl();
                buddy.setId(buddyInfo.getIboId());
                buddy.setType(buddyInfo.getType());
                buddy.setBuddyType(1);
                buddy.setName(buddyInfo.getFirstName() + " " + buddyInfo.getLastName());
                buddy.setOpfid(buddyInfo.getOpenfireId());
                buddy.setHeaderText("");
                buddy.setIsHeader(-1);
                buddy.setUserId(currentLoggedInUserId);
                buddylist.add(buddy);
            }

    }

    /**
     * The header text must equal the "Members" lookup in getSortedList, or the header is dropped
     * when sorting.
     */
    public final void setIboHeader(MyChatBuddiesBeanImpl iboHeader){
        iboHeader.setIsHeader(1);
        iboHeader.setHeaderText("Members");
        iboHeader.setOpfid("iboHeader");
        iboHeader.setUserId(currentLoggedInUserId);
    }

    public final void setProspectHeader(MyChatBuddiesBeanImpl prospectHeader){
        prospectHeader.setIsHeader(1);
        prospectHeader.setHeaderText("Prospects");
        // This marker opfid is what insertChatRecordsToDB checks to skip the row.
        prospectHeader.setOpfid("prospectheader");
        prospectHeader.setUserId(currentLoggedInUserId);
    }

    /**
     * Prospect rows use the pid as their id and buddy type 2; a null or empty prospect list adds
     * nothing.
     */
    public final void getChatBuddiesList(ChatBuddyResponseData response){
        if(response.getProspect() != null && !response.getProspect().isEmpty()) {
            for(ChatBuddy buddyInfo : response.getProspect()){
                MyChatBuddiesBeanImpl buddy = new MyChatBuddiesBeanImpl();
                buddy.setId(buddyInfo.getPid());
                buddy.setType(buddyInfo.getType());
                buddy.setBuddyType(2);
                buddy.setName(buddyInfo.getFirstName()+ " "+buddyInfo.getLastName());
                buddy.setOpfid(buddyInfo.getOpenfireId());
                buddy.setHeaderText("");
                buddy.setIsHeader(-1);
                buddy.setUserId(currentLoggedInUserId);
                buddylist.add(buddy);
            }
        }
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        // Only request code 136 is handled; any other code just stops the dialog.
        switch (requestCode){
            case 136:
                handleChatableUsers((ChatBuddyResponseHolder)response);
                break;
        }
        stopProgressDialog();
    }

    @Override
    public void onFailure(ServerResponse response, int requestCode) {
        Log.i("NEWCHAT","onRequestFailure");
        // The refresh indicator is reset and a server-not-responding message is shown on every
        // failure, whether the call came from resume or from pull-to-refresh.
        if (isProgress) {
            stopProgressDialog();
        }
        buddyListView.onRefreshComplete();
        NetworkUtil.showServerNotResponding(getContext());

    }


    public final void handleChatableUsers(ChatBuddyResponseHolder chatBuddyResponseHolder) {

        // A null holder does nothing beyond stopping the dialog; the refresh indicator is not
        // reset in that case.
        stopProgressDialog();

        if (chatBuddyResponseHolder != null) {

            // When status is false, the message is logged and the refresh indicator is reset. The
            // list and the adapter stay as they were.
            if (chatBuddyResponseHolder.getResponse().isStatus()) {
                Log.d("NEWCHAT",chatBuddyResponseHolder.getResponse().getMessage());
               processData(chatBuddyResponseHolder.getResponse().getData());
            } else {
                Log.d("NEWCHAT",chatBuddyResponseHolder.getResponse().getMessage());
                buddyListView.onRefreshComplete();
            }
        }

    }
}
