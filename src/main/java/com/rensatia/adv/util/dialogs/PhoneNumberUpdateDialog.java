package com.rensatia.adv.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.util.AQUtility;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.PersistProspectsListTask;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.TwilioPhoneLookUpListener;
import com.rensatia.adv.model.prospectdetails.ProspectProfileResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

import java.util.HashMap;

import retrofit2.Call;

/**
 * This class displays a dialog to update the phone number of a prospect
 * 
 * 
 */

public class PhoneNumberUpdateDialog implements View.OnClickListener,
		TwilioPhoneLookUpListener, ServerConnectListener {

	/**
	 * alertDailog is reference of alertDialog
	 */
	public Dialog alertDialog;

	/**
	 * activity is reference of Defaultactivity
	 */
	public final DefaultTabActivity activity;

	/**
	 * context is reference of context
	 */
	public final Context context;
	public Button cancelBtn;
	public Button updateBtn;
	public EditText phoneNumberEditText;
	/**
	 * Id of the prospect whose phone number is updated
	 */
	public String mProspectId;
	public LtdPAProspectInfo mProspectInfo;
	/**
	 * Holds request response keys reference
	 */
	public HashMap<String, String> nameValuePairs = new HashMap<String, String>();

	/**
	 * 
	 * Constructor of this class.
	 * 
	 * @param context
	 *            - Reference of the application context
	 * @param listener
	 *            - is reference of the IEventListner class for event success
	 *            and cancel
	 * @param activity
	 *            -{@link DefaultTabActivity}
	 */

	public PhoneNumberUpdateDialog(Context context, IEventListner listener,
			DefaultTabActivity activity, String mProspectId) {
		this.context = context;
		this.listener = listener;
		this.activity = activity;
		this.mProspectId = mProspectId;
		// Views must exist before the profile fills the phone field; listeners are attached last.
		initializeUIResources();
		getProspectProfile();
		setListeners();
	}

	/**
	 * This method get prospect profile information
	 */
	public final void getProspectProfile() {
		// A null id loads nothing, and the phone field stays empty.
		if (mProspectId != null) {
			DBAdapter adapter = DBAdapter.getInstance(context);
			Cursor cursor = adapter
					.executeReadQuery("SELECT * FROM PROSPECT_INFO where PID = "
							+ DatabaseUtils.sqlEscapeString(mProspectId));
			// Only the first matching row is used.
			if (cursor.moveToFirst()) {
				setProspectDetails(cursor);
			}
			cursor.close();
		}
	}

	/**
	 * This method set prospect details received in cursor to UI
	 * 
	 * @param {@link Cursor}
	 */
	public final void setProspectDetails(Cursor cursor) {
		mProspectInfo = new LtdPAProspectInfo();
		mProspectInfo.setProspectInfoDataFromCursor(cursor);
		phoneNumberEditText.setText(mProspectInfo.getCellNo());
		// The watcher is added after setText, so the loaded number is not passed through it.
		LPUtility.addTextWatcherToConvertToInternationalNumber(phoneNumberEditText);
	}

	/*
	 * IEventListner reference
	 */

	public final IEventListner listener;

	public final void setListeners() {

		updateBtn.setOnClickListener(this);

		cancelBtn.setOnClickListener(this);
	}

	/**
	 * This method instantiate the ui resources
	 */
	public final void initializeUIResources() {
		alertDialog = new Dialog(context);

		// Dialog without a title bar
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = alertDialog.getLayoutInflater();
		View dialogView = inflater.inflate(
				R.layout.ui_phone_number_update_dialog, null);
		alertDialog.setContentView(dialogView);
		// Not cancelable; the dialog closes only through Cancel or a successful update.
		alertDialog.setCancelable(false);
		alertDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		cancelBtn = (Button) alertDialog
				.findViewById(R.id.ui_phone_number_cancel_btn);

		updateBtn = (Button) alertDialog
				.findViewById(R.id.ui_phone_number_update_btn);

		phoneNumberEditText = (EditText) alertDialog
				.findViewById(R.id.ui_phone_number_update_et);
	}

	/**
	 * this method performed action under button's click event
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_phone_number_cancel_btn:
			cancelPhoneUpdateDialog();
			break;
		case R.id.ui_phone_number_update_btn:
			updatePhoneNumberAfterValidation();
			break;

		}

	}

	/**
	 * This method dismisses the dialog and pops the current fragment
	 */
	public final void cancelPhoneUpdateDialog() {
		// Cancel also pops the current fragment, not just the dialog.
		alertDialog.dismiss();
		activity.popFragments();
	}

	/**
	 * This method make prospect add/update service call
	 */
	public final void updatePhoneNumberAfterValidation() {
		checkIfInvalidCellNum();

	}

	/**
	 * To check whether the cell number has a valid format
	 */
	public final void checkIfInvalidCellNum() {
		// The local format check runs first; the remote international check runs only after it
		// passes.
		if (CommonValidationsUtils.isValidPhoneNumberFormat(phoneNumberEditText
				.getText().toString()))
			checkForInvalidInternationalNumber();
		else
			DialogUtils.showToast(
					context,
					ApplicationConstants.ProfileFragmentValidationConstants.MOBILE_VALIDATION
							.getValues());
	}

	/**
	 * Check whether cell number is invalid or not and if not then if number is
	 * international number or not
	 */
	public final void checkForInvalidInternationalNumber() {
		// When international validation is off, a well-formed number is sent straight away.
		if (BuildConfigFactory.getCurrentBuildConfig()
				.isInternationalNumberValidationEnabled()) {
			// checking internet connection
			if (utils.CommonValidationsUtils
					.checkInternetConnection(ApplicationController
							.getAppContext())) {
				// This progress dialog is closed in onValidation.
				activity.showProgressDialog(
						ApplicationConstants.DialogMessages.LOADING.getValue());

				CommonValidationsUtils.isValidInternationalNumber(
						phoneNumberEditText.getText().toString(),
						PhoneNumberUpdateDialog.this);
			} else
				LPUtility.showDialogMessage(context,
						context.getResources().getString(
								R.string.network_is_not_availabe));
		} else {
			updatePhoneNumber();
		}
	}

	/**
	 * Validating parameters and saving changes to be performed on server
	 */
	public final void updatePhoneNumber() {
		// Every field but the cell number comes from the stored profile, so the update sends the
		// full record with only the phone changed.
		if (mProspectInfo == null)
			return;
		prepareParameters();

		activity.showProgressDialog(ApplicationConstants.DialogMessages.UPDATING.getValue());

		// 127 is the request identifier that onSuccess matches to route this response.
		addUpdateSingleProspectCallBack = new RestCallback<ProspectProfileResponseHolder>(
				context, this,
				127);
		addUpdateSingleProspectCall = ApplicationController.getRestClient()
				.getApiService().addUpdateSingleProspect(nameValuePairs);

		// enquing the call back
		addUpdateSingleProspectCall.enqueue(addUpdateSingleProspectCallBack);
	}

	public Call addUpdateSingleProspectCall;
	public RestCallback<ProspectProfileResponseHolder> addUpdateSingleProspectCallBack;

	/**
	 * prepare passing parameters
	 */
	public final void prepareParameters() {
		// The map is reused across taps on Update, so earlier values are cleared first.
		if (nameValuePairs != null && !nameValuePairs.isEmpty())
			nameValuePairs.clear();

		if (nameValuePairs != null) {

			nameValuePairs.put("pid",
					mProspectId);
			nameValuePairs.put("first_name",
					mProspectInfo.getFirstName());
			nameValuePairs.put("last_name",
					mProspectInfo.getLastName());
			// A prospect without an owner id is sent with the current user's id.
			nameValuePairs
					.put("ibo_id",
							(mProspectInfo.getIboId() == null) ? LPUtility
									.getCurrentUserId(context)
									: mProspectInfo.getIboId());

			nameValuePairs.put(
					"secondary_first_name",
					mProspectInfo.getSecondaryFirstName());
			nameValuePairs.put(
					"secondary_last_name",
					mProspectInfo.getSecondaryLastName());
			nameValuePairs.put("cell",
					phoneNumberEditText.getText().toString());
			nameValuePairs.put("email",
					mProspectInfo.getEmail());
			nameValuePairs.put("address",
					mProspectInfo.getAddress());
			nameValuePairs.put("city",
					mProspectInfo.getCity());
			nameValuePairs.put("state",
					mProspectInfo.getState());
			nameValuePairs.put("zipcode",
					mProspectInfo.getZipcode());
			nameValuePairs.put("country",
					mProspectInfo.getCountry());
			nameValuePairs.put("notes",
					mProspectInfo.getNotes());
			nameValuePairs.put("status",
					mProspectInfo.getStatus());
		}
	}

	/**
	 * Handle Success response of Add/Update web service .
	 */
	public final void handleProspectResponse(ProspectProfileResponseHolder response) {
		// When the status is false, the server message is shown and the dialog stays open so the
		// user can retry.
		if (response.getResponse().isStatus()) {
			saveLatestProspectData(response);
		} else {
			showMessage(response);
		}
	}

	/**
	 * Showing fail response message.
	 * 
	 * @param response
	 */
	public final void showMessage(ProspectProfileResponseHolder response) {
		DialogUtils.showToast(context, response.getResponse().getMessage());

	}

	/**
	 * Saving prospect data to db as well as updating UI
	 * 
	 * @param response
	 */
	public final void saveLatestProspectData(ProspectProfileResponseHolder response) {

		LtdPAProspectInfo prospectData = response.getResponse().getData()
				.getUserInfo();

		// The returned record, not the edited fields, is what gets saved locally.
		PersistProspectsListTask task = new PersistProspectsListTask(
				DBAdapter.getInstance(AQUtility.getContext()), prospectData);
		task.execute();
		AnalyticsTracker
				.getInstance(context)
				.trackCreateOrUpdateProspectEvent(prospectData.getIboId(),
						prospectData.getPid(), false);

		// The dialog is dismissed before the listener is told of success and the saved number.
		alertDialog.dismiss();
		listener.onSuccess(prospectData.getCellNo());

	}

	/**
	 * Called with the result of the international number validation
	 * 
	 * @param isValid
	 */

	@Override
	public void onValidation(boolean isValid) {
		// Closes the progress dialog shown before the lookup, whatever the result.
		activity.closeLoadingProgressBar();
		if (isValid) {
			updatePhoneNumber();
		} else {
			DialogUtils.showToast(
					context,
					context.getString(R.string.phone_number_invalid_format_on_gift_send));
		}

	}

	/**
	 * this method return instance of alertDialog
	 */
	public Dialog getAlertDialog() {
		return alertDialog;
	}

	@Override
	public void onSuccess(Object data, int requestIdentifier) {
		// The progress dialog is closed for every request, whatever its identifier.
		activity.closeLoadingProgressBar();
		switch (requestIdentifier) {
		case 127:
			if (data != null) {
				if (data != null)
					handleProspectResponse((ProspectProfileResponseHolder) data);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(ServerResponse serverResponse, int requestIdentifier) {
		// On failure the dialog stays open, so Update can be tapped again.
		activity.closeLoadingProgressBar();
		NetworkUtil.showServerNotResponding(context);
	}

}
