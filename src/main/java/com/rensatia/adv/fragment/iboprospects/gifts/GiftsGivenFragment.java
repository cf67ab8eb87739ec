/*
 * Lists the audio, video and course gifts already given to one prospect, and lets the user resend
 * a web gift to that prospect. onCreate reads feature flags, S3 credentials and the prospect id,
 * and onCreateView inflates the layout once and starts the first (audio) load. Gift results come
 * back through onSuccess(Object, int), where request code 121 means the gift list and 124 means a
 * resend; course results come back through onSuccess(String). A resend runs resendWebGift, then
 * prospect and phone checks, then a confirmation dialog, then resendGift. Gifts waiting to be
 * resent sit in the shared SendGiftsPresist list, which the code clears when a resend succeeds,
 * fails or is cancelled.
 */
package com.rensatia.adv.fragment.iboprospects.gifts;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.rensatia.adv.adapter.CoursesGivenAdapter;
import com.rensatia.adv.adapter.GiftGivenAdapter;
import com.rensatia.adv.adapter.SectionListAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.SectionListView;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.ResendWebgift;
import com.rensatia.adv.listener.TwilioPhoneLookUpListener;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.course.Course;
import com.rensatia.adv.model.course.CoursesData;
import com.rensatia.adv.model.course.CoursesResponseHolder;
import com.rensatia.adv.model.gift.BaseGiftModel;
import com.rensatia.adv.model.gift.SendGiftsResponse;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftReceiverDataHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftReceiverHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.GiftService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.GiftServiceImpl;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.CoursesUtil;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaHeaderUtil;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.SendGiftsPresist;
import com.rensatia.adv.util.common.SendMessageUtil;
import com.rensatia.adv.util.comparators.SectionListItemComparator;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.PhoneNumberUpdateDialog;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import utils.CommonValidationsUtils;

