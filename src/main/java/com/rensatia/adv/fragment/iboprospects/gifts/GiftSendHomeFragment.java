/*
 * Shows the audio, video and course items a user can give, lets them check several gifts at once
 * and passes the checked ones to a sending flow. Gift lists are fetched over the network and come
 * back through onSuccess tagged 119. That callback stores the list in giftQuantityData, caches a
 * copy for the active tab and filters out items that cannot be sent; courses come back as a raw
 * string through the other onSuccess. The selectedTab string decides which list is loaded,
 * refreshed and reloaded. GiftHandler sets isMultipleGiftsShown whenever an item is checked, and
 * tab switches are ignored until the selection is sent or cancelled; sending copies the checked
 * items into the SendGiftsPresist singleton before pushing a confirmation screen for a known
 * prospect or a prospect picker.
 */
package com.rensatia.adv.fragment.iboprospects.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.adapter.SendCoursesAdapter;
import com.rensatia.adv.adapter.SendGiftsAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.listener.CourseClickListener;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.course.Course;
import com.rensatia.adv.model.course.CoursesData;
import com.rensatia.adv.model.course.CoursesResponseHolder;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityData;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityDataHolder;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityDataReturnValue;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.GiftService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.GiftServiceImpl;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.BundleConstants.GiftSendHomeFragmentConstant;
import com.rensatia.adv.util.CoursesUtil;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaHeaderUtil;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.SendGiftsPresist;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import utils.CommonValidationsUtils;

/**
 * Implements Serializable, but every view, service and holder field declared here is transient, so
 * Java serialization of this class keeps only the two feature flags, isMultipleGiftsShown and
 * selectedTab.
 */
