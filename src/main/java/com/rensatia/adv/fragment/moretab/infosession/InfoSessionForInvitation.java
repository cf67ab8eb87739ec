package com.rensatia.adv.fragment.moretab.infosession;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatia.adv.adapter.InfoSessionAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.ProcessDataTask;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.InfoSessionListener;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.infosession.InfoSessionResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.InfoSessionProcessUtil;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.SoftKeyboardUtils;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import utils.CommonValidationsUtils;

/**
 * <P><B>Functionality : </B> InfoSessionList </P>
 * <P><B>Description : </B> This class represents,List of info sessions that a IBO can create or to get an
 * information session for prospect</P>
 **/
public class InfoSessionForInvitation extends BaseFragment implements View.OnClickListener,InfoSessionListener,ServerConnectListener{

    public static final long serialVersionUID = 1L;
    /**
     * <P><B>Description : </B> This field represents the list of info session services</P>
     **/
    public transient ListView listOfInfoServices;

    /**
     * <P><B>Description : </B> This field represents the reference to view</P>
     **/
    public transient View view;

    /**
     * <P><B>Description : </B> This field represents the adapter for list of info session services</P>
     **/
    public transient InfoSessionAdapter adapter;

    /**
     * <P><B>Description : </B> This field represents the button to refresh the list</P>
     **/
    public transient ImageButton btnRefresh;

    /**
     * <P><B>Description : </B> This field represents the done button</P>
     **/
    public transient Button doneButton;

    /**
     * <P><B>Description : </B> This field represents the edit text field city for city state search</P>
     **/
    public transient EditText etCity;

    /**
     * <P><B>Description : </B> This field represents the edit text field state for city state search</P>
     **/
    public transient EditText etState;

    /**
     * <P><B>Description : </B> This field represents the edit text field zip code for zip code search</P>
     **/
    public transient EditText etZipCode;

    /**
     * <P><B>Description : </B> This field represents the info session search constants</P>
     **/
    public transient ApplicationConstants.InfoSessionSearchConstants infoSessionSearchConstants;

    /**
     * <P><B>Description : </B> This field represents the prospect info</P>
     **/
    public transient LtdPAProspectInfo ltdProspectInfo;

    /**
     * <P><B>Description : </B> This field represents the List item position to retain the part of the scroll </P>
     **/
    public int index = -1;

    /**
     * <P><B>Description : </B> This field represents the List item TOP to retain the part of the scroll</P>
     **/
    public int top;

    /**
     * <P><B>Description : </B> This field represents the row resource to be used for the information session </P>
     **/
    public int rowResource;

    /**
     * <P><B>Description : </B> This field represents the nids for the selected information sessions </P>
     **/
    public String nids;    

    /**
     * <P><B>Description : </B> This field tells whether the fragment was opened from the more fragment </P>
     **/
    public boolean isFromMoreFragment;

    /**
     * <P><B>Description : </B> This field tells whether the info sessions are only shown for preview </P>
     **/
    public boolean onlyPreview;

    /**
     * <P><B>Description : </B> This field represents the id of the tab hosting this fragment </P>
     **/
    public String tabId;

