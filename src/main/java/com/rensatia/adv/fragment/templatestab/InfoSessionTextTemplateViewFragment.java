/*
 * Builds, edits and sends a text-message invitation to one or more info sessions, and previews it
 * in the chosen language. onCreate reads the prospect's number, id, prospect info and an
 * invitation flag from the arguments. onCreateView then inflates the screen once and loads the
 * saved message template from the server, which fills the editable header and the preview. The
 * user attaches info sessions by picking a search option in a dialog. On return, onResume starts
 * GenerateShortURLs, which shortens the links and stores them on the selected sessions held in
 * templatesViewFeilds before the preview is rebuilt. Sending opens the SMS app; its result logs
 * the invitation time, and onTextInvitationComplete then reports the session ids to the server and
 * pops the screen.
 */
package com.rensatia.adv.fragment.templatestab;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionForInvitation;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionSearchForHostOrSpeaker;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.InfoSessionTextInvitationListener;
import com.rensatia.adv.listener.TextInvitationCompleteListener;
import com.rensatia.adv.listener.UpdateTextTemplateResponseHandler;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.template.TemplateData;
import com.rensatia.adv.model.template.TemplateResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.InfoSessionListFeilds;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.constants.ParamNameConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import utils.CommonValidationsUtils;

/**
 * Click, text-invitation-complete, event and server-connect callbacks all arrive here; server
 * responses are told apart by request codes 151 (save template), 152 (load template) and 153
 * (report sessions).
 */
