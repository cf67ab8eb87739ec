/*
 * Shows and edits the signed-in member's business profile, filling the fields from AppPreference
 * keys and writing edits back to those keys when the view is destroyed or the prospect view is
 * opened. The update button toggles between read-only and edit mode, and both its label and the
 * "is_profile_in_edit_mode" preference hold that state. Saving checks mandatory fields, taken from
 * a comma-separated build setting, along with email, phone and URL format, then sends an
 * IboBusinessProfile through the update service under code 137. A successful 137 reply triggers a
 * profile fetch under code 112, whose reply is stored in preferences and shown again. The locale
 * and build flags decide field colors, focus, backgrounds and which sections stay visible.
 */
package com.rensatia.adv.fragment.iboprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.base.ProfilePhotoFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.model.iboprofileinfo.IboBusinessProfile;
import com.rensatia.adv.model.iboprofileinfo.IboProfileResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.IboProfileInfoUpdateService;
import com.rensatia.adv.serviceprovider.impl.IboProfileInfoUpdateServiceImpl;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.StringUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.Arrays;

import utils.CommonValidationsUtils;

/**
 * Receives clicks for its own rows and buttons, and receives network replies through
 * ServerConnectListener, which passes an integer code telling fetch results (112) apart from
 * update results (137).
 */
public class IboProfileInfoFragment extends BaseFragment implements View.OnClickListener, ServerConnectListener {

    /**
     * The views, the context and the service are transient, so Java serialization carries only
     * iboId, the flag and the drawable IDs.
     */
    public static final long serialVersionUID = 1L;

    public transient TableRow myProfilePhoto, myIntroVideo;

    public transient EditText locationEditText, etPrimaryEmail, etBusinessState, firstName, lastName, secfirstName, seclastName, bioEditText, aboutEditText, etFullName, etCellPhone, etBusinessName, websiteEditText, ltdIdNumber, personalRetailWebsite;
    public transient Button iboViewAsIboBtn;
    public transient Button iboViewAsProspectBtn;
    public transient Button btnSelectLangauge;
    public transient Button updateBtn;
    public transient ImageButton refreshBtn;
    public transient LinearLayout iboProfileInfoLayout;

    public transient Context context;
    public transient LinearLayout iboAccountInfoP, fullNameLayout, primaryEmailLayout, cellPhoneLayout, llRetailWebsiteLink, llAboutUsContainer, personalRetailWebSiteLayout;
    /**
     * Member ID read in initServices and used as the key for both the profile fetch and the
     * profile update.
     */
    public String iboId;
    public transient IboProfileInfoUpdateService updateIboInfo;
    public transient TextView fullNameMark, businessNameText, bStateMark, businessStateText, bLocationMark, businessLocationText, personalwebsiteText, profilePhotoText, firstNameText, lastNameText, secondaryFirstText, secondaryLastText, ltdIdMark,
            ltdIdNoText, primaryEmailText, primaryEmailMark, cellPhoneMark, cellPhoneText, bioMark, aboutMark;
    /**
     * Starts true and controls the one-time language notice in handleIboProfileInfo: the notice
     * shows only while this is true, and showing it clears the flag. onFailure sets it back to
     * true, and so does languageCallBack when the stored locale is "en".
     */
    public boolean isSaveBtnPressed = true;
    public transient TableLayout switcherContainer;

    /**
     * These drawable IDs are filled by initializeDrawables; the "spanish" ones point at the
     * disabled-style drawables and are also used in some English-mode and flag-driven cases.
     */
    public int normalBackroundResID;

    public int normalRowBackgroundResID;

    public int normalLowerRoundedBackgroundResID;
    public int normalUpperRoundedBackgroundResID;

    public int spanishRowBackgroundResID;

    public int spanishLowerRoundedBackgroundResID;

    public int spanishRoundBackgroundResID;

    public transient View separatorRetailWebsite, personalRetailWebsiteView;
    /**
     * Passed to the language selection dialog. On success it restyles the fields for the chosen
     * language and reloads the profile, so the displayed values follow the new language.
     */
    public transient IEventListner languageCallBack = new IEventListner() {

        @Override
        public void onSuccess(String selectedLanguage) {
            // The styling is driven by the argument, while the check below reads the locale stored
            // in GetServiceUrlUtil.
            enableDisableInputFields(selectedLanguage);
            String currentLocale = GetServiceUrlUtil.getInstance(context).getLocale();
            // Switching back to English re-arms the notice, so a later switch to another language
            // shows it again after the next fetch.
            if (currentLocale.equals("en")) {
                isSaveBtnPressed = true;
            }
            // The progress dialog opened here is closed in onSuccess (code 112) or in onFailure.
            startProgressDialog(getString(R.string.loading_));
            fetchIboProfileInfo();
        }

        @Override
        public void onCancel() {
            // Cancelling the dialog shows the same server-not-responding message that onFailure
            // shows.
            NetworkUtil.showServerNotResponding(context);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.ui_ibo_profile, container, false);

        initializeUIResources(view);
        handleMandatoryFields();
        addOnClickListner(this);
        handleEnableDisableButton();

        // Set field input and background color according to language in
        // preference.
        String locale = GetServiceUrlUtil.getInstance(getActivity()).getLocale();
        // Applies language styling before profileUpdateCallHandler fills the fields, so
        // updateText's later focus changes to the ID field take effect over the styling.
        enableDisableInputFields(locale);
        // Either fills the fields or fills them and submits them straight away, depending on the
        // fragment arguments.
        profileUpdateCallHandler();
        handleRetailWebsiteLinkVisibility();
        handleContainersVisibility();
        handlePersonalRetailWebsiteVisibility();

        // Runs after addOnClickListner so the intro video row stays unclickable; in that build the
        // row also gets the disabled lower-rounded background.
        if (BuildConfigurations.getInstance().isIBOProfileInformationEnabled()) {
            myIntroVideo.setClickable(false);
            myIntroVideo.setBackgroundResource(spanishLowerRoundedBackgroundResID);
        }
        return view;
    }