public class GiftsGivenFragment extends BaseFragment implements View.OnClickListener,
		IEventListner, ServerConnectListener,ResendWebgift,TwilioPhoneLookUpListener {
	public static final long serialVersionUID = 1L;
	public transient GiftService giftService;
	public transient Button courseView;
	public transient SectionListAdapter sectionAdapter;
	/**
	 * Data from the most recent gift list response. sendGift redisplays it, and processData splits
	 * it into audioGifts and videoGifts.
	 */
	public transient GiftReceiverDataHolder giftGivenData;
	public transient DBAdapter mDbAdapter;
    public transient LtdPAProspectInfo mProspectInfo;
	public transient SectionListView list;
	public transient TextView tvGiftGivenHeader;
	public transient LinearLayout giftsRevokeLabelLayout; 
	/**
	 * Parsed with Boolean.valueOf, so it is true only when the argument string is "true" in any
	 * letter case; null or any other text gives false.
	 */
	public transient Boolean hasProspectLoggedIn;
	public transient Button giftMultiple;
	public transient GiftGivenAdapter giftsAdapter;
	/**
	 * Kept after the first inflation so that a second onCreateView returns the same layout and
	 * does not reload the gifts.
	 */
	public transient View view;
	public transient SendGiftsPresist giftsPresist;
	/**
	 * The gift picked for resending through resendWebGift. addSingleGiftToList queues it and
	 * trackReSendGiftEvent reports it.
	 */
	public transient GiftHolder resendGiftHolder;
	public transient Button videoView;
	public transient TableLayout audioVideoHeader;
	public transient Button audioView;
	public transient FrameLayout giftsView;
	public transient MediaHeaderUtil headerUtil;
	/**
	 * Holds "audio", "video" or "course". It controls which cached list a tab switch shows,
	 * whether the revoke label is visible, and whether a late gift response is ignored.
	 */
	public String selectedTab = "audio";
	public transient String prospectId;
	/**
	 * Caches filled by processData from the gift list response, so that switching tabs can skip
	 * the network.
	 */
	public List<GiftHolder> audioGifts = new ArrayList<>();
	public List<GiftHolder> videoGifts = new ArrayList<>();
	/**
	 * Replaced by the course list from each successful courses response. When it is empty,
	 * entering the course tab fetches again.
	 */
	public List<Course> courses = new ArrayList<>();
	public boolean isVideoSharingEnable;
	public boolean isCoursesFeatureEnabled;
	public transient S3Services s3Services;
	public transient AWSCredentials myCredentials;
	/**
	 * Set from the local prospect row in setProspectInfoAndSendGift and sent as receiver names in
	 * prepareApiBody.
	 */
	public String receiverFirstName = "";
	public String receiverLastName = "";
	/**
	 * Reads the keys through s3Services, so s3Services must be assigned first, as onCreate does on
	 * the line before it calls this.
	 */
	public final BasicAWSCredentials getAWSCredentials(){
		return new BasicAWSCredentials(s3Services.getS3AccessKey(), s3Services.getS3SecretKey());
	}
	
	/**
	 * Both values are stored as strings. getBundleValues reads them back, parsing the login flag
	 * from its text.
	 */
	public static GiftsGivenFragment newInstance(String id, String hasProspectLoggedIn) {
		GiftsGivenFragment givenFragment = new GiftsGivenFragment();
		Bundle bundle = new Bundle();
		bundle.putString(BundleConstants.GiftsGivenFragmentConstant.PROSPECT_ID.getValue(), id);
		bundle.putString(BundleConstants.GiftsGivenFragmentConstant.HAS_PROSPECT_LOGGED_IN.getValue(), hasProspectLoggedIn);
		
		givenFragment.setArguments(bundle);
		return givenFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isVideoSharingEnable= BuildConfigFactory.getCurrentBuildConfig().isVideoSharingEnable();
		isCoursesFeatureEnabled = BuildConfigFactory.getCurrentBuildConfig().isCoursesFeatureEnabled();
		s3Services = new S3ServicesImpl(getContext());
		myCredentials = getAWSCredentials();
		
		// With no arguments, prospectId stays null and the later prospect query and gift request
		// run with that null id.
		if(getArguments()!=null){
			getBundleValues(getArguments());
		}
		initResources();
	}

	public final void initResources() {
		giftService = new GiftServiceImpl(getContext());
		giftsPresist = SendGiftsPresist.getInstance();
	}
	
	public final void getBundleValues(Bundle bundle) {
		prospectId = bundle.getString(BundleConstants.GiftsGivenFragmentConstant.PROSPECT_ID.getValue());
		hasProspectLoggedIn = Boolean.valueOf(bundle.getString(BundleConstants.GiftsGivenFragmentConstant.HAS_PROSPECT_LOGGED_IN.getValue()));
		setProspectId(prospectId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// A recreated view reuses the existing layout and its adapters, and the gift list is not
		// fetched again.
		if (view == null) {
			view = inflater.inflate(R.layout.ui_gift_given_users, container,false);
			initializeUIResources(view);
			handleGiftsRevokeLabelVisibility();
			addOnClickListner(this);
			// false requests audio gifts, which matches the default "audio" tab.
			loadGivenGiftList(false);
		}
		return view;
	}

	/**
	 * The revoke label shows only when the revoke feature flag is on and the course tab is not
	 * selected. Every tab switch calls this again.
	 */
	public final void handleGiftsRevokeLabelVisibility() {
		if (BuildConfigFactory.getCurrentBuildConfig().isRevokeGiftFeatureEnabled()
				&& !"course".equals(selectedTab)) {
			giftsRevokeLabelLayout.setVisibility(View.VISIBLE);
		} else {
			giftsRevokeLabelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the prospect row from the local PROSPECT_INFO table to fill the header with the
	 * prospect's name, closes the cursor, then requests the gift list. If no row matches, the
	 * header keeps its old text and the request uses the pid of an unfilled LtdPAProspectInfo.
	 */
	public final void loadGivenGiftList(boolean isVideo) {
		String query = "select * from PROSPECT_INFO where PID = " + getProspectId();
		Cursor dataCursor = mDbAdapter.executeReadQuery(query);
		LtdPAProspectInfo prospectInfo = new LtdPAProspectInfo();

		if (dataCursor != null && dataCursor.moveToFirst()) {
			prospectInfo.setProspectInfoDataFromCursor(dataCursor);
			tvGiftGivenHeader.setText(_getActivity().getString(R.string.gifts_given_to) + " " + prospectInfo.getFirstName() + " " + prospectInfo.getLastName());
		}

		if (dataCursor != null) {
			dataCursor.close();
		}

		// The request uses the pid from the database row, not the prospectId field.
		getGiftsGiven(isVideo,prospectInfo.getPid());
	}
	
	/**
	 * This fragment is the IEventListner, so the result arrives in onSuccess(String) or onCancel,
	 * and both close the progress dialog. The list container stays hidden until results are shown.
	 */
	public final void loadGivenCourses() {
		
		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
			giftsView.setVisibility(View.GONE);
			startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_COURSES.getValue());
			giftService.getGiftedCoursesFromNetwork(getContext(), this, prospectId);
		} else {
			DialogUtils.showDialogMessage(_getActivity(),
					getResources().getString(R.string.network_is_not_availabe));
		}
	}
	
	public void getGiftsGiven(boolean isVideo,String prospectId) {
		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
			giftsView.setVisibility(View.GONE);
			startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_GIFTS.getValue());
			// Request code 121 makes onSuccess(Object, int) send the typed response to
			// handleReceivedGiftsResponse.
			RestCallback restCallback = new RestCallback<GiftReceiverHolder>(getContext(), this,121);
			ApplicationController.getRestClient().getApiService()
					.getReceivedGiftFromNetwork(prospectId, CoursesUtil.getIsVideoGiftStringValue(isVideo)).enqueue(restCallback);
		} else {
			DialogUtils.showDialogMessage(_getActivity(),
					getResources().getString(R.string.network_is_not_availabe));
		}
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ui_gift_given_send_btn) {
			sendGift();
		} else if (id == R.id.view_videos) {
			viewGiftVideos();
		} else if (id == R.id.view_audios) {
			viewGiftAudios();
		} else if (id == R.id.view_courses) {
			viewCourses();
		} 
	}
	
	/**
	 * The header highlight is updated on every click, but the data changes only when the user
	 * arrives from another tab. A non-empty cache is shown directly; an empty one causes a new
	 * fetch, so a prospect with no audio gifts is queried each time this tab is entered.
	 */
	public final void viewGiftAudios()
	{
		headerUtil.viewGiftAudios();
		if(!"audio".equalsIgnoreCase(selectedTab))
		{
			selectedTab = "audio";

			clearData();

			if((audioGifts!=null && !audioGifts.isEmpty())) {
				showGiftGivenList(audioGifts);
			} else {
				loadGivenGiftList(false);
			}
		}
		handleGiftsRevokeLabelVisibility();
	}

	/**
	 * Works like viewGiftAudios for the video tab, fetching with isVideo true when videoGifts is
	 * empty.
	 */
	public final void viewGiftVideos()
	{
		headerUtil.viewGiftVideos();
		if(!"video".equalsIgnoreCase(selectedTab))
		{
			selectedTab = "video";

			clearData();

			if((videoGifts!=null && !videoGifts.isEmpty())) {
				showGiftGivenList(videoGifts);
			} else {
				loadGivenGiftList(true);
			}
		}
		handleGiftsRevokeLabelVisibility();
	}
	
	/**
	 * Works like the gift tabs but fetches through loadGivenCourses when the courses cache is
	 * empty, and shows the result with the course adapter.
	 */
	public final void viewCourses()
	{
		headerUtil.viewCourses();
		if(!"course".equalsIgnoreCase(selectedTab))
		{
			selectedTab = "course";

			clearData();

			if((courses!=null && !courses.isEmpty())) {
				showCoursesGivenList(courses);
			} else {
				loadGivenCourses();
			}
		}
		handleGiftsRevokeLabelVisibility();
	}
	
	
	/**
	 * Shows the full, unsplit gift list from the last response whatever tab is selected, and does
	 * nothing when there are no gifts.
	 */
	public final void sendGift() {
		if (giftGivenData != null && giftGivenData.getGifts()!=null && !giftGivenData.getGifts().isEmpty()) {
			showGiftGivenList(giftGivenData.getGifts());
		} 
	}
	
	/**
	 * sectionAdapter is created together with giftsAdapter and is never set back to null, so it is
	 * non-null whenever giftsAdapter is.
	 */
	public final void clearData()
	{
		if(giftsAdapter!=null)
		{
			giftsAdapter.clear();
			giftsAdapter.notifyDataSetChanged();
			sectionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a new adapter pair on each call instead of updating the old one. The gift adapter
	 * receives the prospect's login flag and this fragment as a callback. A null list leaves the
	 * view unchanged.
	 */
	public final void showGiftGivenList(List<GiftHolder> giftsGiven) {
		if (null != giftsGiven) {
			List<SectionListItem> sectionedGiftsGiven = getSectionedGiftsGiven(giftsGiven);
			giftsAdapter = new GiftGivenAdapter(_getActivity(),0,
					sectionedGiftsGiven, false, false,
					false, hasProspectLoggedIn,this);
			sectionAdapter = new SectionListAdapter(_getActivity()
					.getLayoutInflater(), giftsAdapter);
			sectionAdapter.setSectionViewId(R.layout.ui_gifts_list_section_row);
			giftsView.setVisibility(View.VISIBLE);
			list.setAdapter(sectionAdapter);
		} 
		
	}
	
	/**
	 * Courses use CoursesGivenAdapter, which gets no callback, and giftsAdapter is left as it was,
	 * so clearData still acts on the last gift adapter.
	 */
	public final void showCoursesGivenList(List<Course> coursesGiven) {
		if (null != coursesGiven) {
			List<SectionListItem> sectionedCoursesGiven = getSectionedCoursesGiven(coursesGiven);

			CoursesGivenAdapter coursesGiftsAdapter = new CoursesGivenAdapter(_getActivity(),0,
					sectionedCoursesGiven, false, false,
					false);
			
			sectionAdapter = new SectionListAdapter(_getActivity()
					.getLayoutInflater(), coursesGiftsAdapter);
			sectionAdapter.setSectionViewId(R.layout.ui_gifts_list_section_row);
			giftsView.setVisibility(View.VISIBLE);
			list.setAdapter(sectionAdapter);
		} 
		
	}

	/**
	 * Wraps each gift in a SectionListItem keyed by the sender's member id, then sorts with
	 * SectionListItemComparator so the section list can group gifts under that key.
	 */
	public final List<SectionListItem> getSectionedGiftsGiven(List<GiftHolder> giftsGiven) {
		List<SectionListItem> sectionItemList = new ArrayList<>();
		GiftHolder currentGift = null;
		SectionListItem itemListItem = null;

		for (Iterator<GiftHolder> iter = giftsGiven.iterator(); iter
				.hasNext();) {
			currentGift = iter.next();
			itemListItem = new SectionListItem();
			itemListItem.setItem(currentGift);
			itemListItem.setSection(currentGift.getSender().getMemberId());
			sectionItemList.add(itemListItem);
		}
		Collections.sort(sectionItemList, new SectionListItemComparator());
		return sectionItemList;
	}
	
	/**
	 * Same sectioning as getSectionedGiftsGiven, applied to courses and keyed by the course
	 * sender's member id.
	 */
	public final List<SectionListItem> getSectionedCoursesGiven(List<Course> coursesGiven) {
		List<SectionListItem> sectionItemList = new ArrayList<>();
		Course currentCourse = null;
		SectionListItem itemListItem = null;

		for (Iterator<Course> iter = coursesGiven.iterator(); iter
				.hasNext();) {
			currentCourse = iter.next();
			itemListItem = new SectionListItem();
			itemListItem.setItem(currentCourse);
			itemListItem.setSection(currentCourse.getSender().getMemberId());
			sectionItemList.add(itemListItem);
		}
		Collections.sort(sectionItemList, new SectionListItemComparator());
		return sectionItemList;
	}

	/**
	 * Must run before handleAudioVideoHeader and addOnClickListner, which use these views.
	 * MediaHeaderUtil also needs the feature flags that onCreate has already set.
	 */
	public void initializeUIResources(View view) {
		list = (SectionListView) view.findViewById(R.id.ui_gift_given_users_list);
		giftMultiple = (Button) view.findViewById(R.id.ui_gift_given_send_btn);
		tvGiftGivenHeader = (TextView) view.findViewById(R.id.ui_gift_given_header);
		giftsRevokeLabelLayout = (LinearLayout) view.findViewById(R.id.ui_gift_given_users_revoke_layout);
		mDbAdapter = DBAdapter.getInstance(getContext());
		giftsView = (FrameLayout) view.findViewById(R.id.ui_gift_given_users_list_container);
		audioView = (Button) view.findViewById(R.id.view_audios);
		videoView = (Button) view.findViewById(R.id.view_videos);
		courseView = (Button) view.findViewById(R.id.view_courses);
		audioVideoHeader = (TableLayout) view.findViewById(R.id.AudioVideoHeader);
		headerUtil = new MediaHeaderUtil(audioView, videoView,courseView, isVideoSharingEnable,isCoursesFeatureEnabled,getString(R.string.course_feature_segmented_control_text));
		handleAudioVideoHeader();
	}


	/**
	 * With neither video sharing nor courses enabled, the header is hidden and only the default
	 * audio list is reachable.
	 */
	public final void handleAudioVideoHeader() {
		if(isCoursesFeatureEnabled && isVideoSharingEnable){
			headerUtil.setupHeaderForAll();
			audioVideoHeader.setVisibility(View.VISIBLE);
		}
		else if (isVideoSharingEnable) {
			headerUtil.setupHeaderForAudioAndVideo();
			audioVideoHeader.setVisibility(View.VISIBLE);
		} else if(isCoursesFeatureEnabled) {
			headerUtil.setupHeaderForAudioAndCourses();
			audioVideoHeader.setVisibility(View.VISIBLE);
		} else {
			audioVideoHeader.setVisibility(View.GONE);
		}
	}
	

	
	public void addOnClickListner(View.OnClickListener listener){
		giftMultiple.setOnClickListener(listener);
		audioView.setOnClickListener(listener);
		videoView.setOnClickListener(listener);
		courseView.setOnClickListener(listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	
	/**
	 * Clears both caches first so that repeated responses do not add duplicates, then sorts gifts
	 * by product type. For example, the types MP3, Video, MP3 give two audio gifts and one video
	 * gift. Gifts of any other type go into neither list.
	 */
	public final void processData() {

		if(giftGivenData!=null){
			clearGiftsData();
			for (GiftHolder gift: giftGivenData.getGifts()) {
				if(gift.getProductType().equals("GiftProsMP3")&&audioGifts!=null){
					audioGifts.add(gift);
					
				}
				if(gift.getProductType().equals("GiftProsVideo")&&videoGifts!=null){
					videoGifts.add(gift);
				}
			}
		}
	}

	public final void clearGiftsData() {
		if(audioGifts!=null){
			audioGifts.clear();
		}
		
		if(videoGifts!=null){
			videoGifts.clear();
		}
	}

	public String getProspectId() {
		return prospectId;
	}

	public void setProspectId(String prospectId) {
		this.prospectId = prospectId;
	}
	
	/**
	 * When true, handleReceivedGiftsResponse drops the gift data it receives.
	 */
	public boolean isFromInviteTab;

	public void setFromInviteTab(boolean isFromInviteTab) {
		this.isFromInviteTab = isFromInviteTab;
	}

	/**
	 * Handles the courses response. Only a response whose status is true and that has data updates
	 * the list, and thumbnails are built before the list is stored and shown. The progress dialog
	 * closes in every case.
	 */
	@Override
	public void onSuccess(String result) {
		
		CoursesResponseHolder coursesResponseHolder = CoursesUtil.parseCoursesResponse(result);
		if(coursesResponseHolder!=null && coursesResponseHolder.getResponse()!=null && coursesResponseHolder.getResponse().isStatus()) {
			CoursesData data = coursesResponseHolder.getResponse().getData();
			if(data != null){
				CoursesUtil.buildCoursesThumbnails(data.getCourses(), s3Services, myCredentials);
				courses = data.getCourses();
				showCoursesGivenList(courses);
			}
			
		}
		stopProgressDialog();
	}

	@Override
	public void onCancel() {
		stopProgressDialog();
	}

	/**
	 * Called with the data of each non-null gift response before any filtering; it does nothing
	 * here.
	 */
	public void onRequestCompelte(GiftReceiverDataHolder data) {
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewUtils.removeExtraneousChildern(view);
	}

	/**
	 * Closes the progress dialog before routing. Request codes other than 121 and 124 are ignored.
	 */
	@Override
	public void onSuccess(Object response, int requestCode) {
		stopProgressDialog();

		if (requestCode == 121) {
			GiftReceiverHolder receivedGiftsResponse = (GiftReceiverHolder) response;
			handleReceivedGiftsResponse(receivedGiftsResponse);
		} else if (requestCode == 124) {
			SendGiftsResponse sendGiftsResponse = (SendGiftsResponse) response;
			handleReSendGiftResponse(sendGiftsResponse);
		}
	}



	/**
	 * The response is dropped when the fragment came from the invite tab or the user has switched
	 * to courses while the request was running. Otherwise the previous gift list is emptied and
	 * detached before it is replaced. With video sharing on, the gifts are split and only the
	 * selected tab's list is shown; with it off, all gifts are shown together.
	 */
	public final void handleReceivedGiftsResponse(
			GiftReceiverHolder receivedGiftsResponse) {
		
		if(receivedGiftsResponse!=null){

			onRequestCompelte(receivedGiftsResponse.getData());
			if(!isFromInviteTab && !selectedTab.equalsIgnoreCase("course")){
				if(giftGivenData!=null && giftGivenData.getGifts()!=null) {
					// Clearing the old list does not touch audioGifts or videoGifts, which hold
					// their own references to the gifts.
					giftGivenData.getGifts().clear();
					giftGivenData.setGifts(null);
					giftGivenData.setReceiver(null);
				}
				giftGivenData = receivedGiftsResponse.getData();
				if(giftGivenData!=null){
					if(!(giftGivenData.getGifts()!=null&&!giftGivenData.getGifts().isEmpty())){
						giftsView.setVisibility(View.GONE);
					}else{
						if(BuildConfigFactory.getCurrentBuildConfig().isVideoSharingEnable()){
							processData();
							if("audio".equalsIgnoreCase(selectedTab)) {
								showGiftGivenList(audioGifts);
							} else if("video".equalsIgnoreCase(selectedTab)) {
								showGiftGivenList(videoGifts);
							} 
						}else{
							showGiftGivenList(giftGivenData.getGifts());
						}
					}
				} else{
					giftsView.setVisibility(View.GONE);
				}
			}
		} else{
			giftsView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Here the pid is quoted inside the query. setProspectInfoAndSendGift reads the cursor, and it
	 * is closed only after that call returns.
	 */
	public final void sendGiftToProspect() {
		String query = "select * from PROSPECT_INFO where PID= '" + getProspectId() +"' ";
		Cursor dataCursor = mDbAdapter.executeReadQuery(query);
		setProspectInfoAndSendGift(dataCursor);
		if (dataCursor != null) {
			dataCursor.close();
		}

	}

	/**
	 * If no row is found, nothing further happens. If the web-gift message flag is on and a
	 * prospect who has never logged in has no cell number, the user is told to add one and the
	 * send stops. Otherwise the phone check follows.
	 */
	public final void setProspectInfoAndSendGift(Cursor dataCursor) {
		mProspectInfo = new LtdPAProspectInfo();
		if (dataCursor != null && dataCursor.moveToFirst()) {
			mProspectInfo.setProspectInfoDataFromCursor(dataCursor);
			receiverFirstName = mProspectInfo.getFirstName();
			receiverLastName = mProspectInfo.getLastName();
			if (BuildConfigFactory.getCurrentBuildConfig().shouldShowWebGiftMessageOnSend() && !mProspectInfo.hasLoggedIn() && CommonValidationsUtils.isEmpty(mProspectInfo.getCellNo())) {
				DialogUtils.showDialogMessageWithBack(_getActivity(), _getActivity().getString(R.string.msg_add_number_gift_not_sent));
			} else {
				checkForValidInternationalNumber();
			}
		}
	}

	/**
	 * Validation is asynchronous. The progress dialog opened here closes in onValidation, which
	 * continues the send. Without the flag, or for a prospect who has logged in, the check is
	 * skipped and the send goes straight on.
	 */
	public final void checkForValidInternationalNumber() {
		if(BuildConfigFactory.getCurrentBuildConfig().isInternationalNumberValidationEnabled() && !mProspectInfo.hasLoggedIn()) {
			if (CommonValidationsUtils.checkInternetConnection(ApplicationController.getAppContext())) {
				startProgressDialog(ApplicationConstants.DialogMessages.LOADING.getValue());
				// A null cell number is validated as an empty string.
				String phoneNumber = mProspectInfo.getCellNo() == null ? "" : mProspectInfo.getCellNo();
				com.rensatia.adv.util.validation.CommonValidationsUtils.isValidInternationalNumber(phoneNumber, this);
			} else {
				LPUtility.showDialogMessage(getContext(), getContext().getResources().getString(R.string.network_is_not_availabe));
			}
		} else {
			sendGiftAfterInternetCheck();
		}
	}

	/**
	 * Queues the chosen gift and then asks for confirmation. Both steps rely on the internet check
	 * here, and loadSendGiftList checks again.
	 */
	public final void sendGiftAfterInternetCheck() {
		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
			addSingleGiftToList();
			loadSendGiftList(mProspectInfo);
		} else {
			DialogUtils.showDialogMessage(_getActivity(), getContext().getResources().getString(R.string.network_is_not_availabe));
		}
	}

	/**
	 * Adds the gift only when the shared list is null or empty. If earlier gifts are still
	 * waiting, resendGiftHolder is not added and those earlier gifts are what gets sent.
	 */
	public final void addSingleGiftToList() {
		if (giftsPresist.getGiftResend()==null || giftsPresist.getGiftResend().isEmpty()) {
			List<GiftHolder> singleGift = new ArrayList<>();
			singleGift.add(resendGiftHolder);
			giftsPresist.setGiftResend(singleGift);
		}
	}
	
	/**
	 * When the status is true, the event is tracked and the queue emptied. If the server returned
	 * SMS texts, the first one is shared to the prospect's cell number; otherwise a success
	 * message appears. A false status shows the server's message, and a null response shows a
	 * generic error. The queue is emptied on all three paths.
	 */
	public final void handleReSendGiftResponse(SendGiftsResponse response) {
		if (response != null) {
			if (response.getResponse().getStatus()) {
				trackReSendGiftEvent();
				giftsPresist.getGiftResend().clear();
				if (!response.getResponse().getData().getSms().isEmpty()) {
					SendMessageUtil.sendGiftShareViaText(response.getResponse().getData().getSms().get(0), mProspectInfo.getCellNo(), getActivity());
				} else {
					DialogUtils.showDialogMessageWithBack(_getActivity() ,_getActivity().getString(R.string.gift_send));
				}
			} else {
				giftsPresist.getGiftResend().clear();
				DialogUtils.showDialogMessageWithBack(_getActivity() ,response.getResponse().getMessage());
			}
		} else {
			giftsPresist.getGiftResend().clear();
			DialogUtils.showDialogMessageWithBack(_getActivity() ,_getActivity().getString(R.string.gift_send_error));
		}
	}
	
	public final void trackReSendGiftEvent() {
		if (resendGiftHolder != null) {
			AnalyticsTracker.getInstance(getContext()).trackGiftReSendEvent(getProspectId(), resendGiftHolder.getSku(), resendGiftHolder.getProductName());
		}
	}

	/**
	 * The confirmation appears only when gifts are queued. The receiver's login, invite and phone
	 * state chooses its text.
	 */
	public final void loadSendGiftList(LtdPAProspectInfo receiver) {

		List<GiftHolder> giftHolders = giftsPresist.getGiftResend();
		if (giftHolders != null && !giftHolders.isEmpty()) {
			if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
				showConfirmationDialog(getGiftingMessage(receiver));
			} else {
				LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
			}
		}

	}

	/**
	 * The dialog cannot be dismissed without choosing a button. OK sends the queued gifts; Cancel
	 * empties the queue and leaves the screen through popFragments.
	 */
	public final void showConfirmationDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_getActivity(),R.style.customDialogCenteredTitle);
		builder.setTitle("Confirm");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resendGift();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				giftsPresist.getGiftResend().clear();
				dialog.cancel();
				GiftsGivenFragment.this._getActivity().popFragments();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Sends the queued gifts with request code 124, so the reply goes to handleReSendGiftResponse
	 * or onFailure. The sender id comes from the "ibo_id" preference and the receiver id from
	 * mProspectInfo.
	 */
	public final void resendGift() {

		List<GiftHolder> resendGiftList = giftsPresist.getGiftResend();
		if (resendGiftList != null && !resendGiftList.isEmpty()) {
			startProgressDialog(ApplicationConstants.DialogMessages.RESENDING_WEBGIFT.getValue());
			RestCallback restCallback = new RestCallback<SendGiftsResponse>(getContext(), this, 124);
			ApplicationController.getRestClient().getApiService().resendgifts(AppPreference.getValue(getContext(), "ibo_id"), mProspectInfo.getPid(), prepareApiBody(resendGiftList), "2").enqueue(restCallback);
		}
	}
	
	/**
	 * Flattens the gifts into indexed form fields. For example, two gifts give the five
	 * gifts[0][...] and five gifts[1][...] keys, plus the four name keys, for 14 entries. HashMap
	 * keeps no order among these keys.
	 */
	public final Map<String, String> prepareApiBody(List<GiftHolder> giftList) {

		Map<String, String> valueGifts = new HashMap<>();
		int index = 0;
		for (BaseGiftModel gift : giftList) {
			valueGifts.put("gifts[" + index + "][description]", gift.getDescription());
			valueGifts.put("gifts[" + index + "][name]", gift.getProductName());
			valueGifts.put("gifts[" + index + "][sku_id]", gift.getSku());
			valueGifts.put("gifts[" + index + "][thumbnail_url]", gift.getThumbnailUrl());
			valueGifts.put("gifts[" + index + "][type]", gift.getProductType());
			index++;
		}
		valueGifts.put("receiver_firstname", receiverFirstName);
		valueGifts.put("receiver_lastname", receiverLastName);
		valueGifts.put("sender_firstname", AppPreference.getValue(getContext(), "firstName"));
		valueGifts.put("sender_lastname", AppPreference.getValue(getContext(), "lastName"));

		return valueGifts;
	}
	
	/**
	 * The name is the first name, followed by the last name only when that is non-empty. For a
	 * web-gift send to a prospect who has never logged in, the text depends on whether the
	 * prospect was invited. Otherwise a prospect who has not logged in and has a cell number gets
	 * the phone-number text, and everyone else gets the standard confirmation. Every message
	 * replaces the name placeholder.
	 */
	public final String getGiftingMessage(LtdPAProspectInfo info) {
		String receiverName = info.getFirstName();
		if (info.getLastName() != null && !info.getLastName().isEmpty()) {
			receiverName += " " + info.getLastName();
		}
		if (BuildConfigFactory.getCurrentBuildConfig().shouldShowWebGiftMessageOnSend() && !info.hasLoggedIn()) {
			String msg = (!info.isInvited()) ? getActivity().getString(R.string.msg_not_invited) : getActivity().getString(R.string.msg_not_loggedin);
			return msg.replace("PROSPECT-NAME-PLACEHOLDER", receiverName);
		} else {
			String msg = _getActivity().getResources().getString(R.string.dlg_msg_confirm_send_gift_to_user).replace("PROSPECT-NAME-PLACEHOLDER", receiverName);
			if(!info.hasLoggedIn() && info.getCellNo() != null && !info.getCellNo().isEmpty()) {
				return _getActivity().getResources().getString(R.string.send_webgift_phone_number_exist).replace("PROSPECT-NAME-PLACEHOLDER",receiverName);
			} else {
				return msg;
			}
		}
	}


	/**
	 * Only resend failures empty the queue and show the server message. A failed gift list load
	 * just closes the dialog, and the list container stays hidden.
	 */
	@Override
	public void onFailure(ServerResponse response, int requestCode) {
		stopProgressDialog();
		if (requestCode == 124) {
			giftsPresist.getGiftResend().clear();
			DialogUtils.showDialogMessageWithBack(_getActivity() ,response.getMessage());
		}
	}
	
	/**
	 * Entry point of the resend flow. The chosen gift is stored first because later steps read it
	 * from the field.
	 */
	@Override
	public void resendWebGift(GiftHolder holder) {
		resendGiftHolder = holder;
		sendGiftToProspect();
	}

	/**
	 * A prospect who has logged in proceeds even if the number fails validation. Otherwise the
	 * user is asked for a new number.
	 */
	@Override
	public void onValidation(boolean isValid) {
		stopProgressDialog();
		if (isValid || mProspectInfo.hasLoggedIn()) {
			sendGiftAfterInternetCheck();
		} else {
			updateProspectPhoneNumber();
		}
	}

	/**
	 * On success, the new number is set on mProspectInfo and the send continues without validating
	 * the number again. Cancelling ends the flow with nothing queued.
	 */
	public final void updateProspectPhoneNumber() {
		PhoneNumberUpdateDialog phoneNumberUpdateDialog = new PhoneNumberUpdateDialog(getContext(), new IEventListner() {
			@Override
			public void onSuccess(String phoneNumber) {
				mProspectInfo.setCellNo(phoneNumber);
				sendGiftAfterInternetCheck();
			}

			@Override
			public void onCancel() {}
		}, _getActivity(), prospectId);
		phoneNumberUpdateDialog.getAlertDialog().show();
	}
}