public class InfoSessionTextTemplateViewFragment extends BaseFragment
		implements
		View.OnClickListener,
		TextInvitationCompleteListener,
		IEventListner,
		ServerConnectListener{

	/**
	 * Fields marked transient (views, listeners, prospect info) are left out of Java
	 * serialization; the strings and flags are kept.
	 */
	public static final long serialVersionUID = 1L;
	/**
	 * Created in initializeListener and passed to SMNetworkUtility.performPost by logEvent as the
	 * handler for the time-record response.
	 */
	public transient IEventListner listener;
	public transient Button btnSend;
	public transient TextView tvScreenTitle;
	public transient Button ivViewAsIBO;
	public transient Button ivViewAsProspect;
	public transient View view;
	public transient TextView tvMobileNumberValue;
	public transient TextView tvMobileNumber;
	public transient TextView tvSmsBodyFooter;
	public transient ImageView ivDividerOne;
	public transient EditText etSmsBodyHeader;
	public transient TextView attachmentsPreview;
	public transient RelativeLayout attatchmentsLayout;
	public transient ImageView attatchmentsLayoutSeperator;
	public transient LtdPAProspectInfo ltdProspectInfo;
	/**
	 * Set by populateCurrentlySelectedLocale; isCurrentlySelectedLocaleEnglish compares it with
	 * the first language_locale_array entry to choose between the plain and the _es strings.
	 */
	public String currentlySelectedLocale;

	/**
	 * Stays empty when arguments exist without this key; becomes the sample phone string when
	 * there are no arguments; sendSmsClicked puts it into the sms: URI.
	 */
	public String mobileNumber = "";
	public String prospectId = "";
	public boolean isProspectMode;
	/**
	 * Decides whether Send or Save is shown and whether the locale comes from the prospect or from
	 * the service settings.
	 */
	public boolean isFromInvitationFragment;
	/**
	 * Comma-terminated list of selected session nids built in GenerateShortURLs, for example nids
	 * 12 and 34 give "12,34,"; notifyInfoSessionInvitationOnServer drops the final comma before
	 * sending.
	 */
	public String ids;
	public String infoSessionLinkForEmail;
	/**
	 * Set when a dialog option is handled, and cleared by onResume so the short URLs are generated
	 * once per return from the search screens.
	 */
	public boolean isInInfoSessionAttachMode;

	/**
	 * Replaced by getInstance(true) in getBundleValues whenever arguments are present; holds the
	 * prospect info and the selected info sessions read by the preview.
	 */
	public transient TemplatesViewFields templatesViewFeilds = TemplatesViewFields
			.getInstance(false);
	public transient Button btnSave;

	/**
	 * The four keys written here must match, character for character, the ones getBundleValues
	 * checks, or the values are silently ignored.
	 */
	public static InfoSessionTextTemplateViewFragment newInstance(
			String mobileNumber,
			String prospectId,
			boolean isFromInvitation,
			LtdPAProspectInfo ltdProspectInfo) {
		InfoSessionTextTemplateViewFragment fragment = new InfoSessionTextTemplateViewFragment();
		Bundle args = new Bundle();
		args.putString("MOBILE NUMBER",
				mobileNumber);
		args.putString("PROSPECT ID",
				prospectId);
		args.putBoolean(
				"IS FROM INVITAION FRAGMENT",
				isFromInvitation);
		args.putSerializable(
				BundleConstants.TemplatesViewFragmentConstant.LTD_PA_PROSPECT_INFO.getValue(),
				ltdProspectInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments only the sample number is set, so isProspectMode stays false and
		// updateUI leaves the number field untouched.
		if (getArguments() != null) {
			getBundleValues(getArguments());
		} else {
			setDefaultValuesForFields();
		}
		// Starts each new screen with no info sessions attached.
		clearInfoSessionsList();
	}

	@Override
	public void onDestroy() {
		// Drops the selected sessions so they do not remain in templatesViewFeilds after this
		// fragment is gone.
		if (templatesViewFeilds != null)
			templatesViewFeilds.setInfoSessionResponseDataList(null);
		super.onDestroy();
	}

	public final void clearInfoSessionsList() {
		if (templatesViewFeilds != null)
			templatesViewFeilds.setInfoSessionResponseDataList(null);
	}

	public final void setDefaultValuesForFields() {
		mobileNumber = getString(R.string.phone_num_sample);
	}

	@SuppressWarnings("deprecation")
	public final void getBundleValues(Bundle args) {
		templatesViewFeilds = TemplatesViewFields.getInstance(true);
		// The mere presence of the key turns on prospect mode, even if its value is null.
		if (args.containsKey("MOBILE NUMBER")) {
			mobileNumber = args
					.getString("MOBILE NUMBER");
			isProspectMode = true;
		}

		if (args
				.containsKey("IS FROM INVITAION FRAGMENT")) {
			isFromInvitationFragment = args
					.getBoolean("IS FROM INVITAION FRAGMENT");
		}

		if (args.containsKey("PROSPECT ID"))
			prospectId = args.getString("PROSPECT ID");

		// newInstance always writes this key, so a null prospect info passed there fails at
		// getLanguage below; callers must supply one.
		if (args
				.containsKey(BundleConstants.TemplatesViewFragmentConstant.LTD_PA_PROSPECT_INFO.getValue())) {
			ltdProspectInfo = (LtdPAProspectInfo) args
					.getSerializable(BundleConstants.TemplatesViewFragmentConstant.LTD_PA_PROSPECT_INFO.getValue());
			templatesViewFeilds.setLtdPAProspectInfo(ltdProspectInfo);
			// Set prospect locale
			AppPreference.saveValue(getContext(),
					ltdProspectInfo.getLanguage(),
					"custom_locale_for_call");
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		// The view is cached, so inflation and the template load run only on the first call;
		// returning from a pushed search screen reuses the view and keeps the user's edited header
		// instead of reloading it.
		if (view == null) {
			view = inflater.inflate(R.layout.ui_sms_template_view_info_sessiom,
					container, false);
			// Initialize the views
			initializeUIResources(view);

			// Add listeners to the objects
			addOnClickListner(this);
			// Must follow initializeUIResources, because the listener setup and updateUI use the
			// views found there.
			initializeListener();

			// Runs before the template load because its response calls loadPreview, which needs
			// the locale.
			populateCurrentlySelectedLocale();
			// UI Updations
			updateUI();
			loadTextTemplateFromServer(
					LPUtility.getCurrentUserId(getContext()),
					"text_info_session",
					"1");
		}
		return view;
	}

	public final void populateCurrentlySelectedLocale() {
		// The invitation path reads the prospect's language, so ltdProspectInfo must be non-null
		// when isFromInvitationFragment is true.
		if (isFromInvitationFragment)
			currentlySelectedLocale = ltdProspectInfo.getLanguage();
		else
			currentlySelectedLocale = GetServiceUrlUtil.getInstance(getContext())
					.getLocale();
	}

	public final void initializeListener() {
		listener = new InfoSessionTextInvitationListener(this, this, prospectId);
	}

	public final void setInfoSessionAttachmentsOnUI() {
		// In attachment mode the Send button and the attachments row are shown, with a count such
		// as "(2) " before the attachments label; callers then run showSaveOrSend, whose Save/Send
		// choice overrides the one made here.
		if (templatesViewFeilds.isAttachmentMode()) {
			btnSave.setVisibility(View.GONE);
			btnSend.setVisibility(View.VISIBLE);
			attatchmentsLayout.setVisibility(View.VISIBLE);
			attatchmentsLayoutSeperator.setVisibility(View.VISIBLE);
			if (templatesViewFeilds.getInfoSessionResponseDataList() != null)
				attachmentsPreview.setText("("
						+ templatesViewFeilds.getInfoSessionResponseDataList().size()
						+ ") " + getString(R.string.attachments_without_colon));
		} else {
			btnSend.setVisibility(View.GONE);
			attatchmentsLayout.setVisibility(View.GONE);
			attatchmentsLayoutSeperator.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before any method that touches the button, text or attachment fields, since they
	 * are null until assigned here.
	 */
	public void initializeUIResources(View view) {
		btnSave = (Button) view.findViewById(R.id.btn_save_SmsTemplateView);
		btnSend = (Button) view.findViewById(R.id.btn_send_SmsTemplateView);
		tvScreenTitle = (TextView) view
				.findViewById(R.id.tv_title_SmsTemplateView);
		ivViewAsIBO = (Button) view
				.findViewById(R.id.ib_viewAsIbo_SmsTemplateView);
		ivViewAsProspect = (Button) view
				.findViewById(R.id.ib_viewAsProspect_SmsTemplateView);

		tvMobileNumberValue = (TextView) view
				.findViewById(R.id.tv_mobileNumberValue_smsTemplateView);
		tvSmsBodyFooter = (TextView) view
				.findViewById(R.id.tv_smsBodyFooter_smsTemplateView);
		tvMobileNumber = (TextView) view
				.findViewById(R.id.tv_mobileNumber_smsTemplateView);
		ivDividerOne = (ImageView) view
				.findViewById(R.id.iv_separator_1_smsTemplateView);
		etSmsBodyHeader = (EditText) view
				.findViewById(R.id.et_smsBodyHeader_smsTemplateView);

		// Initialize Info session attachments items
		initializeAttachmentsLayout(view);
	}

	public final void initializeAttachmentsLayout(View v) {
		attachmentsPreview = (TextView) v.findViewById(R.id.attachmentsPreview);
		attatchmentsLayout = (RelativeLayout) v
				.findViewById(R.id.attatchmentsLayout);
		attatchmentsLayoutSeperator = (ImageView) v
				.findViewById(R.id.attatchmentsLayoutSeperator);
	}

	/**
	 * Number first, then the attachment views, then showSaveOrSend, so the invitation flag has the
	 * last word on Save and Send.
	 */
	public final void updateUI() {

		if (isProspectMode) {
			tvMobileNumberValue.setText(mobileNumber);
		}

		// Update attachments views
		setInfoSessionAttachmentsOnUI();

		showSaveOrSend();

		tvScreenTitle.setText(getString(R.string.info_session_email));
	}

	public final boolean isCurrentlySelectedLocaleEnglish() {
		// The first entry of the locale array is English
		String[] languageLocaleArray = getContext().getResources()
				.getStringArray(R.array.language_locale_array);
		// Case-insensitive; a null currentlySelectedLocale would throw here, so
		// populateCurrentlySelectedLocale must have run.
		return currentlySelectedLocale.equalsIgnoreCase(languageLocaleArray[0]);
	}

	/**
	 * Rebuilds the read-only message shown in prospect view and sent as the SMS body: greeting,
	 * edited header, optional attachment links, then the opt-out footer with links made clickable.
	 */
	public final void loadPreview() {
		SpannableStringBuilder formatedBodyText = new SpannableStringBuilder();
		String opening = isCurrentlySelectedLocaleEnglish() ? getString(R.string.hi)
				: getString(R.string.hi_es);
		String closing = isCurrentlySelectedLocaleEnglish() ? getString(R.string.primary_first_name_and_secondary_first_name)
					: getString(R.string.primary_first_name_and_secondary_first_name_es);
		String name = getName();
		// With first name Ana, secondary first name Luis and header Join us, the text is the
		// greeting string, a space, "Ana & Luis. Join us" and two newlines; with no first name the
		// closing string is shown in parentheses instead of the names.
		String bodyText = opening
				+ " "
				+ ((templatesViewFeilds != null
				&& templatesViewFeilds.getLtdPAProspectInfo() != null && !CommonValidationsUtils
				.isEmpty(templatesViewFeilds.getLtdPAProspectInfo()
						.getFirstName())) ? ""
					+ templatesViewFeilds.getLtdPAProspectInfo()
							.getFirstName()
					+ (!CommonValidationsUtils.isEmpty(name) ? " & " + name : "")
				: "(" + closing + ")") + ". "
				+ etSmsBodyHeader.getText().toString()
				+ "\n\n";
		
		String viewOnMap = isCurrentlySelectedLocaleEnglish() ? getString(R.string.view_on_map_info_session_text)
				: getString(R.string.view_on_map_info_session_text_es);
		String attachmentsLabel = isCurrentlySelectedLocaleEnglish() ? getString(R.string.attachments_info_session_text) : getString(R.string.attachments_info_session_text_es);
		String bodyFooter = isCurrentlySelectedLocaleEnglish() ? getString(R.string.message_body_optout) : getString(R.string.message_body_optout_es);
		// Only a non-empty list adds this block: the label and the combined session link, then two
		// lines per session (name, map link), so two sessions add five lines after the label line.
		if (templatesViewFeilds
				.getInfoSessionResponseDataList() != null
				&& !templatesViewFeilds
						.getInfoSessionResponseDataList().isEmpty()) {
			bodyText += attachmentsLabel + " "
					+ infoSessionLinkForEmail + "\n\n";
			for (int i = 0; i < templatesViewFeilds
					.getInfoSessionResponseDataList().size(); i++) {
				bodyText += templatesViewFeilds
						.getInfoSessionResponseDataList().get(i)
						.getName() + "\n";
				bodyText += viewOnMap
						+ " "
						+ templatesViewFeilds
								.getInfoSessionResponseDataList().get(
										i).getShortUrl()
						+ "\n";
			}
		}

		bodyText += "\n";

		// Both values come from app preferences; the placeholders in the footer are replaced only
		// when both are present, otherwise the footer keeps its placeholder text.
		String twilioNumber = AppPreference
				.getValue(
						getContext(),
						"twilio_phone");
		String twilioKeyword = AppPreference
				.getValue(
						getContext(),
						"twilio_keyword");
		
		if (twilioNumber != null
				&& twilioKeyword != null) {
			bodyFooter = bodyFooter.replace(
					"OPT-OUT-NUMBER",
					twilioNumber);
			bodyFooter = bodyFooter.replace(
					"OPT-OUT-KEYWORD",
					twilioKeyword);
		}

		formatedBodyText.append(bodyText);
		// Matches http or https URLs made of letters, digits, dots and slashes; because the scheme
		// group is optional, a bare "://..." run also matches.
		Pattern pattern = Pattern
				.compile("(http|https)?:\\/\\/[a-zA-Z0-9./]+");
		// The footer is appended before Linkify runs, so URLs in the footer are linked as well.
		formatedBodyText.append(bodyFooter);
		tvSmsBodyFooter.setText(formatedBodyText);
		// Auto-linking is switched off so only the pattern below creates links; the empty scheme
		// leaves each matched URL unchanged as its link target.
		tvSmsBodyFooter.setAutoLinkMask(0);
		Linkify.addLinks(tvSmsBodyFooter, pattern, "");
	}

	/**
	 * Returns the prospect's secondary first name, or null when there is no prospect info or that
	 * name is empty.
	 */
	public final String getName() {
		String result = null;
		if (templatesViewFeilds != null
				&& templatesViewFeilds.getLtdPAProspectInfo() != null
				&& !CommonValidationsUtils.isEmpty(templatesViewFeilds
						.getLtdPAProspectInfo().getSecondaryFirstName()))
			result = templatesViewFeilds.getLtdPAProspectInfo()
					.getSecondaryFirstName();

		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1989 is the request code used by sendSmsClicked; the result code is not checked, so the
		// time is logged whatever the SMS app returns.
		if (requestCode == 1989)
			logEvent();
	}

	/**
	 * Used both by the template load and by onSuccess(String); sets the header, then rebuilds the
	 * preview from it.
	 */
	public final void updateUI(String message) {
		etSmsBodyHeader.setText(message);
		loadPreview();
	}

	/**
	 * Posts type info_session, the prospect id, the current time in milliseconds and invite type
	 * text to the time-record service; the progress dialog started here is stopped in
	 * onTextInvitationComplete.
	 */
	public final void logEvent() {
		startProgressDialog(ApplicationConstants.DialogMessages.LOGGING_INVITATION_TIME.getValue());
		String url = BuildConfigFactory
				.getCurrentBuildConfig().geturlCloudMlmServer()
				+ Constants.SERVICE_BASE_NAME.getValue()
				+ Constants.SET_TIME_RECORD_FOR_PROSPECT.getValue();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(
				ParamNameConstants.SetInvitationTimeParamConstant.TYPE.getValue(),
				"info_session"));
		params.add(new BasicNameValuePair(
				ParamNameConstants.SetInvitationTimeParamConstant.PROSPECT_ID.getValue(),
				prospectId));
		params.add(new BasicNameValuePair(
				ParamNameConstants.SetInvitationTimeParamConstant.TIME.getValue(),
				String.valueOf(Calendar.getInstance().getTimeInMillis())));
		params.add(new BasicNameValuePair(
				ParamNameConstants.SetInvitationTimeParamConstant.INVITE_TYPE.getValue(),
				"text"));

		SMNetworkUtility.performPost(url, params, listener);

	}

	@Override
	public void onClick(View view) {
		InfoSessionListFeilds infoSessionListFeilds = InfoSessionListFeilds
				.getInstance();
		switch (view.getId()) {
		case R.id.btn_save_SmsTemplateView:
			saveTemplateClicked();
			break;

		case R.id.btn_send_SmsTemplateView:
			sendSmsClicked();
			break;

		case R.id.attatchmentsLayout:
			// The reload flag is set on InfoSessionListFeilds before the dialog opens.
			infoSessionListFeilds.setRelaod(true);
			showInfoSessionDialog();
			break;
		case R.id.ib_viewAsIbo_SmsTemplateView:
			viewAsIboClicked();
			break;
		case R.id.ib_viewAsProspect_SmsTemplateView:
			viewAsProspectClicked();
			break;
		}
	}

	/**
	 * Reuses the prospect sort dialog layout as a search-type picker: the prospect and customer
	 * options are hidden, setupDialog relabels the rest, and checking an option pushes the
	 * matching search screen.
	 */
	public final void showInfoSessionDialog() {
		final AppCompatDialog sortDialog = new AppCompatDialog(getContext(), R.style.customDialogCenteredTitle);
		sortDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		sortDialog.setContentView(R.layout.ui_sort_prospect_dialouge);
		RadioGroup rg = (RadioGroup) sortDialog
				.findViewById(R.id.ui_sort_prospect_dialogue_rg);
		TextView title = (TextView) sortDialog.findViewById(com.google.firebase.R.id.title);
		title.setText(R.string.templates_search_info_sessions_label);

		RadioButton btnSortByProspect = (RadioButton) sortDialog.findViewById(R.id.btn_sort_by_prospect);
		RadioButton btnSortByCustomer = (RadioButton) sortDialog.findViewById(R.id.btn_sort_by_customer);
		btnSortByProspect.setVisibility(View.GONE);
		btnSortByCustomer.setVisibility(View.GONE);

		setupDialog(sortDialog);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				handleFilterOptionSelection(sortDialog, checkedId);
			}
		});

		sortDialog.show();
	}

	/**
	 * The ids keep their sort names but were relabelled in setupDialog: ownership means search by
	 * speaker, alphabatically by zip code, alphabatically_l by city and state, by_status by host,
	 * and cancel shows all sessions. The attach flag is set first so onResume refreshes the
	 * attachments after return; an unknown id pushes nothing and still dismisses the dialog.
	 */
	public final void handleFilterOptionSelection(AppCompatDialog sortDialog, int checkedId) {
		isInInfoSessionAttachMode = true;
		switch (checkedId) {

		case R.id.btn_sort_ownership:
			getIboTabActivity().pushFragments("tab_ibo_prospect_identifier",
					InfoSessionSearchForHostOrSpeaker.newInstance(true), true,
					true);
			break;

		case R.id.btn_sort_alphabatically:
			getIboTabActivity().pushFragments("tab_ibo_prospect_identifier",
					InfoSessionForInvitation.newInstance(
							ApplicationConstants.InfoSessionSearchConstants.ZIP_CODE,
							ltdProspectInfo), true, true);
			break;
			
		case R.id.btn_sort_alphabatically_l:
			getIboTabActivity().pushFragments("tab_ibo_prospect_identifier",
					InfoSessionForInvitation.newInstance(
							ApplicationConstants.InfoSessionSearchConstants.CITY_STATE,
							ltdProspectInfo), true, true);
			break;

		case R.id.btn_sort_by_status:
			getIboTabActivity().pushFragments("tab_ibo_prospect_identifier",
					InfoSessionSearchForHostOrSpeaker.newInstance(false), true,
					true);
			break;

		case R.id.btn_sort_cancel:
			getIboTabActivity().pushFragments("tab_ibo_prospect_identifier",
					InfoSessionForInvitation.newInstance(
							ApplicationConstants.InfoSessionSearchConstants.ALL, null),
					true, true);
			break;

		default:
			break;
		}
		sortDialog.dismiss();
	}
	
	/**
	 * Hides the four options that make no sense for info sessions and gives the remaining five the
	 * search labels that handleFilterOptionSelection depends on.
	 */
	public final void setupDialog(AppCompatDialog sortDialog) {
		/*
		 * Customizing filter options for the info session search
		 */
		RadioButton btnSortAlphabetically = (RadioButton) sortDialog.
				findViewById(R.id.btn_sort_alphabatically);
		RadioButton btnSortAlphabeticallyL = (RadioButton) sortDialog
				.findViewById(R.id.btn_sort_alphabatically_l);
		RadioButton btnSortByStatus = (RadioButton) sortDialog
				.findViewById(R.id.btn_sort_by_status);
		RadioButton btnSortByOwnerShip = (RadioButton) sortDialog
				.findViewById(R.id.btn_sort_ownership);
		RadioButton btnSortByProspectCancel = (RadioButton) sortDialog
				.findViewById(R.id.btn_sort_cancel);
		View btnSortMostRecentlyAdded = sortDialog
				.findViewById(R.id.btn_sort_mostRecentlyAdded);
		View btnSortHasLoggedIn = sortDialog
				.findViewById(R.id.btn_sort_hasloggedIn);
		View btnSortHasPlayedVideo = sortDialog
				.findViewById(R.id.btn_sort_hasPlayedVideo);
		View btnSortByProbability = sortDialog.findViewById(R.id.btn_sort_by_probability);
		btnSortMostRecentlyAdded.setVisibility(View.GONE);
		btnSortHasLoggedIn.setVisibility(View.GONE);
		btnSortHasPlayedVideo.setVisibility(View.GONE);
		btnSortByProbability.setVisibility(View.GONE);
		btnSortAlphabetically.setText(getString(R.string.info_session_search_by_zip_code));
		btnSortAlphabeticallyL.setText(getString(R.string.info_session_search_by_city_state));
		btnSortByStatus.setText(getString(R.string.info_session_search_by_host));
		btnSortByOwnerShip.setText(getString(R.string.info_session_search_by_speaker));
		btnSortByProspectCancel.setText(getString(R.string.info_session_search_show_all));
	}

	/**
	 * Request code 152 routes the reply to handleGetTextTemplateResponse, or on failure to the
	 * branch that stops the dialog and pops this screen.
	 */
	public final void loadTextTemplateFromServer(String userId, String templateKey, String iboAccessType) {
		startProgressDialog(getString(R.string.loading_));
		RestCallback<TemplateResponseHolder> callback = new RestCallback<>(getContext(), this, 152);
		ApplicationController.getRestClient().getApiService().getTextTemplateOnNetwork(userId, templateKey, iboAccessType).enqueue(callback);
	}

	/**
	 * Sends "text_info_session" as both the template title and template body, with the edited
	 * header as the message; the reply arrives under request code 151.
	 */
	public final void saveTemplateClicked() {
		String userId = LPUtility.getCurrentUserId(getActivity());
		startProgressDialog(getString(R.string.updating_template));
		saveTextTemplateViaNetwork(userId, "text_info_session",
				"text_info_session",
				etSmsBodyHeader.getText().toString());
	}
	
	/**
	 * The SMS body is the preview text, so it holds whatever loadPreview last built, footer
	 * included; the 1989 result triggers logEvent.
	 */
	public final void sendSmsClicked() {
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setData(Uri.parse("sms:" + mobileNumber));
		smsIntent.putExtra("sms_body", tvSmsBodyFooter.getText().toString());
		startActivityForResult(smsIntent,
				1989);
	}

	/**
	 * Switches to the editable sender view: header editable, preview hidden, number and divider
	 * shown, then the button states and preview are refreshed.
	 */
	public final void viewAsIboClicked() {
		ivViewAsIBO.setBackgroundResource(R.drawable.ic_ibo_view_bg_selected);
		ivViewAsProspect.setBackgroundResource(R.drawable.ic_ibo_prospect_view_bg);

		etSmsBodyHeader.setVisibility(View.VISIBLE);
		etSmsBodyHeader.setFocusable(true);
		etSmsBodyHeader.setFocusableInTouchMode(true);
		tvSmsBodyFooter.setVisibility(View.GONE);
		tvMobileNumber.setVisibility(View.VISIBLE);
		tvMobileNumberValue.setVisibility(View.VISIBLE);
		ivDividerOne.setVisibility(View.VISIBLE);

		setInfoSessionAttachmentsOnUI();
		showSaveOrSend();

		loadPreview();
	}

	/** Send when opened from the invitations screen, else Save. */
	public final void showSaveOrSend() {
		// Called after setInfoSessionAttachmentsOnUI, so this choice overrides the buttons set
		// there.
		if (isFromInvitationFragment) {
			btnSave.setVisibility(View.GONE);
			btnSend.setVisibility(View.VISIBLE);
		} else {
			btnSave.setVisibility(View.VISIBLE);
			btnSend.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches to the read-only prospect view: preview shown, header hidden and unfocusable,
	 * number and attachment rows hidden, then the preview is rebuilt.
	 */
	public final void viewAsProspectClicked() {
		ivViewAsProspect.setBackgroundResource(R.drawable.ic_ibo_prospect_view_bg_selected);
		ivViewAsIBO.setBackgroundResource(R.drawable.ic_ibo_view_bg);
		tvSmsBodyFooter.setVisibility(View.VISIBLE);
		etSmsBodyHeader.setVisibility(View.GONE);
		etSmsBodyHeader.setFocusable(false);
		etSmsBodyHeader.setFocusableInTouchMode(false);
		tvMobileNumber.setVisibility(View.GONE);
		tvMobileNumberValue.setVisibility(View.GONE);
		ivDividerOne.setVisibility(View.GONE);

		attatchmentsLayout.setVisibility(View.GONE);
		attatchmentsLayoutSeperator.setVisibility(View.GONE);

		loadPreview();
	}

	
	/**
	 * Registers this fragment for the five clickable views; onClick tells them apart by view id.
	 */
	public void addOnClickListner(View.OnClickListener listner) {
		btnSave.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		ivViewAsIBO.setOnClickListener(this);
		ivViewAsProspect.setOnClickListener(this);
		attatchmentsLayout.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		// The list check together with the attach flag limits the refresh to returns from the info
		// session search started by the dialog.
		super.onResume();
		// Refresh the attachments after returning from the info session search.
		if (templatesViewFeilds.getInfoSessionResponseDataList() != null && isInInfoSessionAttachMode) {
			isInInfoSessionAttachMode = false;
			attachmentsPreview.setText("("
					+ templatesViewFeilds.getInfoSessionResponseDataList()
							.size() + ") "
					+ getString(R.string.attachments_without_colon));

			// Populate the short URLs for the selected info sessions
			populateShortUrlsForInfoSessions();
		}
	}


	/**
	 * Iterates over the selected info sessions and populates the short URL for
	 * each info session.
	 */
	public final void populateShortUrlsForInfoSessions() {
		if (templatesViewFeilds.getInfoSessionResponseDataList() != null){
			new GenerateShortURLs().execute();
		}
	}

	/**
	 * Runs the short-URL calls off the main thread and writes infoSessionLinkForEmail, ids and
	 * each session's short URL into shared fields; onPostExecute, back on the main thread,
	 * rebuilds the preview and closes the dialog started in onPreExecute.
	 */
	public class GenerateShortURLs extends AsyncTask<Void, Void, Void> {

		private GenerateShortURLs() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			startProgressDialog(getString(R.string.loading_));
		}

		@Override
		public Void doInBackground(Void... params) {

			if (templatesViewFeilds
					.getInfoSessionResponseDataList() != null
					&& !templatesViewFeilds
							.getInfoSessionResponseDataList().isEmpty()) {
				// The combined link is the info session base URL plus each nid and a slash, for
				// example base plus "12/34/"; the substring below drops the last slash, giving
				// "12/34", before it is shortened.
				StringBuilder infoSessionMultiURL = new StringBuilder();
				infoSessionMultiURL.append(BuildConfigFactory
						.getCurrentBuildConfig().getInfoSessionUrl());
				ids = "";
				for (int i = 0; i < templatesViewFeilds
						.getInfoSessionResponseDataList().size(); i++) {
					infoSessionMultiURL
							.append(templatesViewFeilds
									.getInfoSessionResponseDataList().get(i)
									.getNid());
					infoSessionMultiURL.append("/");
					ids += templatesViewFeilds
							.getInfoSessionResponseDataList().get(i).getNid()
							+ ",";
				}
				infoSessionLinkForEmail = SMNetworkUtility.getShortUrl(
						getActivity(), infoSessionMultiURL.toString()
								.substring(
										0,
										infoSessionMultiURL.toString()
												.length() - 1));

				// One map short URL per session, with spaces in the maps text encoded as %20
				// before shortening.
				for (int i = 0; i < templatesViewFeilds
						.getInfoSessionResponseDataList().size(); i++) {
					String shortURL = SMNetworkUtility
							.getShortUrl(
									getActivity(),
									templatesViewFeilds
											.getInfoSessionResponseDataList()
											.get(i).getMaps().replace(" ",
											"%20"));
					templatesViewFeilds
							.getInfoSessionResponseDataList().get(i)
							.setShortUrl(shortURL);
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadPreview();
			stopProgressDialog();

		}
	}
	
	@Override
	public void onTextInvitationComplete() {
		stopProgressDialog();
		// Report to server
		notifyInfoSessionInvitationOnServer();
	}
	
	public final void notifyInfoSessionInvitationOnServer() {
		// Example: ids "12,34," is sent as "12,34" under request code 153; with no ids nothing is
		// reported and the screen is popped at once.
		if (ids != null && !ids.isEmpty()) {
			// Drop the trailing comma
			String sessionIds = ","
					.equalsIgnoreCase(""
							+ ids.charAt(ids.length()
									- 1)) ? ids
					.substring(
							0,
							ids.length()
									- 1)
					: ids;
			
			RestCallback<CommonMessgaeHolder> callback = new RestCallback<>(getContext(), this, 153);
			ApplicationController.getRestClient().getApiService().notifySessionsInfoToServer(prospectId, sessionIds).enqueue(callback);

		} else {
			getIboTabActivity().popFragments();
		}

	}

	@Override
	public void onSuccess(String responseString) {
		// IEventListner callback that feeds the returned string into the header and preview.
		updateUI(responseString);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view is kept in the field for reuse by onCreateView;
		// ViewUtils.removeExtraneousChildern is applied to it when the view hierarchy is torn
		// down.
		ViewUtils.removeExtraneousChildern(view);
	}

	@Override
	public void onCancel() {

	}

	public final void saveTextTemplateViaNetwork(String userId, String templateTitle, String templateBody, String message) {
		RestCallback<CommonMessgaeHolder> callback = new RestCallback<>(getContext(), this, 151);
		ApplicationController.getRestClient().getApiService().saveTextTemplateOnNetwork(userId, templateTitle, templateBody, message).enqueue(callback);
	}

	//Server Listeners
	@Override
	public void onSuccess(Object baseResponse, int requestCode) {
		// The casts depend on each request code matching the response type used when the call was
		// enqueued: 151 and 153 carry CommonMessgaeHolder, 152 carries TemplateResponseHolder.
		if (requestCode == 151) {
			new UpdateTextTemplateResponseHandler(this, getContext()).onRequestSuccess((CommonMessgaeHolder) baseResponse);

		} else if (requestCode == 152) {
			handleGetTextTemplateResponse((TemplateResponseHolder) baseResponse);

		} else if (requestCode == 153) {
			handleNotifyInfoSessionJoinedResponse((CommonMessgaeHolder) baseResponse);
		}
	}

	@Override
	public void onFailure(ServerResponse serverResponse, int requestCode) {
		// A failed template load (152) leaves the screen, while a failed session report (153) only
		// shows a message and keeps the screen open.
		if (requestCode == 151) {
			new UpdateTextTemplateResponseHandler(this, getContext()).onRequestFailure();

		} else if (requestCode == 152) {
			stopProgressDialog();
			NetworkUtil.showServerNotResponding(getContext());
			_getActivity().popFragments();

		} else if (requestCode == 153) {
			DialogUtils.showDialogMessage(_getActivity(), _getActivity().getString(R.string.error_add_joined_sessions));
		}
	}

	//Handle Responses
	public final void handleGetTextTemplateResponse(TemplateResponseHolder baseResponse) {
		// Uses the message of the first template returned; getData() must be non-null, and an
		// empty list leaves the header and preview as they were.
		stopProgressDialog();
		if (baseResponse != null && baseResponse.getResponse() != null
				&& !baseResponse.getResponse().getData().isEmpty()) {
			updateUI(baseResponse.getResponse().getData().get(0).getTemplate()
					.getMessage());
		}
	}

	public final void handleNotifyInfoSessionJoinedResponse(CommonMessgaeHolder baseResponse) {
		// Any non-null reply to the session report closes this screen; a null reply leaves it
		// open.
		if (baseResponse != null) {
			getIboTabActivity().popFragments();
		}
	}
}
