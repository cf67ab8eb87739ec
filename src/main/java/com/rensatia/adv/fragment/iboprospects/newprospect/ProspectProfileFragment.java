/*
 * Shows one prospect's profile as a form. When a prospect id is present it fills the form from the
 * local PROSPECT_INFO table, and it sends created or edited values to the server. onCreateView
 * builds the view once and runs a fixed setup chain, and the isEditMode field decides which
 * widgets take input; the Edit button turns it on and a successful save turns it off. Saving runs
 * prepareParameters, which gathers the fields into nameValuePairs and passes them through email
 * and phone checks, possibly waiting on an asynchronous number lookup, before
 * createOrUpdateProspect posts the map under request code 127. The reply comes back through
 * onSuccess or onFailure, and an accepted record is stored locally in the background, reloaded
 * into the form and reported to the update listener and to analytics.
 */
package com.rensatia.adv.fragment.iboprospects.newprospect;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.PersistProspectsListTask;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.ProspectsUpdateListener;
import com.rensatia.adv.listener.TwilioPhoneLookUpListener;
import com.rensatia.adv.model.prospectdetails.ProspectProfileResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.SoftKeyboardUtils;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.countrypicker.CountryPicker;
import com.rensatia.adv.util.dialogs.countrypicker.CountryPickerListener;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The fragment is its own listener for clicks, spinner selections, the phone number lookup result
 * and server replies, so all of these callbacks share the fields below.
 */
public class ProspectProfileFragment extends BaseFragment implements View.OnClickListener, TwilioPhoneLookUpListener, ServerConnectListener, AdapterView.OnItemSelectedListener {

    /**
     * Views and the loaded record are marked transient, so Java serialization of the fragment
     * skips them and keeps only plain state such as the id, the mode flags, the selected age and
     * the parameter map.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Cached root view: onCreateView inflates and wires the layout only while this is null, so a
     * later call returns the same widgets with their current contents.
     */
    public transient View view;
    /**
     * Outcome of the current save attempt. prepareParameters resets it to true, each failed check
     * sets it to false, and both the synchronous path and the asynchronous onValidation read it
     * before posting.
     */
    public boolean isValidationSuccessful;
    public transient EditText edtFirstName, edtLastName, edtSecondaryFirstName, edtSecondaryLastName, edtMobileNumber, edtAddress, edtCity, edtState, edtZip, edtCountry, edtEmail, edtPassword, edtTotalLogins, edtLastLogins, edtNotes, edtPartnerFirstName, edtPartnerLastName, edtAmwayId, edtAgeLimit;
    public transient TextView birthDate, anniversaryDate;
    public transient LinearLayout layoutProspectInfoPassword, seperatorProspectInfoPassword, prospectLogins, prospectLoginSeperator, prospectLastLogin, passwordSeperator;
    public transient Spinner maritalStatueSpinner, childrenSpinner, genderSpinner, orderMethodSpinner, favProductSpinner, pricingMethodSpinner;
    public transient TextView emptyMaritalStatusTextView, emptyGenderTextView, emptyChildrenTextView, emptyOrderMethodTextView, emptyFavProductTextView, emptyPricingMethodTextView;
    public transient LinearLayout maritalSpinnerLayout, childrenSpinnerLayout, genderSpinnerLayout, orderMethodSpinnerLayout, favProductSpinnerLayout, pricingMethodSpinnerLayout;
    /**
     * Raw age string last chosen or loaded. It preselects the matching option in the age dialog,
     * and while it is empty the dialog opens with nothing checked.
     */
    public String lastSelectedAge = "";

    public transient LinearLayout creationDateLayout, creationSeparator;
    public transient EditText edtCreationDate;
    public transient LinearLayout ageLayout;
    public transient RadioButton isCustomer, isProspect;
    public transient RadioGroup userRoleGroup;
    public transient TextView lastNameMarker, lastName, emailMarker, emailTextView, phoneNumberMarker, phoneNumber;
    public transient LinearLayout prospectLastNameLayout, emailLayout, phoneNumberLayout;
    public transient ImageView ageDownArrow, genderArrow, maritalStatusArrow, childrenArrow, orderMethodArrow, pricingMethodArrow, favProductArrow;

    public transient Button btnEdit, btnSave;
    public transient RadioGroup statusRadioGroup;
    public transient RadioButton statusActiveRadioButton, inActiveStatusRadioButton, customerStatusRadioButton;
    /**
     * Id of the prospect being shown, or null for a new prospect; null selects create rather than
     * update in loadFragment, prepareParameters, createOrUpdateProspect, onValidation and
     * saveLatestProspectData.
     */
    public String mProspectId;

    /**
     * Record read from the local table. initViewResources replaces it with a fresh instance, and
     * after a save it still holds the values from before the save, which the role-change analytics
     * compares against.
     */
    public transient LtdPAProspectInfo mProspectInfo;

    /**
     * Request parameters keyed by the server's field names. prepareParameters rebuilds the map on
     * every save, and a failed email or phone check clears it.
     */
    public HashMap<String, String> nameValuePairs = new HashMap<>();

    /**
     * Whether the form is editable. Changing it through setEditMode has no visible effect until
     * isEditMode() is called to apply it to the widgets.
     */
    public boolean isEditMode;
    public ProspectsUpdateListener prospectsUpdateListner;
    /**
     * Country chooser dialog, created in initViewResources; the country field's touch listener
     * shows it and its selection listener writes the chosen name back.
     */
    public transient CountryPicker picker;