    /**
     * <P><B>Description : </B> create a new instance of the info session for invitation fragment </P>
     * @param infoSessionSearchConstants type of search to perform
     * @param ltdPAProspectInfo prospect info used to prefill the search fields
     * @return InfoSessionForInvitation Fragment.
     **/
    public static InfoSessionForInvitation newInstance(ApplicationConstants.InfoSessionSearchConstants infoSessionSearchConstants,LtdPAProspectInfo ltdPAProspectInfo) {

    	InfoSessionForInvitation fragment = new InfoSessionForInvitation();
        Bundle bundle = new Bundle();
        // The arguments are stored as Serializable so they survive fragment recreation.
        // getBundleValues reads them back with the same keys.
        bundle.putSerializable(BundleConstants.InfoSessionForInvitationConstant.INFO_SESSION_SEARCH_CONSTANTS.getValue(),infoSessionSearchConstants);
        bundle.putSerializable(BundleConstants.InfoSessionForInvitationConstant.LTD_PA_PROSPECT_INFO.getValue(),ltdPAProspectInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * <P><B>Description : </B> Gets the arguments from bundle </P>
     * @param bundle  used to read the arguments
     * @return void
     **/
    public final void getBundleValues(Bundle bundle){

    	// Each value is null when its key is absent; the search type then falls back to loading
    	// all sessions.
    	infoSessionSearchConstants = (ApplicationConstants.InfoSessionSearchConstants)bundle.getSerializable(BundleConstants.InfoSessionForInvitationConstant.INFO_SESSION_SEARCH_CONSTANTS.getValue());
    	ltdProspectInfo = (LtdPAProspectInfo)bundle.getSerializable(BundleConstants.InfoSessionForInvitationConstant.LTD_PA_PROSPECT_INFO.getValue());
    }

    /**
     * <P><B>Description : </B> Called to do initial creation of a fragment </P>
     * @param savedInstanceState saved state of the instance
     * @return void
     **/
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);	
        
        if(getArguments() != null){
        	getBundleValues(getArguments());
        }   

        // Opening from the more tab switches the fragment to browse mode: plain rows, preview
        // only, and the more tab id. This must be set in onCreate, because onCreateView reads it
        // to pick the header text and the row layout.
        if(getArguments() != null && getArguments().containsKey("EXTRAS KEY") && getArguments().getString("EXTRAS KEY").equalsIgnoreCase("FROM MORE FRAGMENT")){
        	isFromMoreFragment=true;
        	onlyPreview=true;
        	tabId="tab_ibo_more";
        }           
    }
    
    /**
     * <P><B>Description : </B> Called to have the fragment instantiate its user interface view </P>
     * @param inflater inflate the view from xml
     * @param container parent view that the widget should attach to
     * @param savedInstanceState Saved state of the instance
     **/
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The inflated view is kept in a field and returned again when the fragment comes back, so
        // inflation, listener setup and the first load (which may add a search header and send a
        // request) run only once per fragment instance.
        if (view == null) {

            view = inflater.inflate(R.layout.ui_info_session_list, container, false);
            initializeUIResources(view);
            addOnClickListner(this);
            // Must follow initializeUIResources, because it uses listOfInfoServices and may start
            // a search or a request.
            setInfoSessionChoiceMode();
        }

