/*
 * Shows one email template for editing and previewing, and sends it to a prospect through an
 * installed email app. onCreate reads the arguments into a TemplatesViewFields holder.
 * onCreateView binds views, fills them from that holder or from a template fetched over the
 * network, and sets row visibility by template type and build config. Two toggle buttons switch
 * between the editable view and a prospect preview that loadPreview renders from the current
 * subject and message. Sending runs a chain of asynchronous calls keyed by request code: a
 * prospect status check, the email intent, an invitation-time update that also writes local stats,
 * and finally an info-session notification before the fragment pops itself.
 */
package com.rensatia.adv.fragment.templatestab;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.InvitationFragment;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionForInvitation;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionListFragment;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionSearchForHostOrSpeaker;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.model.ShareProspectResponseHolder;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.prospecttabvisibility.ProspectActiveStatusResponse;
import com.rensatia.adv.model.template.TemplateResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.InviteToTenantUtil;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.InfoSessionListFeilds;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.constants.ApplicationConstants.InfoSessionSearchConstants;
import com.rensatia.adv.util.constants.ApplicationConstants.templates;
import com.visionglobalinfo.professional.R;

import java.util.Calendar;
import java.util.List;

import utils.CommonValidationsUtils;

/**
 * The fragment is its own click listener for the views wired in addOnClickListner and for the
 * website preview. It is also the ServerConnectListener for each REST call it starts, so onSuccess
 * and onFailure tell the calls apart only by the request code handed to each RestCallback. The
 * isChangesMade flag tracks unsaved edits across all of these paths.
 */