    /**
     * Hides the personal retail website row and its separator when the build does not enable that
     * field; it never makes them visible again.
     */
    public final void handlePersonalRetailWebsiteVisibility() {
        if (!BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled()) {
            personalRetailWebSiteLayout.setVisibility(View.GONE);
            personalRetailWebsiteView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the mode saved in preferences, so a fragment recreated while editing reopens in
     * edit mode.
     */
    public final void handleEnableDisableButton() {
        boolean editMode = AppPreference.getSavedData(context, "is_profile_in_edit_mode");
        if (editMode) {
            enableEditableMode();
        } else {
            enableNonEditableMode();
        }
    }

    /**
     * Sets the button label to the edit text, which is the value isEditableMode compares against,
     * and saves false as the edit-mode preference.
     */
    public final void enableNonEditableMode() {
        updateBtn.setText(context.getString(R.string.edit_button));
        enableInputFields(false);
        AppPreference.saveData(context, false, "is_profile_in_edit_mode");
    }

    /**
     * First name, last name, both secondary names and the ID number are always disabled whatever
     * the argument is; only the remaining fields follow enable.
     */
    public final void enableInputFields(boolean enable) {
        etFullName.setEnabled(enable);
        locationEditText.setEnabled(enable);
        etCellPhone.setEnabled(enable);
        etBusinessName.setEnabled(enable);
        websiteEditText.setEnabled(enable);
        personalRetailWebsite.setEnabled(enable);
        bioEditText.setEnabled(enable);
        aboutEditText.setEnabled(enable);
        firstName.setEnabled(false);
        lastName.setEnabled(false);
        secfirstName.setEnabled(false);
        seclastName.setEnabled(false);
        ltdIdNumber.setEnabled(false);
        etPrimaryEmail.setEnabled(enable);
        etBusinessState.setEnabled(enable);
    }

    /**
     * Each flag can only hide its section; nothing in this method sets a section visible.
     */
    public final void handleContainersVisibility() {
        if (!BuildConfigFactory.getCurrentBuildConfig().isAboutUsInfoEnabled()) {
            llAboutUsContainer.setVisibility(View.GONE);
        }

        if (BuildConfigFactory.getCurrentBuildConfig().shouldHideIBOProfileViewAsButtons()) {
            switcherContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the retail website link row and its separator as a pair, so no orphan divider is left
     * behind.
     */
    public final void handleRetailWebsiteLinkVisibility() {
        if (BuildConfigFactory.getCurrentBuildConfig().isRetailWebsiteLinkDisabled()) {
            llRetailWebsiteLink.setVisibility(View.GONE);
            separatorRetailWebsite.setVisibility(View.GONE);
        }
    }

    /**
     * When the arguments hold "EXTRAS KEY" with the value "SAVE PROFILE ON SERVER" (compared
     * ignoring case), the fields are filled from preferences and then submitted at once. Any other
     * value, or no arguments, only fills the fields.
     */
    public final void profileUpdateCallHandler() {
        if (getArguments() != null && getArguments().containsKey("EXTRAS KEY")) {
            // updateText must run before updateIboProfileInfo, because the update reads the values
            // straight from the EditTexts.
            updateText();
            String fragmentID = getArguments().getString("EXTRAS KEY");
            if (fragmentID.equalsIgnoreCase("SAVE PROFILE ON SERVER")) {
                updateIboProfileInfo();
            }
        } else {
            updateText();
        }
    }

    @Override
    public void onDestroyView() {
        saveProfileInfo();
        super.onDestroyView();
    }

    /**
     * Copies stored profile values into the fields, trying fallback keys for the names, and ends
     * by reapplying the stored edit mode. handleIboProfileInfo calls it after saving server data,
     * so a fetch refreshes every field shown here.
     */
    public final void updateText() {
        String firstName2 = AppPreference.getValue(context, "firstName");
        String lastName2 = AppPreference.getValue(context, "lastName");

        // Fall back to the alternate name keys when these are empty.
        if (firstName2 == null || firstName2.isEmpty()) {
            firstName2 = AppPreference.getValue(context, "first_name");
        }
        if (lastName2 == null || lastName2.isEmpty()) {
            lastName2 = AppPreference.getValue(context, "last_name");
        }
        // For example, if "firstName" is empty and "first_name" holds "Ana", the field shows
        // "Ana".
        firstName.setText(firstName2);
        lastName.setText(lastName2);
        secfirstName.setText(AppPreference.getValue(context, "secFirstName"));
        seclastName.setText(AppPreference.getValue(context, "secLastName"));
        ltdIdNumber.setText(AppPreference.getValue(context, "ibo_id"));
        etPrimaryEmail.setText(AppPreference.getValue(context, "IBOprimaryEmail"));
        String value = AppPreference.getValue(context, "businessState");
        // State, location and business name turn null into an empty string; the other keys are
        // passed to setText as returned.
        etBusinessState.setText(value == null ? "" : value);
        String fullname = getFullName(firstName2, lastName2);
        etFullName.setText(fullname);
        value = AppPreference.getValue(context, "location");
        locationEditText.setText(value == null ? "" : value);
        etCellPhone.setText(AppPreference.getValue(context, "business_phone"));
        value = AppPreference.getValue(context, "business_name");
        etBusinessName.setText(value == null ? "" : value);
        websiteEditText.setText(AppPreference.getValue(context, "website"));
        // Bio and about are passed through StringUtils.decodeString before display, since they are
        // stored in encoded form.
        bioEditText.setText(StringUtils.decodeString(AppPreference.getValue(context, "bio")));

        // When the about section is disabled, the about field is left untouched.
        if (BuildConfigFactory.getCurrentBuildConfig().isAboutUsInfoEnabled()) {
            aboutEditText.setText(StringUtils.decodeString(AppPreference.getValue(context, "about_us")));
        }

        if (BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled())
            personalRetailWebsite.setText(AppPreference.getValue(context, "personal_retail_website"));
        // The ID number is made unfocusable on every refresh, which also undoes the focus that
        // English-mode styling turns on for it.
        ltdIdNumber.setFocusable(false);
        ltdIdNumber.setFocusableInTouchMode(false);
        boolean editMode = AppPreference.getSavedData(context, "is_profile_in_edit_mode");
        if (editMode) {
            enableEditableMode();
        } else {
            enableNonEditableMode();
        }
    }

    /**
     * Returns the stored full name. When full_name is mandatory and the stored value is null or
     * blank after trimming, it joins the two names with a space instead: for example "Ana" and
     * "Ruiz" give "Ana Ruiz". The result is always written back to "full_name".
     */
    public final String getFullName(String firstName2, String lastName2) {
        String fullname = AppPreference.getValue(context, "full_name");
        if (isMandatoryField("full_name") && (fullname == null || fullname.trim().isEmpty()))
            fullname = firstName2 + " " + lastName2;
        AppPreference.saveValue(context, fullname, "full_name");
        return fullname;
    }

    /**
     * INVISIBLE rather than GONE keeps the space of a hidden asterisk, so labels line up whether
     * or not a field is mandatory.
     */
    public final void handleMandatoryFields() {
        primaryEmailMark.setVisibility(isMandatoryField("IBOprimaryEmail") ? View.VISIBLE : View.INVISIBLE);
        ltdIdMark.setVisibility(isMandatoryField("ibo_id") ? View.VISIBLE : View.INVISIBLE);
        aboutMark.setVisibility(isMandatoryField("about_us") ? View.VISIBLE : View.INVISIBLE);
        bioMark.setVisibility(isMandatoryField("bio") ? View.VISIBLE : View.INVISIBLE);
        cellPhoneMark.setVisibility(isMandatoryField("business_phone") ? View.VISIBLE : View.INVISIBLE);
        fullNameMark.setVisibility(isMandatoryField("full_name") ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Views with a listener but no case here, such as the cell phone field and the view-as
        // button, do nothing on click.
        switch (v.getId()) {
            case R.id.ibo_intro_photo_row:
                // Photo and video screens are pushed with both flags true, unlike the prospect
                // view, which is pushed with both false.
                getIboTabActivity().pushFragments("tab_ibo_profile_identifier", new ProfilePhotoFragment(), true, true);
                break;
            case R.id.ibo_intro_video_row:
                getIboTabActivity().pushFragments("tab_ibo_profile_identifier", new IboCaptureVideo(), true, true);
                break;
            case R.id.ibo_profile_info_update_btn:
                editOrUpdateProfile();
                break;
            case R.id.ibo_view_as_prospect_btn:
                openViewAsProspectScreen();
                break;

            case R.id.btn_select_language_iboProfile:
                openLanguageSlectionDialog();
                break;
            case R.id.refresh_btn:
                refresh();
                break;
        }
    }

    /**
     * Saves the current field text first, then opens the prospect view and passes whether edit
     * mode is on.
     */
    public final void openViewAsProspectScreen() {
        saveProfileInfo();
        getIboTabActivity().pushFragments("tab_ibo_profile_identifier", IboProspectView.newInstance(isEditableMode()), false, false);
    }

    /**
     * Edit mode is read from the button label: any text other than the edit label, such as the
     * save text set in enableEditableMode, counts as editing.
     */
    public final boolean isEditableMode() {
        return !updateBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.edit_button));
    }

    /**
     * In edit mode the press validates and submits. Otherwise it only unlocks the fields, and they
     * lock again only after the server confirms an update.
     */
    public final void editOrUpdateProfile() {
        if (isEditableMode())
            updateIboProfileInfo();
        else {
            enableEditableMode();
        }
    }

    /**
     * Shows the save label, which is what isEditableMode reads, and saves true as the edit-mode
     * preference so recreation restores it.
     */
    public final void enableEditableMode() {
        enableInputFields(true);
        updateBtn.setText(context.getString(R.string.save_text));
        AppPreference.saveData(context, true, "is_profile_in_edit_mode");
    }

    /**
     * Opens the language selection dialog only when the tab activity reports the profile as
     * complete; otherwise it shows an error message.
     */
    public final void openLanguageSlectionDialog() {
        if (getIboTabActivity().isIBOProfileCompleted())
            DialogUtils.showLanguageSelectionDialog(getActivity(), languageCallBack);
        else
            DialogUtils.showDialogMessage(getActivity(), getString(R.string.incomplete_ibo_profile_error_msg));
    }

    /**
     * Same fetch as after an update, but with a different progress message.
     */
    public final void refresh() {
        startProgressDialog(getString(R.string.fetching_ibo_profile));
        fetchIboProfileInfo();
    }

    /**
     * The request is enqueued and runs asynchronously; tag 112 on the callback routes the reply to
     * handleIboProfileInfo through onSuccess. The "1" is sent as given.
     */
    public final void fetchIboProfileInfo() {
        RestCallback<IboProfileResponseHolder> mCallback = new RestCallback<IboProfileResponseHolder>(getContext(), this, 112);
        String autoUpdate = "1";
        ApplicationController.getRestClient().getApiService().getIboBusinessProfile(iboId, autoUpdate).enqueue(mCallback);
    }

    /**
     * Copies field text into preferences without any validation, so invalid edits still survive
     * recreation. First name, last name and ID are not written here, since those fields cannot be
     * edited.
     */
    public final void saveProfileInfo() {
        String primaryEmail, secondaryFName, secondaryLName, phoneNum, fullname, businessName, businessState, location, website, bio, about;
        secondaryFName = secfirstName.getText().toString();
        secondaryLName = seclastName.getText().toString();
        primaryEmail = etPrimaryEmail.getText().toString().trim();
        phoneNum = etCellPhone.getText().toString();
        fullname = etFullName.getText().toString();
        businessName = etBusinessName.getText().toString();
        businessState = etBusinessState.getText().toString();
        location = locationEditText.getText().toString();
        website = websiteEditText.getText().toString();
        bio = bioEditText.getText().toString();
        // When the about section is disabled, about is saved as an empty string, which replaces
        // any stored value.
        about = "";

        if (BuildConfigFactory.getCurrentBuildConfig().isAboutUsInfoEnabled())
            about = aboutEditText.getText().toString();

        // save the current state of IBO profile.
        if (BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled())
            AppPreference.saveValue(context, getPersonaRetailWebURL(personalRetailWebsite.getText().toString()), "personal_retail_website");

        AppPreference.saveValue(context, secondaryFName, "secFirstName");
        AppPreference.saveValue(context, secondaryLName, "secLastName");
        AppPreference.saveValue(context, primaryEmail, "IBOprimaryEmail");
        AppPreference.saveValue(context, phoneNum, "business_phone");
        AppPreference.saveValue(context, fullname, "full_name");
        AppPreference.saveValue(context, businessState, "businessState");
        AppPreference.saveValue(context, location, "location");
        AppPreference.saveValue(context, website, "website");
        AppPreference.saveValue(context, bio, "bio");
        AppPreference.saveValue(context, about, "about_us");
        AppPreference.saveValue(context, businessName, "business_name");
        // Edit mode is taken from the button label at the moment of saving.
        AppPreference.saveData(context, isEditableMode(), "is_profile_in_edit_mode");
    }

    /**
     * Returns false when a mandatory, phone or email check fails; each failing check has already
     * shown its own dialog. The checks run in this order: full name, phone presence, phone format,
     * bio, first name, last name, about, email format, email presence. The request is sent only
     * after all of them pass.
     */
    public final boolean updateIboProfileInfo() {

        String businessName, bio, firstName2, lastName2, about, fullname, phoneNumber;
        fullname = LPUtility.verifyEditTextData(context, etFullName, false, false, false);
        phoneNumber = LPUtility.verifyEditTextData(context, etCellPhone, false, false, false);
        businessName = LPUtility.verifyEditTextData(context, etBusinessName, false, false, false);
        bio = LPUtility.verifyEditTextData(context, bioEditText, false, false, false);
        firstName2 = LPUtility.verifyEditTextData(context, firstName, false, false, false);
        lastName2 = LPUtility.verifyEditTextData(context, lastName, false, false, false);

        // The five-argument overload returns true on failure, the opposite of the two-argument
        // overload used below.
        if (checkMandatoryFields(fullname, phoneNumber, bio, firstName2, lastName2))
            return false;

        about = "";
        if (BuildConfigFactory.getCurrentBuildConfig().isAboutUsInfoEnabled()) {
            about = LPUtility.verifyEditTextData(context, aboutEditText, false, false, false);
            // The two-argument overload returns false when a mandatory field is empty.
            if (!checkMandatoryFields("about_us", about))
                return false;
        }

        String primaryEmail = LPUtility.verifyEditTextData(context, etPrimaryEmail, true, false, false);
        // A blank email passes the format check and is then rejected only if IBOprimaryEmail is
        // mandatory.
        if (checkIfValidEmail(primaryEmail)) {
            if (!checkMandatoryFields("IBOprimaryEmail", primaryEmail))
                return false;
        } else {
            return false;

        }
        IboBusinessProfile mObject = new IboBusinessProfile();
        mObject.setFullName(fullname);
        mObject.setLocation(LPUtility.verifyEditTextData(context, locationEditText, false, false, false));
        mObject.setPhone(phoneNumber);
        mObject.setBusinessName(businessName);
        mObject.setShortBio(bio);
        mObject.setAbout(about);
        mObject.setFirstName(firstName2);
        mObject.setLastName(lastName2);
        mObject.setSecondaryFirstName(LPUtility.verifyEditTextData(context, secfirstName, false, false, false));
        mObject.setSecondaryLastName(LPUtility.verifyEditTextData(context, seclastName, false, false, false));
        mObject.setPrimaryEmail(primaryEmail);
        mObject.setBusinessState(LPUtility.verifyEditTextData(context, etBusinessState, false, false, false));
        mObject.setRetailWebsite(getWebURL());
        // An empty personal website is sent as it is, because the prefixing skips empty text. A
        // non-empty value must pass validateUrl; otherwise an error dialog is shown and no request
        // is sent.
        if (BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled()) {
            if (personalRetailWebsite.getText().toString().isEmpty()) {
                mObject.setPersonalRetailWebsite(getPersonaRetailWebURL(personalRetailWebsite.getText().toString()));
                updateProfile(mObject);
            } else if (validateUrl()) {
                mObject.setPersonalRetailWebsite(getPersonaRetailWebURL(personalRetailWebsite.getText().toString()));
                updateProfile(mObject);
            } else {
                DialogUtils.showDialogMessage(context, getActivity().getString(R.string.error_retail_website));
            }
        } else {
            updateProfile(mObject);
        }

        return true;
    }

    public final boolean validateUrl() {
        if (personalRetailWebsite.getText().toString().matches("((?:http|https)://)?(?:www\\.)?[\\w\\d\\-_]+\\.\\w{2,3}(\\.\\w{2})?(/(?<=/)(?:[\\w\\d\\-./_]+)?((\\,[\\w\\d]+)*))?"))
            return true;
        else
            return false;
    }

    /**
     * Stops at the first failure and returns true; the failing check has already shown its dialog.
     * The names looked up in the mandatory list are full_name, business_phone, bio, firstName and
     * lastName.
     */
    public final boolean checkMandatoryFields(String fullname, String phoneNumber, String bio, String firstName2, String lastName2) {

        if (!checkMandatoryFields("full_name", fullname)) {
            return true;
        }
        if (!checkMandatoryFields("business_phone", phoneNumber)) {
            return true;
        }
        // The phone format is checked whether or not business_phone is mandatory.
        if (validatePhoneNumber(phoneNumber)) {
            return true;
        }
        if (!checkMandatoryFields("bio", bio)) {
            return true;
        }

        if (!checkMandatoryFields("firstName", firstName2)) {
            return true;
        }

        if (!checkMandatoryFields("lastName", lastName2)) {
            return true;
        }

        return false;

    }

    /**
     * Returns true for a blank email or a well-formed one; a malformed email shows the
     * invalid-email dialog and returns false. Blank and format checks come from two different
     * CommonValidationsUtils classes, told apart by their full package names.
     */
    public final boolean checkIfValidEmail(String primaryEmail) {

        if (!CommonValidationsUtils.isEmpty(primaryEmail)) {
            if (!com.rensatia.adv.util.validation.CommonValidationsUtils.isEmail(primaryEmail)) {
                DialogUtils.showDialogMessage(_getActivity(), ApplicationConstants.ProfileFragmentValidationConstants.INVALID_EMAIL.getValues());
                return false;

            }
            return true;
        } else {
            return true;
        }

    }

    /**
     * Returns true when the format is invalid, after showing the phone validation dialog, which is
     * why the caller treats true as failure.
     */
    public final boolean validatePhoneNumber(String phoneNumber) {
        if (!com.rensatia.adv.util.validation.CommonValidationsUtils.isValidPhoneNumberFormat(phoneNumber)) {
            getCommonMessagesUtils().okBtnDialog(ApplicationConstants.ProfileFragmentValidationConstants.PHONE_VALIDATION.getValues(), getActivity());
            return true;
        }
        return false;

    }

    public final String getWebURL() {
        String personal_retail_website = LPUtility.verifyEditTextData(context, websiteEditText, false, false, false);

        // check protocol and add protocol if not present with given url.
        if ((personal_retail_website != null && !personal_retail_website.isEmpty()) && !(URLUtil.isHttpUrl(personal_retail_website) || URLUtil.isHttpsUrl(personal_retail_website))) {
            personal_retail_website = "http://" + personal_retail_website;
            websiteEditText.setText(personal_retail_website);
        }
        return personal_retail_website;
    }

    /**
     * Same prefixing for the given text, but the result is always written into the personal retail
     * website field, whichever text was passed in.
     */
    public final String getPersonaRetailWebURL(String personal_retail_website) {
        // check protocol and add protocol if not present with given url.
        if ((personal_retail_website != null && !personal_retail_website.isEmpty()) && !(URLUtil.isHttpUrl(personal_retail_website) || URLUtil.isHttpsUrl(personal_retail_website))) {
            personal_retail_website = "http://" + personal_retail_website;
            personalRetailWebsite.setText(personal_retail_website);
        }
        return personal_retail_website;
    }

    /**
     * With no network, only a dialog is shown and nothing is queued. Otherwise code 137 routes the
     * reply to handleIBOProfileUpdateResponse through onSuccess.
     */
    public final void updateProfile(IboBusinessProfile mObject) {
        if (SMNetworkUtility.isNetworkAvailable(context)) {
            startProgressDialog(context.getString(R.string.updating_profile));
            updateIboInfo.updateIboProfileInfo(context, this, iboId, mObject, false, 137);
        } else {
            DialogUtils.showDialogMessage(context, getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * This method check the mandatory fields are filled or not
     */
    public final boolean checkMandatoryFields(String fieldName, String fieldDescription) {
        // Fields that are not mandatory always pass. Mandatory ones fail only on null or zero
        // length; this method does not trim, so text made only of spaces passes here.
        if (isMandatoryField(fieldName)) {
            if (fieldDescription == null || fieldDescription.length() == 0 || fieldDescription.isEmpty()) {
                DialogUtils.showDialogMessageWithTitle(context, getResources().getString(R.string.mandatory_fields_title), getResources().getString(R.string.mandatory_fields_description));
                return false;
            }
        }
        return true;
    }

    /**
     * The build setting is split on commas with no trimming and compared exactly, with case. For
     * example "bio,full_name" contains "full_name", but "bio, full_name" gives " full_name" and so
     * does not.
     */
    public final boolean isMandatoryField(String fieldName) {
        String mandatoryFields = BuildConfigFactory.getCurrentBuildConfig().getMandatoryFields();
        String mandatoryFieldsList[] = mandatoryFields.split(",");
        return (Arrays.asList(mandatoryFieldsList).contains(fieldName));
    }

    /**
     * The three text colors are always reset to black. "en" gets English styling and "es" gets
     * Spanish styling, or English styling when the profile-information flag is on. Any other
     * locale changes nothing else, not even the language button label.
     */
    public final void enableDisableInputFields(String locale) {

        bioEditText.setTextColor(getResources().getColor(R.color.black));
        aboutEditText.setTextColor(getResources().getColor(R.color.black));
        etFullName.setTextColor(getResources().getColor(R.color.black));

        if (locale.equalsIgnoreCase("en")) {
            btnSelectLangauge.setText(getString(R.string.language_english));
            changeFieldBackgroundAndTextColorForEnglish();

        } else if ("es".equalsIgnoreCase(locale)) {
            btnSelectLangauge.setText(getString(R.string.language_spanish));
            if (BuildConfigurations.getInstance().isIBOProfileInformationEnabled())
                changeFieldBackgroundAndTextColorForEnglish();
            else
                changeFieldBackgroundAndTextColorForSpanish();
        }
    }

    /**
     * The English style makes the fields focusable, including in touch mode, colors labels and
     * fields, and sets the backgrounds.
     */
    public final void changeFieldBackgroundAndTextColorForEnglish() {
        setFieldsAsFocusable();

        setFieldsAsFocusableInTouchMode();

        setFieldsTextColor();

        setLabelsTextColor();

        setBackgrounds();

    }

    /**
     * The Spanish style makes most fields unfocusable, greys their text and gives rows the
     * disabled backgrounds. Full name, business name, bio and about are not touched here, so they
     * keep their earlier focusability.
     */
    public final void changeFieldBackgroundAndTextColorForSpanish() {

        setFieldsAsFocusedInSpanishMode();

        setFieldsTextColorInSpanishMode();

        setLableTextColorInSpanishMode();

        setBackgroundInSpanishMode();
    }

    /**
     * The full-name row gets the normal upper-rounded drawable even in this mode; the other rows
     * get the disabled variants.
     */
    public final void setBackgroundInSpanishMode() {
        iboProfileInfoLayout.setBackgroundResource(spanishRoundBackgroundResID);
        myProfilePhoto.setBackgroundResource(spanishLowerRoundedBackgroundResID);
        fullNameLayout.setBackgroundResource(normalUpperRoundedBackgroundResID);
        primaryEmailLayout.setBackgroundResource(spanishRowBackgroundResID);
        cellPhoneLayout.setBackgroundResource(spanishLowerRoundedBackgroundResID);
    }

    /**
     * Greys the business state and location labels and the personal website label.
     */
    public final void setLableTextColorInSpanishMode() {

        bStateMark.setTextColor(getResources().getColor(R.color.disable_ui_lable));

        businessStateText.setTextColor(getResources().getColor(R.color.disable_ui_lable));

        bLocationMark.setTextColor(getResources().getColor(R.color.disable_ui_lable));

        businessLocationText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        personalwebsiteText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
    }

    /**
     * Greys the labels and the text of the fields that the Spanish style makes unfocusable.
     */
    public final void setFieldsTextColorInSpanishMode() {
        profilePhotoText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        firstNameText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        lastNameText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        secondaryFirstText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        secondaryLastText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        ltdIdMark.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        ltdIdNoText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        primaryEmailText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        primaryEmailMark.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        cellPhoneMark.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        cellPhoneText.setTextColor(getResources().getColor(R.color.disable_ui_lable));

        firstName.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        lastName.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        secfirstName.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        seclastName.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        ltdIdNumber.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        etPrimaryEmail.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        etBusinessState.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        locationEditText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        etCellPhone.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        websiteEditText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        personalRetailWebsite.setTextColor(getResources().getColor(R.color.disable_ui_lable));
    }

    /**
     * Turning off the profile photo row's clickability also stops onClick from opening the photo
     * screen.
     */
    public final void setFieldsAsFocusedInSpanishMode() {
        locationEditText.setFocusable(false);
        etCellPhone.setFocusable(false);
        websiteEditText.setFocusable(false);
        firstName.setFocusable(false);
        lastName.setFocusable(false);
        secfirstName.setFocusable(false);
        seclastName.setFocusable(false);
        ltdIdNumber.setFocusable(false);
        etPrimaryEmail.setFocusable(false);
        etBusinessState.setFocusable(false);
        myProfilePhoto.setClickable(false);
    }

    /**
     * Sets the English-mode backgrounds; the profile info layout gets the disabled round drawable
     * here as well.
     */
    public final void setBackgrounds() {

        iboAccountInfoP.setBackgroundResource(normalBackroundResID);
        primaryEmailLayout.setBackgroundResource(normalRowBackgroundResID);
        cellPhoneLayout.setBackgroundResource(normalLowerRoundedBackgroundResID);
        iboProfileInfoLayout.setBackgroundResource(spanishRoundBackgroundResID);
        myProfilePhoto.setBackgroundResource(normalLowerRoundedBackgroundResID);
    }

    /**
     * Read-only name and ID fields are greyed, while the editable fields and the business labels
     * are set to black.
     */
    public final void setLabelsTextColor() {

        firstName.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        lastName.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        secfirstName.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        seclastName.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        ltdIdNumber.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        etPrimaryEmail.setTextColor(getResources().getColor(R.color.black));
        etBusinessState.setTextColor(getResources().getColor(R.color.black));
        etBusinessName.setTextColor(getResources().getColor(R.color.black));
        locationEditText.setTextColor(getResources().getColor(R.color.black));
        etCellPhone.setTextColor(getResources().getColor(R.color.black));
        websiteEditText.setTextColor(getResources().getColor(R.color.black));
        businessNameText.setTextColor(getResources().getColor(R.color.black));
        bStateMark.setTextColor(getResources().getColor(R.color.black));
        businessStateText.setTextColor(getResources().getColor(R.color.black));
        bLocationMark.setTextColor(getResources().getColor(R.color.black));
        businessLocationText.setTextColor(getResources().getColor(R.color.black));
        personalRetailWebsite.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * The profile photo, email and phone labels are black; the name and ID labels are greyed to
     * match their fields.
     */
    public final void setFieldsTextColor() {
        profilePhotoText.setTextColor(getResources().getColor(R.color.black));
        firstNameText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        lastNameText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        secondaryFirstText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        secondaryLastText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        ltdIdMark.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        ltdIdNoText.setTextColor(getResources().getColor(R.color.disable_ui_lable));
        primaryEmailText.setTextColor(getResources().getColor(R.color.black));
        primaryEmailMark.setTextColor(getResources().getColor(R.color.black));
        cellPhoneMark.setTextColor(getResources().getColor(R.color.black));
        cellPhoneText.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * On Android, setting focusable-in-touch-mode to true also makes a view focusable. Bio and
     * about are not included here.
     */
    public final void setFieldsAsFocusableInTouchMode() {
        etFullName.setFocusableInTouchMode(true);
        locationEditText.setFocusableInTouchMode(true);
        etCellPhone.setFocusableInTouchMode(true);
        etBusinessName.setFocusableInTouchMode(true);
        websiteEditText.setFocusableInTouchMode(true);
        firstName.setFocusableInTouchMode(true);
        lastName.setFocusableInTouchMode(true);
        secfirstName.setFocusableInTouchMode(true);
        seclastName.setFocusableInTouchMode(true);
        ltdIdNumber.setFocusableInTouchMode(true);
        etPrimaryEmail.setFocusableInTouchMode(true);
        etBusinessState.setFocusableInTouchMode(true);

        myProfilePhoto.setFocusableInTouchMode(true);
    }

    /**
     * The about field is made focusable only when its section is enabled. Setting the photo row
     * clickable undoes the Spanish-mode lock.
     */
    public final void setFieldsAsFocusable() {
        etFullName.setFocusable(true);
        locationEditText.setFocusable(true);
        etCellPhone.setFocusable(true);
        etBusinessName.setFocusable(true);
        websiteEditText.setFocusable(true);
        bioEditText.setFocusable(true);

        if (BuildConfigFactory.getCurrentBuildConfig().isAboutUsInfoEnabled())
            aboutEditText.setFocusable(true);

        firstName.setFocusable(true);
        lastName.setFocusable(true);
        secfirstName.setFocusable(true);
        seclastName.setFocusable(true);
        ltdIdNumber.setFocusable(true);
        etPrimaryEmail.setFocusable(true);
        etBusinessState.setFocusable(true);
        myProfilePhoto.setClickable(true);
    }

    /**
     * initServices runs first because it needs context. initTextViews must run before the ID label
     * text is set. The drawable IDs are set last but before onCreateView uses any background.
     */
    public void initializeUIResources(View view) {
        initServices();
        initEditTexts(view);
        updateBtn = (Button) view.findViewById(R.id.ibo_profile_info_update_btn);
        myProfilePhoto = (TableRow) view.findViewById(R.id.ibo_intro_photo_row);
        myIntroVideo = (TableRow) view.findViewById(R.id.ibo_intro_video_row);
        iboViewAsIboBtn = (Button) view.findViewById(R.id.view_as_ibo_btn);
        iboViewAsProspectBtn = (Button) view.findViewById(R.id.ibo_view_as_prospect_btn);
        btnSelectLangauge = (Button) view.findViewById(R.id.btn_select_language_iboProfile);
        initTextViews(view);
        businessNameText = (TextView) view.findViewById(R.id.business_name_text);
        bStateMark = (TextView) view.findViewById(R.id.b_state_mark);
        businessStateText = (TextView) view.findViewById(R.id.business_state_text);
        bLocationMark = (TextView) view.findViewById(R.id.b_location_mark);
        businessLocationText = (TextView) view.findViewById(R.id.business_location_text);
        personalwebsiteText = (TextView) view.findViewById(R.id.personal_r_website_text);
        initLinearLayouts(view);
        refreshBtn = (ImageButton) view.findViewById(R.id.refresh_btn);
        separatorRetailWebsite = view.findViewById(R.id.ui_ibo_profile_seprator_line_retail_website);
        bioMark = (TextView) view.findViewById(R.id.ui_bio_mark);
        aboutMark = (TextView) view.findViewById(R.id.ui_about_mark);
        fullNameMark = (TextView) view.findViewById(R.id.ui_fullname_mark);
        switcherContainer = (TableLayout) view.findViewById(R.id.ui_view_switcher_container);
        ltdIdNoText.setText(getString(R.string.ibo_ltd_id_no_text));
        handleLanguageControlVisibility();
        initializeDrawables();
    }

    /**
     * Creates the update service and reads the current user ID, both of which the later network
     * calls need.
     */
    public final void initServices() {
        updateIboInfo = new IboProfileInfoUpdateServiceImpl();
        iboId = LPUtility.getCurrentUserId(context);
    }

    public final void initLinearLayouts(View view) {
        iboProfileInfoLayout = (LinearLayout) view.findViewById(R.id.ibo_profile_info);
        llAboutUsContainer = (LinearLayout) view.findViewById(R.id.ibo_about_us_container);
        iboAccountInfoP = (LinearLayout) view.findViewById(R.id.ibo_account_info_p);
        fullNameLayout = (LinearLayout) view.findViewById(R.id.full_name);
        primaryEmailLayout = (LinearLayout) view.findViewById(R.id.primary_email);
        cellPhoneLayout = (LinearLayout) view.findViewById(R.id.cell_phone);
        llRetailWebsiteLink = (LinearLayout) view.findViewById(R.id.personal_r_website);

        personalRetailWebSiteLayout = (LinearLayout) view.findViewById(R.id.personal_retail_website_layout);
    }

    /**
     * This method initialize the text view
     */
    public final void initTextViews(View view) {
        profilePhotoText = (TextView) view.findViewById(R.id.profile_photo);
        firstNameText = (TextView) view.findViewById(R.id.first_name_text);
        lastNameText = (TextView) view.findViewById(R.id.last_name_text);
        secondaryFirstText = (TextView) view.findViewById(R.id.secondary_first_text);
        secondaryLastText = (TextView) view.findViewById(R.id.secondary_last_text);
        ltdIdMark = (TextView) view.findViewById(R.id.ltd_id_mark);
        ltdIdNoText = (TextView) view.findViewById(R.id.ltd_id_no_text);
        primaryEmailText = (TextView) view.findViewById(R.id.primary_email_text);
        primaryEmailMark = (TextView) view.findViewById(R.id.primary_email_mark);
        cellPhoneMark = (TextView) view.findViewById(R.id.cell_phone_mark);
        cellPhoneText = (TextView) view.findViewById(R.id.cell_phone_text);
        personalRetailWebsiteView = view.findViewById(R.id.ui_ibo_profile_seprator_line_personal_retail_website);
    }

    public final void initEditTexts(View view) {
        firstName = (EditText) view.findViewById(R.id.ibo_fname_edit_text);
        lastName = (EditText) view.findViewById(R.id.ibo_last_name_edit_text);
        secfirstName = (EditText) view.findViewById(R.id.ibo_s_first_edit_text);
        seclastName = (EditText) view.findViewById(R.id.ibo_s_last_edit_text);
        ltdIdNumber = (EditText) view.findViewById(R.id.ltd_id_no_edit_text);
        etPrimaryEmail = (EditText) view.findViewById(R.id.ibo_p_email_edit_text);
        etBusinessState = (EditText) view.findViewById(R.id.ibo_b_state_edit_text);
        etFullName = (EditText) view.findViewById(R.id.ibo_full_name_edit_text);
        locationEditText = (EditText) view.findViewById(R.id.ibo_b_location_edit_text);
        etCellPhone = (EditText) view.findViewById(R.id.ibo_cell_phone_edit_text);
        etBusinessName = (EditText) view.findViewById(R.id.ibo_b_name_edit_text);
        websiteEditText = (EditText) view.findViewById(R.id.ibo_personal_r_website_edit_text);
        personalRetailWebsite = (EditText) view.findViewById(R.id.personal_retail_website_edit);
        personalRetailWebSiteLayout = (LinearLayout) view.findViewById(R.id.personal_retail_website_layout);
        bioEditText = (EditText) view.findViewById(R.id.ibo_bio_edit_text);
        aboutEditText = (EditText) view.findViewById(R.id.ibo_about_us_edit_text);
        personalRetailWebsite = (EditText) view.findViewById(R.id.personal_retail_website_edit);
    }

    /**
     * Shows the language button only when the build supports more than one language.
     */
    public final void handleLanguageControlVisibility() {
        if (!BuildConfigFactory.getCurrentBuildConfig().isMultiLingualSupported())
            btnSelectLangauge.setVisibility(View.GONE);
        else
            btnSelectLangauge.setVisibility(View.VISIBLE);
    }

    /**
     * These IDs are chosen once here and used by setBackgrounds, setBackgroundInSpanishMode and
     * onCreateView.
     */
    public final void initializeDrawables() {
        normalBackroundResID = R.drawable.ibo_profile_round_corner;
        normalLowerRoundedBackgroundResID = R.drawable.ibo_profile_round_lower_corner;
        normalUpperRoundedBackgroundResID = R.drawable.ibo_profile_round_upper_corner;
        spanishLowerRoundedBackgroundResID = R.drawable.ibo_profile_round_lower_corner_disabled_background;
        spanishRoundBackgroundResID = R.drawable.ibo_profile_round_corner_disabled_background;
        normalRowBackgroundResID = R.drawable.ibo_profile_plain_row;
        spanishRowBackgroundResID = R.drawable.ibo_profile_plain_row_disabled;
    }

    /**
     * Attaching a listener makes a view clickable, so any later setClickable(false) must come
     * after this call.
     */
    public void addOnClickListner(View.OnClickListener clickListener) {
        myProfilePhoto.setOnClickListener(clickListener);
        myIntroVideo.setOnClickListener(clickListener);
        updateBtn.setOnClickListener(clickListener);
        iboViewAsProspectBtn.setOnClickListener(clickListener);
        iboViewAsIboBtn.setOnClickListener(clickListener);
        etCellPhone.setOnClickListener(clickListener);
        btnSelectLangauge.setOnClickListener(clickListener);
        refreshBtn.setOnClickListener(clickListener);
    }

    @Override
    public void onSuccess(Object response, int apiName) {

        switch (apiName) {

            case 112:
                handleIboProfileInfo((IboProfileResponseHolder) response);
                stopProgressDialog();
                break;

            case 137:
                stopProgressDialog();
                handleIBOProfileUpdateResponse((CommonMessgaeHolder) response);
                break;
        }
    }

    @Override
    public void onFailure(ServerResponse error, int ApiName) {
        stopProgressDialog();
        isSaveBtnPressed = true;
        NetworkUtil.showServerNotResponding(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Only a reply whose status is true is used; it is written to preferences first so that
     * updateText can read the new values. A non-"en" locale shows the language notice once, until
     * isSaveBtnPressed is set back to true.
     */
    public final void handleIboProfileInfo(IboProfileResponseHolder response) {
        if (response != null && response.getResponse().isStatus()) {
            // Save the response in the preferences
            response.saveIboDataInPrefrences(context);
            updateText();

            String locale = GetServiceUrlUtil.getInstance(context).getLocale();
            if (!locale.equals("en")) {
                if (isSaveBtnPressed) {
                    isSaveBtnPressed = false;
                    DialogUtils.showDialogMessage(_getActivity(), getString(R.string.language_change_intimation));
                }
            }
        }
    }

    /**
     * Three outcomes are possible: success locks the fields and reloads the profile, a failed
     * status shows the server's message, and a reply with no inner response shows a toast. A null
     * reply does nothing.
     */
    public final void handleIBOProfileUpdateResponse(CommonMessgaeHolder response) {
        if (response != null) {
            if (response.getResponse() != null && response.getResponse().isStatus()) {
                // Locking before the fetch saves false as the edit mode, so the updateText call
                // after the fetch keeps the screen read-only.
                enableNonEditableMode();
                startProgressDialog(context.getString(R.string.loadingIboBusinessProfile));
                fetchIboProfileInfo();
            } else if (response.getResponse() != null) {
                DialogUtils.showDialogMessage(context, response.getResponse().getMessage());
            } else {
                DialogUtils.showToast(context, getString(R.string.some_problem_occurred));
            }
        }
    }
}