        return view;
    }

    /**
     * <P><B>Description : </B> Set the Choice mode for Info Session based on where the fragment was opened from </P>
     * @return void
     **/
    public final void setInfoSessionChoiceMode(){
    	// Multiple choice is used in both modes. Only the row layout differs, and only the
    	// checkbox layout gets previous selections pre-checked.
    	listOfInfoServices.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    	if(isFromMoreFragment){
    		loadList(R.layout.ui_info_session_row);
    	}else{
    		loadList(R.layout.ui_info_session_row_checkbox);
    	}
    }

    /**
     * <P><B>Description : </B> When the view was destroyed, remove the extraneous children of the view</P>
     **/
    @Override
    public void onDestroyView() {

        // Cleanup of the retained view runs before the superclass tears the view down.
        ViewUtils.removeExtraneousChildern(view);
        super.onDestroyView();
    }

    /**
     * <P><B>Description : </B> Called when the Fragment is visible to the user </P>
     **/
    @Override
    public void onResume() {

        super.onResume();
        // -1 means the fragment has never paused, so there is no position to restore.
        if (index != -1 && listOfInfoServices != null){

            listOfInfoServices.setSelectionFromTop(index, top);
        }
    }

    /**
     * <P><B>Description : </B> This method is called when a Fragment is no longer resumed </P>
     **/
    @Override
    public void onPause() {

        super.onPause();
        // The keyboard is hidden before leaving, because the search fields request focus when they
        // are created.
        SoftKeyboardUtils.hideSoftKeyBoard(getContext());
        // listOfInfoServices is read without a null check, so this relies on onCreateView having
        // run.
        final int currentListViewPosition = listOfInfoServices.getFirstVisiblePosition();
        final View v = listOfInfoServices.getChildAt(0);

        int currentListViewSelectionTop = 0;
        if (v != null){
            currentListViewSelectionTop = v.getTop();
        }
       // Saved here and applied in onResume and loadListView. For example, first visible row 5
       // with its top at -40 px is restored by setSelectionFromTop(5, -40), leaving row 5 40 px
       // above the list top.
       index = currentListViewPosition;		// store the position of list for retaining the same scroll position.
       top = currentListViewSelectionTop;


    }

    /**
     * <P><B>Description : </B> Method used to refer and Initialize the objects of inflated UI widgets </P>
     * @param   currentView Current View in which Textview is located
     * @return  void
     **/
    public void initializeUIResources(final View currentView) {

        final RelativeLayout searchFiledContainer = (RelativeLayout)currentView.findViewById(R.id.rl_searchFiledContainer_infoSessionList);
        final TextView header = (TextView)currentView.findViewById(R.id.textView7);
        if(isFromMoreFragment){
        	header.setText(getResources().getString(R.string.browse_info_session_list_header));
        }else{
        	header.setText(getResources().getString(R.string.select_info_session_list_header));
        }
        // The search container in this layout is always hidden; the search fields are added as
        // list headers instead.
        searchFiledContainer.setVisibility(View.GONE);
        listOfInfoServices = (ListView)currentView.findViewById(R.id.lsitOfInfoServices);
        doneButton = (Button)currentView.findViewById(R.id.doneButton);
		btnRefresh = (ImageButton)currentView.findViewById(R.id.refresh_btn);
    }

    /**
     * <P><B>Description : </B> Method is used to add listener to consider for onClick event </P>
     * @param listener   Object obtained from invoking context (Eg: activity)
     * @return void
     **/
    public void addOnClickListner(final View.OnClickListener listener) {

        doneButton.setOnClickListener(listener);
		btnRefresh.setOnClickListener(listener);

    }

    /**
     * <P><B>Description : </B> load the list of information sessions available </P>
     * @param LayoutResourceID R.layout.(user any of the layout)
     * @return void
     **/
    public void loadList(final int LayoutResourceID) {

        // Stored before any load, because every new adapter is built from rowResource and
        // setListofSessionInfo compares against it.
        rowResource = LayoutResourceID;
        // A null or ALL search loads every session from the server, and ZIP_CODE and CITY_STATE
        // add a search header. Any other value loads nothing.
        if(infoSessionSearchConstants!= null && !infoSessionSearchConstants.equals(ApplicationConstants.InfoSessionSearchConstants.ALL)){

            if(infoSessionSearchConstants.equals(ApplicationConstants.InfoSessionSearchConstants.ZIP_CODE)){
                searchByZipCode();
            }else if(infoSessionSearchConstants.equals(ApplicationConstants.InfoSessionSearchConstants.CITY_STATE)){
                searchByCityState();
            }
        }else{
            loadInfoSessionsFromIbo();
        }
    }

    /**
     * <P><B>Description : </B> Initialize the search by city and state layout </P>
     * @return void
     **/
    public final void searchByCityState() {

        boolean isCityEntered = false;
        boolean isStateEntered = false;

        final LayoutInflater inflater = _getActivity().getLayoutInflater();
        final View searchView = inflater.inflate(R.layout.ui_info_session_search_header_for_city_state, null, false);

        etCity = (EditText)searchView.findViewById(R.id.et_city_infoSessionSearchHeaderForCityState);
        etCity.requestFocus();
        setCustomEditorActionListener(etCity);
        etState =(EditText)searchView.findViewById(R.id.et_state_infoSessionSearchHeaderForCityState);
        setCustomEditorActionListener(etState);

        // Search headers are added only from loadList, which runs once per cached view; the
        // refresh button goes through loadInfoSessionsFromIbo, so it never adds a second header.
        listOfInfoServices.addHeaderView(searchView);
        // The header is added before the first setAdapter call, which older ListView versions
        // require, and the empty list makes the search fields visible at once.
        loadListView(new ArrayList<InfoSessionBeanImpl>());

        // Both search modes need ltdProspectInfo to be non-null, because its fields are read
        // without a check.
        if(ltdProspectInfo.getCity() != null && !ltdProspectInfo.getCity().isEmpty()){

        	etCity.setText(ltdProspectInfo.getCity());
            isCityEntered = true;
        }

        if(ltdProspectInfo.getState() != null && !ltdProspectInfo.getState().isEmpty()){

        	etState.setText(ltdProspectInfo.getState());
            isStateEntered = true;

        }

        // search automatically only when both city and state are prefilled
        if(isCityEntered && isStateEntered){
            loadInfoSessionForCityState(etCity.getText().toString(), etState.getText().toString());
        }
    }

    /**
     * <P><B>Description : </B> Initialize the search by zip code layout </P>
     * @return void
     **/
    public final void searchByZipCode() {

        final LayoutInflater inflater = _getActivity().getLayoutInflater();
        final View searchView = inflater.inflate(R.layout.ui_info_session_search_header_for_zip_code, null, false);

        etZipCode = (EditText)searchView.findViewById(R.id.et_zipCode_infoSessionSearchHeaderForZipCode);
        etZipCode.requestFocus();
        setCustomEditorActionListener(etZipCode);

        listOfInfoServices.addHeaderView(searchView);
        loadListView(new ArrayList<InfoSessionBeanImpl>());

        // A prefilled zip starts the search immediately. setText must come first, because the load
        // validates the field text.
        if(ltdProspectInfo.getZipcode() != null && !ltdProspectInfo.getZipcode().isEmpty()){

            etZipCode.setText(ltdProspectInfo.getZipcode());
            loadInfoSessionForZipCode(ltdProspectInfo.getZipcode());
        }
    }

    /**
     * <P><B>Description : </B> Set the custom listener to handle the enter buttons </P>
     * @param editText EditText on which to set the implementation
     * @return void
     **/
    public final void setCustomEditorActionListener(final EditText editText){

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {

                // Only ACTION_DOWN is handled, so one Enter or Search press starts one request,
                // not one for the key press and another for its release. Returning true consumes
                // the key; other keys fall through to the EditText.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode){
                        case KeyEvent.KEYCODE_SEARCH:
                        case KeyEvent.KEYCODE_ENTER:
                            loadInfoSessionBasedOnType(editText);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * <P><B>Description : </B> Search information session based on the type </P>
     * @param editText EditText on which the action is called on
     * @return void
     **/
    public final void loadInfoSessionBasedOnType(final EditText editText){

       final int id = editText.getId();
    	if(id == R.id.et_zipCode_infoSessionSearchHeaderForZipCode){
        loadInfoSessionForZipCode(etZipCode.getText().toString());
        }else if(id == R.id.et_state_infoSessionSearchHeaderForCityState){
            // Enter in either the city or the state field searches with both fields' current text.
            loadInfoSessionForCityState(etCity.getText().toString(), etState.getText().toString());
        }else if(id == R.id.et_city_infoSessionSearchHeaderForCityState){
            loadInfoSessionForCityState(etCity.getText().toString(), etState.getText().toString());
        }
    }

    /**
     * <P><B>Description : </B> Validate zipcode and then load information session </P>
     * @param etZipCode1 zip code to search for
     * @return void
     **/
    public void loadInfoSessionForZipCode(final String etZipCode1) {

        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {

            // This checks the field text rather than the parameter, so callers must put the value
            // into etZipCode first; the prefill path calls setText before calling this.
            if (etZipCode.getText().toString().isEmpty()){

                LPUtility.showToast(getContext(),getContext().getString(R.string.enter_zip_code));
            }else{

                // The dialog opens before the request and is closed by the response or failure
                // handling.
                startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_INFO_SESSIONS.getValue());
                getAllInfoSessionsByZipFromNetwork(etZipCode1);
            }
        } else {

            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * <P><B>Description : </B> Validate city and state and then load information session </P>
     * @param etCity1 City to search for
     * @param etState1 State to search for
     * @return void
     **/
    public void loadInfoSessionForCityState(final String etCity1, final String etState1) {

        String city,state;
        city = etCity1;
        state = etState1;
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {

            // Only one field is cleared because of the else-if, and the search is rejected only
            // when both are empty. For example, an empty city with a filled state still sends a
            // request with city "".
            if (etCity.getText().toString().isEmpty()){
                city = "";
            }else if(etState.getText().toString().isEmpty()){
                state = "";
            }

            if(city.isEmpty() && state.isEmpty()) {
                LPUtility.showToast(getContext(),getContext().getString(R.string.please_enter_city_state));
            }else{

                startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_INFO_SESSIONS.getValue());
                getAllInfoSessionsByCityFromNetwork(city,state);
            }
        } else {

            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * <P><B>Description : </B> Load the adapter with list view </P>
     * @param infoSessionResponseDataList List of information session to display
     * @return void
     **/
    public final void loadListView(final List<InfoSessionBeanImpl> infoSessionResponseDataList){

        // The adapter swap is posted to the UI thread so this can be called from network or task
        // callbacks whatever thread they run on. A new adapter replaces the old one on every load.
        _getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter = new InfoSessionAdapter(_getActivity(), rowResource, infoSessionResponseDataList, null, tabId, onlyPreview, doneButton);
                listOfInfoServices.setAdapter(adapter);
                setListofSessionInfo(adapter);
                // index and top hold the last paused scroll position, so a reload keeps the user
                // at the same row.
                listOfInfoServices.setSelectionFromTop(index, top);	//to retain the scroll position list view
                listOfInfoServices.setFastScrollEnabled(true);

            }
        });
    }

    /**
     * <P><B>Description : </B> set the selected info sessions as checked</P>
     * @param adapter used to get the list of info sessions
     * @return void
     **/
    public final void setListofSessionInfo(final InfoSessionAdapter adapter){
        final TemplatesViewFields templesViewFields = TemplatesViewFields
                .getInstance(true);
        // Only checkbox rows are marked from the selections kept in the shared TemplatesViewFields
        // instance, and only when both lists exist.
        if(rowResource == R.layout.ui_info_session_row_checkbox){
            if(adapter.getOriginalInfoSessionList() != null &&
                    templesViewFields.getInfoSessionResponseDataList() != null){

                InfoSessionProcessUtil.setItemsAsCheckedInInfoSessionList(adapter.getOriginalInfoSessionList(),templesViewFields);
                adapter.notifyDataSetChanged();
            }
        }
    }

	/**
     * <P><B>Description : </B> This method will be called on the Click on any of the buttons in list of info session fragment
     * </P>
     * @param view Shows view on which the action is performed
     **/
    @Override
    public void onClick(final View view) {

    	final int id = view.getId();
    	if(id == R.id.doneButton){
        	InfoSessionProcessUtil.onInfoSessionSelectionComplete(adapter,_getActivity());

        }else if(id == R.id.refresh_btn){
			// Refresh always loads the full list, even when a zip or city-state search header is
			// showing.
			loadInfoSessionsFromIbo();
        }
    }

	/**
	 * Validates network to load all info sessions
	 */
	public final void loadInfoSessionsFromIbo() {

		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
			startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_INFO_SESSIONS.getValue());
			getAllInfoSessionsFromNetwork();
		} else {
			LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
		}
	}

    /**
     * <P><B>Description : </B> Loads the processed information sessions, filtered by the selected nids if any </P>
     * @param model list of processed information sessions
     * @return void
     **/
    @Override
	public void processdata(List<InfoSessionBeanImpl> model) {
		// With no nids the whole processed list is shown. Otherwise only the sessions picked out
		// by nids are shown.
		if(CommonValidationsUtils.isEmpty(nids)){
			loadListView(model);
		}else{
			List<InfoSessionBeanImpl> selectedInfoSessionList = InfoSessionProcessUtil.splitInfoSessionsInList(nids,model);
			loadListView(selectedInfoSessionList);

		}

	}

	 // Remote operation method's
    /************************************************************************************************/
    /**
     * Method used to make Get service call to fetch info session list from network
     */
    public final void getAllInfoSessionsFromNetwork() {
        // Call service
        RestCallback<InfoSessionResponseHolder> callback =
                new RestCallback<InfoSessionResponseHolder>(getContext(), (ServerConnectListener) this, 138);
        ApplicationController.getRestClient().getApiService()
                .getListOfInfoSessionFromNetwork()
                .enqueue(callback);
    }

    /**
     * Method used to make Get service call to fetch info session By ZIP from network
     */
    public final void getAllInfoSessionsByZipFromNetwork(String zipCode) {
        // Call service
        RestCallback<InfoSessionResponseHolder> callback =
                new RestCallback<InfoSessionResponseHolder>(getContext(), (ServerConnectListener) this, 139);
        ApplicationController.getRestClient().getApiService()
                .getListOfInfoSessionByZipFromNetwork(zipCode)
                .enqueue(callback);
    }

    /**
     * Method used to make Get service call to fetch info session By City State from network
     */
    public final void getAllInfoSessionsByCityFromNetwork(String city,String state) {
        // Call service
        RestCallback<InfoSessionResponseHolder> callback =
                new RestCallback<InfoSessionResponseHolder>(getContext(), (ServerConnectListener) this, 140);
        ApplicationController.getRestClient().getApiService()
                .getListOfInfoSessionByCityFromNetwork(city, state)
                .enqueue(callback);
    }


    // Call backs
    /************************************************************************************************/

    /**
     * Success call back for ADV server interractions
     *
     * @param responseObject
     *            object returned from server service
     */
    @Override
    public void onSuccess(Object responseObject, int requestCode) {

        // All three codes share one handler. Any other code is ignored and leaves the progress
        // dialog open.
        switch (requestCode) {
            case 138:
            case 139:
            case 140:
                handleGetInfoSessionsCallResponse((InfoSessionResponseHolder) responseObject);
                break;
            default:
                break;
        }
    }

    /**
     * Failure call back for ADV server interractions
     *
     * @param response
     *            contains response object from server
     * @param requestCode
     *            request code
     */
    @Override
    public void onFailure(ServerResponse response, int requestCode) {
        // Failures are handled the same way for every request code.
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    /**
     * manages response for get information sessions call
     * @param mInfoSessionsResponse
     *            list of INfo sessions obtained from server response
     */
    public final void handleGetInfoSessionsCallResponse(InfoSessionResponseHolder mInfoSessionsResponse) {
        // A null response only closes the dialog. Empty data closes it and empties the list.
        if(mInfoSessionsResponse != null && mInfoSessionsResponse.getResponse() != null && mInfoSessionsResponse.getResponse().getData() != null) {
            List<InfoSessionBeanImpl> model = mInfoSessionsResponse.getResponse().getData();
            if(model != null && !model.isEmpty()) {
                // Non-empty data is handed to ProcessDataTask with this fragment as listener, and
                // the progress dialog is left open here. It is closed in this class only on
                // failure or empty data.
                new ProcessDataTask(this, this).execute(model);
            } else {
                stopProgressDialog();
                loadListView(model);
            }
        } else {
            stopProgressDialog();
        }
    }

    /**
     * Sent on activity Result; nothing is handled here
     * @param requestCode values
     * @param resultCode values
     * @param data values
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