    /**
     * Only the edit flag goes into the arguments here; loadFragment looks for a "PROSPECT_ID"
     * string in the same bundle if the caller adds one.
     */
    public static ProspectProfileFragment newInstance(boolean isEditMode) {
        ProspectProfileFragment fragment = new ProspectProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean(BundleConstants.ProspectProfileFragmentConstant.IS_EDIT_MODE.getValue(), isEditMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists, so isEditMode is already set when
        // onCreateView applies it to the widgets.
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    public final void getBundleValues(Bundle bundle) {
        // A bundle without the key yields false, so the form opens read-only.
        isEditMode = bundle.getBoolean(BundleConstants.ProspectProfileFragmentConstant.IS_EDIT_MODE.getValue());
        setEditMode(isEditMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The calls below depend on their order. initViewResources creates mProspectInfo and
        // picker, isEditMode() reads mProspectInfo's age, loadFragment must run after isEditMode()
        // so that spinners holding stored values stay visible, and the two country methods need
        // picker to exist.
        if (view == null) {
            view = inflater.inflate(R.layout.ui_prospect_info_profile, container, false);
            initializeUIResources(view);
            initViewResources(view);
            addOnClickListner(this);
            isEditMode();
            loadFragment();
            setCountryPickerListener();
            setCountryEditTextTouchListener();
        }
        return view;
    }

    /**
     * Makes the country field open the picker instead of the keyboard.
     */
    public final void setCountryEditTextTouchListener() {
        edtCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only when the finger lifts and only when it is not already
                // showing; returning true consumes that lift, while every other touch goes on to
                // the field.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!picker.isVisible()) {
                        picker.show(_getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
                        return true; // consume the event
                    }
                }
                return false;
            }
        });
    }

    /**
     * A chosen country writes only its display name into the field, and the code argument is not
     * used; the picker is then closed.
     */
    public final void setCountryPickerListener() {
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code) {
                edtCountry.setText(name);
                picker.dismiss();
            }
        });
    }

    /**
     * Looks up every widget, attaches the array-backed adapters and listeners, and sets up the
     * customer-feature layout. Widgets must exist before isEditMode(), loadFragment or any save
     * runs, since all of them read these fields.
     */
    public void initializeUIResources(View v) {
        edtSecondaryFirstName = v.findViewById(R.id.ui_prospect_info_secondary_first_name);
        edtSecondaryLastName = v.findViewById(R.id.ui_prospect_info_secondary_last_name);
        edtMobileNumber = v.findViewById(R.id.ui_prospect_info_mobile_number);
        statusRadioGroup = v.findViewById(R.id.ui_prospect_info_status_radio_group);
        edtAddress = v.findViewById(R.id.ui_prospect_info_address);
        edtCity = v.findViewById(R.id.ui_prospect_info_city);
        edtState = v.findViewById(R.id.ui_prospect_info_state);
        edtZip = v.findViewById(R.id.ui_prospect_info_zip);
        edtCountry = v.findViewById(R.id.ui_prospect_info_country);
        edtEmail = v.findViewById(R.id.ui_prospect_info_email);
        edtPassword = v.findViewById(R.id.ui_prospect_info_password);
        edtTotalLogins = v.findViewById(R.id.ui_prospect_info_total_login);
        edtLastLogins = v.findViewById(R.id.ui_prospect_info_last_login);
        edtNotes = v.findViewById(R.id.add_prospect_short_note_edit_text);
        edtFirstName = v.findViewById(R.id.ui_prospect_info_first_name);
        edtLastName = v.findViewById(R.id.ui_prospect_info_last_name);
        btnEdit = v.findViewById(R.id.ui_prospect_info_edit_button);
        btnSave = v.findViewById(R.id.ui_prospect_info_save_button);
        statusActiveRadioButton = v.findViewById(R.id.ui_prospect_info_active_radio);
        inActiveStatusRadioButton = v.findViewById(R.id.ui_prospect_info_inactive_radio);
        customerStatusRadioButton = v.findViewById(R.id.ui_prospect_info_customer_radio);
        layoutProspectInfoPassword = v.findViewById(R.id.prospect_info_password);
        seperatorProspectInfoPassword = v.findViewById(R.id.ui_prospect_info_idSeperator);
        prospectLogins = v.findViewById(R.id.ui_prospect_info_prospect_logins);
        prospectLoginSeperator = v.findViewById(R.id.ui_prospect_info_prospectLoginSeperator);
        prospectLastLogin = v.findViewById(R.id.ui_prospect_info_prospect_last_login);
        passwordSeperator = v.findViewById(R.id.ui_prospect_info_passwordSeperator);

        childrenSpinner = v.findViewById(R.id.children_spinner);
        // The selectable entries come from string arrays. getIndex and checkIfValueIsNone later
        // compare stored values against these same arrays and strings, so the arrays must keep
        // their order.
        childrenSpinner.setAdapter(getAdapter(R.array.children_value));

        maritalStatueSpinner = v.findViewById(R.id.marital_spinner);
        maritalStatueSpinner.setAdapter(getAdapter(R.array.marital_status_value));

        genderSpinner = v.findViewById(R.id.gender_spinner);
        genderSpinner.setAdapter(getAdapter(R.array.gender_value));

        orderMethodSpinner = v.findViewById(R.id.ui_order_method);

        favProductSpinner = v.findViewById(R.id.ui_fav_product_category);

        pricingMethodSpinner = v.findViewById(R.id.ui_pricing_method);

        maritalSpinnerLayout = v.findViewById(R.id.marital_spinner_layout);
        childrenSpinnerLayout = v.findViewById(R.id.children_spinner_layout);
        genderSpinnerLayout = v.findViewById(R.id.gender_spinner_layout);
        pricingMethodSpinnerLayout = v.findViewById(R.id.pricing_spinner_layout);
        orderMethodSpinnerLayout = v.findViewById(R.id.order_spinner_layout);
        favProductSpinnerLayout = v.findViewById(R.id.fav_product_spinner_layout);
        edtAgeLimit = v.findViewById(R.id.ui_age_limit);
        birthDate = v.findViewById(R.id.ui_birthdate);
        edtCreationDate = v.findViewById(R.id.creation_date);

        anniversaryDate = v.findViewById(R.id.ui_anniversary_date);

        orderMethodSpinner.setAdapter(getAdapter(R.array.order_method_value));
        favProductSpinner.setAdapter(getAdapter(R.array.fav_product_value));
        pricingMethodSpinner.setAdapter(getAdapter(R.array.pricing_method_value));
        edtPartnerFirstName = v.findViewById(R.id.ui_partner_first_name_edittext);
        edtPartnerLastName = v.findViewById(R.id.ui_partner_last_name_edittext);
        edtAmwayId = v.findViewById(R.id.ui_ammway_id);
        emptyMaritalStatusTextView = v.findViewById(R.id.marital_empty_value);
        emptyChildrenTextView = v.findViewById(R.id.children_empty_value);
        emptyGenderTextView = v.findViewById(R.id.gender_empty_value);
        emptyPricingMethodTextView = v.findViewById(R.id.pricing_empty_value);
        emptyOrderMethodTextView = v.findViewById(R.id.order_empty_value);
        emptyFavProductTextView = v.findViewById(R.id.fav_product_empty_value);
        LinearLayout orderLayout = v.findViewById(R.id.order_information);
        LinearLayout personalInfoLayout = v.findViewById(R.id.personal_information);
        LinearLayout userRoleLayout = v.findViewById(R.id.user_role);
        creationDateLayout = v.findViewById(R.id.ui_prospect_info_creation_date);
        creationSeparator = v.findViewById(R.id.ui_creation_date_seprator);
        ageLayout = v.findViewById(R.id.age_layout);
        isProspect = v.findViewById(R.id.is_prospect);
        isCustomer = v.findViewById(R.id.is_customer);
        userRoleGroup = v.findViewById(R.id.user_type_radio);
        lastNameMarker = v.findViewById(R.id.ui_prospect_info_last_name_mark);
        lastName = v.findViewById(R.id.last_name);
        prospectLastNameLayout = v.findViewById(R.id.ui_prospect_info_last_name_layout);
        emailMarker = v.findViewById(R.id.ui_prospect_info_email_mark);
        emailLayout = v.findViewById(R.id.prospect_email_address);
        emailTextView = v.findViewById(R.id.email);
        phoneNumberMarker = v.findViewById(R.id.ui_prospect_info_mobile_mark);
        phoneNumberLayout = v.findViewById(R.id.prospect_mobile_layout);
        phoneNumber = v.findViewById(R.id.phone_number);
        ageDownArrow = v.findViewById(R.id.age_arrow);
        genderArrow = v.findViewById(R.id.gender_arrow);
        childrenArrow = v.findViewById(R.id.children_arrow);
        pricingMethodArrow = v.findViewById(R.id.pricing_method_arrow);
        orderMethodArrow = v.findViewById(R.id.order_method_arrow);
        favProductArrow = v.findViewById(R.id.fav_product_arrow);
        maritalStatusArrow = v.findViewById(R.id.marital_arrow);

        // Spinner rows go through the fragment's onItemSelected. Taps on the wrapping layouts and
        // on the age and date fields go through onClick.
        childrenSpinner.setOnItemSelectedListener(this);
        maritalStatueSpinner.setOnItemSelectedListener(this);
        genderSpinner.setOnItemSelectedListener(this);
        birthDate.setOnClickListener(this);
        anniversaryDate.setOnClickListener(this);
        orderMethodSpinner.setOnItemSelectedListener(this);
        favProductSpinner.setOnItemSelectedListener(this);
        pricingMethodSpinner.setOnItemSelectedListener(this);
        edtAgeLimit.setOnClickListener(this);
        maritalSpinnerLayout.setOnClickListener(this);
        genderSpinnerLayout.setOnClickListener(this);
        childrenSpinnerLayout.setOnClickListener(this);
        orderMethodSpinnerLayout.setOnClickListener(this);
        favProductSpinnerLayout.setOnClickListener(this);
        pricingMethodSpinnerLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        // Switching between prospect and customer toggles the required-field markers on last name,
        // email and phone. This listener also fires when revertSwitchRoleUIAndLogException flips
        // the radios.
        userRoleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.is_prospect) {
                    setProspectMarker();
                } else if (checkedId == R.id.is_customer) {
                    setCustomerMarker();
                }
            }
        });

        // With the customer feature on, the order, personal and role sections are shown and the
        // separate customer status radio is hidden, because customers are picked by role instead.
        // With it off, the customer status radio remains, the creation date row is hidden and the
        // prospect markers are always applied.
        if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
            orderLayout.setVisibility(View.VISIBLE);
            personalInfoLayout.setVisibility(View.VISIBLE);
            userRoleLayout.setVisibility(View.VISIBLE);
            customerStatusRadioButton.setVisibility(View.GONE);
            // The markers are set once here from the initial radio state, because setting up the
            // role group does not fire the change listener.
            if (isProspect.isChecked())
                setProspectMarker();
            else
                setCustomerMarker();
        } else {
            customerStatusRadioButton.setVisibility(View.VISIBLE);
            creationDateLayout.setVisibility(View.GONE);
            creationSeparator.setVisibility(View.GONE);
            setProspectMarker();
        }
    }

    /**
     * Opens a date picker that starts at today and writes the chosen date into the birth date
     * field.
     */
    public final void updateBirthDate() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener birthDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker reports a zero-based month, which is also what Calendar.MONTH
                // expects, so the value is stored without any adjustment.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                birthDate.setText(getFormatter().format(calendar.getTime()));
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), birthDateListener, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The latest selectable day is today, so future dates cannot be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Works the same way as updateBirthDate, with the same start date, the same limit of today and
     * the same format, but writes into the anniversary field.
     */
    public final void updateAnniversary() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener birthDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                anniversaryDate.setText(getFormatter().format(calendar.getTime()));
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), birthDateListener, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Returns a new formatter on each call. The US locale keeps the digits and the MM/dd/yyyy
     * layout fixed whatever the device language is.
     */
    public final SimpleDateFormat getFormatter() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    }

    /**
     * Copies the string array into an ArrayList for the adapter; the app's spinner_item layout
     * draws the closed spinner and the platform's dropdown item draws the open list.
     */
    public final ArrayAdapter getAdapter(int resourceId) {
        ArrayList<String> tempList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(resourceId)));
        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, tempList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return dataAdapter;
    }

    /**
     * Runs after the widgets are found. It sets the header text for read-only entry, creates the
     * empty record and the country picker, and chooses the phone hint.
     */
    public final void initViewResources(View v) {

        if (!isEditMode) {
            TextView header = v.findViewById(R.id.ui_prospect_info_profile_header);
            header.setText(getString(R.string.prospect_info_header));
        }
        // The email field starts out non-focusable; isEditMode() later sets its focusability from
        // the mode.
        edtEmail.setFocusable(false);
        mProspectInfo = new LtdPAProspectInfo();
        picker = CountryPicker.newInstance(getString(R.string.select_country));
        // When international validation is on, the phone field hint shows the international format
        // that the lookup in checkForInvalidInternationalNumber expects.
        if (BuildConfigFactory.getCurrentBuildConfig().isInternationalNumberValidationEnabled())
            edtMobileNumber.setHint(R.string.phone_number_format_hint);
    }

    /**
     * Email and phone get click listeners so that in read-only mode a tap starts an email or a
     * call through onClick.
     */
    public void addOnClickListner(View.OnClickListener mOnClickListener) {
        btnEdit.setOnClickListener(mOnClickListener);
        btnSave.setOnClickListener(mOnClickListener);
        edtEmail.setOnClickListener(mOnClickListener);
        edtMobileNumber.setOnClickListener(mOnClickListener);

        // Keeps the notes field's own scrolling working inside a scrolling parent. While a finger
        // is down the parent is told not to take the gesture, and the hold is released when the
        // finger lifts.
        edtNotes.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Let the parent know to not intercept touch events for this view or its descendants.
                if (view.getId() == R.id.add_prospect_short_note_edit_text) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the notes field still handle the touch itself, for cursor
                // placement and scrolling.
                return false;
            }
        });
    }

    /**
     * Applies the isEditMode field to every input. It also resets the arrows, the spinner
     * placeholders and the age text, and it needs mProspectInfo to be set, which initViewResources
     * does.
     */
    public final void isEditMode() {
        edtFirstName.setEnabled(isEditMode);
        edtLastName.setEnabled(isEditMode);
        edtSecondaryFirstName.setEnabled(isEditMode);
        edtSecondaryLastName.setEnabled(isEditMode);
        // Phone and email change focusability rather than enabled state, so in read-only mode they
        // stay clickable for launchDialler and launchEmail.
        edtMobileNumber.setFocusable(isEditMode);
        edtMobileNumber.setFocusableInTouchMode(isEditMode);
        statusRadioGroup.setEnabled(isEditMode);
        statusActiveRadioButton.setEnabled(isEditMode);
        inActiveStatusRadioButton.setEnabled(isEditMode);
        customerStatusRadioButton.setEnabled(isEditMode);
        edtAddress.setEnabled(isEditMode);
        edtCity.setEnabled(isEditMode);
        edtState.setEnabled(isEditMode);
        edtZip.setEnabled(isEditMode);
        edtCountry.setEnabled(isEditMode);
        edtEmail.setFocusable(isEditMode);
        edtEmail.setFocusableInTouchMode(isEditMode);
        edtNotes.setEnabled(isEditMode);

        // Password, login count, last login and creation date come from the server and are never
        // editable in either mode.
        edtPassword.setEnabled(false);
        edtTotalLogins.setEnabled(false);
        edtLastLogins.setEnabled(false);

        edtCreationDate.setEnabled(false);
        edtPartnerFirstName.setEnabled(isEditMode);
        edtPartnerLastName.setEnabled(isEditMode);
        edtAgeLimit.setEnabled(isEditMode);
        genderSpinner.setEnabled(isEditMode);
        maritalStatueSpinner.setEnabled(isEditMode);
        birthDate.setEnabled(isEditMode);
        anniversaryDate.setEnabled(isEditMode);
        childrenSpinner.setEnabled(isEditMode);
        edtAmwayId.setEnabled(isEditMode);
        pricingMethodSpinner.setEnabled(isEditMode);
        orderMethodSpinner.setEnabled(isEditMode);
        favProductSpinner.setEnabled(isEditMode);
        userRoleGroup.setEnabled(isEditMode);
        isCustomer.setEnabled(isEditMode);
        isProspect.setEnabled(isEditMode);
        maritalSpinnerLayout.setEnabled(isEditMode);
        genderSpinnerLayout.setEnabled(isEditMode);
        childrenSpinnerLayout.setEnabled(isEditMode);
        pricingMethodSpinnerLayout.setEnabled(isEditMode);
        orderMethodSpinnerLayout.setEnabled(isEditMode);
        favProductSpinnerLayout.setEnabled(isEditMode);
        ageLayout.setEnabled(isEditMode);
        setVisibilityToArrow(ageDownArrow);
        // In edit mode an age missing from mProspectInfo shows the "select" text, which
        // checkIfValueIsNone later maps to an empty age on save.
        if (isEditMode) {
            if (mProspectInfo.getAgeLimit() == null) {
                edtAgeLimit.setText(getString(R.string.select));
            } else if (mProspectInfo.getAgeLimit().isEmpty()) {
                edtAgeLimit.setText(getString(R.string.select));
            }
        }
        setVisibilityToArrow(genderArrow);
        setVisibilityToArrow(maritalStatusArrow);
        setVisibilityToArrow(childrenArrow);
        setVisibilityToArrow(favProductArrow);
        setVisibilityToArrow(orderMethodArrow);
        setVisibilityToArrow(pricingMethodArrow);
        // Placeholders are reset for all six spinners whether or not they hold a value.
        // setProspectDetails must run afterwards to show the spinners that do hold one, which
        // loadFragment does both at setup and after a save.
        showOrHideSpinner(emptyMaritalStatusTextView, maritalSpinnerLayout);
        showOrHideSpinner(emptyChildrenTextView, childrenSpinnerLayout);
        showOrHideSpinner(emptyGenderTextView, genderSpinnerLayout);
        showOrHideSpinner(emptyOrderMethodTextView, orderMethodSpinnerLayout);
        showOrHideSpinner(emptyPricingMethodTextView, pricingMethodSpinnerLayout);
        showOrHideSpinner(emptyFavProductTextView, favProductSpinnerLayout);
    }

    /**
     * Arrows show only in edit mode, marking fields that open a picker.
     */
    public final void setVisibilityToArrow(ImageView ageDownArrow) {
        if (isEditMode) {
            ageDownArrow.setVisibility(View.VISIBLE);
        } else {
            ageDownArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the prospect id, if one was passed, and fills the form from the local table. Without
     * an id it sets the form up for a new prospect. It runs again after each successful save once
     * the new row is stored.
     */
    public final void loadFragment() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("PROSPECT_ID")) {
                mProspectId = bundle.getString("PROSPECT_ID");
            }
        }
        // Rows for password, login count and last login are shown only for an existing prospect;
        // the creation date row additionally needs the customer feature.
        if (mProspectId != null) {
            DBAdapter mDBAdapter = DBAdapter.getInstance(getContext());

            seperatorProspectInfoPassword.setVisibility(View.VISIBLE);
            prospectLogins.setVisibility(View.VISIBLE);
            prospectLoginSeperator.setVisibility(View.VISIBLE);
            prospectLastLogin.setVisibility(View.VISIBLE);
            passwordSeperator.setVisibility(View.VISIBLE);
            if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
                creationDateLayout.setVisibility(View.VISIBLE);
                creationSeparator.setVisibility(View.VISIBLE);
            }
            // Reads the row whose PID matches mProspectId. When no row matches, the fields keep
            // their current contents and the cursor is still closed.
            String query = "SELECT * FROM PROSPECT_INFO where PID = " + mProspectId;
            Cursor cursor = mDBAdapter.executeReadQuery(query);
            if (cursor.moveToFirst()) {
                setProspectDetails(cursor);
                setProspectStatus();
            }
            cursor.close();

        } else {
            setEmptyProspectView();
        }
        // The watcher on the phone field is attached on every call to this method, for new and
        // existing prospects alike.
        LPUtility.addTextWatcherToConvertToInternationalNumber(edtMobileNumber);
    }

    /**
     * A new prospect starts with Save visible, Edit hidden, the password rows hidden and both
     * login fields showing "0".
     */
    public final void setEmptyProspectView() {
        btnSave.setVisibility(View.VISIBLE);
        btnEdit.setVisibility(View.GONE);
        layoutProspectInfoPassword.setVisibility(View.GONE);
        seperatorProspectInfoPassword.setVisibility(View.GONE);
        passwordSeperator.setVisibility(View.GONE);
        edtTotalLogins.setText("0");
        edtLastLogins.setText("0");
    }

    /**
     * Copies the cursor row into mProspectInfo and then into the widgets. Optional picker fields
     * are shown only when they hold a value.
     */
    public final void setProspectDetails(Cursor cursor) {
        mProspectInfo.setProspectInfoDataFromCursor(cursor);
        edtFirstName.setText(mProspectInfo.getFirstName());
        edtLastName.setText(mProspectInfo.getLastName());
        edtSecondaryFirstName.setText(mProspectInfo.getSecondaryFirstName());
        edtSecondaryLastName.setText(mProspectInfo.getSecondaryLastName());
        edtMobileNumber.setText(mProspectInfo.getCellNo());
        edtAddress.setText(mProspectInfo.getAddress());
        edtCity.setText(mProspectInfo.getCity());
        edtState.setText(mProspectInfo.getState());
        edtZip.setText(mProspectInfo.getZipcode());
        edtCountry.setText(mProspectInfo.getCountry());
        edtEmail.setText(mProspectInfo.getEmail());
        edtPassword.setText(mProspectInfo.getPassword());
        edtNotes.setText(mProspectInfo.getNotes());
        edtTotalLogins.setText(mProspectInfo.getTotalLogIn());
        edtLastLogins.setText(CommonValidationsUtils.getFormatedDateUnixStyle(mProspectInfo.getLastLoggedOn()));

        edtCreationDate.setText(CommonValidationsUtils.getFormatedDateUnixStyle(mProspectInfo.getCreated()));

        edtPartnerFirstName.setText(mProspectInfo.getPartnerFirstName());
        edtPartnerLastName.setText(mProspectInfo.getPartnerLastName());
        birthDate.setText(mProspectInfo.getBirthDate());
        anniversaryDate.setText(mProspectInfo.getAnniversaryDate());
        edtAmwayId.setText(mProspectInfo.getAmway_id());
        // A user role of 0 checks prospect and 1 checks customer. Any other value leaves the role
        // radios as they were.
        if (mProspectInfo.getUserRole() == 0)
            isProspect.setChecked(true);
        else if (mProspectInfo.getUserRole() == 1)
            isCustomer.setChecked(true);

        // Stored ages are displayed as their entry in the age array. Because getIndex returns 0
        // for a value it cannot find, an unknown stored age displays as the array's first entry,
        // while lastSelectedAge keeps the raw stored string.
        if (!utils.CommonValidationsUtils.isEmpty(mProspectInfo.getAgeLimit())) {
            edtAgeLimit.setText(getResources().getStringArray(R.array.age_value)[getIndex(mProspectInfo.getAgeLimit(), R.array.age_value)]);
            lastSelectedAge = mProspectInfo.getAgeLimit();
        } else
            edtAgeLimit.setText("");

        // A non-empty value keeps its spinner visible even in read-only mode and selects the
        // matching row. An empty value falls back to the placeholder in read-only mode and to the
        // spinner in edit mode.
        if (!utils.CommonValidationsUtils.isEmpty(mProspectInfo.getGender())) {
            hideEmptyTextView(emptyGenderTextView, genderSpinnerLayout);
            genderSpinner.setSelection(getIndex(mProspectInfo.getGender(), R.array.gender_value));
        } else {
            showOrHideSpinner(emptyGenderTextView, genderSpinnerLayout);
        }

        if (!utils.CommonValidationsUtils.isEmpty(mProspectInfo.getMaritalStatus())) {
            hideEmptyTextView(emptyMaritalStatusTextView, maritalSpinnerLayout);
            maritalStatueSpinner.setSelection(getIndex(mProspectInfo.getMaritalStatus(), R.array.marital_status_value));
        } else {
            showOrHideSpinner(emptyMaritalStatusTextView, maritalSpinnerLayout);
        }

        if (!utils.CommonValidationsUtils.isEmpty(mProspectInfo.getChildren())) {
            hideEmptyTextView(emptyChildrenTextView, childrenSpinnerLayout);
            childrenSpinner.setSelection(getIndex(mProspectInfo.getChildren(), R.array.children_value));
        } else {
            showOrHideSpinner(emptyChildrenTextView, childrenSpinnerLayout);
        }

        // For pricing and order method, a stored value equal to the "none" string is treated as
        // empty, so in read-only mode it shows the placeholder.
        if (!utils.CommonValidationsUtils.isEmpty(mProspectInfo.getPricingMethod()) && !mProspectInfo.getPricingMethod().equals(getString(R.string.none))) {
            hideEmptyTextView(emptyPricingMethodTextView, pricingMethodSpinnerLayout);
            pricingMethodSpinner.setSelection(getIndex(mProspectInfo.getPricingMethod(), R.array.pricing_method_value));
        } else {
            showOrHideSpinner(emptyPricingMethodTextView, pricingMethodSpinnerLayout);
        }

        if (!utils.CommonValidationsUtils.isEmpty(mProspectInfo.getOrderMethod()) && !mProspectInfo.getOrderMethod().equals(getString(R.string.none))) {
            hideEmptyTextView(emptyOrderMethodTextView, orderMethodSpinnerLayout);
            orderMethodSpinner.setSelection(getIndex(mProspectInfo.getOrderMethod(), R.array.order_method_value));
        } else {
            showOrHideSpinner(emptyOrderMethodTextView, orderMethodSpinnerLayout);
        }

        if (!utils.CommonValidationsUtils.isEmpty(mProspectInfo.getFavouriteProductCategory())) {
            hideEmptyTextView(emptyFavProductTextView, favProductSpinnerLayout);
            favProductSpinner.setSelection(getIndex(mProspectInfo.getFavouriteProductCategory(), R.array.fav_product_value));
        } else {
            showOrHideSpinner(emptyFavProductTextView, favProductSpinnerLayout);
        }

    }

    /**
     * Shows the spinner and hides its placeholder whatever the mode is; this is used when a stored
     * value is present.
     */
    public final void hideEmptyTextView(TextView emptyTextView, LinearLayout spinnerLayout) {
        emptyTextView.setVisibility(View.GONE);
        spinnerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when there is no value to show: edit mode shows the spinner so one can be picked, and
     * read-only mode shows the placeholder text instead.
     */
    public final void showOrHideSpinner(TextView emptyTextView, LinearLayout spinnerLayout) {
        if (isEditMode) {
            emptyTextView.setVisibility(View.GONE);
            spinnerLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            spinnerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * An empty status checks Inactive. A status equal to neither the ACTIVE nor the INACTIVE
     * constant checks the Customer radio.
     */
    public final void setProspectStatus() {
        if (!utils.CommonValidationsUtils.isEmpty(mProspectInfo.getStatus())) {
            if (mProspectInfo.getStatus().contentEquals(ApplicationConstants.StatesConstants.ACTIVE.getValue())) {
                statusActiveRadioButton.setChecked(true);
            } else if (mProspectInfo.getStatus().contentEquals(ApplicationConstants.StatesConstants.INACTIVE.getValue())) {
                inActiveStatusRadioButton.setChecked(true);
            } else
                customerStatusRadioButton.setChecked(true);
        } else {
            inActiveStatusRadioButton.setChecked(true);
        }
    }


    /**
     * Entry point for Save. It builds nameValuePairs from the form, shows a dialog for each failed
     * check, and ends in createOrUpdateProspect either directly or through onValidation once the
     * phone lookup answers.
     */
    public final void prepareParameters(boolean isNewProspect) {
        // The flag is reset here, so a failure from an earlier attempt does not block this one.
        isValidationSuccessful = true;
        if (nameValuePairs != null && !nameValuePairs.isEmpty())
            nameValuePairs.clear();
        // The pid parameter is included only for an existing prospect, which makes the request an
        // update; without it the request creates a prospect.
        if (!isNewProspect) {
            if (nameValuePairs != null)
                nameValuePairs.put("pid", mProspectId);
        }

        // First name is always required. When it is missing a dialog appears and the flag goes
        // false, but the remaining fields are still collected.
        if (!utils.CommonValidationsUtils.isEmpty(edtFirstName.getText().toString()))
            nameValuePairs.put("first_name", edtFirstName.getText().toString());
        else {
            getCommonMessagesUtils().okBtnDialog(ApplicationConstants.ProfileFragmentValidationConstants.FIRST_NAME_MISSING.getValues(), getActivity());
            isValidationSuccessful = false;
        }
        // Customers must also have a last name and at least one of phone or email. This is checked
        // only when the first name passed, so that just one dialog appears.
        if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled() && isCustomer.isChecked() && isValidationSuccessful) {
            checkValidationForCustomers();
        }
        nameValuePairs.put("last_name", edtLastName.getText().toString());
        // The prospect keeps its existing ibo id; when mProspectInfo has none, the current user's
        // id is sent instead.
        nameValuePairs.put("ibo_id", mProspectInfo.getIboId() == null ? LPUtility.getCurrentUserId(getContext()) : mProspectInfo.getIboId());
        nameValuePairs.put("secondary_first_name", edtSecondaryFirstName.getText().toString());
        nameValuePairs.put("secondary_last_name", edtSecondaryLastName.getText().toString());
        nameValuePairs.put("address", edtAddress.getText().toString());
        nameValuePairs.put("city", edtCity.getText().toString());
        nameValuePairs.put("state", edtState.getText().toString());
        nameValuePairs.put("zipcode", edtZip.getText().toString());
        nameValuePairs.put("country", edtCountry.getText().toString());
        nameValuePairs.put("notes", edtNotes.getText().toString());
        // The order matters: the customer fields and the status go in first, then the email check,
        // and the phone check comes last because it is the step that can send the request.
        putCustomerFieldsIfCustomerFeatureEnabled();
        handleStatus();
        checkIfInvalidEmail();
        checkIfInvalidCellNum();
    }

    /**
     * Customer-only fields are sent only when the feature is on. For the age and every spinner, a
     * "none" or "select" choice is sent as an empty string so that no placeholder text reaches the
     * server.
     */
    public final void putCustomerFieldsIfCustomerFeatureEnabled() {
        if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
            nameValuePairs.put("amway_id", edtAmwayId.getText().toString());
            nameValuePairs.put("anniversary_date", anniversaryDate.getText().toString());
            nameValuePairs.put("birthdate", birthDate.getText().toString());
            nameValuePairs.put("partner_first_name", edtPartnerFirstName.getText().toString());
            nameValuePairs.put("partner_last_name", edtPartnerLastName.getText().toString());
            if (checkIfValueIsNone(edtAgeLimit.getText().toString())) {
                nameValuePairs.put("age", "");
            } else {
                nameValuePairs.put("age", edtAgeLimit.getText().toString());
            }
            if (checkIfValueIsNone(orderMethodSpinner.getSelectedItem().toString())) {
                nameValuePairs.put("order_method", "");
            } else {
                nameValuePairs.put("order_method", orderMethodSpinner.getSelectedItem().toString());
            }
            if (checkIfValueIsNone(pricingMethodSpinner.getSelectedItem().toString())) {
                nameValuePairs.put("pricing_method", "");
            } else {
                nameValuePairs.put("pricing_method", pricingMethodSpinner.getSelectedItem().toString());
            }
            if (checkIfValueIsNone(childrenSpinner.getSelectedItem().toString())) {
                nameValuePairs.put("children", "");
            } else {
                nameValuePairs.put("children", childrenSpinner.getSelectedItem().toString());
            }
            if (checkIfValueIsNone(favProductSpinner.getSelectedItem().toString())) {
                nameValuePairs.put("favourite_product_category", "");
            } else {
                nameValuePairs.put("favourite_product_category", favProductSpinner.getSelectedItem().toString());
            }
            if (checkIfValueIsNone(maritalStatueSpinner.getSelectedItem().toString())) {
                nameValuePairs.put("marital_status", "");
            } else {
                nameValuePairs.put("marital_status", maritalStatueSpinner.getSelectedItem().toString());
            }
            if (checkIfValueIsNone(genderSpinner.getSelectedItem().toString())) {
                nameValuePairs.put("gender", "");
            } else {
                nameValuePairs.put("gender", genderSpinner.getSelectedItem().toString());
            }
            handleUserRole();
        }

    }

    /**
     * True when the text equals either the "none" or the "select" resource string, the two texts
     * that mean no choice was made.
     */
    public final boolean checkIfValueIsNone(String value) {
        if (value.equals(getString(R.string.none)) || value.equals(getString(R.string.select))) {
            return true;
        }
        return false;
    }

    /**
     * With neither role radio checked, no role parameter is sent.
     */
    public final void handleUserRole() {
        if (isProspect.isChecked()) {
            nameValuePairs.put("role", ApplicationConstants.UserRole.prospect.getValue());
        } else if (isCustomer.isChecked()) {
            nameValuePairs.put("role", ApplicationConstants.UserRole.customer.getValue());
        }
    }

    /**
     * At most one dialog is shown: a missing last name is reported before a missing
     * phone-and-email pair.
     */
    public final void checkValidationForCustomers() {
        if (utils.CommonValidationsUtils.isEmpty(edtLastName.getText().toString())) {
            getCommonMessagesUtils().okBtnDialog(ApplicationConstants.ProfileFragmentValidationConstants.LAST_NAME_MISSING.getValues(), getActivity());
            isValidationSuccessful = false;
        } else if (utils.CommonValidationsUtils.isEmpty(edtMobileNumber.getText().toString()) && utils.CommonValidationsUtils.isEmpty(edtEmail.getText().toString())) {
            getCommonMessagesUtils().okBtnDialog(ApplicationConstants.ProfileFragmentValidationConstants.MOBILE_NUMBER_OR_EMAIL_MISSING.getValues(), getActivity());
            isValidationSuccessful = false;
        }
    }

    /**
     * Exactly one status is sent when a status radio is checked. With none checked the status
     * parameter is left out and only a debug line is printed.
     */
    public final void handleStatus() {
        if (statusActiveRadioButton.isChecked()) {
            nameValuePairs.put("status", ApplicationConstants.StatesConstants.ACTIVE.getValue());
        } else if (inActiveStatusRadioButton.isChecked()) {
            nameValuePairs.put("status", ApplicationConstants.StatesConstants.INACTIVE.getValue());
        } else if (customerStatusRadioButton.isChecked()) {
            nameValuePairs.put("status", ApplicationConstants.StatesConstants.CUSTOMER.getValue());
        } else {
            DebugHelper.printData("@@@ ProspectProfileFragment", "invalid prospect type");
        }
    }

    /**
     * An empty phone number skips validation and sends the request right away if every earlier
     * check passed. A number in a bad format clears the parameters and stops the save.
     */
    public final void checkIfInvalidCellNum() {
        if (!utils.CommonValidationsUtils.isEmpty(edtMobileNumber.getText().toString())) {
            if (CommonValidationsUtils.isValidPhoneNumberFormat(edtMobileNumber.getText().toString())) {
                checkForInvalidInternationalNumber();
            } else {
                LPUtility.showDialogMessage(_getActivity(), ApplicationConstants.ProfileFragmentValidationConstants.MOBILE_VALIDATION.getValues());
                nameValuePairs.clear();
                isValidationSuccessful = false;
            }
        } else if (isValidationSuccessful) {
            createOrUpdateProspect();
        }
    }

    /**
     * With international validation on, the number is checked by an asynchronous lookup that calls
     * onValidation, and a progress dialog stays open until then. With it off, the number is added
     * and the request is sent at once if the earlier checks passed.
     */
    public final void checkForInvalidInternationalNumber() {
        if (BuildConfigFactory.getCurrentBuildConfig().isInternationalNumberValidationEnabled()) {
            if (utils.CommonValidationsUtils.checkInternetConnection(ApplicationController.getAppContext())) {
                startProgressDialog(ApplicationConstants.DialogMessages.LOADING.getValue());
                CommonValidationsUtils.isValidInternationalNumber(edtMobileNumber.getText().toString(),
                        this);
            } else {
                // Without a network connection the save simply ends with a message; the flag is
                // left as it was and nothing is sent.
                LPUtility.showDialogMessage(getContext(), getContext().getResources().getString(R.string.network_is_not_availabe));
            }
        } else {
            addMobileNumberToObject();
            if (isValidationSuccessful) {
                createOrUpdateProspect();
            }
        }
    }

    /**
     * The number is sent without hyphens, and the field is updated to show the same text that was
     * sent.
     */
    public final void addMobileNumberToObject() {
        String numberWithoutHyphens = LPUtility.removeHyphensFromNumber(edtMobileNumber.getText().toString());
        nameValuePairs.put("cell", numberWithoutHyphens);
        edtMobileNumber.setText(numberWithoutHyphens);
    }

    /**
     * An empty email is allowed and leaves the parameter out. A malformed one clears the
     * parameters and fails the save, but the phone check after it still runs.
     */
    public final void checkIfInvalidEmail() {
        if (!utils.CommonValidationsUtils.isEmpty(edtEmail.getText().toString())) {
            if (CommonValidationsUtils.isEmail(edtEmail.getText().toString())) {
                nameValuePairs.put("email", edtEmail.getText().toString());
            } else {
                DialogUtils.showDialogMessage(_getActivity(), ApplicationConstants.ProfileFragmentValidationConstants.INVALID_EMAIL.getValues());
                nameValuePairs.clear();
                isValidationSuccessful = false;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ui_birthdate:
                updateBirthDate();
                break;
            case R.id.ui_anniversary_date:
                updateAnniversary();
                break;
            // Edit turns the form editable in place and swaps the Edit button for Save; the fields
            // keep their current values.
            case R.id.ui_prospect_info_edit_button:
                setEditMode(true);
                isEditMode();
                btnSave.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
                break;
            // mProspectId being null means there is no stored prospect yet, so the parameters are
            // built for a create.
            case R.id.ui_prospect_info_save_button:
                prepareParameters(mProspectId == null);
                break;
            // Taps on the phone and email fields lead to a call or an email only in read-only
            // mode; both launch methods check the mode.
            case R.id.ui_prospect_info_mobile_number:
                launchDialler();
                break;
            case R.id.ui_prospect_info_email:
                launchEmail();
                break;
            case R.id.gender_spinner_layout:
                genderSpinner.performClick();
                break;
            case R.id.marital_spinner_layout:
                maritalStatueSpinner.performClick();
                break;
            case R.id.children_spinner_layout:
                childrenSpinner.performClick();
                break;
            case R.id.order_spinner_layout:
                orderMethodSpinner.performClick();
                break;
            case R.id.pricing_spinner_layout:
                pricingMethodSpinner.performClick();
                break;
            case R.id.fav_product_spinner_layout:
                favProductSpinner.performClick();
                break;
            case R.id.age_layout:
                showAgeDialog();
                break;
            case R.id.ui_age_limit:
                showAgeDialog();
                break;
            default:
                break;

        }
    }

    /**
     * Starts a call to the trimmed number from the phone field, but only in read-only mode and
     * only when the field is not empty.
     */
    public final void launchDialler() {
        if (!isEditMode) {
            String cellNum = edtMobileNumber.getText().toString();
            if (cellNum != null && !cellNum.isEmpty()) {
                LPUtility.launchCall(getActivity(), cellNum.trim());
            }
        }
    }

    /**
     * An update switches back to the Edit button straight away. A create disables Save instead, so
     * a second tap cannot send a second create while the first is pending.
     */
    public final void createOrUpdateProspect() {
        if (mProspectId != null) {
            btnSave.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
            startProgressDialog(ApplicationConstants.DialogMessages.UPDATING.getValue());
        } else {
            btnSave.setEnabled(false);
            startProgressDialog(ApplicationConstants.DialogMessages.CREATING.getValue());
        }
        // Request code 127 ties this call to the branches in onSuccess and onFailure, so those
        // branches must use the same number.
        int requestCode = 127;
        RestCallback callback = new RestCallback(getContext(), this, requestCode);
        ApplicationController.getRestClient().getApiService().addUpdateSingleProspect(nameValuePairs).enqueue(callback);
    }

    /**
     * Opens an email to the trimmed address in the email field, under the same read-only and
     * non-empty conditions as launchDialler.
     */
    public final void launchEmail() {
        if (!isEditMode) {
            String email = edtEmail.getText().toString();
            if (email != null && !email.isEmpty()) {
                LPUtility.launchEmail(_getActivity(), email.trim());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sets the field only; call isEditMode() afterwards to update the widgets.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * A reply whose status is false is not saved; its message is shown and the Save button is
     * restored so the user can try again.
     */
    public final void handleProspectResponse(ProspectProfileResponseHolder deserializedObject) {
        if (deserializedObject.getResponse().isStatus()) {
            saveLatestProspectData(deserializedObject);
        } else {
            showMessage(deserializedObject);
        }
    }

    /**
     * Brings back an enabled Save button and hides Edit, which undoes the button changes made in
     * createOrUpdateProspect for both create and update.
     */
    public final void showMessage(ProspectProfileResponseHolder deserializedObject) {
        btnSave.setVisibility(View.VISIBLE);
        btnEdit.setVisibility(View.GONE);
        btnSave.setEnabled(true);
        getCommonMessagesUtils().okBtnDialog(deserializedObject.getResponse().getMessage(), getActivity());
    }

    /**
     * Handles an accepted save. It checks the returned role, stores the record locally in the
     * background, shares it with ProspectFragment, returns the form to read-only mode, tells the
     * listener, and for a new prospect opens its profile screen. The analytics calls come last.
     */
    public final void saveLatestProspectData(ProspectProfileResponseHolder deserializedObject) {
        // When the returned role differs from the selected radio, the radios are flipped back and
        // the mismatch is logged, and the returned record is still stored and reported.
        if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled() && !checkIfRoleSwitchedSuccessfully(deserializedObject)) {
            revertSwitchRoleUIAndLogException(deserializedObject);
        }
        // The ibo first and last names are filled from the saved preferences of the current user
        // before the record is stored.
        LtdPAProspectInfo prospectInfo = deserializedObject.getResponse().getData().getUserInfo();
        prospectInfo.setIboFirstName(AppPreference.getValue(getContext(), "first_name"));
        prospectInfo.setIboLastName(AppPreference.getValue(getContext(), "last_name"));

        // Persisting runs on a background task; the form is reloaded from the local table once it
        // holds the new row.
        AsyncTask<Void, Void, Void> task = new PersistProspectsListTask(DBAdapter.getInstance(getContext()), prospectInfo) {
            @Override
            protected void onPostExecute(Void result) {
                // The screen may have been left while the row was stored.
                if (isAdded()) {
                    loadFragment();
                }
            }
        };
        task.execute();

        // The record is also passed to ProspectFragment's static setter before the background
        // storage finishes.
        ProspectFragment.setProspectInfo(prospectInfo);

        SoftKeyboardUtils.hideKeyBoard(getContext(), getActivity().getWindow());
        // Read-only mode is applied right away. Since onPostExecute runs on the main thread only
        // after this method returns, the reload of stored values always comes after the analytics
        // calls below.
        setEditMode(false);
        isEditMode();
        btnSave.setEnabled(true);

        if (prospectsUpdateListner != null)
            prospectsUpdateListner.onProspectsUpdated();
        // Only a newly created prospect moves to its profile screen; this fragment is popped off
        // in the process.
        if (mProspectId == null) {
            openProspectProfileFragment(prospectInfo);
        }
        AnalyticsTracker.getInstance(getContext()).trackCreateOrUpdateProspectEvent(prospectInfo.getIboId(), prospectInfo.getPid(), mProspectId == null);
        // The tracking user name is the build's prefix in upper case followed by the ibo id; a
        // prefix "abc" with ibo id "123" gives "ABC123".
        String openFireTrackingPrefix = BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix();
        String trackingUserName = openFireTrackingPrefix.toUpperCase() + prospectInfo.getIboId();
        AnalyticsTracker.getInstance(getContext()).writeProspectStatus("Active", prospectInfo.getOpenfireId(), trackingUserName);
        if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
            String role = "";
            // A returned role of 0 counts as prospect, and any other value counts as customer.
            if (prospectInfo.getUserRole() == 0) {
                role = ApplicationConstants.UserRole.prospect.name();
            } else {
                role = ApplicationConstants.UserRole.customer.name();
            }
            AnalyticsTracker.getInstance(getContext()).writeProspectRole(role, prospectInfo.getOpenfireId(), trackingUserName);
            logSwitchedRoleEventOnAnalytics(prospectInfo, role);
        }
    }

    /**
     * mProspectInfo still holds the role from before the save, because the reload has not run yet
     * (see above). A switch event is sent only when the old and new roles differ.
     */
    public final void logSwitchedRoleEventOnAnalytics(LtdPAProspectInfo prospectInfo, String role) {
        if (mProspectInfo.getUserRole() != prospectInfo.getUserRole()) {
            // The old role is named customer only when it equals the customer constant's numeric
            // value; any other number is named prospect.
            String previousRole = mProspectInfo.getUserRole() == Integer.parseInt(ApplicationConstants.UserRole.customer.getValue()) ?
                    ApplicationConstants.UserRole.customer.name() : ApplicationConstants.UserRole.prospect.name();
            AnalyticsTracker.getInstance(getContext()).trackUserSwitchRoleEvent(prospectInfo.getPid(), role, previousRole);
        }
    }

    /**
     * Sends the whole server reply with the logged exception. Flipping the radios triggers the
     * role listener, so the required-field markers change along with them.
     */
    public final void revertSwitchRoleUIAndLogException(ProspectProfileResponseHolder deserializedObject) {
        HashMap<String, Object> exceptionCustomData = new HashMap<>();
        exceptionCustomData.put("Api Response", deserializedObject);
        Exception e = new Exception("Role Not Switched Properly");
        DebugHelper.printAndTrackExceptionWithCustomData(e, exceptionCustomData);
        if (isProspect.isChecked())
            isCustomer.setChecked(true);
        else if (isCustomer.isChecked())
            isProspect.setChecked(true);
        DialogUtils.showDialogMessage(getContext(), "Role has not switched. Please try again");
    }

    /**
     * True only when the checked radio and the returned role agree. With neither radio checked the
     * result is false.
     */
    public final boolean checkIfRoleSwitchedSuccessfully(ProspectProfileResponseHolder deserializedObject) {
        if (isProspect.isChecked() && deserializedObject.getResponse().getData().getUserInfo().getUserRole()
                == Integer.parseInt(ApplicationConstants.UserRole.prospect.getValue()))
            return true;
        else if (isCustomer.isChecked() && deserializedObject.getResponse().getData().getUserInfo().getUserRole()
                == Integer.parseInt(ApplicationConstants.UserRole.customer.getValue()))
            return true;
        return false;
    }

    /**
     * The progress dialog is closed first, because this fragment is popped and the new profile
     * screen is pushed in its place.
     */
    public final void openProspectProfileFragment(LtdPAProspectInfo prospectInfo) {
        stopProgressDialog();
        _getActivity().popFragments();
        ProspectFragment prospectFragment = ProspectFragment.newInstance(prospectInfo);
        _getActivity().pushFragments("tab_ibo_prospect_identifier", prospectFragment, true, true);
    }

    /**
     * Called once the phone lookup started in checkForInvalidInternationalNumber has answered. It
     * always closes the progress dialog, decides whether the number is acceptable, and then sends
     * the request if everything still passes.
     */
    @Override
    public void onValidation(boolean isValidNumber) {
        stopProgressDialog();
        // A new prospect must have a valid number. For an existing prospect an invalid number is
        // refused only when the record shows no login.
        if (mProspectId == null) {
            if (isValidNumber)
                addMobileNumberToObject();
            else {
                LPUtility.showDialogMessage(_getActivity(), getString(R.string.phone_number_invalid_format));
                isValidationSuccessful = false;
            }
        } else {
            if (!mProspectInfo.hasLoggedIn() && !isValidNumber) {
                LPUtility.showDialogMessage(_getActivity(), getString(R.string.phone_number_invalid_format));
                isValidationSuccessful = false;
            } else {
                addMobileNumberToObject();
            }
        }
        // Earlier failures, such as a bad email or a missing first name, are still held in the
        // flag, so a valid number alone does not send the request.
        if (isValidationSuccessful) {
            createOrUpdateProspect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is kept for reuse after the fragment's view is destroyed and is only
        // passed to the view helper here.
        ViewUtils.removeExtraneousChildern(view);
    }

    /**
     * This method to set the prospectsUpdateListener instance
     *
     * @param prospectsUpdateListner
     */
    public void setProspectsUpdateListener(ProspectsUpdateListener prospectsUpdateListner) {
        this.prospectsUpdateListner = prospectsUpdateListner;
    }

    /**
     * The progress dialog closes for every request code. Only code 127 with a non-null body is
     * handled; it is cast to the profile response type.
     */
    @Override
    public void onSuccess(Object deserializedObject, int requestCode) {
        stopProgressDialog();
        switch (requestCode) {
            case 127:
                if (deserializedObject != null) {
                    handleProspectResponse((ProspectProfileResponseHolder) deserializedObject);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ServerResponse serverResponse, int requestCode) {
        // Only failures of request 127 re-enable Save and show a notice that the server did not
        // respond; the Save and Edit button visibility is left unchanged.
        if (requestCode == 127) {
            btnSave.setEnabled(true);
            stopProgressDialog();
            NetworkUtil.showServerNotResponding(getContext());
        }
    }

    /**
     * Linear search for an exact, case-sensitive match in a string array resource. A value that is
     * not found gives index 0, the first entry, and a null argument would throw, so callers check
     * for empty first.
     */
    public final int getIndex(String string, int arrayResource) {

        String[] arrayValue = getResources().getStringArray(arrayResource);
        for (int index = 0; index < arrayValue.length; index++) {
            if (string.equals(arrayValue[index])) {
                return index;
            }
        }

        return 0;
    }

    /**
     * Each spinner's reported position is set again on the spinner that reported it; any other
     * view's selection is ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gender_spinner:
                genderSpinner.setSelection(position);
                break;
            case R.id.marital_spinner:
                maritalStatueSpinner.setSelection(position);
                break;
            case R.id.children_spinner:
                childrenSpinner.setSelection(position);
                break;
            case R.id.ui_order_method:
                orderMethodSpinner.setSelection(position);
                break;
            case R.id.ui_pricing_method:
                pricingMethodSpinner.setSelection(position);
                break;
            case R.id.ui_fav_product_category:
                favProductSpinner.setSelection(position);
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Shows the age choices as radio buttons in a dialog without a title bar, with its own title
     * view set to the age label. Picking an option writes it into the age field and closes the
     * dialog.
     */
    public final void showAgeDialog() {
        final AppCompatDialog sortDialog = new AppCompatDialog(getContext(), R.style.customDialogCenteredTitle);
        sortDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.ui_age_limit_dialogue);
        RadioGroup filterOptions = sortDialog.findViewById(R.id.ui_sort_prospect_dialogue_rg);
        ((TextView) sortDialog.findViewById(com.google.firebase.R.id.title)).setText(R.string.age);
        // The previous age is checked before the change listener is attached, so the preselection
        // does not count as a pick and does not close the dialog.
        setLastFilterOption(filterOptions);

        filterOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleFilterOptionSelection(sortDialog, checkedId);
            }
        });

        sortDialog.show();
    }

    /**
     * Maps the position of lastSelectedAge in the age array to the seven radio ids, from 0 for the
     * first to 6 for the seventh. A value that is not in the array maps to 0 and checks the first
     * option, while positions past 6 check nothing.
     */
    public final void setLastFilterOption(RadioGroup filterOptions) {
        if (!lastSelectedAge.isEmpty()) {
            switch (getIndex(lastSelectedAge, R.array.age_value)) {
                case 0:
                    filterOptions.check(R.id.age_first);
                    break;
                case 1:
                    filterOptions.check(R.id.age_second);
                    break;
                case 2:
                    filterOptions.check(R.id.age_third);
                    break;
                case 3:
                    filterOptions.check(R.id.age_fourth);
                    break;
                case 4:
                    filterOptions.check(R.id.age_fifth);
                    break;
                case 5:
                    filterOptions.check(R.id.age_sixth);
                    break;
                case 6:
                    filterOptions.check(R.id.age_seventh);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each radio id picks the age array entry at the same position and stores it in both the field
     * and lastSelectedAge, so the next dialog opens on it. An unknown id changes neither, but the
     * dialog still closes.
     */
    public final void handleFilterOptionSelection(AppCompatDialog sortDialog, int checkedId) {
        switch (checkedId) {
            case R.id.age_first:
                edtAgeLimit.setText(getResources().getStringArray(R.array.age_value)[0]);
                lastSelectedAge = getResources().getStringArray(R.array.age_value)[0];
                break;
            case R.id.age_second:
                edtAgeLimit.setText(getResources().getStringArray(R.array.age_value)[1]);
                lastSelectedAge = getResources().getStringArray(R.array.age_value)[1];
                break;
            case R.id.age_third:
                edtAgeLimit.setText(getResources().getStringArray(R.array.age_value)[2]);
                lastSelectedAge = getResources().getStringArray(R.array.age_value)[2];
                break;
            case R.id.age_fourth:
                edtAgeLimit.setText(getResources().getStringArray(R.array.age_value)[3]);
                lastSelectedAge = getResources().getStringArray(R.array.age_value)[3];
                break;
            case R.id.age_fifth:
                edtAgeLimit.setText(getResources().getStringArray(R.array.age_value)[4]);
                lastSelectedAge = getResources().getStringArray(R.array.age_value)[4];
                break;
            case R.id.age_sixth:
                edtAgeLimit.setText(getResources().getStringArray(R.array.age_value)[5]);
                lastSelectedAge = getResources().getStringArray(R.array.age_value)[5];
                break;
            case R.id.age_seventh:
                edtAgeLimit.setText(getResources().getStringArray(R.array.age_value)[6]);
                lastSelectedAge = getResources().getStringArray(R.array.age_value)[6];
                break;
            default:
                break;
        }
        sortDialog.cancel();
    }

    /**
     * Prospect look: the required markers on last name, email and phone are hidden, and the labels
     * and their rows are padded to make up for the missing marker.
     */
    public final void setProspectMarker() {
        lastNameMarker.setVisibility(View.GONE);
        emailMarker.setVisibility(View.GONE);
        phoneNumberMarker.setVisibility(View.GONE);
        setPaddingToTextView(lastName);
        setPaddingToLinearLayout(prospectLastNameLayout);
        setPaddingToTextView(emailTextView);
        setPaddingToLinearLayout(emailLayout);
        setPaddingToTextView(phoneNumber);
        setPaddingToLinearLayout(phoneNumberLayout);
    }

    /**
     * Customer look: the required markers appear, and the label padding is removed so that the
     * labels sit next to them.
     */
    public final void setCustomerMarker() {
        lastNameMarker.setVisibility(View.VISIBLE);
        emailMarker.setVisibility(View.VISIBLE);
        phoneNumberMarker.setVisibility(View.VISIBLE);
        revertPaddingToTextView(lastName);
        revertPaddingToTextView(emailTextView);
        revertPaddingToTextView(phoneNumber);
        revertLeftPadding(phoneNumberLayout);
        revertLeftPadding(emailLayout);
        revertLeftPadding(prospectLastNameLayout);
    }

    /**
     * Turns 13 dp into pixels, rounded to the nearest pixel; at density 2.0 that is 13 * 2.0 + 0.5
     * = 26.5, which becomes 26 px of left padding.
     */
    public final void setPaddingToTextView(TextView nextToLine) {
        final float scale = getResources().getDisplayMetrics().density;
        int pixel = (int) (13 * scale + 0.5f);
        nextToLine.setPadding(pixel, 0, 0, 0);
    }

    /**
     * Sets 5 dp of top and bottom padding and 3 dp of left padding; at density 1.5 that is (int)
     * 8.0 = 8 px and (int) 5.0 = 5 px.
     */
    public final void setPaddingToLinearLayout(LinearLayout layoutEmail) {
        final float scale = getResources().getDisplayMetrics().density;
        int padding = (int) (5 * scale + 0.5f);
        int leftPadding = (int) (3 * scale + 0.5f);
        layoutEmail.setPadding(leftPadding, padding, 0, padding);
    }

    public final void revertPaddingToTextView(TextView nextToLine) {
        nextToLine.setPadding(0, 0, 0, 0);
    }

    /**
     * Keeps the same 5 dp top and bottom padding as setPaddingToLinearLayout but sets the left
     * padding back to zero.
     */
    public final void revertLeftPadding(LinearLayout layoutMobileNumber) {
        final float scale = getResources().getDisplayMetrics().density;
        int padding = (int) (5 * scale + 0.5f);
        layoutMobileNumber.setPadding(0, padding, 0, padding);
    }

}
