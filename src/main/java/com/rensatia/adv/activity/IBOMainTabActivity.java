/*
 * Runs the IBO user's main screen as a five-tab bar in which each tab tag owns its own fragment
 * back stack. Switching tabs either seeds an empty stack with a root fragment or reshows the top
 * of the existing stack. onCreate works in a fixed order: find the TabHost, build the stacks, add
 * the tabs, route any deep-link uri or push extras to a tab and fragment, then optionally fetch
 * the prospect list. That fetch is tagged 125, and a successful response is sorted and handed to
 * InsertProspectsListTask. A push bundle is kept in pushBundle, which the More tab reads once when
 * it is first built and then clears.
 */
package com.rensatia.adv.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.InsertProspectsListTask;
import com.rensatia.adv.fragment.ibodashboard.IboDashboard;
import com.rensatia.adv.fragment.iboprofile.IboProfileInfoFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftSendHomeFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.AnalyticsFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.InvitationFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.fragment.moretab.MoreFragment;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionListFragment;
import com.rensatia.adv.fragment.templatestab.TemplatesFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.prospectslistmodels.ProspectListResponseHolder;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.ProspectsFroIboService;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.ProspectLanguageUtils;
import com.rensatia.adv.util.RecommendationsUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.ProspectListPresist;
import com.rensatia.adv.util.comparators.ProspectComparator;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import utils.CommonValidationsUtils;

/**
 * <b>IBOMainTabActivity</b><br>
 * <i>This Activity shows tab layout related to IBO only.</i><br>
 */

