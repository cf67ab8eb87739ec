/*
 * Runs a prospect's invitation screen: rows that send app, discover, info session, register and
 * retail website invitations, and toggles for the prospect's discover, info session and register
 * tabs. Setup reads the prospect id, then fills the screen from the joined local prospect tables,
 * either at once or after server calls for discover settings and an optional text template. Every
 * server reply returns through onSuccess, routed by the request code its call was enqueued with.
 * SMS invites open the composer, and onActivityResult logs the send and may turn a tab on. Two
 * static sent flags, set through setters, reach handleTabsVisibility, which consumes them.
 */
package com.rensatia.adv.fragment.iboprospects.newprospect;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftsGivenFragment;
import com.rensatia.adv.fragment.moretab.discover.DiscoverSettingsFragment;
import com.rensatia.adv.fragment.templatestab.InfoSessionTextTemplateViewFragment;
import com.rensatia.adv.fragment.templatestab.TemplatesViewFragment;
import com.rensatia.adv.listener.IInviteViaTextListener;
import com.rensatia.adv.listener.TextInvitationCompleteListener;
import com.rensatia.adv.listener.TextInvitationListener;
import com.rensatia.adv.model.discover.discoverconfig.GetDiscoverSettingResponseHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftReceiverDataHolder;
import com.rensatia.adv.model.prospectdetails.ProspectDetailsResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectStats;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectTabs;
import com.rensatia.adv.model.prospecttabvisibility.ProspectActiveStatusData;
import com.rensatia.adv.model.prospecttabvisibility.ProspectActiveStatusResponse;
import com.rensatia.adv.model.prospecttabvisibility.ProspectVisibilityResponseHolder;
import com.rensatia.adv.model.template.TemplateData;
import com.rensatia.adv.model.template.TemplateResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.InviteToTenantUtil;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.constants.ParamNameConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import utils.AppDebuger;
import utils.CommonValidationsUtils;

/**
 * Shows invitation buttons against each tab
 */