public class TemplatesViewFragment extends BaseFragment implements View.OnClickListener,
        ServerConnectListener {
    public static final long serialVersionUID = 1L;

    /**
     * Every view field is transient and is assigned only by the initialize methods that
     * onCreateView calls. Any method that reads these fields before onCreateView has run finds
     * them null.
     */
    public transient Button prospectiveView, iBoView;
    public transient Button saveButton;
    public transient Button sendButton;
    public transient LinearLayout iboLayout;
    public transient LinearLayout websiteLayout;
    public transient LinearLayout prospectiveLayout;
    public transient TextView header;
    public transient TextView prospectPhoneBlockOrLabel, prospectUserNamePhoneTV, prospectPasswordPhoneTV,
            prospectUserNameTV, prospectPasswordTV, txtWebsite, tvYourName;
    /**
     * Scrolled back to the top each time the IBO view or the prospect view is selected.
     */
    public transient ScrollView scrollView;
    /**
     * Container that setInfoSessionsPreview fills with one inflated row per selected info session.
     */
    public transient LinearLayout attachmentsLinkAndroid;
    public transient LinearLayout templateDownlaodURl;
    public transient RelativeLayout attatchmentsLayout;
    public transient LinearLayout attatchmentsLayoutSeperator;
    public transient LinearLayout attachmentPreview;
    public transient TextView attachmentsPreview, attachmentPreviewLabel, attachmentsLinkIOS;

    public transient LinearLayout llRetailLinkRow, llRetailLinkRowSeparator;
    public transient LinearLayout llProspectUsernameRow, llprospectUsernameRowSeparator;
    public transient LinearLayout llProspectPasswordRow, llprospectPasswordRowSeparator;
    /**
     * Preview sections that handleIBODetailsVisibility and handleLoginCredentialsVisibility show
     * or hide.
     */
    public transient LinearLayout llIboDetails, llLoginCredentials;
    public transient TextView tvLoginCredentials, txtIboNumber, tvIboNumberValue, txtIboRegisterLink,
            appDownloadLink;
    public transient LinearLayout llIboNumberRow, llIboNumberRowSeparator;



    /**
     * Holds the editable state: the template type, the prospect data and the selected info
     * sessions. It starts as the getInstance(false) result, and getBundleValues replaces it with
     * getInstance(true) or getInstance(false) depending on the arguments. Nearly every method
     * reads the template type from it.
     */
    public transient TemplatesViewFields templatesViewFeilds = TemplatesViewFields.getInstance(false);
    /**
     * Prospect record taken from the arguments. It is set only in invitation mode, so it stays
     * null for the single-argument factory, which is why several readers check it for null first.
     */
    public transient LtdPAProspectInfo ltdProspectInfo;
    public transient EditText subject, message;

    /**
     * Preview text views written by the loadPreview helpers. namePreview receives the whole
     * rendered footer, not only the sender name.
     */
    public transient TextView messagePreview,
            subjectPreview, prospectUnamePreview, passwordPreview, namePreview, websitePreview, downloadPreview;
    /**
     * Refers to the same website_layout view as websiteLayout, so hiding either one hides the same
     * section.
     */
    public transient LinearLayout layoutWeb;

    /**
     * Local database adapter from initServices. After a successful invitation update it writes
     * per-prospect timestamps.
     */
    public transient DBAdapter adapter;

    /**
     * Filter dialog for choosing how to search info sessions. A new one is built on each tap of
     * the attachments header and closed by dismissDialog.
     */
    public AppCompatDialog sortDialog;

    /**
     * Static, so its value outlives this fragment instance. setInfoSessionsData writes it, and
     * notifyInfoSessionInvitationOnServer reads it and clears it.
     */
    public static String ids;


    /**
     * True when the arguments carried the PROSPECT_EMAIL key. It decides whether the locale comes
     * from the prospect record or from GetServiceUrlUtil.
     */
    public boolean isProspectInvitationMode;
    /**
     * Locale code that isCurrentlySelectedLocaleEnglish compares to pick between the base string
     * resources and their _es variants. It must be set before any label is chosen.
     */
    public String currentlySelectedLocale;

    /**
     * Self reference used by the website preview click to reach the hosting activity.
     */
    public TemplatesViewFragment instance = this;
    /**
     * Copied from the arguments. Only when it is true does switching back to the IBO view replace
     * the save button with the send button.
     */
    public boolean shouldEnableNextButton = false;

    /**
     * Builds the prospect-invitation variant. Putting the PROSPECT_EMAIL key into the bundle, even
     * with a null value, is what sends getBundleValues down the invitation path. That path
     * dereferences ltdPAProspectInfo, so the record must not be null. The prospectEmail value
     * itself is never read back, because the email shown comes from the record's
     * getProspectUserName.
     */
    public static TemplatesViewFragment newInstance(templates templateType,
                                                    String prospectEmail, String prospectPassword,
                                                    String prospectName, String prospectWebsite, String prospectId, LtdPAProspectInfo ltdPAProspectInfo) {
        TemplatesViewFragment fragment = new TemplatesViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleConstants.TemplatesViewFragmentConstant.IBO_TEMPLATES.getValue(), templateType);
        bundle.putSerializable(BundleConstants.TemplatesViewFragmentConstant.LTD_PA_PROSPECT_INFO.getValue(), ltdPAProspectInfo);
        bundle.putString(BundleConstants.TemplatesViewFragmentConstant.PROSPECT_EMAIL.getValue(),
                prospectEmail);
        bundle.putString(BundleConstants.TemplatesViewFragmentConstant.PROSPECT_ID.getValue(),
                prospectId);
        bundle.putString(BundleConstants.TemplatesViewFragmentConstant.PROSPECT_PASSWORD.getValue(),
                prospectPassword);
        bundle.putString(BundleConstants.TemplatesViewFragmentConstant.WEBSITE.getValue(), prospectWebsite);
        bundle.putString(BundleConstants.TemplatesViewFragmentConstant.NAME.getValue(), prospectName);
        bundle.putBoolean("shouldEnableNextButton", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the editing-only variant, which carries just the template type. Without the
     * PROSPECT_EMAIL key the fragment runs in non-invitation mode. shouldEnableNextButton is
     * false, so the IBO toggle never brings up the send button.
     */
    public static TemplatesViewFragment newInstance(templates templateType) {
        TemplatesViewFragment fragment = new TemplatesViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleConstants.TemplatesViewFragmentConstant.IBO_TEMPLATES.getValue(),
                templateType);
        bundle.putBoolean("shouldEnableNextButton", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the arguments into fields and into the holder, with the mode chosen by key presence
     * alone. In invitation mode it fills the prospect password, name, id, record and username, and
     * stores the prospect's language under custom_locale_for_call. In both modes the edit flag
     * starts cleared.
     */
    public final void getBundleValues(Bundle bundle) {
        isChangesMade = false;
        if (bundle
                .containsKey(BundleConstants.TemplatesViewFragmentConstant.PROSPECT_EMAIL.getValue())) {
            templatesViewFeilds = TemplatesViewFields.getInstance(true);
            templatesViewFeilds.setIboTemplates((templates) bundle
                    .getSerializable(BundleConstants.TemplatesViewFragmentConstant.IBO_TEMPLATES.getValue()));
            templatesViewFeilds.setProspectPassword(bundle
                    .getString(BundleConstants.TemplatesViewFragmentConstant.PROSPECT_PASSWORD.getValue()));
            templatesViewFeilds.setProspectName(bundle
                    .getString(BundleConstants.TemplatesViewFragmentConstant.NAME.getValue()));
            templatesViewFeilds.setProspectWebSite(bundle
                    .getString(BundleConstants.TemplatesViewFragmentConstant.WEBSITE.getValue()));
            templatesViewFeilds.setProspectId(bundle
                    .getString(BundleConstants.TemplatesViewFragmentConstant.PROSPECT_ID.getValue()));
            ltdProspectInfo = (LtdPAProspectInfo) bundle
                    .getSerializable(BundleConstants.TemplatesViewFragmentConstant.LTD_PA_PROSPECT_INFO.getValue());
            templatesViewFeilds.setLtdPAProspectInfo(ltdProspectInfo);
            // The shown username comes from the record, not from the PROSPECT_EMAIL argument.
            templatesViewFeilds.setProspectEmail(this.ltdProspectInfo.getProspectUserName());

            isProspectInvitationMode = true;

            AppPreference.saveValue(getContext(),
                    this.ltdProspectInfo.getLanguage(), "custom_locale_for_call");

        } else {
            isProspectInvitationMode = false;
            templatesViewFeilds = TemplatesViewFields.getInstance(false);
            templatesViewFeilds.setIboTemplates((templates) bundle
                    .getSerializable(BundleConstants.TemplatesViewFragmentConstant.IBO_TEMPLATES.getValue()));
        }
        // Runs in both modes after the branch, so any WEBSITE argument is replaced by the stored
        // website preference.
        templatesViewFeilds.setProspectWebSite(AppPreference.getValue(_getActivity(), "website"));
        shouldEnableNextButton = bundle.getBoolean("shouldEnableNextButton");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because the locale lookup and every
        // visibility helper need the mode and the template type.
        if (getArguments() != null)
            getBundleValues(getArguments());
        // Clears any info sessions held by the holder, so the attachment count starts empty for
        // this screen.
        if (templatesViewFeilds != null) {
            templatesViewFeilds.setInfoSessionResponseDataList(null);
        }
    }

    /**
     * Call order matters here. The locale must be known before any string resource is chosen.
     * Views must be bound before listeners and texts are set. The template must load before
     * settingForEmailMode and the visibility helpers read it. isChangesMade is reset after the
     * fields are filled but before the text watchers are attached, so the initial fill does not
     * count as an edit.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_templates_view, container, false);
        populateCurrentlySelectedLocale();
        initServices();
        initializeUIResources(view);
        addOnClickListner(this);
        setAppDownloadLink();
        setIBORegisterLink();
        loadEmailTemplate();
        settingForEmailMode();
        isChangesMade = false;
        addTextChangeListeners();
        handleRetailWebsiteLinkVisibility();
        handleProspectUnamePasswordVisibility();
        handleIboNumberRowVisibility();
        return view;
    }


    /**
     * Invitation mode takes the prospect's language, which requires ltdProspectInfo to be set.
     * Otherwise the locale comes from GetServiceUrlUtil.
     */
    public final void populateCurrentlySelectedLocale() {
        if (isProspectInvitationMode) {
            currentlySelectedLocale = ltdProspectInfo.getLanguage();
        } else {
            GetServiceUrlUtil getServiceUrlUtil = GetServiceUrlUtil.getInstance(getContext());
            currentlySelectedLocale = getServiceUrlUtil.getLocale();
        }
    }

    /**
     * Shows the IBO number row and its separator only for the Register Email template, and only
     * when the build config asks for IBO details. Every other case hides both. Template types are
     * compared by their string values.
     */
    public final void handleIboNumberRowVisibility() {
        if (BuildConfigFactory.getCurrentBuildConfig().shouldAddIboDetailsInRegisterEmail() &&
                templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.REGISTER_EMAIL.getValue())) {
            llIboNumberRowSeparator.setVisibility(View.VISIBLE);
            llIboNumberRow.setVisibility(View.VISIBLE);
        } else {
            llIboNumberRowSeparator.setVisibility(View.GONE);
            llIboNumberRow.setVisibility(View.GONE);
        }

    }

    /**
     * Hides both credential rows and their separators only for the Register Email when the build
     * config leaves prospect credentials out. It never makes them visible, so in every other case
     * the rows keep the visibility set in the layout.
     */
    public final void handleProspectUnamePasswordVisibility() {
        if (!BuildConfigFactory.getCurrentBuildConfig().shouldAddProspectCredentialsInRegisterEmail() &&
                templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.REGISTER_EMAIL.getValue())) {
            llprospectUsernameRowSeparator.setVisibility(View.GONE);
            llProspectUsernameRow.setVisibility(View.GONE);
            llprospectPasswordRowSeparator.setVisibility(View.GONE);
            llProspectPasswordRow.setVisibility(View.GONE);
        }
    }

    public final void handleRetailWebsiteLinkVisibility() {
        //Retail link is hidden for the Invitation Email or when it is disabled in the build config.
        if (BuildConfigFactory.getCurrentBuildConfig().isRetailWebsiteLinkDisabled() ||
                templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.INVITATION_EMAIL.getValue())) {
            llRetailLinkRowSeparator.setVisibility(View.GONE);
            llRetailLinkRow.setVisibility(View.GONE);
        }
    }

    /**
     * Each field gets its own watcher instance, and both write the same isChangesMade flag.
     */
    public final void addTextChangeListeners() {
        subject.addTextChangedListener(getTextChangedWatcher());
        message.addTextChangedListener(getTextChangedWatcher());
    }

    /**
     * Marks the form as edited on any change, including programmatic setText calls. That is why
     * the code that fills the fields resets isChangesMade afterwards.
     */
    public final TextWatcher getTextChangedWatcher() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isChangesMade = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isChangesMade = true;

            }
        };
    }

    @Override
    public void onDestroy() {
        // Clears the selected info sessions from the holder when the fragment is destroyed,
        // matching the clear in onCreate.
        if (templatesViewFeilds != null) {
            templatesViewFeilds.setInfoSessionResponseDataList(null);
        }
        super.onDestroy();
    }

    /**
     * Unsaved-edit flag. The text watchers set it. Loading a template, a successful save and a
     * completed send clear it.
     */
    public boolean isChangesMade = false;

    /**
     * Reports false while edits are pending and true otherwise.
     */
    @Override
    public boolean onBackPressed() {
        return !isChangesMade;
    }

    /**
     * Looks up every view from the inflated layout. layoutWeb and websiteLayout are both bound to
     * website_layout.
     */
    public void initializeUIResources(View view) {
        prospectiveView = (Button) view.findViewById(R.id.ibo_view_as_prospect_btn);
        iBoView = (Button) view.findViewById(R.id.view_as_ibo_btn);
        saveButton = (Button) view.findViewById(R.id.saveButton);
        sendButton = (Button) view.findViewById(R.id.sendImageButton);
        iboLayout = (LinearLayout) view.findViewById(R.id.ibo_view_template);
        prospectiveLayout = (LinearLayout) view.findViewById(R.id.prospective_view_template);

        layoutWeb = (LinearLayout) view.findViewById(R.id.website_layout);

        subject = (EditText) view.findViewById(R.id.etSubject);
        message = (EditText) view.findViewById(R.id.etMessage);
        header = (TextView) view.findViewById(R.id.tvScreenTitle);
        subjectPreview = (TextView) view.findViewById(R.id.subjectPreview);
        messagePreview = (TextView) view.findViewById(R.id.bodyPreview);
        prospectUnamePreview = (TextView) view.findViewById(R.id.unamePreview);
        passwordPreview = (TextView) view.findViewById(R.id.passwordPreview);
        namePreview = (TextView) view.findViewById(R.id.namePreview);
        websitePreview = (TextView) view.findViewById(R.id.websitePreview);
        downloadPreview = (TextView) view.findViewById(R.id.downlaodPreview);
        appDownloadLink = (TextView) view.findViewById(R.id.tv_template_downloadurl_label);
        prospectUserNameTV = (TextView) view.findViewById(R.id.tvUserName);
        prospectPasswordTV = (TextView) view.findViewById(R.id.tvPassword);
        txtWebsite = (TextView) view.findViewById(R.id.tvRetailWebsite);
        tvYourName = (TextView) view.findViewById(R.id.tvYourNameValue);
        websiteLayout = (LinearLayout) view.findViewById(R.id.website_layout);

        initializeIBODetailsRows(view);

        scrollView = (ScrollView) view.findViewById(R.id.scrollTemplates);

        initializeAttachmentsLayout(view);

        templateDownlaodURl = (LinearLayout) view.findViewById(R.id.ll_template_downloadurl);

        initializeRetailLinkRow(view);
        initializeTemplateRows(view);
        initializePhoneCredentialsBlock(view);
    }

    /**
     * Binds the alternative login block that shows the prospect's phone number as username in the
     * preview.
     */
    public final void initializePhoneCredentialsBlock(View view) {
        prospectPhoneBlockOrLabel = view.findViewById(R.id.ui_template_view_as_prospect_or_label);
        prospectUserNamePhoneTV = view.findViewById(R.id.ui_template_view_as_prospect_username_phone);
        prospectPasswordPhoneTV = view.findViewById(R.id.ui_template_view_as_prospect_password_phone);
    }

    public final void initializeIBODetailsRows(View view) {
        tvIboNumberValue = (TextView) view.findViewById(R.id.tvIboNumber);
        tvLoginCredentials = (TextView) view.findViewById(R.id.loginCarHeading);
        llLoginCredentials = (LinearLayout) view.findViewById(R.id.ui_template_view_as_prospective_login_credentials_ll);
    }

    public final void initializeRetailLinkRow(View view) {
        llRetailLinkRowSeparator = (LinearLayout) view.findViewById(R.id.ui_template_view_as_ibo_ll_retail_separator);
        llRetailLinkRow = (LinearLayout) view.findViewById(R.id.ui_template_view_as_ibo_rl_retail_link_row);

    }

    public final void initializeAttachmentsLayout(View view) {
        attachmentsPreview = (TextView) view.findViewById(R.id.attachmentsPreview);
        attachmentsLinkIOS = (TextView) view.findViewById(R.id.attachmentsLink_ios);
        attachmentsLinkAndroid = (LinearLayout) view.findViewById(R.id.attachmentsLink_android);
        attatchmentsLayout = (RelativeLayout) view.findViewById(R.id.attatchmentsLayout); //Header
        attachmentPreview = (LinearLayout) view.findViewById(R.id.attachmentPreview);
        attatchmentsLayoutSeperator = (LinearLayout) view.findViewById(R.id.attatchmentsLayoutSeperator); //Top Layout Seperator line
        attachmentPreviewLabel = (TextView) view.findViewById(R.id.attachmentPreviewLable);
    }

    public final void initializeTemplateRows(View view) {
        llIboDetails = (LinearLayout) view.findViewById(R.id.ui_template_view_as_prospective_ibo_details_ll);
        txtIboRegisterLink = (TextView) view.findViewById(R.id.ui_template_view_as_prospective_ibo_link_txt);
        txtIboNumber = (TextView) view.findViewById(R.id.ui_template_view_as_prospective_ibo_details_txt);
        llprospectUsernameRowSeparator = (LinearLayout) view.findViewById(R.id.ui_template_view_as_ibo_ll_uname_separator);
        llProspectUsernameRow = (LinearLayout) view.findViewById(R.id.ui_template_view_as_ibo_rl_uname_row);
        llprospectPasswordRowSeparator = (LinearLayout) view.findViewById(R.id.ui_template_view_as_ibo_ll_pasword_separator);
        llProspectPasswordRow = (LinearLayout) view.findViewById(R.id.ui_template_view_as_ibo_rl_password_row);
        llIboNumberRowSeparator = (LinearLayout) view.findViewById(R.id.ui_template_view_as_ibo_ll_ibo_number_separator);
        llIboNumberRow = (LinearLayout) view.findViewById(R.id.ui_template_view_as_ibo_rl_ibo_number_row);
    }

    /**
     * Wraps the stored direct download link in an HTML anchor whose text is chosen by locale, then
     * parses it with Html.fromHtml. LinkMovementMethod is set so the anchor responds to taps.
     */
    public final void setAppDownloadLink() {
        appDownloadLink.setMovementMethod(LinkMovementMethod.getInstance());
        String linkToDownloadApp = AppPreference.getValue(getActivity(), "prospect_app_download_direct_link");
        String downloadApptext = "<a href='" + linkToDownloadApp + "'>" + getString(isCurrentlySelectedLocaleEnglish() ? R.string.download_dys_app : R.string.download_dys_app_es) + "</a><br/>";
        appDownloadLink.setText(Html.fromHtml(downloadApptext));
    }


    /**
     * Same anchor pattern, using the register URL from the build config. The link text has no _es
     * variant.
     */
    public final void setIBORegisterLink() {
        txtIboRegisterLink.setMovementMethod(LinkMovementMethod.getInstance());
        String registerUrl = "<a href='" + BuildConfigFactory.getCurrentBuildConfig().getRegisterAppURL() + "'>" + getString(R.string.app_string_register_here_link_email) + "</a><br/>";
        txtIboRegisterLink.setText(Html.fromHtml(registerUrl));
    }

    /**
     * Must run before handleSetInvitationDetailsCallResponse, which writes stats through this
     * adapter.
     */
    public final void initServices() {
        adapter = DBAdapter.getInstance(getContext());
    }

    /**
     * Fills the prospect rows of the editable view. Each setter leaves its view as it is when its
     * value is empty.
     */
    public final void settingForEmailMode() {
        setProspectUserNameOnUI();
        setProspectPasswordOnUI();
        setProspectPhone();
        setProspectWebsite();
        setInfoSessionAttachmentsOnUI();
        setDownloadUrlOnUI();
    }

    /**
     * Only ever shows the download row, and only for the Invitation Email. Other templates keep
     * the layout's default visibility.
     */
    public final void setDownloadUrlOnUI() {
        if (templatesViewFeilds.getIboTemplates().getValue()
                .contentEquals(templates.INVITATION_EMAIL.getValue())) {
            templateDownlaodURl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In attachment mode the save button is hidden and the send button shown. Only the Info
     * Session Email shows the attachments header, with a label such as "(3) " followed by the
     * attachments text when three sessions are selected. Outside attachment mode the send button
     * and the header are hidden, and the save button keeps its layout visibility.
     */
    public final void setInfoSessionAttachmentsOnUI() {
        if (templatesViewFeilds.isAttachmentMode()) {
            saveButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);

            if (templatesViewFeilds.getIboTemplates().getValue()
                    .contentEquals(templates.INFO_SESSION_EMAIL.getValue())) {
                attatchmentsLayout.setVisibility(View.VISIBLE);
                attatchmentsLayoutSeperator.setVisibility(View.VISIBLE);
                if (templatesViewFeilds.getInfoSessionResponseDataList() != null) {
                    attachmentsPreview.setText("("
                            + templatesViewFeilds.getInfoSessionResponseDataList()
                            .size() + ") "
                            + getString(R.string.attachments_without_colon));
                }
            }
        } else {
            sendButton.setVisibility(View.GONE);

            attatchmentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both this setter and loadEmailTemplate read the same stored website preference. A non-empty
     * value is written again here; an empty one keeps the fallback text loadEmailTemplate already
     * set.
     */
    public final void setProspectWebsite() {
        if (!CommonValidationsUtils.isEmpty(templatesViewFeilds.getProspectWebSite())) {
            txtWebsite.setText(templatesViewFeilds.getProspectWebSite());
        }
    }

    /**
     * Fills the phone credentials only when the holder's prospect record has a cell number. The
     * number is read through the ltdProspectInfo field, and the password is shown only when it is
     * non-empty.
     */
    public final void setProspectPhone(){
        if (templatesViewFeilds.getLtdPAProspectInfo() != null
                && !CommonValidationsUtils.isEmpty(templatesViewFeilds.getLtdPAProspectInfo().getCellNo())) {
            prospectUserNamePhoneTV.setText(ltdProspectInfo.getCellNo());
            if (!CommonValidationsUtils.isEmpty(templatesViewFeilds.getProspectPassword())) {
                prospectPasswordPhoneTV.setText(templatesViewFeilds.getProspectPassword());
            }
        }
    }
    public final void setProspectPasswordOnUI() {
        if (!CommonValidationsUtils.isEmpty(templatesViewFeilds.getProspectPassword())) {
            prospectPasswordTV.setText(templatesViewFeilds.getProspectPassword());
        }
    }

    /**
     * The value is the prospect username taken from the record in getBundleValues.
     */
    public final void setProspectUserNameOnUI() {
        if (!CommonValidationsUtils.isEmpty(templatesViewFeilds.getProspectEmail())) {
            prospectUserNameTV.setText(templatesViewFeilds.getProspectEmail());
        }
    }

    /**
     * Recomputes the attachment count label from the holder each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (templatesViewFeilds.getInfoSessionResponseDataList() != null) {
            attachmentsPreview.setText("("
                    + templatesViewFeilds.getInfoSessionResponseDataList().size()
                    + ") " + getString(R.string.attachments_without_colon));
        }
    }

    /**
     * Sets the title and the attachment label, then takes subject and message from the network
     * when the holder asks for a reload, or from the holder otherwise. The network path is
     * asynchronous: the fields are filled later in handleGetEmailTemplateResponse, and without a
     * connection they stay empty behind an error dialog. It then fills the sender name, the IBO
     * number for a configured Register Email, and the website row, falling back to the
     * template_email_link string when no website is stored.
     */
    public final void loadEmailTemplate() {
        String templateType = getTypeOfEmailTemplate();

        String subjectMessage = templatesViewFeilds.getIboTemplates().getValue();
        com.rensatia.adv.util.validation.CommonValidationsUtils.trimString(subjectMessage, 13, false);
        header.setText(subjectMessage);
        String attachments = getString(isCurrentlySelectedLocaleEnglish() ? R.string.attachments_ : R.string.attachments__es);
        attachmentPreviewLabel.setText(attachments);

        if (templatesViewFeilds.isReload()) {
            if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
                // The reply arrives in onSuccess or onFailure under request code 149.
                getEmailTemplateFromNetwork(AppPreference.getValue(_getActivity(), "username"), templateType, "1");
                startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_TEMPLATE.getValue());
            } else {
                DialogUtils.showDialogMessage(_getActivity(), getResources()
                        .getString(R.string.network_is_not_availabe));
            }
        } else {
            subject.setText(templatesViewFeilds.getSubject());
            message.setText(templatesViewFeilds.getMessage());
        }
        // generateFullName falls back to first name plus last name when the stored full name is
        // empty.
        String tempFullName = generateFullName(AppPreference.getValue(_getActivity(), "full_name"));
        tvYourName.setText(tempFullName);
        String iboNumber = AppPreference.getValue(_getActivity(), "username");
        if (BuildConfigFactory.getCurrentBuildConfig().shouldAddIboDetailsInRegisterEmail() &&
                templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.REGISTER_EMAIL.getValue())) {
            tvIboNumberValue.setText((iboNumber));
        }

        String tempWebsite = AppPreference.getValue(_getActivity(), "website");
        if (!CommonValidationsUtils.isEmpty(tempWebsite)) {
            txtWebsite.setText(tempWebsite);
        } else {
            txtWebsite.setText(getString(R.string.template_email_link));
        }


    }

    /**
     * Maps the template type to its server key: Invitation gives "invitation", Discover gives
     * "discover", Info Session gives "info_session" and Register gives "register". Any other type
     * yields null. saveTemplate checks the result with isEmpty, and the invitation callback
     * compares it against null before matching.
     */
    public final String getTypeOfEmailTemplate() {
        String templateType = null;
        if (templatesViewFeilds.getIboTemplates().getValue()
                .contentEquals(templates.INVITATION_EMAIL.getValue()))
            templateType = "invitation";
        else if (templatesViewFeilds.getIboTemplates().getValue()
                .contentEquals(templates.DISCOVER_EMAIL.getValue()))
            templateType = "discover";
        else if (templatesViewFeilds.getIboTemplates().getValue()
                .contentEquals(templates.INFO_SESSION_EMAIL.getValue()))
            templateType = "info_session";
        else if (templatesViewFeilds.getIboTemplates().getValue()
                .contentEquals(templates.REGISTER_EMAIL.getValue()))
            templateType = "register";
        return templateType;
    }

    /**
     * Assembles the outgoing email as HTML text in a SpannableStringBuilder, in this order:
     * greeting with the edited message, download link for invitations, selected info sessions,
     * credentials and IBO details, regards, sender name, footer and retail website. With the
     * changed invite-to-register text, the credential and IBO blocks are added for every template
     * except Register Email. Otherwise both helpers run and apply their own conditions. After the
     * email app is launched the holder's sessions are cleared, while the static ids keeps the
     * event list for the later server notification.
     */
    @SuppressLint("DefaultLocale")
    public final void sendEmail(String prospectEmail, String password, String website) {

        String tempHi = getString(isCurrentlySelectedLocaleEnglish() ? R.string.hi : R.string.hi_es);
        String tempUsername = getString(isCurrentlySelectedLocaleEnglish() ? R.string.username : R.string.username_es);
        String tempPassword = getString(isCurrentlySelectedLocaleEnglish() ? R.string.password_ : R.string.password__es);
        String tempViewOnMap = getString(isCurrentlySelectedLocaleEnglish() ? R.string.view_on_map : R.string.view_on_map_es);
        String tempdownloadDYSapp = getString(isCurrentlySelectedLocaleEnglish() ? R.string.download_dys_app : R.string.download_dys_app_es);
        String tempAtachment = getString(isCurrentlySelectedLocaleEnglish() ? R.string.attachments_ : R.string.attachments__es);
        String tempAttachmentsInfoSession = getString(isCurrentlySelectedLocaleEnglish() ? R.string.attachments_info_session_text : R.string.attachments_info_session_text_es);
        String tempLoginCredentials = getString(isCurrentlySelectedLocaleEnglish() ? R.string.login_credentials : R.string.login_credentials_es);
        String tempWebSite = getString(isCurrentlySelectedLocaleEnglish() ? R.string.website : R.string.website_es);
        String tempRegards = getString(isCurrentlySelectedLocaleEnglish() ? R.string.regards : R.string.regards_es);
        String interestedTogetStartedTitleString = getString(isCurrentlySelectedLocaleEnglish() ?
                R.string.interested_in_app_string_register_email : R.string.interested_in_app_string_register_email_es);
        String iboDetailsStringValue = getString(isCurrentlySelectedLocaleEnglish() ?
                R.string.ibo_details_description_register_email : R.string.ibo_details_description_register_email_es);
        String iboDetailsStringKey = getString(isCurrentlySelectedLocaleEnglish() ?
                R.string.ibo_details_label_register_email : R.string.ibo_details_label_register_email_es);
        String prospectDownloadAppLink = AppPreference.getValue(getActivity(), "prospect_app_download_direct_link");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        setHiLabel(tempHi, builder);
        setAppDownloadUrl(tempdownloadDYSapp, prospectDownloadAppLink, builder);
        // Also resets the static ids and, for info sessions, fills it;
        // notifyInfoSessionInvitationOnServer reads it later.
        setInfoSessionsData(tempViewOnMap, tempAtachment, tempAttachmentsInfoSession, builder);

        if (BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged()) {
            if (!templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL)) {
                //With the changed invite-to-register text, credentials are left out of the Register Email.
                setProsectCredentials(prospectEmail, password, tempUsername, tempPassword,
                        tempLoginCredentials, builder);
                setIBOCredentials(interestedTogetStartedTitleString, iboDetailsStringValue, iboDetailsStringKey, builder);
            }

        } else {
            setProsectCredentials(prospectEmail, password, tempUsername, tempPassword,
                    tempLoginCredentials, builder);
            setIBOCredentials(interestedTogetStartedTitleString, iboDetailsStringValue, iboDetailsStringKey, builder);
        }
        appendRegardsLabel(tempRegards, builder);
        setFirstNameLastName(builder);
        generateEmailFooter(builder);
        setRetailWebsite(website, tempWebSite, builder);
        startEmailClient(builder);
        templatesViewFeilds.setInfoSessionResponseDataList(null);
    }

    /**
     * Returns the same builder so callers can chain it. setAppDownloadUrl reuses this method to
     * append arbitrary text after two line breaks.
     */
    public final SpannableStringBuilder appendRegardsLabel(String tempRegards, SpannableStringBuilder builder) {
        builder.append("<br/><br/>");
        builder.append(tempRegards);
        return builder;
    }

    /**
     * Points the intent at a preferred email app before launching it. Request code 1989 is the
     * value onActivityResult matches to log the invitation time.
     */
    public final void startEmailClient(SpannableStringBuilder builder) {
        Intent emailSendIntent = getEmailSendIntent(builder);
        getEmailClient(emailSendIntent);

        _getActivity().startActivityForResult(emailSendIntent, 1989);
    }

    /**
     * Passing null makes generateFullName read the full_name preference itself.
     */
    public final SpannableStringBuilder setFirstNameLastName(SpannableStringBuilder builder) {
        builder.append("<br/>" + generateFullName(null));
        return builder;
    }

    /**
     * Appends the italic footer in this order: a business line with the sender name, the question
     * text with an opt-out short URL, a sent-by line with the stored primary email as a mailto
     * link, and the tagline with the privacy short URL. The Register Email with the changed
     * invite-to-register text uses its own question and tagline strings, which have no _es
     * variants. The italic tag opened at the start is closed after the privacy link.
     */
    public final void generateEmailFooter(SpannableStringBuilder builder) {
        String tempBusinov = getString(isCurrentlySelectedLocaleEnglish() ? R.string.business_opportunity : R.string.business_opportunity_es);
        String tempEmailSentBy = getString(isCurrentlySelectedLocaleEnglish() ? R.string.email_sent_by : R.string.email_sent_by_es);
        String tempQuestion;
        if (templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL) &&
                BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged()) {
            tempQuestion = getString(R.string.any_questions_for_ltd_invitation);
        } else {
            tempQuestion = getString(isCurrentlySelectedLocaleEnglish() ? R.string.any_questions : R.string.any_questions_es);
        }
        String tempClickHere = getString(isCurrentlySelectedLocaleEnglish() ? R.string.click_here : R.string.click_here_es);

        String visionGlobalTaglineString;
        if ((templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL)) &&
                (BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged())) {
            visionGlobalTaglineString = getString(R.string.v100k_technologies_2020);
        } else {
            visionGlobalTaglineString = getString(isCurrentlySelectedLocaleEnglish() ? R.string.v100k_technologies : R.string.v100k_technologies_es);

        }

        String tempViewPolicy = getString(isCurrentlySelectedLocaleEnglish() ? R.string.view_our_policy : R.string.view_our_policy_es) + ":" + " ";
        String tempRightToPrivacy = getString(isCurrentlySelectedLocaleEnglish() ? R.string.right_to_privacy : R.string.right_to_privacy_es);

        String fullName = AppPreference.getValue(_getActivity(), "full_name");
        String email = AppPreference.getValue(_getActivity(), "IBOprimaryEmail");
        String tempName = generateFullName(fullName);
        builder.append("<br/><br/>" + "<i>" + tempBusinov);
        builder.append(" " + tempName + ".");
        builder.append(tempQuestion);
        builder.append(" " + tempClickHere
                + " <a href='" + BuildConfigFactory.getCurrentBuildConfig().getOptOutShortUrl() + "'>" + BuildConfigFactory.getCurrentBuildConfig().getOptOutShortUrl() + "</a>");
        builder.append("<br/><br/>" + tempEmailSentBy + " ");
        builder.append(tempName);
        builder.append(" / ");
        builder.append("<a href='mailto:" + email + "'>" + email + "</a>");

        builder.append("<br/><br/>" + visionGlobalTaglineString + tempRightToPrivacy);
        builder.append(" " + tempViewPolicy
                + "<a href='" + BuildConfigFactory.getCurrentBuildConfig().getPrivacyPolicyShortUrl() + "'>"
                + BuildConfigFactory.getCurrentBuildConfig().getPrivacyPolicyShortUrl() + "</a>." + "</i>");
        builder.append("<br/>");
    }

    /**
     * Sends as text/html to the email in ltdProspectInfo, so that field must be set. The body is
     * the builder's text parsed by Html.fromHtml into styled text. The subject is read from the
     * edit field, not from the holder.
     */
    public final Intent getEmailSendIntent(SpannableStringBuilder builder) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ltdProspectInfo.getEmail()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject.getText().toString());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(builder.toString()));
        return emailIntent;
    }

    /**
     * Adds the retail website line only when all of these hold: a website is given, the template
     * is neither Invitation nor Register, the build config does not disable the link, and the
     * changed invite-to-register text is off. For example, a Discover email with a stored website
     * and both build flags off gets the line. Failing any single condition drops it.
     */
    public final void setRetailWebsite(String website, String tempWebSite, SpannableStringBuilder builder) {
        if (!CommonValidationsUtils.isEmpty(website)
                && !templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.INVITATION_EMAIL.getValue())
                && !BuildConfigFactory.getCurrentBuildConfig().isRetailWebsiteLinkDisabled() &&
                !templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL)
                && !BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged()) {
            builder.append(tempWebSite + "<a href='" + website + "'>" + website + "</a><br/>");
        }
    }

    /**
     * Lists the activities that can handle the intent and targets one whose package ends with
     * ".gm" or whose class name contains "gmail". When several match, the last one in the list
     * wins. With no match the intent stays implicit and the system resolves the handler.
     */
    public final void getEmailClient(final Intent emailIntent) {
        final PackageManager pm = _getActivity().getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.endsWith(".gm") ||
                    info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
            }
        }
        if (best != null) {
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }
    }

    /**
     * A null argument means the full_name preference is read here. An empty result from either
     * source falls back to first_name and last_name joined by a space, so first name "A" and last
     * name "B" give "A B".
     */
    public final String generateFullName(String fullName) {
        if (fullName == null) {
            fullName = AppPreference.getValue(_getActivity(), "full_name");
        }
        if (CommonValidationsUtils.isEmpty(fullName)) {
            fullName = AppPreference.getValue(_getActivity(), "first_name")
                    + " "
                    + AppPreference.getValue(_getActivity(), "last_name");
        }
        return fullName;
    }

    /**
     * Adds the register short link and the IBO number block only for the Register Email, and only
     * when the build config asks for IBO details. The third argument is placed directly before the
     * stored username with no separator, so label L and username U give "LU" followed by a break.
     * Html.fromHtml treats the embedded "\n" as whitespace, so only the br tags break lines.
     */
    public final void setIBOCredentials(String interestedTogetStartedTitleString, String
            iboDetailsString, String iboSpan, SpannableStringBuilder builder) {
        if (BuildConfigFactory.getCurrentBuildConfig().shouldAddIboDetailsInRegisterEmail() &&
                templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.REGISTER_EMAIL.getValue())) {
            builder.append("<br/><br/>" + interestedTogetStartedTitleString
                    + "<br/>"
                    + "\n");

            builder.append("<br/>" + "<a href='" + BuildConfigFactory.getCurrentBuildConfig().getRegisterAppShortUrl() + "'>"
                    + BuildConfigFactory.getCurrentBuildConfig().getRegisterAppShortUrl() +
                    "</a>" + "<br/>" + "<br/>");

            builder.append(iboDetailsString + "<br/>");
            builder.append(iboSpan
                    + AppPreference.getValue(_getActivity(), "username")
                    + "<br/>");
        }
    }

    /**
     * Adds the login block unless the template is Register Email and the build config leaves
     * credentials out. The username line is a mailto link and is skipped when the email is empty,
     * but the break after it is always added. When the prospect has a cell number, a second block
     * introduced by lable_or_phone_credentials repeats the password with the phone number as
     * username.
     */
    public final void setProsectCredentials(String prospectEmail, String password, String
            tempUsername, String tempPassword, String tempLoginCredentials, SpannableStringBuilder
                                               builder) {

        if (BuildConfigFactory.getCurrentBuildConfig().shouldAddProspectCredentialsInRegisterEmail()
                || !templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.REGISTER_EMAIL.getValue())) {
            builder.append("<br/><br/>" + "<b>" + tempLoginCredentials + "</b>"
                    + "<br/>"
                    + "\n");

            if (!CommonValidationsUtils.isEmpty(prospectEmail)) {
                builder.append(tempUsername + ": <a " +
                        "href='mailto:" + prospectEmail + "'>" + prospectEmail + "</a>");
            }

            builder.append("<br/>");

            if (!CommonValidationsUtils.isEmpty(password)) {
                builder.append(tempPassword + ": " + password);
            }


            if (ltdProspectInfo != null && !CommonValidationsUtils.isEmpty(ltdProspectInfo.getCellNo())) {
                builder.append("<br/><br/>");

                builder.append(getString(R.string.lable_or_phone_credentials));

                builder.append("<br/><br/>");

                builder.append(tempUsername + ": " + ltdProspectInfo.getCellNo());
                builder.append("<br/>");

                if (!CommonValidationsUtils.isEmpty(password)) {
                    builder.append(tempPassword + ": " + password);
                }
            }
        }
    }

    /**
     * Resets the static ids first. For the Info Session Email with at least one selected session,
     * it builds one attachments link and one numbered entry per session. Node ids are appended
     * with "/" after the build config's info-session URL and the final slash is cut, so nids 12
     * and 34 give the base plus "12/34". ids becomes "12,34,", and
     * notifyInfoSessionInvitationOnServer strips the trailing comma. The combined URL and each map
     * link pass through SMNetworkUtility.getShortUrl.
     */
    public final void setInfoSessionsData(String tempViewOnMap, String tempAtachment,
                                     String tempAttachmentsInfoSession,
                                     SpannableStringBuilder builder) {
        ids = null;
        if (templatesViewFeilds.getIboTemplates().getValue()
                .contentEquals(templates.INFO_SESSION_EMAIL.getValue())) {
            if (templatesViewFeilds.getInfoSessionResponseDataList() != null
                    && !templatesViewFeilds.getInfoSessionResponseDataList().isEmpty()) {
                builder.append("<br/><br/>");

                StringBuilder urlSb = new StringBuilder();
                urlSb.append(BuildConfigFactory.getCurrentBuildConfig().getInfoSessionUrl());
                ids = "";
                for (int count = 0; count < templatesViewFeilds
                        .getInfoSessionResponseDataList().size(); count++) {
                    urlSb.append(templatesViewFeilds
                            .getInfoSessionResponseDataList().get(count).getNid());
                    urlSb.append("/");
                    ids += templatesViewFeilds
                            .getInfoSessionResponseDataList().get(count).getNid() + ",";
                }
                String url = SMNetworkUtility.getShortUrl(getActivity(),
                        urlSb.toString().substring(0,
                                urlSb.toString().length() - 1));
                builder.append("<b>" + tempAtachment + "</b>");
                int start = builder.length();
                builder.append("<br/>" + tempAttachmentsInfoSession
                        + " <a href='" + url + "'>" + url + "</a>" + "<br/><br/>" );
                int end = builder.length();
                builder.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int eventCount = 1;
                for (int count = 0; count < templatesViewFeilds
                        .getInfoSessionResponseDataList().size(); count++) {

                    builder.append(eventCount++ + ". ");
                    builder.append(templatesViewFeilds
                            .getInfoSessionResponseDataList().get(count).getName()
                            + "<br/>");
                    // Spaces in the map address become %20 before shortening, because the value is
                    // used as a URL. Entries are numbered from 1, giving "1. ", "2. " and so on.
                    String maps = templatesViewFeilds
                            .getInfoSessionResponseDataList().get(count).getMaps()
                            .replace(" ", "%20");
                    String mapsUrl = SMNetworkUtility.getShortUrl(getActivity(),
                            maps);
                    builder.append("<br/>" + tempViewOnMap
                            + ": <a href=" + mapsUrl + ">"
                            + mapsUrl + " </a>" + "<br/><br/>");
                }
            }
        }
    }

    /**
     * For the Invitation Email it appends the labelled download link through appendRegardsLabel,
     * which adds its own two leading breaks, so four br tags precede the link. Other templates get
     * the builder back unchanged.
     */
    public final SpannableStringBuilder setAppDownloadUrl(String tempdownloadDYSapp, String linkToDownload, SpannableStringBuilder builder) {
        SpannableStringBuilder value;
        if (templatesViewFeilds.getIboTemplates().getValue()
                .contentEquals(templates.INVITATION_EMAIL.getValue())) {
            String downloadDYSApp = "<br/><br/>" + tempdownloadDYSapp + ": <a href='" + linkToDownload + "'>" + linkToDownload + "</a>" + "<br/>";
            value = appendRegardsLabel(downloadDYSApp, builder);
        } else {
            value = builder;
        }
        return value;
    }

    /**
     * Writes the greeting, then the prospect's first name with " & " and the secondary first name
     * when present, then the edited message. With an empty first name only the greeting word and a
     * space precede the message. The Register Email with the changed invite-to-register text also
     * appends the register instruction, the register link from the build config and the closing
     * question. The holder's prospect record is read without a null check, so it must be set.
     */
    public final void setHiLabel(String tempHi, SpannableStringBuilder builder) {
        String byParticipationLabelSpan;
        if (!CommonValidationsUtils.isEmpty(templatesViewFeilds.getLtdPAProspectInfo().getSecondaryFirstName())) {
            byParticipationLabelSpan = templatesViewFeilds.getLtdPAProspectInfo().getSecondaryFirstName();
        } else {
            byParticipationLabelSpan = null;
        }

        if (templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL) && BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged()) {
            String tempMessageStringValue;
            tempMessageStringValue = tempHi + " " + (CommonValidationsUtils.isEmpty(templatesViewFeilds.getLtdPAProspectInfo().getFirstName()) ? "" : templatesViewFeilds.getLtdPAProspectInfo().getFirstName() + (CommonValidationsUtils.isEmpty(byParticipationLabelSpan) ? "" : " & " + byParticipationLabelSpan))
                    + "<br/><br/>" + message.getText().toString() + " " + getString(R.string.register_to_amway_message) + "<br/><br/>"
                    + getString(R.string.link_to_amway_registeraion_string) + " : " + "<a href='" + BuildConfigFactory.getCurrentBuildConfig().getRegisterLinkUrl() + "'>" + BuildConfigFactory.getCurrentBuildConfig().getRegisterLinkUrl() + "</a>" + "<br/>" +
                    "<br/><br/>" + getString(R.string.may_ask_question);
            builder.append(tempMessageStringValue);
        } else {
            builder.append(tempHi
                    + " "
                    + (CommonValidationsUtils
                    .isEmpty(templatesViewFeilds.getLtdPAProspectInfo().getFirstName()) ? ""
                    : templatesViewFeilds.getLtdPAProspectInfo().getFirstName()
                    + (CommonValidationsUtils.isEmpty(byParticipationLabelSpan) ? ""
                    : " & "
                    + byParticipationLabelSpan))
                    + "<br/><br/>" + message.getText().toString());
        }
    }

    /**
     * Compares case-insensitively with the first entry of language_locale_array. Any other locale
     * selects the _es resources. currentlySelectedLocale must already be set when this runs.
     */
    public final boolean isCurrentlySelectedLocaleEnglish() {
        Context context = getContext();
        String[] currentLocale = context.getResources().getStringArray(R.array.language_locale_array);
        return currentlySelectedLocale.equalsIgnoreCase(currentLocale[0]);
    }

    /**
     * Request code 1989 matches the launch in startEmailClient. The current time in epoch
     * milliseconds is sent as a string together with the template key, and the reply arrives under
     * request code 108.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1989) {
            //After the email client returns, log the time and update it to the server.
            startProgressDialog(ApplicationConstants.DialogMessages.LOGGING_INVITATION_TIME.getValue());
            String spn = String.valueOf(Calendar.getInstance().getTimeInMillis());
            updateLastRegisterInvitationTimeOnServer(templatesViewFeilds.getProspectId(), spn, getTypeOfEmailTemplate());
        }
    }

    /**
     * Renders the prospect preview from the current edit fields rather than the saved template:
     * subject, body, username, phone block, password, IBO number, and the login and IBO section
     * visibility. The footer goes into a fresh builder that starts with the regards text, then
     * prepareFooterForIBO, then appendPrivacyPolicyFooter, which renders it into namePreview. The
     * retail website, the info sessions and the link underlines are applied last.
     */
    public final void loadPreview(String prospectEmail, String password, String website) {

        String tempUserName = getString(isCurrentlySelectedLocaleEnglish() ? R.string.username : R.string.username_es);
        String tempPassword = getString(isCurrentlySelectedLocaleEnglish() ? R.string.password_ : R.string.password__es);
        String tempBusinov = getString(isCurrentlySelectedLocaleEnglish() ? R.string.business_opportunity : R.string.business_opportunity_es);
        String tempQuestion;
        if (templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL) &&
                BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged()) {
            tempQuestion = getString(R.string.any_questions_for_ltd_invitation);
        } else {
            tempQuestion = getString(isCurrentlySelectedLocaleEnglish() ? R.string.any_questions : R.string.any_questions_es);
        }
        String tempClickHere = getString(isCurrentlySelectedLocaleEnglish() ? R.string.click_here : R.string.click_here_es);
        String tempUsernameSample = getString(R.string.username_sample);
        String tempPhoneSample = getString(R.string.phone_num_sample);
        String tempPolicyDetails = getString(isCurrentlySelectedLocaleEnglish() ? R.string.regards : R.string.regards_es);
        String tempViewMap = getString(isCurrentlySelectedLocaleEnglish() ? R.string.view_on_map : R.string.view_on_map_es);
        String interestedTogetStartedTitleString = getString(isCurrentlySelectedLocaleEnglish() ? R.string.ibo_details_label_register_email : R.string.ibo_details_label_register_email_es);

        setSubject();
        setMessageBody();
        setProspectUsername(prospectEmail, tempUserName, tempUsernameSample);
        setProspectPhoneBlock(prospectEmail, tempUserName, password, tempPassword, tempPhoneSample);
        setProspectPassword(password, tempPassword);

        handleLoginCredentialsVisibility();
        setIBONumber(interestedTogetStartedTitleString);
        handleIBODetailsVisibility();


        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("<br/>");
        builder.append(tempPolicyDetails);

        prepareFooterForIBO(tempBusinov, tempQuestion, tempClickHere, builder);
        appendPrivacyPolicyFooter(builder);

        setRetailWebsite(website);
        setInfoSessionsPreview(tempViewMap);
        setWebsiteLink();
        setDownloadLink();
    }

    /**
     * Shows the prospect's cell number as the phone username when there is one. With no cell
     * number and no email it shows the sample phone number instead. With an email but no cell
     * number it hides the whole phone block. The password line is set in every case, masked as
     * "****" when empty, even while hidden.
     */
    public final void setProspectPhoneBlock(String prospectEmail, String tempUserName, String password, String tempPassword, String tempPhoneSample) {
        if (templatesViewFeilds.getLtdPAProspectInfo() != null &&
                !CommonValidationsUtils.isEmpty(templatesViewFeilds.getLtdPAProspectInfo().getCellNo())) {
            prospectUserNamePhoneTV.setText(tempUserName + ": " + ltdProspectInfo.getCellNo());
        } else if (CommonValidationsUtils.isEmpty(prospectEmail)) {
            prospectUserNamePhoneTV.setText(tempUserName + ": " + tempPhoneSample);
        } else {
            prospectPhoneBlockOrLabel.setVisibility(View.GONE);
            prospectUserNamePhoneTV.setVisibility(View.GONE);
            prospectPasswordPhoneTV.setVisibility(View.GONE);
        }

        if (!CommonValidationsUtils.isEmpty(password)) {
            prospectPasswordPhoneTV.setText(tempPassword + ": " + password);
        } else {
            prospectPasswordPhoneTV.setText(tempPassword + ": " + "****");
        }
    }

    /**
     * Finishes the preview footer with the sent-by line, the tagline and a link to the build
     * config's prospect privacy URL. It then closes the italic tag and renders the whole builder
     * into namePreview. The closing tag belongs to the italic block prepareFooterForIBO opens, so
     * this call must follow that one on the same builder.
     */
    public final SpannableStringBuilder appendPrivacyPolicyFooter(SpannableStringBuilder builder) {
        String email = AppPreference.getValue(_getActivity(), "IBOprimaryEmail");
        String tempName = generateFullName(null);
        String tempEmailSentBy = getString(isCurrentlySelectedLocaleEnglish() ? R.string.email_sent_by : R.string.email_sent_by_es);
        tempEmailSentBy += " ";
        String tempRightToPrivacy = getString(isCurrentlySelectedLocaleEnglish() ? R.string.right_to_privacy : R.string.right_to_privacy_es);
        String webLinkForPrivacyText = getString(isCurrentlySelectedLocaleEnglish() ? R.string.view_our_policy : R.string.view_our_policy_es) + ".";
        String visionGlobalTaglineString;

        if ((templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL)) &&
                (BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged())) {
            visionGlobalTaglineString = getString(R.string.v100k_technologies_2020);
        } else {
            visionGlobalTaglineString = getString(isCurrentlySelectedLocaleEnglish() ? R.string.v100k_technologies : R.string.v100k_technologies_es);

        }

        builder.append("<br/><br/>" + tempEmailSentBy);
        builder.append(tempName);
        builder.append(" / ");
        builder.append("<a href='mailto:" + email + "'>" + email + "</a>");
        builder.append("<br/><br/>" + visionGlobalTaglineString + tempRightToPrivacy);
        builder.append(" <a href='" + BuildConfigFactory.getCurrentBuildConfig().getPrivacyPolicyForProspect() + "'> " + webLinkForPrivacyText + "</a>");
        builder.append("</i>");
        namePreview.setMovementMethod(LinkMovementMethod.getInstance());
        namePreview.setText(Html.fromHtml(builder.toString()));
        return builder;
    }


    /**
     * Appends the sender name, then opens the italic block with the business line and the question
     * text, ending with an opt-out anchor whose text is the click-here string. The preview uses
     * the full opt-out URL, whereas the sent email uses the short one.
     */
    public final SpannableStringBuilder prepareFooterForIBO(String tempBusinov, String tempQuestion,
                                         String tempClickHere, SpannableStringBuilder builder) {
        String tempIamway = generateFullName(null);
        builder.append("<br/>" + tempIamway);
        builder.append("<br/><br/>" + "<i>" + tempBusinov);
        builder.append(" " + tempIamway + ".");
        builder.append(tempQuestion);
        builder.append(" "
                + "<a href='" + BuildConfigFactory.getCurrentBuildConfig().getOptOutUrl() + "'> "
                + tempClickHere + "</a>");
        return builder;
    }

    /**
     * Also sets the login credentials heading by locale. An empty subject leaves the preview's
     * previous text in place.
     */
    public final void setSubject() {
        tvLoginCredentials.setText(getString(isCurrentlySelectedLocaleEnglish() ? R.string.login_credentials : R.string.login_credentials_es));
        if (!CommonValidationsUtils.isEmpty(subject.getText().toString())) {
            subjectPreview.setText(subject.getText().toString());
        }
    }

    /**
     * Underlines the whole current website text. For the Register Email with the changed
     * invite-to-register text it hides the website section, which covers the case setRetailWebsite
     * leaves shown.
     */
    public final void setWebsiteLink() {
        SpannableStringBuilder value = new SpannableStringBuilder(websitePreview.getText().toString());
        value.setSpan(new UnderlineSpan(), 0, websitePreview.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        websitePreview.setText(value);
        if ((templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL)) &&
                (BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged())) {
            websiteLayout.setVisibility(View.GONE);
        }
    }

    public final void setDownloadLink() {
        SpannableStringBuilder value = new SpannableStringBuilder(downloadPreview.getText().toString());
        value.setSpan(new UnderlineSpan(), 0, downloadPreview.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        downloadPreview.setText(value);
    }

    /**
     * Rebuilds one row per selected info session in attachmentsLinkAndroid, removing rows from an
     * earlier preview first so repeated toggles do not add duplicates. Each row gets its 1-based
     * number, the session name and a tappable map link with spaces encoded as %20.
     * attachmentsLinkIOS shows the attachments text minus its last character, underlined; a
     * 20-character string shows its first 19. The section appears only when a prospect record
     * exists and at least one session is selected.
     */
    public final void setInfoSessionsPreview(String tempViewMap) {
        {


            if (templatesViewFeilds.getLtdPAProspectInfo() != null
                    && templatesViewFeilds.getInfoSessionResponseDataList() != null
                    && !templatesViewFeilds.getInfoSessionResponseDataList().isEmpty()) {

                attachmentPreview.setVisibility(View.VISIBLE);
                String tempAttachmentsText = getString(isCurrentlySelectedLocaleEnglish() ? R.string.attachments_info_session_text : R.string.attachments_info_session_text_es);
                String website = tempAttachmentsText.substring(0, tempAttachmentsText.length() - 1);

                if (attachmentsLinkAndroid != null
                        && attachmentsLinkAndroid.getChildCount() > 0) {
                    attachmentsLinkAndroid.removeAllViews();
                }

                for (int count = 0; count < templatesViewFeilds
                        .getInfoSessionResponseDataList().size(); count++) {
                    LayoutInflater inflater = _getActivity()
                            .getLayoutInflater();
                    View view = inflater
                            .inflate(
                                    R.layout.ui_list_of_info_session_attach,
                                    attachmentsLinkAndroid, false);
                    TextView sNo = (TextView) view.findViewById(R.id.textView1);
                    TextView name = (TextView) view
                            .findViewById(R.id.textView2);
                    TextView googleMap = (TextView) view
                            .findViewById(R.id.tv_map_listOfInfoSessionAttach);

                    sNo.setText((count + 1) + ".");
                    name.setText(templatesViewFeilds
                            .getInfoSessionResponseDataList().get(count).getName());

                    String maps = templatesViewFeilds
                            .getInfoSessionResponseDataList().get(count).getMaps().replace(" ", "%20");
                    googleMap.setMovementMethod(LinkMovementMethod.getInstance());
                    googleMap.setText(Html.fromHtml("<a href=" + maps + ">" + tempViewMap + "</a>"));


                    attachmentsLinkAndroid.addView(view);
                }

                SpannableStringBuilder value = new SpannableStringBuilder(
                        website);
                value.setSpan(new UnderlineSpan(), 0, website.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                attachmentsLinkIOS.setText(value);

            } else {
                attachmentPreview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the given website unless it is empty, the template is Invitation Email, or the build
     * config disables the link. In those cases the whole website section is hidden. The click
     * listener is attached either way.
     */
    public final void setRetailWebsite(String website) {
        {
            if (!CommonValidationsUtils.isEmpty(website)
                    && !templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.INVITATION_EMAIL.getValue()) &&
                    !BuildConfigFactory.getCurrentBuildConfig().isRetailWebsiteLinkDisabled()) {
                websitePreview.setText(website);
            } else {
                layoutWeb.setVisibility(View.GONE);
            }
            websitePreview.setOnClickListener(this);
        }
    }

    public final void handleIBODetailsVisibility() {
        if (BuildConfigFactory.getCurrentBuildConfig().shouldAddIboDetailsInRegisterEmail() &&
                templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.REGISTER_EMAIL.getValue())) {
            llIboDetails.setVisibility(View.VISIBLE);
        } else {
            llIboDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the label plus the stored username as HTML. loadPreview passes the ibo_details_label
     * string as the argument.
     */
    public final void setIBONumber(String interestedTogetStartedTitleString) {
        {
            String iboNumer = AppPreference.getValue(_getActivity(), "username");

            txtIboNumber.setText(Html.fromHtml(interestedTogetStartedTitleString + iboNumer));

        }
    }

    /**
     * Hides the credentials block in two cases: Register Email when the build config leaves
     * credentials out, and Register Email with the changed invite-to-register text. Nothing here
     * shows it again, so once hidden it stays hidden for the life of the view.
     */
    public final void handleLoginCredentialsVisibility() {
        if (!BuildConfigFactory.getCurrentBuildConfig().shouldAddProspectCredentialsInRegisterEmail() &&
                templatesViewFeilds.getIboTemplates().getValue().contentEquals(templates.REGISTER_EMAIL.getValue())) {
            {
                llLoginCredentials.setVisibility(View.GONE);
            }
        }

        if ((templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL)) &&
                (BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged())) {

            llLoginCredentials.setVisibility(View.GONE);

        }

    }


    /**
     * Masks an empty password as "****", so the password line always has a value.
     */
    public final void setProspectPassword(String password, String tempPassword) {
        {
            if (!CommonValidationsUtils.isEmpty(password)) {
                passwordPreview.setText(tempPassword + ": " + password);
            } else {
                passwordPreview.setText(tempPassword + ": " + "****");
            }
        }
    }

    /**
     * With an email the line is a mailto link; without one it shows the sample username.
     */
    public final void setProspectUsername(String prospectEmail, String tempUserName, String tempUsernameSample) {
        {
            if (!CommonValidationsUtils.isEmpty(prospectEmail)) {
                prospectUnamePreview.setText(Html.fromHtml(tempUserName + ": " + "<a " +
                        "href='mailto:" + prospectEmail + "'>" + prospectEmail + "</a>"));
            } else {
                prospectUnamePreview.setText(tempUserName + ": " + tempUsernameSample);
            }
        }
    }

    /**
     * Builds the preview body. With a prospect first name, the greeting names the prospect and any
     * secondary first name joined by " & "; without one it shows the placeholder string in
     * parentheses. The Register Email with the changed invite-to-register text adds the register
     * message, a register link and the closing question, using br breaks and link movement. The
     * other branch separates with "\n\n", which Html.fromHtml renders as a single space.
     */
    public final void setMessageBody() {

        String tempHi = getString(isCurrentlySelectedLocaleEnglish() ? R.string.hi : R.string.hi_es);
        String primaryFirstSecondaryFirstName = getString(isCurrentlySelectedLocaleEnglish() ?
                R.string.primary_first_name_and_secondary_first_name : R.string.primary_first_name_and_secondary_first_name_es);

        String secondaryFName = getName();

        String bodyMessage;

        if (templatesViewFeilds.getIboTemplates().equals(templates.REGISTER_EMAIL) && BuildConfigFactory.getCurrentBuildConfig().getIsInviteToRegisterTextChanged()) {
            bodyMessage =
                    tempHi + " " + (templatesViewFeilds != null && templatesViewFeilds.getLtdPAProspectInfo() != null
                            && !CommonValidationsUtils.isEmpty(templatesViewFeilds.getLtdPAProspectInfo().getFirstName()) ?
                            templatesViewFeilds.getLtdPAProspectInfo().getFirstName()
                                    + (CommonValidationsUtils.isEmpty(secondaryFName) ?
                                    "" : " & " + secondaryFName) :
                            "(" + primaryFirstSecondaryFirstName + ")")
                            + "<br/><br/>" + (!CommonValidationsUtils.isEmpty(message.getText().toString()) ?
                            message.getText().toString() : " ") +
                            getString(R.string.register_to_amway_message)
                            + "<br/><br/>"
                            + "<a href='" + BuildConfigFactory.getCurrentBuildConfig().getRegisterLinkUrl() + "'>" + getString(R.string.link_to_amway_registeraion_string) + "</a>" + "<br/><br/>" + getString(R.string.may_ask_question);
            messagePreview.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            bodyMessage = tempHi
                    + " "
                    + (templatesViewFeilds != null && templatesViewFeilds.getLtdPAProspectInfo() != null
                    && !CommonValidationsUtils.isEmpty(templatesViewFeilds.getLtdPAProspectInfo().getFirstName()) ?
                    templatesViewFeilds.getLtdPAProspectInfo().getFirstName()
                            + (CommonValidationsUtils.isEmpty(secondaryFName) ?
                            "" : " & "
                            + secondaryFName) :
                    "(" + primaryFirstSecondaryFirstName + ")")
                    + "\n\n" + (CommonValidationsUtils.isEmpty
                    (message.getText().toString()) ?
                    "" : message.getText().toString());
        }
        messagePreview.setText(Html.fromHtml(bodyMessage));


    }

    /**
     * Returns the secondary first name, or null when there is no holder, no prospect record or an
     * empty name.
     */
    public final String getName() {
        String name = null;
        if (templatesViewFeilds != null
                && templatesViewFeilds.getLtdPAProspectInfo() != null
                && !CommonValidationsUtils.isEmpty(templatesViewFeilds
                .getLtdPAProspectInfo().getSecondaryFirstName())) {
            name = templatesViewFeilds.getLtdPAProspectInfo().getSecondaryFirstName();
        }
        return name;
    }

    /**
     * Saves only when the subject, the message and the template key are all non-empty and a
     * connection exists. The save is asynchronous under request code 150, and a successful reply
     * clears isChangesMade. The analytics event is logged when the request is sent, not when it
     * succeeds.
     */
    public final void saveTemplate() {
        String templateType = getTypeOfEmailTemplate();
        if (!CommonValidationsUtils.isEmpty(subject.getText().toString())
                && !CommonValidationsUtils.isEmpty(message.getText().toString())
                && !CommonValidationsUtils.isEmpty(templateType)) {
            if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
                saveEmailTemplateViaNetwork(AppPreference.getValue(_getActivity(), "username"),
                        templateType, subject.getText().toString(), message.getText().toString());

                loggedEventOnBaseOfType(templateType);

                startProgressDialog(ApplicationConstants.DialogMessages.UPDATING_TEMPLATE.getValue());
            } else {
                DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
            }
        } else
            DialogUtils.showDialogMessage(_getActivity(),
                    getResources().getString(R.string.content_missing_template));
    }

    /**
     * Each of the four known keys logs one analytics event. Any other key logs nothing.
     */
    public final void loggedEventOnBaseOfType(String templateType) {


        switch (templateType) {
            case "register":

                logEventsOnFirebaseAnalytics("emailTemplateSavedRegister", "Saved Register  Email Template");
                break;

            case "info_session":
                logEventsOnFirebaseAnalytics("emailTemplateSavedInfoSession", "Saved Info Session Email Template");
                break;

            case "discover":
                logEventsOnFirebaseAnalytics("emailTemplateSavedDiscover", "Saved Discover Email Template");
                break;

            case "invitation":
                logEventsOnFirebaseAnalytics("emailTemplateSavedInvite", "Saved Invitation Email Template");
                break;

        }

    }

    /**
     * All template events share the "Email Template" category.
     */
    public final void logEventsOnFirebaseAnalytics(String event, String itemName) {
        FirebaseTracker.getInstance(getContext()).logEvent("Email Template",itemName,event);
    }

    /**
     * Routes taps by view id. The prospect-view button always hides save in favour of send and
     * re-renders the preview from the current fields. The IBO button shows send again only when
     * shouldEnableNextButton is set. Send starts with a status check, and the email is built only
     * after handleProspectStatusCallResponse approves it. With an empty email the progress dialog
     * is closed and nothing is sent.
     */
    @Override
    public void onClick(View v) {
        InfoSessionListFeilds infoSessionsFields = InfoSessionListFeilds
                .getInstance();
        switch (v.getId()) {
            case R.id.ibo_view_as_prospect_btn:
                saveButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                scrollView.fullScroll(ScrollView.FOCUS_UP);

                iboLayout.setVisibility(View.GONE);
                prospectiveLayout.setVisibility(View.VISIBLE);
                prospectiveView.setBackgroundResource(R.drawable.ic_ibo_prospect_view_bg_selected);
                iBoView.setBackgroundResource(R.drawable.ic_ibo_view_bg);
                // Passes the prospect email only when a record exists. The password and website
                // come from the holder.
                loadPreview(ltdProspectInfo != null ? ltdProspectInfo.getEmail() : null, templatesViewFeilds.getProspectPassword(), templatesViewFeilds.getProspectWebSite());
                break;

            case R.id.view_as_ibo_btn:
                if (shouldEnableNextButton) {
                    saveButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                iboLayout.setVisibility(View.VISIBLE);
                prospectiveLayout.setVisibility(View.GONE);
                iBoView.setBackgroundResource(R.drawable.ic_ibo_view_bg_selected);
                prospectiveView.setBackgroundResource(R.drawable.ic_ibo_prospect_view_bg);
                break;

            case R.id.saveButton:
                saveTemplate();
                break;

            case R.id.sendImageButton:
                startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_PROSPECT_STATUS.getValue());
                // This reads ltdProspectInfo directly, so the send button depends on invitation
                // mode. The email is what getProspectStatus receives.
                if (ltdProspectInfo.getEmail() != null && !ltdProspectInfo.getEmail().isEmpty()) {
                    checkProspectViaNetwork(ltdProspectInfo.getEmail());
                } else {
                    stopProgressDialog();
                }
                break;

            // Marks the info-session list for reload before showing the filter dialog.
            case R.id.attatchmentsLayout:
                infoSessionsFields.setRelaod(true);
                showSortDialouge();
                break;

            case R.id.attachmentsLink_ios:
                openInfoSessionScreen(infoSessionsFields);
                break;

            case R.id.websitePreview:
                String toBeOpenedContent = ((TextView) v).getText().toString();

                if (!CommonValidationsUtils.isEmpty(toBeOpenedContent)) {
                    if (toBeOpenedContent.contains("http")) {
                        instance._getActivity().openLinkInBrowser(toBeOpenedContent);

                    } else {
                        instance._getActivity().openLinkInBrowser("http://" + toBeOpenedContent);
                    }
                }
                break;


            case R.id.btn_sort_cancel:
                //Show Info Session -> No filters applied.
                getIboTabActivity().pushFragments(
                        "tab_ibo_prospect_identifier", InfoSessionForInvitation
                                .newInstance(InfoSessionSearchConstants.ALL, null),
                        true, true);
                dismissDialog();
                break;
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    public final void dismissDialog() {
        if (sortDialog != null) sortDialog.dismiss();
    }

    /**
     * Marks the list for reload and pushes the info-session list screen with this holder. It uses
     * the same tab tag as every other push from this fragment.
     */
    public final void openInfoSessionScreen(InfoSessionListFeilds infoSessionsFields) {
        infoSessionsFields.setRelaod(true);
        getIboTabActivity().pushFragments(
                "tab_ibo_prospect_identifier",
                InfoSessionListFragment.newInstance(templatesViewFeilds,"tab_ibo_prospect_identifier"),
                true, true);
    }

    /**
     * Builds a fresh dialog from the shared sort layout on each call. It hides the options that do
     * not apply and relabels the rest for info-session search. Picking any radio button navigates
     * and closes the dialog through handleFilterOptionSelection.
     */
    public final void showSortDialouge() {
        sortDialog = new AppCompatDialog(getContext(), R.style.customDialogCenteredTitle);
        sortDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.ui_sort_prospect_dialouge);

        RadioGroup radioGroup = (RadioGroup) sortDialog.findViewById(R.id.ui_sort_prospect_dialogue_rg);

        TextView dialogHeader = sortDialog.findViewById(R.id.title);
        dialogHeader.setText(R.string.templates_search_info_sessions_label);

        sortDialog.findViewById(R.id.btn_sort_by_customer).setVisibility(View.GONE);
        sortDialog.findViewById(R.id.btn_sort_by_prospect).setVisibility(View.GONE);

        setupDialog();

        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {

                        handleFilterOptionSelection(checkedId);
                    }
                });

        sortDialog.show();
    }

    /**
     * Reuses the sort radio ids for the five search options: btn_sort_alphabatically is zip code,
     * btn_sort_alphabatically_l is city and state, btn_sort_by_status is host, btn_sort_ownership
     * is speaker and btn_sort_cancel is show all.
     */
    public final void setupDialog() {

        RadioButton zipCode = (RadioButton) sortDialog.findViewById(R.id.btn_sort_alphabatically);
        RadioButton cityAndState = (RadioButton) sortDialog.findViewById(R.id.btn_sort_alphabatically_l);
        RadioButton hostFilter = (RadioButton) sortDialog.findViewById(R.id.btn_sort_by_status);
        RadioButton speakerFilter = (RadioButton) sortDialog.findViewById(R.id.btn_sort_ownership);
        RadioButton showAllInfoSessions = (RadioButton) sortDialog.findViewById(R.id.btn_sort_cancel);

        sortDialog.findViewById(R.id.btn_sort_mostRecentlyAdded).setVisibility(View.GONE);
        sortDialog.findViewById(R.id.btn_sort_hasloggedIn).setVisibility(View.GONE);
        sortDialog.findViewById(R.id.btn_sort_hasPlayedVideo).setVisibility(View.GONE);
        sortDialog.findViewById(R.id.btn_sort_by_probability).setVisibility(View.GONE);

        zipCode.setText(getString(R.string.info_session_search_by_zip_code));
        cityAndState.setText(getString(R.string.info_session_search_by_city_state));
        hostFilter.setText(getString(R.string.info_session_search_by_host));
        speakerFilter.setText(getString(R.string.info_session_search_by_speaker));
        showAllInfoSessions.setText(getString(R.string.info_session_search_show_all));

    }

    /**
     * Zip-code and city-state searches pass the prospect record, and show-all passes null. Host
     * and speaker searches pass only a flag: false for host, true for speaker. The dialog is
     * dismissed for every id, including unknown ones.
     */
    public final void handleFilterOptionSelection(int selectedId) {
        switch (selectedId) {
            case R.id.btn_sort_alphabatically:
                //Zip Code
                getIboTabActivity().pushFragments(
                        "tab_ibo_prospect_identifier", InfoSessionForInvitation
                                .newInstance(InfoSessionSearchConstants.ZIP_CODE, ltdProspectInfo),
                        true, true);
                break;
            case R.id.btn_sort_alphabatically_l:
                //City and State
                getIboTabActivity().pushFragments(
                        "tab_ibo_prospect_identifier", InfoSessionForInvitation
                                .newInstance(InfoSessionSearchConstants.CITY_STATE, ltdProspectInfo),
                        true, true);
                break;
            case R.id.btn_sort_by_status:
                //Host
                getIboTabActivity().pushFragments(
                        "tab_ibo_prospect_identifier", InfoSessionSearchForHostOrSpeaker
                                .newInstance(false),
                        true, true);
                break;
            case R.id.btn_sort_ownership:
                //Speaker
                getIboTabActivity().pushFragments(
                        "tab_ibo_prospect_identifier", InfoSessionSearchForHostOrSpeaker
                                .newInstance(true),
                        true, true);
                break;
            case R.id.btn_sort_cancel:
                //Show Info Session -> No filters applied.
                getIboTabActivity().pushFragments(
                        "tab_ibo_prospect_identifier", InfoSessionForInvitation
                                .newInstance(InfoSessionSearchConstants.ALL, null),
                        true, true);
                break;
            default:
                //No Filter Change
                break;
        }
        dismissDialog();
    }

    /**
     * Only these six views use the given listener. The website preview gets the fragment as
     * listener later, in setRetailWebsite.
     */
    public void addOnClickListner(View.OnClickListener listener) {
        prospectiveView.setOnClickListener(listener);
        iBoView.setOnClickListener(listener);
        saveButton.setOnClickListener(listener);
        sendButton.setOnClickListener(listener);
        attatchmentsLayout.setOnClickListener(listener);
        attachmentsLinkIOS.setOnClickListener(listener);
    }

    /**
     * Takes and clears the static ids before anything else, so a second call finds null and only
     * pops. With ids present, a trailing comma is removed, so "12,34," becomes "12,34", and
     * request 153 reports the sessions for this prospect; the fragment pops once that succeeds.
     * Without ids the send is complete here, so edits are cleared and the fragment pops at once.
     */
    public final void notifyInfoSessionInvitationOnServer() {
        String eventIds = com.rensatia.adv.fragment.templatestab.TemplatesViewFragment.ids;
        ids = null;


        if (eventIds != null && !eventIds.isEmpty()) {
            Log.d("debug", "eventId: " + eventIds);
            if (",".equalsIgnoreCase("" + eventIds.charAt(eventIds.length() - 1))) {
                eventIds = eventIds.substring(0, eventIds.length() - 1);
            }

            RestCallback restCallback = new RestCallback(getContext(), this, 153);
            ApplicationController.getRestClient().getApiService().notifySessionsInfoToServer(templatesViewFeilds.getProspectId(), eventIds).enqueue(restCallback);
        } else {
            isChangesMade = false;
            _getActivity().popFragments();
        }


    }


    /**
     * Closes any progress dialog when the fragment leaves the foreground. Replies that arrive
     * later still call stopProgressDialog.
     */
    @Override
    public void onPause() {
        stopProgressDialog();
        super.onPause();
    }


    /**
     * Dispatches on the request code given to each RestCallback. 149 and 151 mean template load,
     * 108 invitation time, 124 prospect status, 150 template save and 153 info-session
     * notification. Unknown codes are ignored.
     */
    @Override
    public void onSuccess(Object data, int requestCode) {

        switch (requestCode) {
            case 149:
            case 151:
                handleGetEmailTemplateResponse((TemplateResponseHolder) data);
                break;
            case 108:
                handleSetInvitationDetailsCallResponse((ShareProspectResponseHolder) data);
                break;
            case 124:
                handleProspectStatusCallResponse((ProspectActiveStatusResponse) data);
                break;
            case 150:
                isChangesMade = false;
                stopProgressDialog();
                break;
            case 153:
                handleNotifyInfoSessionJoinedResponse((CommonMessgaeHolder) data);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the email when the status allows it, otherwise shows the opted-out toast. A null
     * response skips both, but the progress dialog is still closed.
     */
    public final void handleProspectStatusCallResponse(ProspectActiveStatusResponse response) {
        if (response != null) {
            // Sends only when the status list exists, is not empty and its first entry is not
            // "Optout", compared case-insensitively.
            if (response.getResponse().getData() != null && !response.getResponse().getData().isEmpty() && !"Optout".equalsIgnoreCase(response.getResponse().getData().get(0).getStatus())) {
                sendEmail(ltdProspectInfo.getEmail(), templatesViewFeilds.getProspectPassword(), templatesViewFeilds.getProspectWebSite());
            } else {
                Toast.makeText(_getActivity(), getContext().getString(R.string.prospect_opted_out_message), Toast.LENGTH_SHORT).show();
            }

        }
        stopProgressDialog();
    }

    /**
     * Fills subject and message from the first returned template. The text watchers fire on these
     * setText calls, so isChangesMade is reset afterwards whether or not anything was applied.
     */
    public final void handleGetEmailTemplateResponse(TemplateResponseHolder response) {

        if (response != null && response.getResponse().getMessage() != null
                && response.getResponse().getData() != null && !response.getResponse().getData().isEmpty()) {
            // Takes the first template in the data list. It is applied only when the response
            // carries a non-null message and a non-empty list.
            subject.setText(response.getResponse().getData().get(0).getTemplate().getSubject());
            message.setText(response.getResponse().getData().get(0).getTemplate().getMessage());
        }

        isChangesMade = false;
        stopProgressDialog();

    }

    /**
     * Closes the progress dialog first for every code. Code 153, which runs only after the
     * invitation time was saved, shows its own joined-sessions error. The other listed codes show
     * the generic server message.
     */
    @Override
    public void onFailure(ServerResponse serverResponse, int requestCode) {
        stopProgressDialog();
        switch (requestCode) {
            case 151:
            case 149:
            case 150:
            case 108:
            case 124:
                NetworkUtil.showServerNotResponding(getContext());
                break;
            case 153:
                DialogUtils.showDialogMessage(_getActivity(), _getActivity().getString(R.string.error_add_joined_sessions));
                break;
        }
    }

    /**
     * The reply comes back through onSuccess or onFailure with code 149.
     */
    public final void getEmailTemplateFromNetwork(String userName, String templateType, String mode) {
        com.rensatia.adv.retrofit.RestCallback restCallback = new com.rensatia.adv.retrofit.RestCallback(getContext(), this,
                149);
        ApplicationController.getRestClient().getApiService().getEmailTemplateFromNetwork(
                userName, templateType, mode
        ).enqueue(restCallback);

    }

    /**
     * The parameter receives the prospect's email from onClick. The reply arrives with code 124.
     */
    public final void checkProspectViaNetwork(String propsectId) {
        com.rensatia.adv.retrofit.RestCallback restCallback = new com.rensatia.adv.retrofit.RestCallback(getContext(), this,
                124);
        ApplicationController.getRestClient().getApiService()
                .getProspectStatus(propsectId)
                .enqueue(restCallback);
    }

    /**
     * Request code 150 clears the edit flag and stops the progress dialog on success.
     */
    public final void saveEmailTemplateViaNetwork(String userName, String templateType, String subject, String messageBody) {
        // The subject parameter shadows the EditText field, so inside this method it is the plain
        // string passed by saveTemplate.
        com.rensatia.adv.retrofit.RestCallback restCallback = new RestCallback(getContext(), this,
                150);
        ApplicationController.getRestClient().getApiService()
                .saveEmailTemplateFromNetwork(
                        userName,
                        templateType,
                        subject,
                        messageBody)
                .enqueue(restCallback);
    }

    /**
     * Sends the prospect id, the epoch-millisecond string from onActivityResult and the template
     * key. The reply arrives as code 108.
     */
    public final void updateLastRegisterInvitationTimeOnServer(String prospectId, String timeinUTCInMS, String templateType) {
        com.rensatia.adv.retrofit.RestCallback restCallback =
                new RestCallback(getContext(), this, 108);
        ApplicationController.getRestClient().getApiService()
                .setInvitationDetails(prospectId, timeinUTCInMS, templateType)
                .enqueue(restCallback);
    }

    /**
     * Runs only when the server returned a non-empty message; without one the fragment stays open.
     * Invitation, discover and info-session sends stamp the current time into their PROSPECT_STATS
     * column for the prospect's PID and log a matching analytics event. Info sessions also set
     * INFOSESSION to "1" in PROSPECT_TABS and raise the InvitationFragment flag. Register sends go
     * through InviteToTenantUtil instead. Every type then continues to
     * notifyInfoSessionInvitationOnServer, which ends with the fragment popping.
     */
    public final void handleSetInvitationDetailsCallResponse(ShareProspectResponseHolder response) {
        stopProgressDialog();
        if (response != null && response.getResponse() != null && !CommonValidationsUtils.isEmpty(response.getResponse().getMessage())) {
            ContentValues values = null;


            String type = getTypeOfEmailTemplate();

            if (type != null && type.contentEquals("invitation")) {
                values = new ContentValues();
                values.put("INVITATION", Calendar.getInstance().getTimeInMillis());
                adapter.updateQuery("PROSPECT_STATS", values, "PID="
                        + templatesViewFeilds.getProspectId(), null);

                FirebaseTracker.getInstance(getActivity()).logInvitationEvents("Invitations"
                        , "Via Email"
                        , "inviteTo"
                        , templatesViewFeilds.getProspectId());
            } else if (type != null && type.contentEquals("discover")) {
                values = new ContentValues();
                values.put("DISCOVER", Calendar.getInstance().getTimeInMillis());
                adapter.updateQuery("PROSPECT_STATS", values, "PID="
                        + templatesViewFeilds.getProspectId(), null);

                FirebaseTracker.getInstance(getActivity()).logInvitationEvents("Invitations",
                        "Invite to Discover More",
                        "inviteToDiscoverMore",
                        templatesViewFeilds.getProspectId());
            } else if (type != null && type.contentEquals("info_session")) {
                values = new ContentValues();
                values.put("INFO_SESSION", Calendar.getInstance().getTimeInMillis());
                adapter.updateQuery("PROSPECT_STATS", values, "PID="
                        + templatesViewFeilds.getProspectId(), null);

                values = new ContentValues();
                values.put("INFOSESSION", "1");
                adapter.updateQuery("PROSPECT_TABS", values, "PID="
                        + templatesViewFeilds.getProspectId(), null);

                InvitationFragment.setHasMailSentInfoSession(true);

                FirebaseTracker.getInstance(getActivity()).logInvitationEvents("Invitations"
                        , "Invite to Info Sessions"
                        , "inviteToInfoSessions"
                        , templatesViewFeilds.getProspectId());
            } else if (type != null && type.contentEquals("register")) {
                InviteToTenantUtil tenantUtil = InviteToTenantUtil.getInstance(_getActivity());
                tenantUtil.updateLastRegisterInvitationTime(templatesViewFeilds.getProspectId());
                InviteToTenantUtil.setIsRegisterInvitationSent(true);
            }
            notifyInfoSessionInvitationOnServer();
        }
    }

    /**
     * Any non-null reply ends the send: edits are cleared and the fragment pops. A null reply
     * leaves the screen open.
     */
    public final void handleNotifyInfoSessionJoinedResponse(CommonMessgaeHolder msgHolder) {
        if (msgHolder != null) {
            isChangesMade = false;
            _getActivity().popFragments();
        }
    }

}