public class IBOMainTabActivity extends DefaultTabActivity implements
		TabHost.OnTabChangeListener, ServerConnectListener {

	/** The bundle. */
	public Bundle pushBundle;

	/**
	 * Static, so it is shared by every instance; onTabChanged sets it true only when the prospect
	 * tab is selected.
	 */
	public static boolean isProspectTab = false;
	/**
	 * Assigned only when the recommendations feature is on, and always before refresh() sends the
	 * request whose response uses it.
	 */
	public ProspectsFroIboService insertProspects;


	/**
	 * Set in onCreate before any fetch and sent as the fetchProspectsList argument;
	 * openAnalyticsFragment has a local of the same name taken from the prospect record.
	 */
	public String iboId;

	/** Orders prospects before they are stored. */
	public Comparator<LtdPAProspectInfo> prospectComparator = new ProspectComparator();


	/**
	 * This is true only while a held push bundle carries "ALERT". onTabChanged reads it when
	 * building the More tab and then clears pushBundle, so the chat request is used once.
	 */
	public final boolean shouldOpenChatScreen() {
		return pushBundle != null && pushBundle.containsKey("ALERT");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_ibomain_tab);

		// When getmCurrentTab() already holds a non-empty tag, all of the setup below is skipped.
		if (returnIfCurrentTabIsEmpty()) {
			return;
		}

		// Defaults to true, so a missing intent or a missing extra never triggers the profile
		// dialog.
		boolean isAlreadyLoggedIn = true;

		if (getIntent() != null) {
			isAlreadyLoggedIn = getIntent().getBooleanExtra(
					"isAlreadyLoggedIn", true);
		}

		// Order matters here: iboId is needed by refresh(), and the stacks must exist before tabs
		// are added because the tab-change listener looks up stacks by tag.
		iboId= LPUtility.getCurrentUserId(IBOMainTabActivity.this);
		initializeUIResources();
		setupStackForTabs();
		initializeTabs();
		handleIntentData();
		handlePushIntent();
		handleAllProspectsList();

		// The dialog appears only after a fresh login and only when a mandatory profile field is
		// still empty.
		boolean showProfileIncompleteDialog = !isAlreadyLoggedIn
				&& !isIBOProfileCompleted();

		if (showProfileIncompleteDialog) {
			showProfileIncompleteDialog();
		}


		// Resets this stored flag to false each time the activity is created.
		AppPreference.saveData(this, false, "analytics_fragment_active");

	}

	public final void handleAllProspectsList() {
		// When the feature is off, no service is created and no prospect fetch is sent.
		if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {
			insertProspects = new ProspectsForIboServiceImpl(
					IBOMainTabActivity.this);
			refresh();
		}
	}

	public final boolean returnIfCurrentTabIsEmpty() {
		// Returns true when the current tab tag is non-empty, which makes onCreate return early.
		return !CommonValidationsUtils.isEmpty(getmCurrentTab());
	}

	public final void handlePushIntent() {
		// getExtras() can be null when the intent carries no extras, so handlePush is skipped
		// then.
		Bundle b = getIntent().getExtras();
		if (b != null)
			handlePush(b);
	}

	public final void handleIntentData() {

		if (getIntent().getExtras() != null) {

			Uri uri = getIntent().getExtras().getParcelable("uri");
			if (uri != null) {

				// List.toString yields "[a, b]"; stripping the brackets and splitting on spaces
				// gives "a," and "b", and joining those gives "a,b". With no segments, "[]"
				// becomes one empty piece, so the tab still switches and an empty string is passed
				// on.
				List<String> pathSegments = uri.getPathSegments();
				String[] world = pathSegments.toString()
						.substring(1, pathSegments.toString().length() - 1)
						.split(" ");
				for (int i = 0; i < world.length; i++) {
					if (world.length > 0) {
						// Index 4 is the fifth tab, tab_ibo_more, because initializeTabs always
						// adds exactly five tabs; the loop repeats the same call once per piece.
						getmTabHost().setCurrentTab(4);
					}

				}
				StringBuilder sentence = new StringBuilder();

				for (String word : world) {
					sentence.append(word);
				}

				// Puts the info-session list on top of the More stack, and the joined path is its
				// second argument.
				pushFragments("tab_ibo_more",
						InfoSessionListFragment.newInstance("tab_ibo_more",sentence.toString().replaceAll(" ","")),
						true, true);
			}
		}
	}

	/**
	 * Used to setup different stacks for different tab.
	 */

	public final void setupStackForTabs() {
		// Keys must equal the tab tags, since onTabChanged, clearStack and the stage methods look
		// stacks up by tag. The gifts stack exists only when that tab is enabled.
		setmStacks(new HashMap<String, Stack<Fragment>>());
		getmStacks().put("tab_ibo_dashboard_identifier",
				new Stack<Fragment>());
		getmStacks().put("tab_ibo_profile_identifier",
				new Stack<Fragment>());
		getmStacks().put("tab_ibo_prospect_identifier",
				new Stack<Fragment>());
		getmStacks().put("tab_ibo_templates",
				new Stack<Fragment>());
		if (BuildConfigFactory.getCurrentBuildConfig().isMainSendGiftTabEnabled()) {
			getmStacks().put("tab_ibo_send_gifts",
					new Stack<Fragment>());
		}
		getmStacks().put("tab_ibo_more",
				new Stack<Fragment>());

		// TabHost.setup() must run before tabs are added when the TabHost is found by id rather
		// than hosted by a TabActivity.
		getmTabHost().setOnTabChangedListener(this);
		getmTabHost().setup();
	}

	public void initializeUIResources() {

		// The layout must give the TabHost the framework id android.R.id.tabhost.
		setmTabHost((TabHost) findViewById(android.R.id.tabhost));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current tag so that onRestoreInstanceState can put it back.
		outState.putString("mCurrentTab",
				getmCurrentTab());
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setmCurrentTab(savedInstanceState
				.getString("mCurrentTab"));
	}

	@Override
	public void handlePush(Bundle bundle) {

		if (bundle != null) {
			pushBundle = bundle;
			if (bundle.containsKey("MORE")) {

				getmTabHost().setCurrentTabByTag(
						"tab_ibo_more");
			} else if (bundle.containsKey("ALERT")) {
				getmTabHost().setCurrentTabByTag(
						"tab_ibo_more");
			}else if (bundle.containsKey("ANALYTICS")) {
				handlePushKeyAnalytics(bundle);
			}else if (bundle.containsKey("INVITATION")) {
				handlePushKeyInvitation();
			}else if (bundle.containsKey("RECOMMENDATIONS")) {
				handlePushKeyRecommendations();
			}else if (bundle.containsKey("PROSPECT-SCORE")) {
				handlePushKeyProspectScore();
			}

		}

	}


	public final void openInvitationFragment(LtdPAProspectInfo prospectInfo) {

		// After setArguments, the fragment's arguments are this bundle, which holds only
		// PROSPECT_ID.
		Bundle bundle = new Bundle();
		bundle.putString("PROSPECT_ID",prospectInfo.getPid());
		Fragment fragment = InvitationFragment.newInstance(prospectInfo);
		fragment.setArguments(bundle);

		pushFragments("tab_ibo_prospect_identifier", fragment, true, true);
	}

	public final void handlePushKeyRecommendations() {

		// The stack is emptied and onTabChanged is called directly, so a fresh
		// ProspectListFragment is built even when the prospect tab is already showing. If another
		// tab is showing, setCurrentTab fires onTabChanged again, which finds the rebuilt stack
		// and reshows its top.
		RecommendationsUtils.setNewRecommendationsReady(this,true);
		clearStack("tab_ibo_prospect_identifier");

		onTabChanged("tab_ibo_prospect_identifier");
		setCurrentTab();

		// These static flags are staged here for the prospect list to read when it shows its
		// suggestions tooltip.
		ProspectListFragment.setIsSuggestionsTooltipStaged(true);
		ProspectListFragment.setIsSuggestionsTooltipStagedForProspectScore(false);

	}

	public final void handlePushKeyProspectScore() {
		// Same rebuild as handlePushKeyRecommendations, but the recommendations-ready flag is not
		// set and the tooltip is staged in its prospect-score form.
		clearStack("tab_ibo_prospect_identifier");

		onTabChanged("tab_ibo_prospect_identifier");
		setCurrentTab();

		ProspectListFragment.setIsSuggestionsTooltipStaged(true);
		ProspectListFragment.setIsSuggestionsTooltipStagedForProspectScore(true);



	}

	public void clearStack(String tabIndex) {
		// tabIndex is a tab tag. A tag with no stack, such as tab_ibo_send_gifts when that tab is
		// disabled, gives null here, and clear() then throws.
		Stack<Fragment> currentStack = getmStacks().get(tabIndex);
		currentStack.clear();
	}

	public final void handlePushKeyInvitation() {
		// Nothing happens while isTabActive reports invitation_fragment_active.
		if (!isTabActive("invitation_fragment_active")) {
			setCurrentTab();

			String invitationId = pushBundle
					.getString("INVITATION");
			if (invitationId != null) {
				// The prospect is looked up in the local database by the pushed id. If no record
				// is found a dialog is shown, and if the id is missing a toast is shown.
				LtdPAProspectInfo prospect = ProspectsForIboServiceImpl.getProspectInfoFromDB(invitationId, this);

				if (prospect != null) {
					openInvitationFragment(prospect);
				} else {
					LPUtility.showDialogMessage(this,getString(R.string.shared_prospect_error_msg));
				}
			} else {
				DialogUtils.showToast(this,
						getString(R.string.invalid_prospect_id_or_test_id));
			}
		}
	}

	public final void setCurrentTab() {
		// Selects the prospect tab only when it is not already current, which avoids a redundant
		// tab change.
		if (!getmTabHost().getCurrentTabTag().equals(
				"tab_ibo_prospect_identifier")) {
			getmTabHost().setCurrentTabByTag(
					"tab_ibo_prospect_identifier");
		}
	}


	public final void handlePushKeyAnalytics(Bundle bundle) {
		// Switching first means the pushed fragments land on the prospect tab's stack while that
		// tab is visible.
		setCurrentTab();

		openAnalyticsFragment(bundle);
	}

	public final void openAnalyticsFragment(Bundle bundle) {

		String openFireId = bundle
				.getString("ANALYTICS");
		if (openFireId != null) {

			LtdPAProspectInfo prospect = ProspectsForIboServiceImpl.getProspectInfoFromDB(openFireId, this);

			StringBuilder sb = new StringBuilder();
			sb.append(BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix());
			sb.append(openFireId);
			sb.append("P");

			// For example, a prefix "ab" and an id "12x" give "AB12XP".
			String upperCasePId = sb.toString().toUpperCase();

			if (prospect != null) {
				String iboId = prospect.getIboId();

				// The prospect detail is staged beneath the analytics screen, so going back leads
				// to the prospect and then to the list.
				stageProspectFragment(prospect);

				// With a CONTENT-ID the content-specific overload is used; without it the overload
				// has no content id.
				if (bundle.containsKey("CONTENT-ID")) {

					String contentId = bundle
							.getString("CONTENT-ID");

					String emailCellNumber = "";
					// Email is preferred, and the cell number is used when the email is null or
					// empty.
					if ((prospect.getEmail() == null || prospect.getEmail()
							.isEmpty()))
						emailCellNumber = prospect.getCellNo();
					else
						emailCellNumber = prospect.getEmail();

					pushFragments(
							"tab_ibo_prospect_identifier",
							AnalyticsFragment.newInstance(upperCasePId,
									iboId, contentId, prospect.getFullName(),
									emailCellNumber), true, true);
				} else {

					String emailCellNumber = "";

					if ((prospect.getEmail() == null || prospect.getEmail()
							.isEmpty()))
						emailCellNumber = prospect.getCellNo();
					else
						emailCellNumber = prospect.getEmail();

					pushFragments(
							"tab_ibo_prospect_identifier",
							AnalyticsFragment.newInstance(upperCasePId,
									iboId, prospect.getFullName(),
									emailCellNumber), true, true);
				}
			} else {

				LPUtility.showDialogMessage(this,getString(R.string.shared_prospect_error_msg));

			}
		} else {
			DialogUtils.showToast(this,
					getString(R.string.invalid_prospect_id_or_test_id));
		}

	}

	public final void stageProspectFragment(LtdPAProspectInfo prospect) {

		// Pops until only the root remains, normally the prospect list; an empty stack is left as
		// it is.
		while (mStacks.get("tab_ibo_prospect_identifier")
				.size() > 1)
			mStacks.get("tab_ibo_prospect_identifier").pop();

		ProspectFragment prospectFragment = ProspectFragment.newInstance(prospect);
		// As on the list path, the tab's list hears when the prospect turns out to be deleted.
		if (!mStacks.get("tab_ibo_prospect_identifier").isEmpty()
				&& mStacks.get("tab_ibo_prospect_identifier").firstElement() instanceof ProspectListFragment)
			prospectFragment.setListener((ProspectListFragment) mStacks.get("tab_ibo_prospect_identifier").firstElement());

		new Bundle().putString("first_name",
				prospect.getFirstName());

		// Writes into the arguments bundle that the fragment already carries from newInstance.
		Bundle b = prospectFragment.getArguments();
		b.putString("PROSPECT_ID",
				prospect.getPid());
		b.putString("first_name",
				prospect.getFirstName());
		pushFragments("tab_ibo_prospect_identifier",
				prospectFragment, true, true);
	
	}

	/**
	 * Creates the tab view.
	 * 
	 * @param drawableId
	 *            the drawable id
	 * @param text
	 *            the text
	 * @return the view
	 */
	public final View createTabView(final int drawableId, final String text) {
		// Inflated with no parent; the TabHost attaches it as the tab indicator.
		final View view = LayoutInflater.from(this).inflate(
				R.layout.ui_tabs_icon, null);
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.ui_tabs_icon_image);
		Drawable drawable = getResources().getDrawable(drawableId);

		imageView.setImageDrawable(drawable);
		final TextView tv = (TextView) view.findViewById(R.id.ui_tabs_icon_text);
		tv.setText(text);
		return view;
	}

	/**
	 * Used to initialize tabs and set different views for different tabs with
	 * images and content.
	 */

	public void initializeTabs() {

		/* Setting up tab 1 i.e Dashboard */

		TabHost.TabSpec tabSpecTabOne = getmTabHost().newTabSpec("tab_ibo_dashboard_identifier");
		// Every tab shares the same realtabcontent view, and pushFragments swaps fragments inside
		// it.
		tabSpecTabOne.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		tabSpecTabOne.setIndicator(createTabView(R.drawable.tab_ibo_dashboard_state_btn,getString(R.string.tab_dashboard)));
		getmTabHost().addTab(tabSpecTabOne);

		/* Setting up tab 2 i.e Profile */

		TabHost.TabSpec tabSpecTabTwo = getmTabHost().newTabSpec("tab_ibo_profile_identifier");
		tabSpecTabTwo.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		tabSpecTabTwo.setIndicator(createTabView(R.drawable.tab_ibo_profile_state_btn, getString(R.string.tab_profile)));
		getmTabHost().addTab(tabSpecTabTwo);

		TabHost.TabSpec tabSpecTabThree = getmTabHost().newTabSpec("tab_ibo_prospect_identifier");
		tabSpecTabThree.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});

		tabSpecTabThree.setIndicator(createTabView(
				R.drawable.tab_ibo_prospect_state_btn, getString(R.string.tab_prospect)));
		getmTabHost().addTab(tabSpecTabThree);

		TabHost.TabSpec tabSpecTabFour = null;

		// The fourth slot is either Send Gifts or Templates, chosen by build config. The templates
		// stack exists either way, but its tab is added only when gifts are off.
		if(BuildConfigFactory.getCurrentBuildConfig().isMainSendGiftTabEnabled()){
			tabSpecTabFour = getmTabHost().newTabSpec("tab_ibo_send_gifts");
			tabSpecTabFour.setContent(new TabHost.TabContentFactory() {

				@Override
				public View createTabContent(String tag) {
					return findViewById(R.id.realtabcontent);
				}
			});

			tabSpecTabFour.setIndicator(createTabView(R.drawable.tab_ibo_send_gift,getString(R.string.tab_send_gifts)));
		}else{
			tabSpecTabFour = getmTabHost().newTabSpec("tab_ibo_templates");
			tabSpecTabFour.setContent(new TabHost.TabContentFactory() {

				@Override
				public View createTabContent(String tag) {
					return findViewById(R.id.realtabcontent);
				}
			});

			tabSpecTabFour.setIndicator(createTabView(R.drawable.tab_ibo_templates,getString(R.string.tab_template)));
		}

		getmTabHost().addTab(tabSpecTabFour);

		TabHost.TabSpec tabSpecTabFive = getmTabHost().newTabSpec("tab_ibo_more");
		tabSpecTabFive.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});

		tabSpecTabFive
				.setIndicator(createTabView(R.drawable.tab_ibo_more_state, getString(R.string.tab_more)));

		getmTabHost().addTab(tabSpecTabFive);

		// With web gifting, the landing index comes from a config string, and parseInt throws if
		// that string is not numeric; otherwise -3 is passed.
		getmTabHost().setCurrentTab(BuildConfigFactory.getCurrentBuildConfig().isSupportWebGifting() ?
				Integer.parseInt(BuildConfigFactory.getCurrentBuildConfig().getDefaultIBOLandingTabID()) :
				-3);

		getmTabHost().setBackgroundColor(getResources().getColor(R.color.light_gray));
	}
	
	public void setCurrentTab(int move){
		// Indexes follow the order set up in initializeTabs, for example 1 for the profile tab.
		getmTabHost().setCurrentTab(move);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the top fragment of the current tab receives the result, and an empty stack returns
		// before super is called.
		if (mStacks.get(getmCurrentTab()).isEmpty()) {
			return;
		}

		Fragment fragment = mStacks.get(getmCurrentTab()).lastElement();
		// Pass the event to inner fragment

		fragment.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Checks if is ibo profile completed.
	 * 
	 * @return true, if is ibo profile completed
	 */
	public boolean isIBOProfileCompleted() {
		// Each field check passes when the field is not listed as mandatory or its stored value is
		// non-empty. Business name, state and location are passed as true, so only these four
		// values decide the result. Example: mandatory "firstName,video" with firstName "A" and
		// video "" gives false.
		String firstName = AppPreference.getValue(this,
				"firstName");
		String lastName = AppPreference.getValue(this,
				"lastName");
		String businessPhone = AppPreference.getValue(this,
				"business_phone");
		String introVideo = AppPreference.getValue(this,
				"video");

		boolean isProspectFirstName = isPrimatyFirstNameMandatory(firstName);
		boolean isPrimaryLastName = isPrimaryLastNameMandatory(lastName);
		boolean isIntroVideoKey = isIntroVideoKeyMandatory(introVideo);
		boolean isBusinessPhoneMandatory =  isPhoneNumberMandatory(businessPhone);

		boolean isFirstAndLastAndPhone = isFirstLastNameAndPhone(
				isProspectFirstName, isPrimaryLastName,isBusinessPhoneMandatory);

		boolean isBuNameAndState = isBusinessNameAndState(true, true);
		boolean isLocationAndIntro = isBusinessLocationAndIntroVideo(true,isIntroVideoKey);

		return (isFirstAndLastAndPhone && isBuNameAndState && isLocationAndIntro);
	}

	public final boolean isPrimatyFirstNameMandatory(String prospectFirstName) {
		boolean mandatory = isMandatoryField("firstName");
		// A null or empty value fails only when firstName is listed as mandatory.
		return !mandatory || (prospectFirstName != null&& !prospectFirstName.isEmpty());
	}

	public final boolean isPrimaryLastNameMandatory(String lName) {
		boolean mandatory = isMandatoryField("lastName");
		return !mandatory || (lName != null && !lName.isEmpty());
	}

	public final boolean isIntroVideoKeyMandatory(String introVideo) {
		boolean mandatory = isMandatoryField("video");
		return !mandatory || (introVideo != null && !introVideo.isEmpty());
	}

	public final boolean isPhoneNumberMandatory(String introVideo) {
		boolean mandatory = isMandatoryField("business_phone");
		return !mandatory || (introVideo != null && !introVideo.isEmpty());
	}


	public final boolean isMandatoryField(String field){
		String iboMandatoryFields = BuildConfigFactory.getCurrentBuildConfig().getMandatoryFields();
		// Matching is exact after splitting on commas, so "firstName, lastName" yields "
		// lastName", which does not match "lastName".
		String[] mandatoryFieldArray = iboMandatoryFields.split(",");
		if(!Arrays.asList(mandatoryFieldArray).contains(field)){
			return false;
		}

		return true;

	}



	public final boolean isFirstLastNameAndPhone(boolean primatyName,boolean primaryLastName,boolean isBusinessPhoneMandatory) {
		// Each argument is already true when its field is either optional or filled in.
		return primatyName && primaryLastName && isBusinessPhoneMandatory;
	}

	public final boolean isBusinessNameAndState(boolean businessName,boolean businessState) {
		return businessName && businessState;
	}

	public final boolean isBusinessLocationAndIntroVideo(boolean businessLocation,
			boolean introVideo) {
		return businessLocation && introVideo;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Unlike onActivityResult, this goes to every fragment the support manager holds, not just
		// the top one.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onTabChanged(String tabId) {

		// The tag is recorded first because onActivityResult and onSaveInstanceState read it.
		setmCurrentTab(tabId);
		if (getmStacks().get(tabId).isEmpty()) {

			// With an empty stack, a new root fragment is built for the tag, and the static
			// isProspectTab is updated to match.
			if (tabId.equals("tab_ibo_dashboard_identifier")) {
				isProspectTab = false;
				pushFragments(tabId, new IboDashboard(), false, true);
			} else if (tabId.equals("tab_ibo_profile_identifier")) {
				isProspectTab = false;
				pushFragments(tabId, new IboProfileInfoFragment(), false, true);
			} else if (tabId.equals("tab_ibo_prospect_identifier")) {
				isProspectTab = true;
				// The prospect language is saved before the list fragment is created.
				setLocalLangForProspect();
				pushFragments(tabId, new ProspectListFragment(), false, true);
			} else if (tabId.equals("tab_ibo_templates")) {
				isProspectTab = false;
				pushFragments(tabId, TemplatesFragment.newInstance(tabId),
						false, true);
			} else if (tabId.equals("tab_ibo_send_gifts")) {
				isProspectTab = false;
				pushFragments(tabId, GiftSendHomeFragment.newInstance(null, tabId, null),
						false, true);
			} else if (tabId.equals("tab_ibo_more")) {
				isProspectTab = false;
				MoreFragment moreFragment = MoreFragment
						.getInstance(ApplicationConstants.MoreTabConstants.IBO
										.getValue(),
								shouldOpenChatScreen());
				// Cleared right after it is read, so a later rebuild of the More tab does not
				// reopen the chat.
				pushBundle = null;
				pushFragments(tabId, moreFragment, false, true);
			}
		} else {
			// With a non-empty stack, the top fragment is shown again rather than a new one being
			// built.
			if (tabId.equals("tab_ibo_prospect_identifier")) {
				isProspectTab = true;
				setLocalLangForProspect();
			}else{
				isProspectTab = false;
			}
			pushFragments(tabId, getmStacks().get(tabId).lastElement(), false,false);
		}
	}

	/**
	 * Do refreshProspectList.
	 */
	public final void refresh() {
		// With no connection, no request is sent and nothing is retried.
		if (CommonValidationsUtils.checkInternetConnection(this)) {

			// 125 tags this request; onSuccess and onFailure receive the same code.
			RestCallback<ProspectListResponseHolder> callback = new RestCallback<ProspectListResponseHolder>(
					this, this, 125);

			ApplicationController
					.getRestClient()
					.getApiService()
					.fetchProspectsList(iboId)
					.enqueue(callback);
		}

	}

	/**
	 * <b>showProfileIncompleteDialog</b>
	 * 
	 * <p>
	 * Shows a dialog for profile update if not completed earlier.
	 * </p>
	 */
	public final void showProfileIncompleteDialog() {

		// The dialog has only an OK button, and it moves to index 1, the profile tab.
		DialogUtils.showDialogWithCallBack(this,
				this.getString(R.string.welcome_ibo_incomplete_profile_title),
				this.getString(R.string.welcome_ibo_incomplete_profile),
				new IEventListner() {

					@Override
					public void onSuccess(String message) {
						// open the profile tab
						setCurrentTab(1);

					}

					@Override
					public void onCancel() {
						// for now do nothing

					}
				}, this.getString(R.string.btn_ok_text), null);
	}

	public void showSuggestionsTooltip(boolean isProspectScore) {

		// The text view is inflated into a bubble popup, and a tap on the text dismisses it.
		BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.ui_layout_suggestion_tooltip_popup, null);
		TextView mTooltipTextView = (TextView) bubbleLayout.findViewById(R.id.ui_tooltip_text);

		PopupWindow mPopupWindow = BubblePopupHelper.create(this, bubbleLayout);

		if(isProspectScore) {
			mTooltipTextView.setText(R.string.prospect_score_tooltip);
		} else {
			mTooltipTextView.setText(getString(R.string.suggestions_tooltip_text));
		}

		mTooltipTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				mPopupWindow.dismiss();
			}
		});

		bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);

		TabWidget tw = getmTabHost().getTabWidget();
		// Index 2 is the prospect tab.
		View targetView = tw.getChildTabViewAt(2);

		// The tabs sit at the bottom and index 2 is the middle one, so the bubble is centred just
		// above the tab bar.
		mPopupWindow.showAtLocation(targetView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, targetView.getHeight());

		// Auto-dismisses after 4000 ms. The dismiss listener removes the pending runnable, so an
		// earlier manual dismiss leaves no callback behind.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		};
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				handler.removeCallbacks(runnable);
			}
		});
		handler.postDelayed(runnable, 1000 * 4);
	}

	@Override
	public void onSuccess(Object baseModel, int prospectListResponse) {

		// Responses with other codes are ignored.
		if (prospectListResponse == 125) {
			handleFetchProspectListResponse((ProspectListResponseHolder) baseModel);
		}

	}

	public final void handleFetchProspectListResponse(final ProspectListResponseHolder responseHolder) {
		// Stores nothing unless the holder is non-null and its status is true.
		if (responseHolder != null && responseHolder.getResponse().isStatus()) {
			// The refresh flag and the recommendations-ready flag are cleared once fresh data
			// arrives.
			ProspectListPresist.getInstance().setRefresh(false);
			RecommendationsUtils.setNewRecommendationsReady(IBOMainTabActivity.this, false);

			final List<LtdPAProspectInfo> prospects = responseHolder.getResponse().getData().getProspects();

			// The response list is sorted in place, so it is inserted in comparator order.
			Collections.sort(prospects, prospectComparator);

			// Storing runs in InsertProspectsListTask, using the service created in
			// handleAllProspectsList.
			InsertProspectsListTask t = new InsertProspectsListTask(IBOMainTabActivity.this, insertProspects, prospects);
			t.execute();
		}

	}

	@Override
	public void onFailure(ServerResponse serverResponse, int prospectListResponse) {
		
		
	}

	public final void setLocalLangForProspect() {

		// Stores the prospect language under the custom_locale_for_call key each time the prospect
		// tab is selected.
		AppPreference.saveValue(getApplicationContext(),ProspectLanguageUtils.getLanguage(IBOMainTabActivity.this),
				"custom_locale_for_call");

	}

}