public class GiftSendHomeFragment extends BaseFragment implements View.OnClickListener,IEventListner,
        CourseClickListener, ServerConnectListener,Serializable,SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Kept across view re-creation; onCreateView inflates and wires the layout only while this is
     * null, so later calls return the same tree with its listeners and adapter.
     */
    public transient View 			view;
    public transient ListView 		itemsList;
    public transient ImageButton 	refreshBtn;
    public transient Button 		sendGiftButton;
    public transient Button 		giftMultiple;
    public transient Button 		audioView;
    public transient Button 		videoView;
    public transient Button 		courseView;
    public transient Button 		cancelGiftMultiple;
    public transient TextView 		noItemsAvailable;
    public transient LinearLayout 	sendGiftLinearLayout;
    public transient TableLayout 	audioVideoHeader;
    /**
     * Null when the screen opens without a prospect; that sends sendGifts to the prospect picker
     * and skips the logged-in check before multi-select.
     */
    public transient String 		prospectId;
    /**
     * True while at least one item is checked, as counted by GiftHandler; the tab buttons do
     * nothing while it is set, and handleGiftsList uses it to redraw the list with check boxes.
     */
    public boolean isMultipleGiftsShown;
    /**
     * Holds "audio", "video" or "course", always compared case-insensitively; it starts on audio,
     * matching the audio request handleGiftsList makes when nothing is loaded yet.
     */
    public String selectedTab="audio";

    /**
     * The list currently shown; tab switches replace it with the matching cached holder, and
     * selection, filtering and counting all read its return value list.
     */
    public transient GiftQuantityHolder giftQuantityData;
    /**
     * Per-tab snapshots made by processList, so returning to a tab reuses them without a request;
     * they hold the same item objects as giftQuantityData, so a selected flag set through one is
     * seen through the other.
     */
    public transient GiftQuantityHolder giftAudioQuantityData;
    public transient GiftQuantityHolder giftVideoQuantityData;
    /**
     * Static, so one flag is shared by every instance of this fragment; it is set from outside
     * through the setter and consumed once in onStart.
     */
    public static boolean hasReturnedAfterSendingItem;
    public transient S3Services s3Services;
    public transient GiftService giftService;
    public boolean isVideoSharingEnabled;
    public boolean isCoursesFeatureEnabled;
    public transient AWSCredentials myCredentials;
    /**
     * Filled from the courses reply; viewCourses fetches again while this is null or holds no
     * courses.
     */
    public transient CoursesData coursesData;
    public transient MediaHeaderUtil headerUtil;
    public transient SwipeRefreshLayout swipeRefreshLayout;
    public static final long serialVersionUID = 1L;
    /**
     * Created together with the fragment, on the thread that builds it, and handed to every gift
     * adapter so selection changes reach handleMessage.
     */
    public transient GiftHandler handler = new GiftHandler();

    public static void setHasReturnedAfterSendingItem(boolean hasReturnedAfterSendingItem) {
        GiftSendHomeFragment.hasReturnedAfterSendingItem = hasReturnedAfterSendingItem;
    }

    /**
     * Builds a new credentials object from the S3 service on each call, so s3Services must be set
     * first; onCreate creates it on the line before.
     */
    public final BasicAWSCredentials getAWSCredentials() {
        return new BasicAWSCredentials(s3Services.getS3AccessKey(),s3Services.getS3SecretKey());
    }
    
    /**
     * Packs the three values into the arguments; fragment_id is later read as the parent tab for
     * adapters and pushed fragments, so lists can only be shown on an instance built here.
     */
    public static GiftSendHomeFragment newInstance(String prospectId,String fragmentId,String hasProspectLoggedIn) 
	{
    	GiftSendHomeFragment fr= new GiftSendHomeFragment();
    	Bundle args = new Bundle();
    	args.putString(GiftSendHomeFragmentConstant.PROSPECT_ID.getValue(),prospectId);
    	args.putString(GiftSendHomeFragmentConstant.HAS_PROSPECT_LOGGED_IN.getValue(), hasProspectLoggedIn);
		args.putString("fragment_id", fragmentId);

		fr.setArguments(args);
		return fr;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        Log.d("Test","re-create");
        // Both flags are read before any view exists because initializeUIResources and
        // onCreateView use them to shape the header and to decide on course handling.
        isVideoSharingEnabled = BuildConfigFactory.getCurrentBuildConfig().isVideoSharingEnable();
        isCoursesFeatureEnabled = BuildConfigFactory.getCurrentBuildConfig().isCoursesFeatureEnabled();
        s3Services = new S3ServicesImpl(getContext());
        myCredentials = getAWSCredentials();
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }

    }
    
    public final void getBundleValues(Bundle b) {
        prospectId = b.getString(GiftSendHomeFragmentConstant.PROSPECT_ID
                .getValue());
        setProspectId(prospectId);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A second onCreateView after onDestroyView returns the old tree as is and makes no new
		// request; reloads after sending are left to onStart.
		if(view==null){
			view = inflater.inflate(R.layout.ui_gift_send_ui,container,false);
			initializeUIResources(view);
			// Listeners are attached after initializeUIResources because they go onto the widgets
			// it looks up.
			addOnClickListner(this);
			handleGiftsList();

			if (isCoursesFeatureEnabled) {
				handleCourses();
			}

		}
        return view;
    }

    /**
     * Takes one of three paths. With no data it requests the audio list; while multi-select is
     * active it redraws the current list with check boxes and no arrows and clears the flag, which
     * GiftHandler sets again on its next count; otherwise it refetches the active tab. On the
     * course tab with data present nothing loads, and the unlimited-gift dialog check runs in
     * every case.
     */
    public final void handleGiftsList() {
        if (giftQuantityData != null) {
            List<GiftQuantityDataReturnValue> quantityDataReturnValues = giftQuantityData
                    .getData().getD().getReturnValue();
            if (isMultipleGiftsShown) {
                isMultipleGiftsShown = false;
                boolean showCheckBox = true;
                boolean showQuantity = true;
                boolean showNextArrow = false;
                setAdapterToList(quantityDataReturnValues, showCheckBox,
                        showQuantity, showNextArrow);
            }else if("audio".equalsIgnoreCase(selectedTab)){
                // Drops the cached tab list before reloading. The shown list is left untouched,
                // even when giftQuantityData is the same object.
                if(giftAudioQuantityData != null) {
                    giftAudioQuantityData = null;
                }
            	loadSendGiftsList(false);
            }else if("video".equalsIgnoreCase(selectedTab)){
                if(giftVideoQuantityData != null) {
                    giftVideoQuantityData = null;
                }
            	loadSendGiftsList(true);
            }
        } else {
            loadSendGiftsList(false);
        }
        showUnlimitedGiftDialog();
    }

    /**
     * Shown only when showOnlyUnlimitedGifts holds, which also means a prospect record exists for
     * the phone-number check that builds the suffix.
     */
    public final void showUnlimitedGiftDialog() {
        if (showOnlyUnlimitedGifts()) {
            DialogUtils
                    .showDialogMessageWithTitle(
                            getActivity(),
                            getActivity().getString(
                                    R.string.prospect_info_gift),
                            getActivity().getString(
                                    R.string.msg_only_unlimited_gift_available)+ getPhoneNumberAddMessage());
        }
    }

    /**
     * Returns a leading space plus the add-number prompt so it joins the dialog sentence, or an
     * empty suffix when no prompt is needed.
     */
    public final String getPhoneNumberAddMessage() {
        if (isPhoneNumberNotSetForProspect()) {
            return " "
                    + getActivity().getString(R.string.msg_add_number_then_send_gift);
        }
        return "";
    }

    /**
     * True only when the build config asks for the web-gift message and the prospect's cell number
     * is empty. The record is used directly; its only caller reaches it after
     * showOnlyUnlimitedGifts has found a record.
     */
    public final boolean isPhoneNumberNotSetForProspect() {
        LtdPAProspectInfo prospectInfo = ProspectsForIboServiceImpl
                .getProspectInfoFromDB(prospectId, getActivity());
        return BuildConfigFactory.getCurrentBuildConfig()
                .shouldShowWebGiftMessageOnSend()
                && CommonValidationsUtils.isEmpty(prospectInfo.getCellNo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_gift_ui_button:
                sendGifts();
                break;
            // Entering multi-select with a known prospect is allowed when the build enables
            // multiple web gifting or the prospect has logged in, and a dialog refuses otherwise;
            // with no prospect it is always allowed.
            case R.id.sendImageButton:
                if (prospectId != null) {
                    LtdPAProspectInfo prospectInfo = ProspectsForIboServiceImpl
                            .getProspectInfoFromDB(prospectId, getActivity());
                    if(BuildConfigFactory.getCurrentBuildConfig().isMultipleWebGiftingEnabled()){
                        setData();
                    }else if(prospectInfo.hasLoggedIn()){
                        setData();
                    }else{
                        DialogUtils.showDialogMessage(getContext(),
                                getContext().getResources().getString(R.string.multiple_webgifts_cannot_be_sent));
                    }
                } else {
                    setData();
                }
                break;
            case R.id.view_audios:
                viewGiftAudios();
                break;
            case R.id.view_videos:
                viewGiftVideos();
                break;
            case R.id.view_courses:
                viewCourses();
                break;
            case R.id.cancelMultipleGifts:
                cancelMultipleGifts();
                break;

            case R.id.refreshGifts:
                refreshGifts();
                break;
        }
    }

    /**
     * Redraws the current audio or video list with check boxes for multi-select. It does not set
     * isMultipleGiftsShown, which waits until GiftHandler sees a checked item. A missing or empty
     * list shows the no-items text instead, and the course tab is left alone.
     */
    public final void setData() {
        if (giftQuantityData != null && giftQuantityData.getData() != null && !selectedTab.equalsIgnoreCase("course")) {
            List<GiftQuantityDataReturnValue> giftQuantityList = giftQuantityData
                    .getData().getD().getReturnValue();
            if (giftQuantityList == null || giftQuantityList.isEmpty()) {
                itemsList.setVisibility(View.GONE);
                noItemsAvailable.setVisibility(View.VISIBLE);
            } else {
                boolean showCheckBox = true;
                boolean showQuantity = true;
                boolean showNextArrow = false;
                setAdapterToList(giftQuantityList, showCheckBox, showQuantity,
                        showNextArrow);
            }
        }
    }

    /**
     * Refetches the active tab; any value other than video or audio falls through to the courses
     * request.
     */
    public final void refreshGifts() {
		if ("video".equalsIgnoreCase(selectedTab)) {
			loadSendGiftsList(true);
		} else if ("audio".equalsIgnoreCase(selectedTab)) {
			loadSendGiftsList(false);
        } else {
            loadCoursesList();
		}
	}

    /**
     * Gives the singleton a fresh list holding only the checked items, in list order, so no
     * earlier picks carry over; giftQuantityData must be loaded. Example: four items with the
     * second and fourth checked leave a two-item list in that order.
     */
    public final void sendGifts() {
        isMultipleGiftsShown = false;
		List<GiftQuantityDataReturnValue> saveQuantityDataReturnValues = giftQuantityData
				.getData().getD().getReturnValue();
			SendGiftsPresist sendGiftsPresist = SendGiftsPresist.getInstance();
			sendGiftsPresist
			.setGiftSend(new ArrayList<GiftQuantityDataReturnValue>());
			for (GiftQuantityDataReturnValue returnValue : saveQuantityDataReturnValues) {
				if (returnValue.isSelected()) {
					sendGiftsPresist.getGiftSend().add(returnValue);
				}
			}
        // With a prospect the flow goes straight to confirmation; without one the prospect list
        // chooses the recipient.
        if (prospectId != null) {
            sendGiftToProspectId();
        } else {
            sendGiftFromProspectList();
        }
    }
    
    /**
     * Pushes the picker onto the tab_ibo_send_gifts stack and passes this fragment to it.
     */
    public final void sendGiftFromProspectList(){
		_getActivity().pushFragments(
				"tab_ibo_send_gifts", ProspectListFragment
				.newInstance(false, "tab_ibo_send_gifts", null, this, null, null, null), true, true);
    }

    /**
     * The confirm screen receives only the prospect id; the chosen items reach it through
     * SendGiftsPresist.
     */
    public final void sendGiftToProspectId() {
        _getActivity().pushFragments(
                "tab_ibo_prospect_identifier",
                SendGiftMultipleConfirmFragment.newInstance(prospectId), true,true);
    }

    // send gifts of type video
    public final void viewGiftVideos() {
        // Ignored while a selection is active, so the header and list stay on the current tab.
        if (isMultipleGiftsShown) {
            return;
        } else {
            giftMultiple.setVisibility(View.VISIBLE);
        }
        headerUtil.viewGiftVideos();
        // Tapping the current tab only updates the header; another tab reuses its cached snapshot
        // when one exists and fetches otherwise, and the snapshot is filtered again by updateList.
        if(!"video".equalsIgnoreCase(selectedTab)){
            selectedTab = "video";
            if(giftVideoQuantityData == null){
                loadSendGiftsList(true);
            }else{
                giftQuantityData = giftVideoQuantityData;
                updateList();
            }
        }
    }

    // send gifts of type audio
    public final void viewGiftAudios() {
        if (isMultipleGiftsShown) {
            return;
        } else {
            giftMultiple.setVisibility(View.VISIBLE);
        }
        headerUtil.viewGiftAudios();
        if(!"audio".equalsIgnoreCase(selectedTab)){
            selectedTab = "audio";
            if(giftAudioQuantityData == null){
                loadSendGiftsList(false);
            }else{
                giftQuantityData = giftAudioQuantityData;
                updateList();
            }
        }
    }

    /**
     * Hides the multi-select button because the course list has no selection mode; cached course
     * data is reused only when it holds at least one course.
     */
    public final void viewCourses() {
        if (isMultipleGiftsShown) {
            return;
        } else {
            giftMultiple.setVisibility(View.GONE);
        }
        headerUtil.viewCourses();
        if(!"course".equalsIgnoreCase(selectedTab)){
            selectedTab = "course";
            if (coursesData == null || coursesData.getCourses() == null || coursesData.getCourses().isEmpty()) {
                loadCoursesList();
            } else {
                updateCoursesList();
            }
        }
    }


    /**
     * Clears every checked flag, then restores browse mode: no check boxes, arrows shown, refresh
     * and multi-select buttons visible. Because cached snapshots share the item objects, their
     * flags are cleared too. giftQuantityData must be loaded.
     */
    public final void cancelMultipleGifts() {
        List<GiftQuantityDataReturnValue> quantityDataReturnValues = giftQuantityData
                .getData().getD().getReturnValue();
        for (GiftQuantityDataReturnValue returnValue : quantityDataReturnValues) {
            if (returnValue.isSelected()) {
                returnValue.setSelected(false);
            }
        }
        isMultipleGiftsShown = false;
        cancelGiftMultiple.setVisibility(View.GONE);
        sendGiftLinearLayout.setVisibility(View.GONE);
        giftMultiple.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.VISIBLE);
        boolean showCheckBox = false;
        boolean showQuantity = true;
        boolean nextArrowVisibility = true;
        setAdapterToList(giftQuantityData.getData().getD().getReturnValue(),
                showCheckBox, showQuantity,nextArrowVisibility);
    }

    /**
     * The boolean picks the video or audio list through CoursesUtil. Nothing is sent if the
     * fragment is detached. The reply comes back through onSuccess or onFailure with tag 119, and
     * those callbacks close the progress dialog opened here.
     */
    public final void loadSendGiftsList(boolean isVideoSharingEnable) {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            if (isAdded()) {
                startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_GIFTS.getValue());
                RestCallback callback = new RestCallback<GiftQuantityHolder>(
                        getContext(), this, 119);
                ApplicationController.getRestClient().getApiService()
                        .getSendGiftListFromNetwork(LPUtility.getCurrentUserId(getContext()), CoursesUtil
                                .getIsVideoGiftStringValue(isVideoSharingEnable))
                        .enqueue(callback);
            }
        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources()
                    .getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * The reply arrives through onSuccess(String) or onCancel; giftService is created in
     * initializeUIResources, so the view must have been built first.
     */
    public final void loadCoursesList() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_COURSES.getValue());
            giftService.getCoursesForProspectsFromNetwork(_getActivity(), this, LPUtility.getCurrentUserId(getContext()));
        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources()
                    .getString(R.string.network_is_not_availabe));
        }
    }
    
    /**
     * Looks up every widget, sets the refresh spinner color and builds the header helper, which
     * uses the two feature flags read in onCreate.
     */
    public void initializeUIResources(View v) {
    	giftService = new GiftServiceImpl(getContext());
        itemsList = (ListView) v.findViewById(R.id.send_gift_ui_list);
        giftMultiple = (Button) v.findViewById(R.id.sendImageButton);
        sendGiftButton = (Button) v.findViewById(R.id.send_gift_ui_button);
        noItemsAvailable = (TextView) v.findViewById(R.id.no_more_text);
        sendGiftLinearLayout = (LinearLayout) v
                .findViewById(R.id.send_gift_linear_layout);
        audioView = (Button) v.findViewById(R.id.view_audios);
        videoView = (Button) v.findViewById(R.id.view_videos);
        courseView = (Button) v.findViewById(R.id.view_courses);
        audioVideoHeader = (TableLayout)v.findViewById(R.id.AudioVideoHeader);
        cancelGiftMultiple = (Button) v.findViewById(R.id.cancelMultipleGifts);
        refreshBtn = (ImageButton) v.findViewById(R.id.refreshGifts);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(
                R.color.head_color));
        headerUtil = new MediaHeaderUtil(audioView,videoView,courseView,isVideoSharingEnabled,isCoursesFeatureEnabled,
                getString(R.string.course_feature_segmented_control_text));
        handleAudioVideoHeader();
    }

    /**
     * Chooses one of three header layouts from the two flags; with neither flag set the header is
     * hidden.
     */
    public final void handleAudioVideoHeader()
    {
        if(isCoursesFeatureEnabled && isVideoSharingEnabled){
            headerUtil.setupHeaderForAll();
            audioVideoHeader.setVisibility(View.VISIBLE);
        }else if(isVideoSharingEnabled){
            headerUtil.setupHeaderForAudioAndVideo();
            audioVideoHeader.setVisibility(View.VISIBLE);
        }else if(isCoursesFeatureEnabled){
            headerUtil.setupHeaderForAudioAndCourses();
            audioVideoHeader.setVisibility(View.VISIBLE);
        }else{
            audioVideoHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Every clickable widget shares the given listener, routed by view id in onClick; the swipe
     * listener is always this fragment, whatever is passed.
     */
    public void addOnClickListner(View.OnClickListener onClickListner) {

        giftMultiple.setOnClickListener(onClickListner);
        sendGiftButton.setOnClickListener(onClickListner);
        audioView.setOnClickListener(onClickListner);
        videoView.setOnClickListener(onClickListner);
        courseView.setOnClickListener(onClickListner);
        cancelGiftMultiple.setOnClickListener(onClickListner);
        refreshBtn.setOnClickListener(onClickListner);
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);

    }

    public void setProspectId(String prospectId) {
        this.prospectId = prospectId;
    }

    /**
     * Builds a new adapter on each call instead of updating the old one; the first flag turns
     * check boxes on. Example: browsing passes false, true, true, and multi-select passes true,
     * true, false. The adapter also gets the prospect, the parent tab and the handler, and the
     * multi-select button is shown.
     */
    public final void setAdapterToList(List<GiftQuantityDataReturnValue> quantityDataReturnValues,
                                  boolean isMultipleGiftEnable, boolean showQuantity, boolean showNextArrow) {
        SendGiftsAdapter giftsAdapter = new SendGiftsAdapter(_getActivity(), 0, quantityDataReturnValues);
        giftsAdapter.setShowCheckBox(isMultipleGiftEnable);
        giftsAdapter.setShowQuantity(showQuantity);
        giftsAdapter.setNextArrow(showNextArrow);
        giftsAdapter.setProspectId(prospectId);
        String parentTab = getArguments().getString("fragment_id");
        giftsAdapter.setParentTab(parentTab);
        giftsAdapter.setHandler(handler);
        itemsList.setAdapter(giftsAdapter);
        itemsList.setVisibility(View.VISIBLE);
        giftMultiple.setVisibility(View.VISIBLE);
        noItemsAvailable.setVisibility(View.GONE);
    }

    /**
     * Course counterpart of setAdapterToList; the adapter reports taps back to onCourseClicked,
     * and the multi-select button is hidden.
     */
    public final void setCourseAdapterToList(
                                        boolean isMultipleGiftEnable, boolean showQuantity, boolean showNextArrow) {
        SendCoursesAdapter giftsAdapter = new SendCoursesAdapter(_getActivity(), 0,
                coursesData.getCourses(), this);
        giftsAdapter.setShowCheckBox(isMultipleGiftEnable);
        giftsAdapter.setShowQuantity(showQuantity);
        giftsAdapter.setNextArrow(showNextArrow);
        itemsList.setAdapter(giftsAdapter);
        itemsList.setVisibility(View.VISIBLE);
        giftMultiple.setVisibility(View.GONE);
        noItemsAvailable.setVisibility(View.GONE);
    }

    /**
     * Filters in two passes, collecting first and removing after, because removing from a list
     * while iterating it throws ConcurrentModificationException. An item goes when its quantity is
     * zero or below, or when only unlimited gifts are allowed and its unlimited-sharing value is
     * 0; example: quantity 3 with unlimitedSharing 0 is dropped under that rule and kept without
     * it. The list is changed in place.
     */
    public final void updateList() {
        List<GiftQuantityDataReturnValue> giftQuantityList = giftQuantityData.getData().getD().getReturnValue();
        List<GiftQuantityDataReturnValue> itemsToRemove = new ArrayList<GiftQuantityDataReturnValue>();
        boolean showOnlyUnlimitedGifts = showOnlyUnlimitedGifts();
        for (GiftQuantityDataReturnValue data : giftQuantityList) {
            if (data.getQuantity() <= 0
                    || (showOnlyUnlimitedGifts && data.getUnlimitedSharing() == 0)) {
                itemsToRemove.add(data);
            }
        }
        if (!itemsToRemove.isEmpty()) {
            for (GiftQuantityDataReturnValue data : itemsToRemove) {
                giftQuantityList.remove(data);
            }
        }
        // On the course tab the list is filtered but not drawn, so the course adapter stays.
        if(selectedTab.equalsIgnoreCase("course")) {
            return;
        }
        boolean showCheckBox = false;
        boolean showQuantity = true;
        boolean showNextArrow = true;
        setAdapterToList(giftQuantityList, showCheckBox, showQuantity, showNextArrow);
    }

    /**
     * Draws only while the course tab is still selected, so a courses reply arriving after a tab
     * switch leaves the gift list showing.
     */
    public final void updateCoursesList() {
        if (!selectedTab.equalsIgnoreCase("course")) {
            return;
        }
        boolean showCheckBox = false;
        boolean showQuantity = true;
        boolean showNextArrow = true;
        setCourseAdapterToList(showCheckBox, showQuantity, showNextArrow);
    }

    /**
     * True only when the build config restricts to unlimited gifts and the prospect has not logged
     * in. The Send Gifts tab has no prospect, so nothing is restricted there.
     */
    public final boolean showOnlyUnlimitedGifts() {
        LtdPAProspectInfo prospectInfo = ProspectsForIboServiceImpl
                .getProspectInfoFromDB(prospectId, getActivity());
        // A missing prospect record yields false.
        return BuildConfigFactory.getCurrentBuildConfig()
                .shouldShowUnlimitedGiftsOnly()
                && prospectInfo != null && !prospectInfo.hasLoggedIn();
    }

    /**
     * Snapshots the newly loaded list into the active tab's cache before updateList filters it.
     * The new ArrayList is separate from the shown one but holds the same item objects; on the
     * course tab nothing is cached.
     */
    public final void processList() {
        if ("audio".equalsIgnoreCase(selectedTab)) {
            giftAudioQuantityData = new GiftQuantityHolder();
            giftAudioQuantityData.setStatus(true);
            giftAudioQuantityData.setMessage(giftQuantityData.getMessage());
            GiftQuantityDataHolder data = new GiftQuantityDataHolder();
            GiftQuantityData value = new GiftQuantityData();
            List<GiftQuantityDataReturnValue> list = new ArrayList<GiftQuantityDataReturnValue>();
            list.addAll(giftQuantityData.getData().getD().getReturnValue());
            value.setReturnValue(list);
            data.setD(value);
            giftAudioQuantityData.setData(data);

        } else if ("video".equalsIgnoreCase(selectedTab)) {
            giftVideoQuantityData = new GiftQuantityHolder();
            giftVideoQuantityData.setStatus(true);
            giftVideoQuantityData.setMessage(giftQuantityData.getMessage());
            GiftQuantityDataHolder data = new GiftQuantityDataHolder();
            GiftQuantityData value = new GiftQuantityData();
            List<GiftQuantityDataReturnValue> list = new ArrayList<GiftQuantityDataReturnValue>();
            list.addAll(giftQuantityData.getData().getD().getReturnValue());
            value.setReturnValue(list);
            data.setD(value);
            giftVideoQuantityData.setData(data);
        }
    }


    @Override
    public void onCourseClicked(Course course) {
        String parentTab = getArguments().getString("fragment_id");
        DefaultTabActivity activity = ((DefaultTabActivity) getContext());
        activity.pushFragments(parentTab, CourseDetailFragment.getNewInstance(parentTab,
                course.getSkuId(),prospectId,""), true, true);
    }

   /**
    * A null holder leaves the screen unchanged. An empty list hides the list and the multi-select
    * button and is not cached; otherwise the list is cached, filtered and shown. The data and d
    * levels are assumed present.
    */
   public final void handleGiftsListResponse(GiftQuantityHolder giftQuantityData) {
        if(giftQuantityData!=null) {
            this.giftQuantityData=giftQuantityData;
            if (giftQuantityData.getData().getD().getReturnValue() == null ||
                    giftQuantityData.getData().getD().getReturnValue().isEmpty()) {
                itemsList.setVisibility(View.GONE);
                giftMultiple.setVisibility(View.GONE);
                noItemsAvailable.setVisibility(View.VISIBLE);
            } else {
                processList();
                updateList();
                itemsList.setVisibility(View.VISIBLE);
                if(!selectedTab.equalsIgnoreCase("course")) {
                    giftMultiple.setVisibility(View.VISIBLE);
                }
                noItemsAvailable.setVisibility(View.GONE);
            }
        }
    }

    public void showErrorMessage() {
        DialogUtils.showDialogMessage(getContext(), getContext()
                .getResources().getString(R.string.multiple_webgifts_cannot_be_sent));
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        refreshGifts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        stopProgressDialog();
    }

    @Override
    public void onSuccess(String entityResponse) {
        CoursesResponseHolder coursesResponseHolder = CoursesUtil.parseCoursesResponse(entityResponse);
        if(coursesResponseHolder != null
                && coursesResponseHolder.getResponse() != null && coursesResponseHolder.getResponse().isStatus()) {
            coursesData = coursesResponseHolder.getResponse().getData();
            giftMultiple.setVisibility(View.GONE);
            if(coursesData != null) {
                List<Course> courseList = coursesData.getCourses();
                CoursesUtil.buildCoursesThumbnails(courseList, s3Services, myCredentials);
                updateCoursesList();
                itemsList.setVisibility(View.VISIBLE);
                noItemsAvailable.setVisibility(View.GONE);
            } else {
                itemsList.setVisibility(View.GONE);
                noItemsAvailable.setVisibility(View.VISIBLE);
            }
            stopProgressDialog();
        } else{
            stopProgressDialog();
            NetworkUtil.showServerNotResponding(getContext());
        }
    }

    @Override
    public void onCancel() {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once per flag set: it cancels any selection, then reloads the active tab. A screen
        // whose list has not loaded yet is loading it already.
        if (hasReturnedAfterSendingItem && giftQuantityData != null) {
            hasReturnedAfterSendingItem = false;
            reloadContent();
        }
    }

    /**
     * cancelMultipleGifts reads giftQuantityData, which onStart checks first. On the gift tabs,
     * handleGiftsList then refetches the active tab, since the multi-select flag was just cleared.
     */
    public final void reloadContent() {
        cancelMultipleGifts();
        if ("course".equalsIgnoreCase(selectedTab)) {
            loadCoursesList();
        } else {
            handleGiftsList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopProgressDialog();
        ViewUtils.removeExtraneousChildern(view);
    }

    @Override
    public void onSuccess(Object entityResponse, int apiUniqueID) {
        if(apiUniqueID==119) {
            handleGiftsListResponse((GiftQuantityHolder) entityResponse);
        }
        stopProgressDialog();
    }

    @Override
    public void onFailure(ServerResponse errorResponse, int apiUniqueID) {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    public final void handleCourses() {
    }

    /**
     * Recounts checked items on each message, whatever it carries, and switches between the
     * multi-select and browse layouts. The private constructor leaves the handler field's
     * initializer as the only place an instance is made here.
     */
    public class GiftHandler extends Handler {
        private GiftHandler() {
        }

        @Override
        public void handleMessage(Message msg) {

            // disable/enable buttons
            String buttonText = _getActivity().getString(R.string.send_gift_button);
            // Example: two checked items give the send label followed by " (2 Selected)" and show
            // the send bar and cancel button; zero checked restores browse mode and clears
            // isMultipleGiftsShown.
            int selectedItems = getSelectedItemsCount();
            if(selectedItems > 0) {
                buttonText = buttonText + " (" + Integer.toString(selectedItems) + " Selected)";
                sendGiftButton.setText(buttonText);
                isMultipleGiftsShown = true;
                sendGiftLinearLayout.setVisibility(View.VISIBLE);
                giftMultiple.setVisibility(View.INVISIBLE);
                cancelGiftMultiple.setVisibility(View.VISIBLE);
                refreshBtn.setVisibility(View.INVISIBLE);
            } else {
                isMultipleGiftsShown = false;
                cancelGiftMultiple.setVisibility(View.GONE);
                sendGiftLinearLayout.setVisibility(View.GONE);
                giftMultiple.setVisibility(View.VISIBLE);
                refreshBtn.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Counts over the list in giftQuantityData; a null or empty list gives 0, but the holder
         * itself must already be loaded.
         */
        public final int getSelectedItemsCount() {
            int selectedItems = 0;
            List<GiftQuantityDataReturnValue> list = giftQuantityData.getData().getD().getReturnValue();
            if(list != null && !list.isEmpty()) {
                for(int i=0;i<list.size();i++) {
                   if(list.get(i).isSelected()) {
                        selectedItems++;
                   }
                }
            }
            return selectedItems;
        }
    }
}