public class InvitationFragment extends GiftsGivenFragment implements
		View.OnClickListener, TextInvitationCompleteListener,
		ServerConnectListener {

	public static final long serialVersionUID = 1L;

	/**
	 * Prospect details copied out of mProspectInfo by loadFragment and handed to the template
	 * screens; prospectWebsite comes from the website preference. templateDataFromServer starts as
	 * "" in initializeUIResources and is replaced by the first server text template, so the body
	 * getters have a string before any template arrives.
	 */
	public String email, prospectWebsite, prospectName, password,
			mProspectId, templateDataFromServer;

	/**
	 * transient marks the fields Java serialization skips; views and helpers are rebuilt in
	 * onCreateView and initializeUIResources. The root view is inflated once and reused:
	 * onCreateView only inflates while this is null, so setup and listeners run once per instance.
	 */
	public transient View view;

	public transient ToggleButton btnDiscoverTabVisible,
			btnSessionTabVisible, btnLtdTabVisible;
	public transient RelativeLayout layoutInviteToDiscover,
			layoutDiscoverContents;

	public transient LinearLayout layoutInviteToAppViaEmail,
			layoutInviteToAppViaText, layoutInviteToSessionInfo,
			layoutInviteToLtd, layoutInviteToInfoSessionViaText,
			layoutInviteToRetailWebsiteViaText,
			layoutInviteToRetailWebsiteViaEmail, layoutInviteToRegisterViaText;
	public transient TextView tvInviteToApp, tvInviteToLTD, tvDiscover,
			tvInfoSession, tvForSharedProspect,
			tvForSharedProspectDiscoverMore;

	public transient TemplatesViewFields templatesViewFeilds;
	public transient DBAdapter adapter;
	public transient ProspectsForIboServiceImpl prospectsFroIboService;
	public transient InviteToTenantUtil inviteToTenantUtil;
	public transient ImageView nextIconForDiscoverContent,
			nextIconForDiscoverMore;

	/**
	 * Current prospect, replaced by loadFragment with a fresh object filled from the local tables,
	 * or by handleProspectDetailsCallResponse with the server copy. Every invite path first passes
	 * it to inValidProspectInfo.
	 */
	public LtdPAProspectInfo mProspectInfo;
	/**
	 * Receives the result of the POST sent by logEvent; built in initializeListener with this
	 * fragment as its completion target and the prospect id held at that moment.
	 */
	public transient IInviteViaTextListener listener;

	/**
	 * Id of the last clicked view, saved by onClick. onRequestCompelte reads it after the
	 * asynchronous gift check, so a second click before the reply changes which invite runs.
	 */
	public int id;
	/**
	 * False while the first gift query is pending and true while the second (video) query is;
	 * checkForGiftsGiven resets it on each click.
	 */
	public boolean isVideo;
	/**
	 * Set from the server's display mode in saveProspectSettings ("1" gives true); when true,
	 * inviteToDiscoverApp shows a message instead of opening the discover email.
	 */
	public boolean disableDiscoverMore;
	/**
	 * Set whenever this screen pushes a template or discover screen, or starts the register email
	 * flow. onResume uses it to reload tab state and settings once on return, then clears it.
	 */
	public boolean isInEmailInvitationMode;
	/**
	 * Static, so one value is shared by every instance and can be set through the setter before
	 * this screen shows. handleTabsVisibility consumes it to turn the info session tab on and
	 * resets it; while it is true, laodSettings skips the server calls and goes straight to
	 * loadFragment.
	 */
	public static boolean hasMailSentInfoSession;

	/**
	 * Creates the fragment with the prospect stored as a Serializable argument under the
	 * LTD_PA_PROSPECT_INFO key.
	 */
	public static InvitationFragment newInstance(LtdPAProspectInfo prospectInfo) {
		InvitationFragment f = new InvitationFragment();

		Bundle args = new Bundle();
		args.putSerializable(
				BundleConstants.InvitationFragmentConstant.LTD_PA_PROSPECT_INFO.getValue(), prospectInfo);
		f.setArguments(args);

		return f;
	}

	public static void setHasMailSentInfoSession(boolean hasMailSentInfoSession) {

		InvitationFragment.hasMailSentInfoSession = hasMailSentInfoSession;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Recreated on every call, even when the cached view is returned, so it always wraps the
		// current activity.
		inviteToTenantUtil = new InviteToTenantUtil(_getActivity());

		if (view == null) {
			view = inflater.inflate(R.layout.ui_prospect_invitation, container,
					false);
			initializeUIResources(view);
			addOnClickListner(this);
			// Order matters: handleSettingsLoad reads hasMailSentInfoSession before
			// handleTabsVisibility clears it, so a pending info session mail skips the server
			// calls. handleSettingsLoad also sets mProspectId, which handleTabsVisibility and
			// initializeListener then use.
			handleSettingsLoad();
			handleTabsVisibility();
			initializeListener();
		}
		return view;
	}

	/**
	 * For each sent flag that is set, if its toggle is off this asks the server to turn the tab on
	 * (request codes 129 and 130, the same ones the manual toggles use) and checks the toggle at
	 * once. Checking before the reply matters: updateDBData reads the toggle when the reply
	 * arrives and writes "1" only if it is checked. Both flags are cleared at the end whether or
	 * not a request went out, so each is acted on at most once.
	 */
	public final void handleTabsVisibility() {

		if (hasMailSentInfoSession) {
			if (!btnSessionTabVisible.isChecked()) {
				changeTabVisibility("info_session",
						ApplicationConstants.OnOFFStatusConstants.ON.getValue(),
						129);
				btnSessionTabVisible.setChecked(true);
			}
		}

		if (InviteToTenantUtil.isRegisterInvitationSent()) {
			if (!btnLtdTabVisible.isChecked()) {
				changeTabVisibility("register",
						ApplicationConstants.OnOFFStatusConstants.ON.getValue(),
						130);
				btnLtdTabVisible.setChecked(true);
			}
		}
		InviteToTenantUtil.setIsRegisterInvitationSent(false);
		hasMailSentInfoSession = false;
	}

	/**
	 * Enqueues the visibility change for tabName with the current user id, the status and the
	 * prospect id. The reply is not handled here: RestCallback hands it to onSuccess or onFailure
	 * with requestCode, which picks the PROSPECT_TABS column updateDBData writes.
	 */
	public final void changeTabVisibility(String tabName, int status, int requestCode) {

		RestCallback<ProspectVisibilityResponseHolder> restCallback = new RestCallback<>(
				getContext(), this, requestCode);

		ApplicationController.getRestClient().getApiService()
				.changeProspectTabVisibility(LPUtility.getCurrentUserId(getContext()),
						tabName, status, mProspectId).enqueue(restCallback);
	}

	/**
	 * Stores whether this screen is in the foreground under the invitation_fragment_active
	 * preference: true from onResume, false from onPause and onStop.
	 */
	public final void saveFragmentState(boolean stateValue) {
		AppPreference.saveData(getActivity(), stateValue,
				"invitation_fragment_active");
	}

	public final void initializeListener() {

		// Must run after laodSettings has set mProspectId, because the listener keeps the id it
		// receives here.
		listener = new TextInvitationListener(this, this, mProspectId);
	}

	public final void handleSettingsLoad() {

		laodSettings();
	}

	/**
	 * Reads the prospect id, then picks one of two paths. Normally, if online, it shows a progress
	 * dialog and requests discover settings (request 117); the reply passes through
	 * handleDiscoverConfigResponse and, when text templates are enabled, a template request (152)
	 * before loadFinalUI calls loadFragment. Offline it only shows the network message and the
	 * screen stays unfilled. With hasMailSentInfoSession set, the server calls are skipped and
	 * loadFragment runs at once.
	 */
	public final void laodSettings() {

		stopProgressDialog();

		Bundle bundle = getArguments();
		// When PROSPECT_ID is absent, mProspectId keeps the value it already had.
		if (bundle != null
				&& bundle.containsKey("PROSPECT_ID")) {
			mProspectId = bundle
					.getString("PROSPECT_ID");
		}

		if (!hasMailSentInfoSession) {

			if (CommonValidationsUtils
					.checkInternetConnection(getActivity())) {
				startProgressDialog(getResources().getString(
						R.string.load_settings));
				getDiscoverConfig(LPUtility.getCurrentUserId(getContext()), mProspectId);
			} else {
				LPUtility
						.showDialogMessage(
								_getActivity(),
								getResources()
										.getString(
												R.string.network_is_not_availabe));
			}
		} else {
			loadFragment();
		}

	}


	/**
	 * @desc ini all basic ui resources
	 * @param view
	 *            root-view of current screen
	 */
	@Override
	public void initializeUIResources(View view) {
		prospectsFroIboService = new ProspectsForIboServiceImpl(getContext());
		if (templateDataFromServer == null)
			templateDataFromServer = "";

		btnDiscoverTabVisible = (ToggleButton) view
				.findViewById(R.id.imageButton2);
		btnSessionTabVisible = (ToggleButton) view
				.findViewById(R.id.imageButton3);
		btnLtdTabVisible = (ToggleButton) view.findViewById(R.id.imageButton4);

		layoutInviteToAppViaEmail = (LinearLayout) view
				.findViewById(R.id.invite_to_app_via_email_invitation);
		layoutInviteToAppViaText = (LinearLayout) view
				.findViewById(R.id.invite_to_app_via_text_invitation);

		layoutInviteToDiscover = (RelativeLayout) view
				.findViewById(R.id.invite_to_discover_app);

		layoutInviteToSessionInfo = (LinearLayout) view
				.findViewById(R.id.invite_to_session_dsiplay);
		layoutInviteToLtd = (LinearLayout) view
				.findViewById(R.id.invite_to_ltd_dsiplay);
		
		layoutDiscoverContents = (RelativeLayout) view.findViewById(R.id.discoverContent);

		tvInviteToApp = (TextView) view.findViewById(R.id.editText1);
		tvDiscover = (TextView) view.findViewById(R.id.textView6);
		tvInfoSession = (TextView) view.findViewById(R.id.textView11);
		tvInviteToLTD = (TextView) view.findViewById(R.id.textView17);
		nextIconForDiscoverContent = (ImageView) view.findViewById(R.id.imageView17);
		nextIconForDiscoverMore = (ImageView) view.findViewById(R.id.ui_prospect_invitation_arrow_discover_more);
		tvForSharedProspect = (TextView) view.findViewById(R.id.discoverContentsForShare);
		tvForSharedProspectDiscoverMore = (TextView) view.findViewById(R.id.ui_prospect_invitation_discover_more_share_disabled);

		templatesViewFeilds = TemplatesViewFields.getInstance(true);

		setAppDebuger(AppDebuger.init());
		adapter = DBAdapter.getInstance(_getActivity());
		prospectWebsite = AppPreference.getValue(_getActivity(),
				"website");

		
		layoutInviteToInfoSessionViaText = (LinearLayout) view
				.findViewById(R.id.invite_to_info_session_via_text);

		LinearLayout layoutInviteToRetailWebsite = (LinearLayout) view
				.findViewById(R.id.invite_to_retail_website);
		layoutInviteToRetailWebsiteViaText = (LinearLayout) view
				.findViewById(R.id.invite_to_retail_website_via_text);
		layoutInviteToRetailWebsiteViaEmail = (LinearLayout) view
				.findViewById(R.id.invite_to_retail_website_via_email);

		layoutInviteToRegisterViaText = (LinearLayout) view
				.findViewById(R.id.invite_to_ltd_dsiplay_via_text);

		// Build configuration gates the rows: with info session disabled the whole tab and its
		// heading are hidden and the via-text check is skipped; with info session on but text
		// invites off, only the text row and its separator are hidden. The retail website and
		// register-by-text rows are only ever made visible here, so when those features are off
		// they keep the visibility set in the layout.
		if (!BuildConfigFactory.getCurrentBuildConfig().isInfoSessionEnable()) {
			// hide info session tab
			view.findViewById(R.id.invite_to_session).setVisibility(View.GONE);
			// hide info session heading text
			tvInfoSession.setVisibility(View.GONE);
		} else if (!BuildConfigFactory.getCurrentBuildConfig().isInviteToInfoSessionViaTextEnabled()) {
			//hide info session by text option
			view.findViewById(R.id.invite_to_info_session_via_text).setVisibility(View.GONE);
			view.findViewById(R.id.invite_to_info_session_via_text_separator).setVisibility(View.GONE);
		}

		if (BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled())
			layoutInviteToRetailWebsite.setVisibility(View.VISIBLE);

		if(BuildConfigFactory.getCurrentBuildConfig().isInviteToRegisterViaTextEnabled())
			layoutInviteToRegisterViaText.setVisibility(View.VISIBLE);

	}

	/**
	 * Reloads only on return from a screen this fragment pushed (isInEmailInvitationMode) and only
	 * when the dashboard flag is not set. handleTabsVisibility runs first and clears any pending
	 * sent flags, so handleSettingsLoad then takes the server path. The dashboard flag is reset to
	 * false on every resume, so it suppresses one reload at most, and isInEmailInvitationMode
	 * stays set until a resume without it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		saveFragmentState(true);
		if (!AppPreference.getSavedData(
				getContext(), "is_invite_from_dashhoard")
				&& isInEmailInvitationMode) {
			isInEmailInvitationMode = false;
			handleTabsVisibility();
			handleSettingsLoad();

		}
		AppPreference.saveData(getContext(), false,
				"is_invite_from_dashhoard");
	}

	@Override
	public void onPause() {

		super.onPause();
		saveFragmentState(false);
	}

	@Override
	public void onStop() {

		super.onStop();
		saveFragmentState(false);
	}

	/**
	 * @desc method use for set onclick listener
	 * @param clickListener
	 *            callback when resource click
	 */
	@Override
	public void addOnClickListner(View.OnClickListener clickListener) {
		// Every row and toggle reports to this fragment's onClick; the discover content row uses
		// the argument, which onCreateView passes as this, so all clicks meet in the same switch.
		btnDiscoverTabVisible.setOnClickListener(this);

		btnSessionTabVisible.setOnClickListener(this);
		btnLtdTabVisible.setOnClickListener(this);

		layoutInviteToAppViaEmail.setOnClickListener(this);

		layoutInviteToAppViaText.setOnClickListener(this);

		layoutInviteToDiscover.setOnClickListener(this);

		layoutInviteToSessionInfo.setOnClickListener(this);

		layoutInviteToLtd.setOnClickListener(this);
		layoutDiscoverContents.setOnClickListener(clickListener);
		
		layoutInviteToInfoSessionViaText.setOnClickListener(this);
		layoutInviteToRetailWebsiteViaText.setOnClickListener(this);
		layoutInviteToRetailWebsiteViaEmail.setOnClickListener(this);

		layoutInviteToRegisterViaText.setOnClickListener(this);

	}

	/**
	 * @desc setup all datas
	 * @return void
	 */
	public void loadFragment() {
		Bundle bundle = getArguments();

		if (bundle != null
				&& bundle.containsKey("PROSPECT_ID")) {
			mProspectId = bundle
					.getString("PROSPECT_ID");
		}

		if (mProspectId != null) {
			DBAdapter dbAdapter = DBAdapter.getInstance(getContext());
			// A fresh object replaces the previous prospect before the query, so when no row is
			// found mProspectInfo stays empty until the server reply arrives.
			mProspectInfo = new LtdPAProspectInfo();
			LtdPAProspectStats ltdPAProspectStats = new LtdPAProspectStats();

			// One row joins the prospect's info, tabs and stats tables on PID; a prospect missing
			// from any of the three yields no row and triggers the server fetch below. With a row,
			// the cursor fills both the prospect and its stats, and the tab flags are read again
			// as a separate object.
			String query = "SELECT * FROM PROSPECT_INFO INNER JOIN PROSPECT_TABS ON PROSPECT_INFO.PID = PROSPECT_TABS.PID INNER JOIN PROSPECT_STATS ON PROSPECT_INFO.PID = PROSPECT_STATS.PID WHERE PROSPECT_INFO.PID="
					+ mProspectId + ";";
			Cursor c = dbAdapter.executeReadQuery(query);

			if (c.moveToFirst()) {
				mProspectInfo.setProspectInfoDataFromCursor(c);
				ltdPAProspectStats.setProspectStatsFromCursor(c);

				LtdPAProspectTabs ltdPaProspectTabs = null;
				String tabsQuery = "select * from "
						+ "PROSPECT_TABS" + " where PID = "
						+ mProspectInfo.getPid();
				ltdPaProspectTabs = (LtdPAProspectTabs) dbAdapter.getObject(
						LtdPAProspectTabs.class.getName(), tabsQuery);

				email = mProspectInfo.getEmail();
				password = mProspectInfo.getPassword();
				prospectName = mProspectInfo.getFirstName() + " "
						+ mProspectInfo.getLastName();

				// The prospect fields and name are set first, because the shared-prospect check
				// and the later invite actions read them.
				handleUIVisibilityForSharedProspects();

				setLastInvitationTimes(ltdPAProspectStats);

				// When no tabs object comes back, the three toggles keep their current state.
				if (ltdPaProspectTabs != null) {
					handleDiscoverTabVisibility(ltdPaProspectTabs);
					handleInfoSessionTabVisibilty(ltdPaProspectTabs);
					handleLTDTabVisibility(ltdPaProspectTabs);
				}

			} else {
				// No local row: the details are requested from the server (request 131), and
				// handleProspectDetailsCallResponse stores them and calls loadFragment again.
				loadProspectDetails();
			}
			c.close();
		}
	}

	/**
	 * method implemented to load updated prospect details from server
	 */
	public final void loadProspectDetails() {

		// Offline, only the network message shows and nothing is requested.
		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
			startProgressDialog(getString(R.string.retrieving_statistics));
			RestCallback<ProspectDetailsResponseHolder> restCallback = new RestCallback<>(
					getContext(), this,
					131);

			ApplicationController.getRestClient()
					.getApiService()
					.fetchProspectsSats(mProspectId)
					.enqueue(restCallback);
		} else {
			DialogUtils.showDialogMessage(_getActivity(), getResources()
					.getString(R.string.network_is_not_availabe));
		}
	}

	/**
	 * method implemented to show UI visibility for prospects who eligible for
	 * shred
	 */
	public final void handleUIVisibilityForSharedProspects() {

		// A prospect counts as shared when inValidProspectInfo accepts it and its IBO id is
		// non-empty and differs from the current user's id; then the shared notices replace the
		// arrows on both discover rows. viewDiscoverContent and inviteToDiscoverApp apply the same
		// owner test and take no action for such a prospect.
		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)
				&& !CommonValidationsUtils.isEmpty(mProspectInfo.getIboId())
				&& !(mProspectInfo.getIboId().contentEquals(LPUtility.getCurrentUserId(getContext())))) {

			tvForSharedProspect.setVisibility(View.VISIBLE);
			nextIconForDiscoverContent.setVisibility(View.GONE);

			tvForSharedProspectDiscoverMore.setVisibility(View.VISIBLE);
			nextIconForDiscoverMore.setVisibility(View.GONE);
		}
	}

	/**
	 * method implemented to associates last sent invitation time according to
	 * tabs to UI items
	 * 
	 * @param ltdPAProspectStats
	 */
	public final void setLastInvitationTimes(LtdPAProspectStats ltdPAProspectStats) {

		// A stored time of 0 means that invitation was never sent, so the label keeps its layout
		// text; otherwise the time is formatted by getFormatedDateUnixStyle from the validation
		// package's CommonValidationsUtils, a different class from the one imported at the top.
		if (ltdPAProspectStats.getTemplateTimeHolder().getInvitation() != 0) {
			tvInviteToApp.setText(com.rensatia.adv.util.validation.CommonValidationsUtils
					.getFormatedDateUnixStyle(ltdPAProspectStats
							.getTemplateTimeHolder().getInvitation()));
		}
		if (ltdPAProspectStats.getTemplateTimeHolder().getDiscover() != 0) {
			tvDiscover.setText(com.rensatia.adv.util.validation.CommonValidationsUtils
					.getFormatedDateUnixStyle(ltdPAProspectStats
							.getTemplateTimeHolder().getDiscover()));
		}
		if (ltdPAProspectStats.getTemplateTimeHolder().getInfoSession() != 0) {
			tvInfoSession.setText(com.rensatia.adv.util.validation.CommonValidationsUtils
					.getFormatedDateUnixStyle(ltdPAProspectStats
							.getTemplateTimeHolder().getInfoSession()));
		}

		if (ltdPAProspectStats.getTemplateTimeHolder().getRegister() != 0) {
			tvInviteToLTD.setText(com.rensatia.adv.util.validation.CommonValidationsUtils
					.getFormatedDateUnixStyle(ltdPAProspectStats
							.getTemplateTimeHolder().getRegister()));
		}
	}

	/**
	 * method implemented to set visibility to register tab
	 * 
	 * @param ltdPaProspectTabs
	 */
	public final void handleLTDTabVisibility(LtdPAProspectTabs ltdPaProspectTabs) {

		// Only the exact string "1" checks the toggle; "0", any other value, or a value isEmpty
		// reports as empty leaves it unchecked. The info session and discover methods below follow
		// the same rule.
		if (!CommonValidationsUtils.isEmpty(ltdPaProspectTabs.getRegister())) {
			if (ltdPaProspectTabs.getRegister().contentEquals("1"))
				btnLtdTabVisible.setChecked(true);
			else
				btnLtdTabVisible.setChecked(false);
		} else {
			btnLtdTabVisible.setChecked(false);
		}
	}

	/**
	 * method implemented to set visibility to info session tab
	 * 
	 * @param ltdPaProspectTabs
	 */
	public final void handleInfoSessionTabVisibilty(
			LtdPAProspectTabs ltdPaProspectTabs) {

		if (!CommonValidationsUtils.isEmpty(ltdPaProspectTabs.getInfoSession())) {
			if (ltdPaProspectTabs.getInfoSession().contentEquals("1"))
				btnSessionTabVisible.setChecked(true);
			else
				btnSessionTabVisible.setChecked(false);
		} else {
			btnSessionTabVisible.setChecked(false);
		}
	}

	/**
	 * method implemented to set visibility to discover tab
	 * 
	 * @param ltdPaProspectTabs
	 */
	public final void handleDiscoverTabVisibility(LtdPAProspectTabs ltdPaProspectTabs) {

		if (!CommonValidationsUtils.isEmpty(ltdPaProspectTabs.getDiscover())) {
			if (ltdPaProspectTabs.getDiscover().contentEquals("1"))
				btnDiscoverTabVisible.setChecked(true);
			else
				btnDiscoverTabVisible.setChecked(false);
		} else {
			btnDiscoverTabVisible.setChecked(false);
		}
	}

	/**
	 * @desc call back of invite to download app via email
	 */
	public final void inviteToDownloadAppViaEmailAction() {
		templatesViewFeilds.setReload(true);
		// Marks that a template screen is being opened so onResume reloads tab state on return;
		// the mail itself is composed on TemplatesViewFragment with the INVITATION_EMAIL template.
		isInEmailInvitationMode = true;
		getIboTabActivity().pushFragments(
				"tab_ibo_prospect_identifier",
				TemplatesViewFragment.newInstance(
						ApplicationConstants.templates.INVITATION_EMAIL, email,
						password, prospectName, prospectWebsite, mProspectId, mProspectInfo),
				true, true);
	}

	/**
	 * @desc call back of invite to download app via text
	 */
	public final void inviteToDownloadAppViaTextAction(String mobileNumber) {

		templatesViewFeilds.setReload(true);

		// inValidProspectInfo is checked again here even though callers passed it; only when it
		// accepts the prospect does the SMS composer open.
		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			sendInvitationText(mobileNumber);
		}else{
			LPUtility.showDialogMessage(getContext(),
					getContext().getString(R.string.error_message_invite_prospect));

		}

	}

	/**
	 * @desc call back of invite to download personal retail website via text
	 */
	public final void inviteToPersonalRetailWebsiteTextAction(String mobileNumber, String firstName) {

		templatesViewFeilds.setReload(true);

		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			sendInvitationToPersonalRetailWebsite(mobileNumber, firstName);
		}else{
			LPUtility.showDialogMessage(getContext(),
					getContext().getString(R.string.error_message_invite_prospect));

		}
	}

	/**
	 * @deac method use for prepare intent of email sender act
	 * @param emailText
	 *            custome content of email
	 * @return intent of send mail
	 */
	public final Intent getEmailSendIntent(String emailText, String toEmail,
			String subject) {
		// Builds an ACTION_SEND intent typed text/html; Html.fromHtml turns the markup into a
		// styled Spanned for the text extra. The recipient goes in a one-element array, the form
		// EXTRA_EMAIL expects.
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { toEmail });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				Html.fromHtml(emailText));
		return emailIntent;
	}

	/**
	 * @desc method use for prepare mobile sms invitation for download app
	 */
	public final void sendInvitationText(String phone) {

		// Opens the SMS app through an sms: URI with the number; the message travels in the
		// sms_body extra.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setData(Uri.parse("sms:" + phone));

		String smsBody;

		String downloadAppLink = AppPreference.getValue(getContext(), "prospect_app_download_direct_link");

		// Use when multi language support is enabled
		if (BuildConfigFactory.getCurrentBuildConfig().isMultiLingualSupported()) {

			// Any language other than "en", ignoring case, gets the Spanish salutation, body,
			// details and opt-out strings; without multi-language support the English parts are
			// used. Parts are joined by blank lines.
			if (mProspectInfo.getLanguage().equalsIgnoreCase("en")) {
				smsBody = getSalutation() + "\n\n" + getBodyString()
						+ "\n\n" + getBodyProspectsDetailString() + "\n\n" + getResources().getString(R.string.message_body_optout);
			} else {

				smsBody = getSpanishSalutation() + "\n\n"
						+ getBodySpanishString() + "\n\n"
						+ getResources().getString(R.string.message_body_prospect_details_es) + "\n\n"
						+ getResources().getString(R.string.message_body_optout_es);
			}
		} else
			smsBody = getSalutation() + "\n\n" + getBodyString()
					+ "\n\n" + getBodyProspectsDetailString() + "\n\n"
					+ getResources().getString(R.string.message_body_optout);

		// Placeholders are replaced in this order; String.replace swaps every occurrence, so any
		// literal "EMAIL" in the template text also becomes the prospect's username. A missing
		// download link or opt-out preference leaves the matching placeholder text in the message.
		smsBody = smsBody.replace("PROSPECT-NAME-PLACEHOLDER", prospectName);
		smsBody = smsBody.replace(ApplicationConstants.PASSWORD_PLACEHOLDER, mProspectInfo.getPassword());
		smsBody = smsBody.replace("EMAIL", mProspectInfo.getProspectUserNameForText());

		if (downloadAppLink != null) {
			smsBody = smsBody.replace("DOWNLOAD-LINK", downloadAppLink);
		}
		// for opting out through twilio service
		String phoneNumber = AppPreference.getValue(getContext(), "twilio_phone");
		String twilioKeyword = AppPreference.getValue(getContext(), "twilio_keyword");
		if (phoneNumber != null && twilioKeyword != null) {
			// Both opt-out preferences must be present; the number inserted comes from LPUtility
			// rather than directly from the phone preference read above.
			smsBody = smsBody.replace("OPT-OUT-NUMBER", LPUtility.getOptoutTwilioSmsNumber(getView().getContext()));
			smsBody = smsBody.replace("OPT-OUT-KEYWORD", twilioKeyword);
		}
		sendIntent.putExtra("sms_body", smsBody);
		// Request code 1989 makes onActivityResult log an "invitation" event when the composer
		// returns.
		getActivity().startActivityForResult(sendIntent,
				1989);

	}

	/**
	 * @desc method use for prepare mobile sms invitation for Personal Retail Website
	 */
	public final void sendInvitationToPersonalRetailWebsite(String phone, String userName) {

		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setData(Uri.parse("sms:" + phone));

		// The link and opt-out number fill the second and third %s of the template below, after
		// the first name.
		String link = AppPreference.getValue(getContext(), "personal_retail_website");
		String optOutNumber = LPUtility.getOptoutTwilioSmsNumber(getContext());

		String smsBody;
		// A non-empty template stored in preferences wins over the built-in text.
		if(AppPreference.getValue(getContext(),
				"invite_to_website_sms_text_android") != null &&
				!AppPreference.getValue(getContext(),
						"invite_to_website_sms_text_android").isEmpty()){

			smsBody = AppPreference.getValue(getContext(),
					"invite_to_website_sms_text_android");

		} else {

			smsBody = "Hi %s, " +
					"\n\nHere is a link to my Personal Retail Website for quality nutrition, " +
					"beauty, and home products. " +
					"Click to follow %s " +
					"\n\nTo opt-out, send OPTOUT to %s";
		}

		// The template must hold exactly three %s, in this order: first name, website link,
		// opt-out number. Fewer arguments than specifiers makes String.format throw
		// MissingFormatArgumentException; extra arguments are ignored.
		String formattedSms = String.format(smsBody, userName, link, optOutNumber);
		sendIntent.putExtra("sms_body", formattedSms);

		// Request 1990 is only logged by onActivityResult, so no invitation time is posted for
		// this message.
		getActivity().startActivityForResult(sendIntent,
				1990);

	}

	/**
	 * @desc use for construct invitation text body for spanish language
	 */
	public final String getBodySpanishString() {
		// With text templates enabled, the Spanish body is the same templateDataFromServer string
		// that getBodyString returns.
		if (BuildConfigFactory.getCurrentBuildConfig().isInviteByTextTemplateEnabled())
			return templateDataFromServer;
		else
			return getResources().getString(R.string.message_body_es);
	}

	/**
	 * Use for constructing prospect details text which contains prospect email and password
	 */
	public final String getBodyProspectsDetailString() {
		return getResources().getString(R.string.message_body_prospect_details);
	}

	/***
	 * @return - get the salutation part of the invitation
	 */
	public final String getSalutation() {
		return getResources().getString(R.string.invitation_salutaion);
	}

	/***
	 * @return - get the spanish salutation part of the invitation
	 */
	public final String getSpanishSalutation() {
		return getResources().getString(R.string.invitation_salutaion_es);
	}

	/***
	 * @return - get the body part of the invitation
	 */
	public final String getBodyString() {
		if (BuildConfigFactory.getCurrentBuildConfig().isInviteByTextTemplateEnabled())
			return templateDataFromServer;
		else
			return getResources().getString(R.string.message_body);
	}

	/**
	 * @desc method use for send email
	 */
	public final void sendDiscoverEmail() {
		// Same flow as the app email invite, with the DISCOVER_EMAIL template.
		templatesViewFeilds.setReload(true);
		isInEmailInvitationMode = true;
		getIboTabActivity().pushFragments(
				"tab_ibo_prospect_identifier",
				TemplatesViewFragment.newInstance(
						ApplicationConstants.templates.DISCOVER_EMAIL, email,
						password, prospectName, prospectWebsite, mProspectId, mProspectInfo),
				true, true);
	}

	/**
	 * @desc method use for send email
	 */
	public final void sendInviteForInfoSession() {
		templatesViewFeilds.setReload(true);
		isInEmailInvitationMode = true;
		getIboTabActivity().pushFragments(
				"tab_ibo_prospect_identifier",
				TemplatesViewFragment.newInstance(
						ApplicationConstants.templates.INFO_SESSION_EMAIL, email,
						password, prospectName, prospectWebsite, mProspectId, mProspectInfo),
				true, true);
	}

	/**
	 * @desc method use for send email
	 */
	public final void sendInviteForRegisterWithLTD() {
		templatesViewFeilds.setReload(true);
		isInEmailInvitationMode = true;
		// No template screen is pushed here; InviteToTenantUtil handles the register invitation,
		// and isInEmailInvitationMode still makes onResume reload afterwards.
		inviteToTenantUtil.sendInviteToRegisterWithLTD(mProspectInfo);
	}

	/**
	 * @desc start click event listener
	 */
	@Override
	public void onClick(View v) {
		// The id is kept in a field because the gift check answers later in onRequestCompelte and
		// needs to know which row started it.
		id = v.getId();
		switch (id) {

			case R.id.invite_to_app_via_email_invitation:
				inviteViaEmail();
				break;
			case R.id.invite_to_app_via_text_invitation:

				inviteViaText();
				break;
			case R.id.invite_to_discover_app:

				inviteToDiscoverApp();
				break;
			case R.id.invite_to_session_dsiplay:

				inviteToInfoSession();
				break;
			case R.id.invite_to_ltd_dsiplay:
				inviteToLTD();
				break;
			case R.id.discoverContent:
				viewDiscoverContent();
				break;

			// By the time onClick runs, the ToggleButton has already flipped, so each tab handler
			// sends its new state.
			case R.id.imageButton2:
				handleDiscoverTabOnOff();
				break;

			case R.id.imageButton3:
				handleInfoSessionTabOnOff();
				break;

			case R.id.imageButton4:

				handleRegisterTabOnOff();
				break;

			case R.id.invite_to_info_session_via_text:
				inviteToInfoSessionViaText();
				break;

			case R.id.invite_to_retail_website_via_text:
				inviteToRetailWebsiteViaText();
				break;

			case R.id.invite_to_retail_website_via_email:
				inviteToRetailWebSiteViaEmail();
				break;

			case R.id.invite_to_ltd_dsiplay_via_text:
				inviteToRegisterViaText();
				break;

			default:
				break;
		}
	}

	public final void inviteToRegisterViaText() {

		templatesViewFeilds.setReload(true);

		// Unlike the other text invites there is no internet check here; inValidProspectInfo and
		// checkValidation must pass, then the composer opens with request 1991, whose return turns
		// the register tab on and logs a "register" event.
		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			if(checkValidation()){

				if (mProspectInfo != null) {
					sendInviteToRegisterText(mProspectInfo.getCellNo());
				}
			}
		}else{
			LPUtility.showDialogMessage(getContext(),
					getContext().getString(R.string.error_message_invite_prospect));

		}
	}

	public final void sendInviteToRegisterText(String mobileNumber) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setData(Uri.parse("sms:" + mobileNumber));

		String smsBody = getSmsBody();

		sendIntent.putExtra("sms_body", smsBody);
		getActivity().startActivityForResult(sendIntent, 1991);
	}

	public final String getSmsBody() {
		String smsBody;


		// The prospect's language picks which preference key is tried; an empty or missing
		// preference falls back to the built-in text for that language. Either way the text must
		// hold one %s, filled with the current user's id by the format below.
		if (isCurrentlySelectedLocaleEnglish()) {
			if(AppPreference.getValue(getContext(), "invite_to_register_text_android_en") != null &&
					!AppPreference.getValue(getContext(), "invite_to_register_text_android_en").isEmpty()){
				smsBody = AppPreference.getValue(getContext(), "invite_to_register_text_android_en");

			} else {
				// Default Message body for English language
				smsBody = "Welcome to Brightpath! " +
						"To register for your two month free trial please click link:" +
						"\nYou will need to provide the following" +
						" Upline IBO# %s when registering:" +
						"\nhttps://www.brightpath.example/registration/register";
			}
		} else {
			if(AppPreference.getValue(getContext(), "invite_to_register_text_android") != null &&
					!AppPreference.getValue(getContext(), "invite_to_register_text_android").isEmpty()){
				smsBody = AppPreference.getValue(getContext(), "invite_to_register_text_android");

			} else {
				// Default Message body for Spanish language
				smsBody = "¡Bienvenido(a) a Brightpath! " +
						"Para entrar a la promoción de los 2 primeros meses gratis " +
						"haz clic en el enlace:" +
						"\nAnota el número de IBO %s ," +
						" de tu auspiciador para registrar:" +
						"\nhttps://www.brightpath.example/registration/register";
			}
		}

		return String.format(smsBody,LPUtility.getCurrentUserId(getContext()));
	}

	public final boolean isCurrentlySelectedLocaleEnglish() {
		// The first entry of language_locale_array is treated as English; a prospect with any
		// other language gets the Spanish text.
		String[] languagesLocales = getContext().getResources().getStringArray(R.array.language_locale_array);
		return mProspectInfo.getLanguage().equalsIgnoreCase(languagesLocales[0]);
	}

	public final void inviteToRetailWebsiteViaText() {

		String personalRetailWebSiteLink = AppPreference.getValue(getContext(), "personal_retail_website");


		// The retail website preference must be non-empty; then the shared text path runs with the
		// retail flag, which still sends the app text invite when the build disables retail
		// websites.
		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			if (personalRetailWebSiteLink != null && !personalRetailWebSiteLink.isEmpty())
				inviteToAppViaText(true);

			else
				LPUtility.showDialogMessage(getContext(),
						getResources().getString(R.string.error_retail_website_invitation));
		}else{
			LPUtility.showDialogMessage(getContext(),
					getContext().getString(R.string.error_message_invite_prospect));

		}
	}

	public final void inviteToRetailWebSiteViaEmail() {
		// Goes through inviteToAppViaEmail with the retail flag, which checks the prospect's
		// status on the server (request 124) before composing the mail.
		String personalRetailWebSiteLink = AppPreference.getValue(getContext(), "personal_retail_website");
		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			if (personalRetailWebSiteLink != null && !personalRetailWebSiteLink.isEmpty()) {
				inviteToAppViaEmail(true);
			} else
				LPUtility.showDialogMessage(getContext(),
						getResources().getString(R.string.error_retail_website_invitation));
		}else{
			LPUtility.showDialogMessage(getContext(),
					getContext().getString(R.string.error_message_invite_prospect));

		}
	}

	/**
	 * check if gifts has given to prospects
	 * if yes show text and email option for invert
	 * if no check for video watched if yes show option for invite
	 * if no show message that without watching video we cant invite prospect
	 */
	public final void inviteViaEmail() {

		// With restricted invites enabled nothing is sent now: checkForGiftsGiven starts an
		// asynchronous check and onRequestCompelte later chooses the invite from the saved click
		// id.
		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			if (BuildConfigFactory.getCurrentBuildConfig().isRestrictInviteEnabled()) {
				checkForGiftsGiven();
			} else {
				inviteToAppViaEmail(false);
			}
		} else {
			LPUtility.showDialogMessage(
					getContext(),
					getContext().getString(
							R.string.error_message_invite_prospect));
		}
	}

	/**
	 * check if gifts has given to prospects
	 * if yes show text and email option for invert
	 * if no check for video watched if yes show option for invite
	 * if no show message that without watching video we cant invite prospect
	 */
	public final void inviteViaText() {

		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			if (BuildConfigFactory.getCurrentBuildConfig().isRestrictInviteEnabled()) {
				checkForGiftsGiven();
			} else {
				inviteToAppViaText(false);
			}
		} else {
			LPUtility.showDialogMessage(
					getContext(),
					getContext().getString(
							R.string.error_message_invite_prospect));
		}

	}

	/**
	 * check if gifts has given to prospects
	 * if yes show text and email option for invert
	 * if no check for video watched if yes show option for invite
	 * if no show message that without watching video we cant invite prospect
	 */
	public final void inviteToInfoSessionViaText() {

		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			if (BuildConfigFactory.getCurrentBuildConfig().isRestrictInviteEnabled()) {
				checkForGiftsGiven();
			} else {
				// The plural-named inviteToInfoSessionsViaText does the work; this method only
				// gates it.
				inviteToInfoSessionsViaText();
			}
		} else {
			LPUtility.showDialogMessage(
					getContext(),
					getContext().getString(
							R.string.error_message_invite_prospect));
		}

	}

	/**
	 * check if prospects receive gifts or not
	 */
	public final void checkForGiftsGiven() {
		// Resets the stage flag and gives the prospect id to the parent fragment before the
		// first-stage query (false) is sent.
		isVideo = false;
		setFromInviteTab(true);
		setProspectId(mProspectId);
		getGiftsGiven(false, mProspectId);
	}

	/**
	 * gift given rest call response listener
	 *
	 * @param holder
	 */
	@Override
	public void onRequestCompelte(GiftReceiverDataHolder holder) {

		// Second step of the gift check started by checkForGiftsGiven. When gifts are found, the
		// last clicked id picks the action. Only the two app-invite ids and the info session text
		// id act; any other id does nothing here.
		List<GiftHolder> data = holder.getGifts();
		if (data != null && !data.isEmpty()) {
			// gifts are available so invite directly
			switch (id) {

				case R.id.invite_to_app_via_email_invitation:

					inviteToAppViaEmail(false);

					break;
				case R.id.invite_to_app_via_text_invitation:

					inviteToAppViaText(false);

					break;
				case R.id.invite_to_info_session_via_text:

					inviteToInfoSessionsViaText();

					break;
			}

		} else {
			// With video sharing on, the first empty reply triggers a second query with true and
			// moves to the video stage; an empty reply in that stage, or video sharing being off,
			// shows the no-gift message. isVideo is set after the second query is enqueued, before
			// its reply comes back.
			if (BuildConfigFactory.getCurrentBuildConfig().isVideoSharingEnable()) {
				if (!isVideo) {
					// gifts are not available so check for video
					getGiftsGiven(true, mProspectId);
					isVideo = true;
				} else {
					// video not sent to show message;
					LPUtility
							.showDialogMessage(
									_getActivity(),
									getResources()
											.getString(
													R.string.no_gift_sent_to_prospect));

				}
			} else {
				// video not sent to show message;
				LPUtility
						.showDialogMessage(
								_getActivity(),
								getResources()
										.getString(
												R.string.no_gift_sent_to_prospect));
			}
		}
	}

	/**
	 * method implemented to handle visibility on/off base on udate
	 */
	public final void handleDiscoverTabOnOff() {

		// The toggle has already flipped, so its checked state is the requested one; request 128
		// routes the reply to updateDBData for the DISCOVER column, and onSuccess or onFailure
		// stops the dialog.
		startProgressDialog(ApplicationConstants.DialogMessages.SAVING.getValue());

		int visibilityStatus = (btnDiscoverTabVisible.isChecked() ? ApplicationConstants.OnOFFStatusConstants.ON
				: ApplicationConstants.OnOFFStatusConstants.OFF).getValue();

		changeTabVisibility("discover", visibilityStatus,
				128);
	}

	/**
	 * method implemented to handle visibility on/off base on udate
	 */
	public final void handleInfoSessionTabOnOff() {

		// Request 129 routes the reply to updateDBData for the INFOSESSION column.
		startProgressDialog(ApplicationConstants.DialogMessages.SAVING.getValue());
		int visibilityStatus = (btnSessionTabVisible.isChecked() ? ApplicationConstants.OnOFFStatusConstants.ON
				: ApplicationConstants.OnOFFStatusConstants.OFF).getValue();

		changeTabVisibility("info_session", visibilityStatus,
				129);

	}

	/**
	 * method implemented to handle visibility on/off base on udate
	 */
	public final void handleRegisterTabOnOff() {

		// Request 130 routes the reply to updateDBData for the REGISTER column.
		startProgressDialog(ApplicationConstants.DialogMessages.SAVING.getValue());

		int visibilityStatus = (btnLtdTabVisible.isChecked() ? ApplicationConstants.OnOFFStatusConstants.ON
				: ApplicationConstants.OnOFFStatusConstants.OFF).getValue();

		changeTabVisibility("register", visibilityStatus,
				130);
	}

	/**
	 * method implemented to navigate to detail screen
	 */
	public final void viewDiscoverContent() {
		// Only the prospect's own IBO may open the discover settings; for a shared prospect, with
		// a different IBO id, the click does nothing and shows no message.
		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {

			if (CommonValidationsUtils
					.checkInternetConnection(getActivity())) {

				if (mProspectInfo != null
						&& !CommonValidationsUtils.isEmpty(mProspectInfo
								.getIboId())
						&& mProspectInfo.getIboId().contentEquals(LPUtility.getCurrentUserId(getContext()))) {
					isInEmailInvitationMode = true;
					_getActivity().pushFragments(
							"tab_ibo_prospect_identifier",
							DiscoverSettingsFragment.newInstance(mProspectId),
							true, true);

				}
			} else {
				LPUtility
						.showDialogMessage(
								_getActivity(),
								getResources()
										.getString(
												R.string.network_is_not_availabe));
			}
		} else {
			LPUtility.showDialogMessage(
					getContext(),
					getContext().getString(
							R.string.error_message_invite_prospect));
		}
	}

	/**
	 * method implemented to send invitation
	 */
	public final void inviteToLTD() {
		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			if (CommonValidationsUtils
					.checkInternetConnection(getActivity())) {

				// The register invitation needs an email; without one only the email_required
				// message shows.
				if (!CommonValidationsUtils.isEmpty(mProspectInfo.getEmail()))
					sendInviteForRegisterWithLTD();
				else {
					LPUtility.showDialogMessage(getContext(),
							getResources().getString(R.string.email_required));
				}

			} else {
				LPUtility
						.showDialogMessage(
								_getActivity(),
								getResources()
										.getString(
												R.string.network_is_not_availabe));
			}
		} else {
			LPUtility.showDialogMessage(
					getContext(),
					getContext().getString(
							R.string.error_message_invite_prospect));
		}
	}

	/**
	 * method implemented to send invitation
	 */
	public final void inviteToInfoSession() {
		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			if (CommonValidationsUtils
					.checkInternetConnection(getActivity())) {

				if (!CommonValidationsUtils.isEmpty(mProspectInfo.getEmail()))
					sendInviteForInfoSession();
				else {
					LPUtility.showDialogMessage(getContext(),
							getResources().getString(R.string.email_required));
				}

			} else {
				LPUtility
						.showDialogMessage(
								_getActivity(),
								getResources()
										.getString(
												R.string.network_is_not_availabe));
			}
		} else {
			LPUtility.showDialogMessage(
					getContext(),
					getContext().getString(
							R.string.error_message_invite_prospect));
		}
	}

	/**
	 * method implemented discover invitation mail
	 */
	public final void inviteToDiscoverApp() {

		if (inviteToTenantUtil.inValidProspectInfo(mProspectInfo)) {
			if (CommonValidationsUtils
					.checkInternetConnection(getActivity())) {
				if (!CommonValidationsUtils.isEmpty(mProspectInfo.getEmail())) {
					// Checked before the owner test: when the server set display mode "1" the
					// message shows even for the prospect's own IBO, while a shared prospect with
					// discover allowed gets neither action nor message.
					if (!disableDiscoverMore) {
						if (mProspectInfo != null
								&& !CommonValidationsUtils.isEmpty(mProspectInfo.getIboId())
								&& mProspectInfo.getIboId().contentEquals(LPUtility.getCurrentUserId(getContext())))
							sendDiscoverEmail();

					} else {
						LPUtility
								.showDialogMessage(
										getContext(),
										getResources()
												.getString(
														R.string.dis_discover_more));
					}
				} else {
					LPUtility
							.showDialogMessage(
									getContext(),
									getResources()
											.getString(
													R.string.email_required));
				}
			} else {
				LPUtility
						.showDialogMessage(
								_getActivity(),
								getResources()
										.getString(
												R.string.network_is_not_availabe));
			}
		} else {
			LPUtility.showDialogMessage(
					getContext(),
					getContext().getString(
							R.string.error_message_invite_prospect));
		}
	}

	/**
	 * method implemented to send text invitation
	 */
	public final void inviteToAppViaText(boolean isPersonalRetailWebsite) {

		// isPersonalRetailWebsite only matters when the build enables retail websites; otherwise
		// the app download text is sent.
		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {

				if (checkValidation()) {
					if (mProspectInfo != null) {

						if (BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled()) {
							if (isPersonalRetailWebsite)
								inviteToPersonalRetailWebsiteTextAction(mProspectInfo.getCellNo(), mProspectInfo.getFirstName());
							else
								inviteToDownloadAppViaTextAction(mProspectInfo.getCellNo());
						} else {

							inviteToDownloadAppViaTextAction(mProspectInfo
									.getCellNo());
						}
					}
				}

		} else {
			LPUtility.showDialogMessage(_getActivity(),
					getResources().getString(R.string.network_is_not_availabe));
		}
	}

	/**
	 * Method to check data validation
	 * @return boolean
	 */
	public final boolean checkValidation() {
		// isMobileNumberValid and isEmailValid return true when the field is empty. Checks run in
		// order: with email checking on and both fields empty the combined message shows; an empty
		// cell number alone gives mobile_required; with email checking on, an empty email gives
		// email_required. With no prospect loaded both helpers return false, so validation passes
		// and callers test for null themselves.
		if(BuildConfigurations.getInstance().getShouldCheckValidEmailOnInviteViaText() && isMobileNumberValid() && isEmailValid()){
			LPUtility.showDialogMessage(getContext(),
					getResources().getString(R.string.mobile_and_email_required));
			return false;
		}

		if (isMobileNumberValid()) {
			LPUtility.showDialogMessage(getContext(),
					getResources().getString(R.string.mobile_required));
			return false;
		}

		if(BuildConfigurations.getInstance().getShouldCheckValidEmailOnInviteViaText()) {
			if (mProspectInfo != null && CommonValidationsUtils.isEmpty(mProspectInfo.getEmail())) {

				LPUtility.showDialogMessage(getContext(),
						getResources().getString(R.string.email_required));
				return false;
			}
		}
		return true;
	}

	/**
	 * method implemented to send text invitation
	 */
	public final void inviteToInfoSessionsViaText() {

		// Requires a cell number (isMobileNumberValid is true when it is empty); the message
		// itself is written on InfoSessionTextTemplateViewFragment.
		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {

			if (isMobileNumberValid()) {

				LPUtility.showDialogMessage(getContext(),
						getResources().getString(R.string.mobile_required));
			}else {
				templatesViewFeilds.setReload(true);
				isInEmailInvitationMode = true;
				getIboTabActivity()
						.pushFragments(
								"tab_ibo_prospect_identifier",
								InfoSessionTextTemplateViewFragment.newInstance(
										mProspectInfo.getCellNo(), mProspectId,
										true, mProspectInfo), true, true);
			}
		} else {
			LPUtility.showDialogMessage(_getActivity(),
					getResources().getString(R.string.network_is_not_availabe));
		}
	}

	/**
	 * method implemented to check email id is valid or not
	 * @return
	 */
	public final boolean isEmailValid() {
		// True only when a prospect is loaded and its email is empty; a null prospect gives false.
		return mProspectInfo != null && CommonValidationsUtils.isEmpty(mProspectInfo.getEmail());
	}

	/**
	 * method implemented to check mobile number is valid or not
	 * @return
	 */
	public final boolean isMobileNumberValid() {
		// True only when a prospect is loaded and its cell number is empty; a null prospect gives
		// false.
		return mProspectInfo != null && CommonValidationsUtils.isEmpty(mProspectInfo.getCellNo());
	}

	/**
	 * method implemented to send mail invitation
	 */
	public final void inviteToAppViaEmail(boolean isPersonalRetailWebsite) {
		// For the retail website invite the mail is not opened here: checkProspectViaNetwork asks
		// the server for the prospect's status, and handleProspectStatusCallResponse calls
		// launchEmail only when that status is not opted out.
		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
			if (mProspectInfo != null && !CommonValidationsUtils.isEmpty(mProspectInfo.getEmail())) {

				if (BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled()) {
					if (isPersonalRetailWebsite) {

						startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_PROSPECT_STATUS.getValue());
						checkProspectViaNetwork(mProspectInfo.getEmail());
					} else {
						inviteToDownloadAppViaEmailAction();
					}

				} else {
					inviteToDownloadAppViaEmailAction();
				}
			} else {
				LPUtility.showDialogMessage(getContext(),
						getResources().getString(R.string.email_required));
			}

		} else {
			LPUtility.showDialogMessage(_getActivity(),
					getResources().getString(R.string.network_is_not_availabe));
		}
	}

	public final void launchEmail() {

		String link = AppPreference.getValue(getContext(), "personal_retail_website");

		String fromEmail = AppPreference.getValue(_getActivity(),
				"IBOprimaryEmail");
		String privacyPolicyUrl = BuildConfigFactory.getCurrentBuildConfig().getPrivacyPolicyShortUrl();
		String unsubscribeShortUrl = BuildConfigFactory.getCurrentBuildConfig().getOptOutShortUrl();
		String fName = generateFullName(null);

		String emailBody;
		if(AppPreference.getValue(getContext(),
				"invite_to_website_mail_body_android") != null &&
				!AppPreference.getValue(getContext(),
						"invite_to_website_mail_body_android").isEmpty()){

			emailBody = AppPreference.getValue(getContext(),
					"invite_to_website_mail_body_android");

		} else {
			emailBody = "Hi %s, " +
					"<br/><br/>" +
					"Here is a link to my Personal Retail Website for quality nutrition, " +
					"beauty and home products." +
					"<br/><br/>" +
					"%s Personal Retail Website Link: " +
					"<a href='%s'>%s</a>" +
					"<br/><br/>" +
					"<b>Regards,<br/> %s <br/><br/>" +
					"<i>This customer opportunity email was sent to you by %s " +
					"If you have any questions, please respond back to them directly. " +
					"If you prefer not to receive future customer emails, please click here: " +
					"<a href='%s'>%s</a>" +
					"<br/><br/>" +
					"<b>This email was sent by: %s /" +
					" <a href='mailto:%s'>%s</a>" +
					"<b/><br/><br/>" +
					"2020, Northwind Labs, Inc. " +
					"We respect your right to privacy - view our policy: " +
					"<a href='%s'>%s</a>" +
					"</i>";
		}

		// Thirteen arguments fill the thirteen %s of the built-in template in order: prospect
		// name, sender name, link twice (href and text), sender name twice, unsubscribe URL twice,
		// sender name, sender email twice, privacy URL twice. A preference template must keep this
		// order; fewer specifiers leave the rest unused, more make String.format throw.
		String body = String.format(emailBody,
						  prospectName, fName, link, link,
						  fName, fName, unsubscribeShortUrl,
						  unsubscribeShortUrl, fName, fromEmail, fromEmail,
						  privacyPolicyUrl, privacyPolicyUrl);

		Intent invitationMail = getEmailSendIntent(body,
				mProspectInfo.getEmail(),
				getResources().getString(R.string.email_subject));

		_getActivity().startActivityForResult(invitationMail,
				1990);
	}

	public final String generateFullName(String fullName) {
		// A null argument means the full_name preference is used; if the result is empty, the
		// first_name and last_name preferences are joined with one space.
		if (fullName == null) {
			fullName = AppPreference.getValue(_getActivity(), "full_name");
		}

		fullName = CommonValidationsUtils.isEmpty(fullName) ? AppPreference.getValue(_getActivity(), "first_name") + " " + AppPreference.getValue(_getActivity(), "last_name") : fullName;

		return fullName;
	}

	/**
	 * call REST service to save invite date
	 *
	 * @param type invitation type, e.g. invitation or register
	 */
	public final void logEvent(String type) {
		// Posts the invitation time: type, prospect id, current time in milliseconds since the
		// epoch, and invite type fixed to "text". The result goes to listener, with type passed as
		// the last argument.
		String serverName = BuildConfigFactory.getCurrentBuildConfig().geturlCloudMlmServer()
				+ Constants.SERVICE_BASE_NAME.getValue()
				+ Constants.SET_TIME_RECORD_FOR_PROSPECT.getValue();

		List parameters = new ArrayList<>();

		parameters.add(new BasicNameValuePair(ParamNameConstants.SetInvitationTimeParamConstant.TYPE.getValue(),
				type));

		parameters.add(new BasicNameValuePair(ParamNameConstants.SetInvitationTimeParamConstant.PROSPECT_ID.getValue(),
				mProspectId));

		parameters.add(new BasicNameValuePair(ParamNameConstants.SetInvitationTimeParamConstant.TIME.getValue(),
				String.valueOf(Calendar.getInstance().getTimeInMillis())));

		parameters.add(new BasicNameValuePair(ParamNameConstants.SetInvitationTimeParamConstant.INVITE_TYPE.getValue(),
				"text"));

		SMNetworkUtility.performPost(serverName, parameters, listener, type);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not read, so the event is logged whenever the composer returns with one of
		// these codes. For 1991 the register flag is set and at once consumed by
		// handleTabsVisibility, which turns the register tab on if it is off.
		if (requestCode == 1989) {
			logEvent("invitation");

		} else if (requestCode == 1990) {
			Log.i("Tagg", "Message Sent");
		} else if (requestCode == 1991) {

			InviteToTenantUtil.setIsRegisterInvitationSent(true);
			handleTabsVisibility();
			logEvent("register");

		}
	}

	@Override
	public void onTextInvitationComplete() {
		// Called through the TextInvitationCompleteListener role this fragment plays; reloads the
		// screen from the local tables.
		loadFragment();
	}

	/**
	 * method implemented to load text template for invitation text
	 */
	public final void loadTextTemplateFromServer(String userId, String contentType, String languageFlag, boolean isPR) {

		// The reply returns as request 152 to handleGetTextTemplateCallResponse.
		RestCallback<TemplateResponseHolder> restCallback = new RestCallback<>(
				getContext(), this,
				152);

		ApplicationController.getRestClient()
				.getApiService()
				.getTextTemplateOnNetwork(userId, contentType, languageFlag)
				.enqueue(restCallback);
	}

	public final void loadFinalUI() {

		// Closes the dialog opened by laodSettings before filling the screen.
		stopProgressDialog();

		loadFragment();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewUtils.removeExtraneousChildern(view);

	}

	/**
	 * method implemented to fetch prospect setting from server to show/hide
	 * discover more arrow
	 * 
	 * @param currentUserId
	 * @param propectId
	 */
	public final void getDiscoverConfig(String currentUserId, String propectId) {

		RestCallback<GetDiscoverSettingResponseHolder> getDiscoverConfigResponseCallback = new RestCallback<>(
				getContext(), this,
				117);

		ApplicationController.getRestClient()
				.getApiService()
				.getDiscoverConfiguration(currentUserId, propectId)
				.enqueue(getDiscoverConfigResponseCallback);
	}


	/**
	 * rest response handler
	 * all response of rest call coming here
	 * base on request code we call handling method accordingly
	 * @param response
	 * @param requestCode
	 */
	@Override
	public void onSuccess(Object response, int requestCode) {
		// Request codes pair each enqueued call with its handler: 128, 129 and 130 are tab
		// visibility changes, 131 prospect details, 117 discover settings, 152 the text template,
		// 124 the prospect status. The progress dialog is stopped after every reply, including
		// unknown codes.
		switch (requestCode) {

			case 128:

				updateDBData((ProspectVisibilityResponseHolder) response, "DISCOVER");
				break;

			case 129:

				updateDBData((ProspectVisibilityResponseHolder) response, "INFOSESSION");
				break;

			case 130:

				updateDBData((ProspectVisibilityResponseHolder) response, "REGISTER");
				break;
			case 131:

				handleProspectDetailsCallResponse((ProspectDetailsResponseHolder) response);
				break;

			case 117:

				handleDiscoverConfigResponse((GetDiscoverSettingResponseHolder) response);
				break;
			case 152:

				handleGetTextTemplateCallResponse((TemplateResponseHolder) response);
				break;

			case 124:
				handleProspectStatusCallResponse((ProspectActiveStatusResponse) response);
				break;
			default:
				break;
		}

		stopProgressDialog();
	}

	/**
	 * method implemented to handle response
	 *
	 * @param response
	 */
	public final void handleProspectStatusCallResponse(ProspectActiveStatusResponse response) {
		if (response != null) {
			// A null or empty data list, or a first entry whose status is "Optout" in any case,
			// stops the mail with a toast. Any other status opens the mail composer.
			if (response.getResponse().getData() == null || response.getResponse().getData().isEmpty() || "Optout".equalsIgnoreCase(response.getResponse().getData().get(0).getStatus())) {
				Toast.makeText(_getActivity(), getContext().getString(R.string.prospect_opted_out_message), Toast.LENGTH_SHORT).show();
			}
			else{
				launchEmail();
			}
		}

		stopProgressDialog();
	}

	@Override
	public void onFailure(ServerResponse response, int requestCode) {

		// Every failure, whatever the request, stops the dialog and shows the same message; after
		// a failed tab change the toggle keeps its flipped state and the local table is left
		// unchanged.
		stopProgressDialog();
		NetworkUtil.showServerNotResponding(getContext());
	}


	/**
	 * method implemented to load UI fields with value of current prospect setting
	 *
	 * @param holder
	 */
	public final void handleDiscoverConfigResponse(GetDiscoverSettingResponseHolder holder) {
		// Settings are saved first so disableDiscoverMore is known before the screen fills; a null
		// holder ends the chain without loading the screen.
		if (holder != null) {
			saveProspectSettings(holder);
			if(BuildConfigFactory.getCurrentBuildConfig().isInviteByTextTemplateEnabled()){
				loadTextTemplateFromServer(LPUtility.getCurrentUserId(getContext()),"text_invite", "1", true);
			}else{
				loadFinalUI();
			}
		}

	}

	/**
	 * method implemented to store current prospect page display mode
	 *
	 * @param holder
	 */
	public final void saveProspectSettings
			(GetDiscoverSettingResponseHolder holder) {

		if (holder != null) {
			// disableDiscoverMore only changes when the reply has a true status and data;
			// otherwise it keeps its earlier value, false on a new instance.
			if (holder.getResponse().isStatus()) {
				if (holder.getResponse().getData() != null) {
					disableDiscoverMore = holder
							.getResponse().getData()
							.getCurrentProspectSettings()
							.getDisplyMode().contentEquals("1");
				}
			}
		}
	}

	public final void updateDBData(ProspectVisibilityResponseHolder response,
							  String field) {

		/*
		 * check if toggle button was switched on
		 * */
		boolean serverCallStatus = false;

		// field selects the toggle and is also the PROSPECT_TABS column name. The toggle is read
		// when the reply arrives, not when the request was sent. Only a reply with a true status
		// writes "1" or "0" for the row whose PID is mProspectId; otherwise the local value stays
		// as it was.
		if (field.equals("INFOSESSION")) {
			serverCallStatus = btnSessionTabVisible.isChecked();
		} else if (field.equals("DISCOVER")) {
			serverCallStatus = btnDiscoverTabVisible.isChecked();
		} else if (field.equals("REGISTER")) {
			serverCallStatus = btnLtdTabVisible.isChecked();
		}

		if (response != null) {
			if (response.getResponse() != null) {
				if (response.getResponse().isStatus()) {

					ContentValues values = new ContentValues();

					if (serverCallStatus) {
						values.put(field, "1");
					} else {
						values.put(field, "0");
					}

					adapter.updateQuery(
							"PROSPECT_TABS",
							values,
							"PID= ? ",
							new String[] { mProspectId });
				}
			}
		}
	}

	public final void handleProspectDetailsCallResponse(ProspectDetailsResponseHolder response) {
		if (response != null) {
			if (response.getResponse() != null) {
				if ((response.getResponse().getData() != null)) {
					if ((response.getResponse().getData().getProspect() != null)) {
						// The server copy replaces the prospect, updateProspectStatus stores it
						// through the service, and loadFragment rereads the local tables. A reply
						// missing any level leaves the screen unfilled.
						mProspectInfo = response.getResponse().getData().getProspect();
						prospectsFroIboService.updateProspectStatus(mProspectInfo);
						loadFragment();
					}
				}
			}
		}
	}

	public final void handleGetTextTemplateCallResponse(TemplateResponseHolder response) {

		stopProgressDialog();

		if (response != null) {
			if (response.getResponse() != null) {

				// Only the first template's message is used. With an empty or missing list the text
				// stays as before ("" at first), and loadFinalUI still runs.
				if (response.getResponse().getData() != null && !(response.getResponse().getData().isEmpty())) {

					templateDataFromServer = response.getResponse().getData().get(0).getTemplate().getMessage();
				}
			}
		}
		loadFinalUI();
	}

	public final void checkProspectViaNetwork(String email) {
		// The reply returns as request 124 to handleProspectStatusCallResponse.
		RestCallback<ProspectActiveStatusResponse> restCallback = new RestCallback<>(getContext(), this, 124);

		ApplicationController.getRestClient()
				.getApiService()
				.getProspectStatus(email).enqueue(restCallback);
	}
}
