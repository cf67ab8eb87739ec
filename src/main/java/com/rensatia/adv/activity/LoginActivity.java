package com.rensatia.adv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.PushSubscribeListener;
import com.rensatia.adv.model.loginusermodel.ibologinresponse.IBOResponse;
import com.rensatia.adv.model.loginusermodel.prospectloginresponse.ProspectLoginResponse;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.UUIDGenerator;
import com.rensatia.adv.util.config.SNSPushManager;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.ProgressDialogUtil;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

import java.util.List;

/**
 * Login screen for both kinds of user. An IBO logs in with the IBO number (or e-mail where the
 * build allows it), a prospect with the e-mail (or phone number where the build allows it).
 * After a successful reply the login data is saved, the licence agreement has to be accepted,
 * push is subscribed like the splash does, and home is opened as a fresh login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ServerConnectListener,
		PushSubscribeListener {

	public static final int IBO_LOGIN_REQUEST = 101;
	public static final int PROSPECT_LOGIN_REQUEST = 102;

	public Context context;
	public AutoCompleteTextView etUsername;
	public EditText etPassword;
	public RadioButton rbIbo;
	public RadioButton rbProspect;
	public Button btnLogin;
	public Button btnHistory;

	public String username;
	public String password;
	public boolean isIboLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_activity_login);

		context = LoginActivity.this;
		initializeUIResources();
		setLoginHistory();
		handleIntentExtras();
	}

	public void initializeUIResources() {
		etUsername = (AutoCompleteTextView) findViewById(R.id.ui_activity_login_username);
		etPassword = (EditText) findViewById(R.id.ui_activity_login_password);
		// The two user-type buttons share one RadioGroup in the layout.
		rbIbo = (RadioButton) findViewById(R.id.ui_activity_login_ibo);
		rbProspect = (RadioButton) findViewById(R.id.ui_activity_login_prospect);
		btnLogin = (Button) findViewById(R.id.ui_activity_login_btn);
		btnHistory = (Button) findViewById(R.id.ui_activity_login_history);

		btnLogin.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
	}

	/**
	 * User names that logged in before are offered while typing, and the history screen is
	 * reachable only when there is one.
	 */
	public final void setLoginHistory() {
		List<String> history = LPUtility.getStringArrayPref(context, "user_login_history");
		etUsername.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, history));
		btnHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * "user" comes from the history screen; the other extras come from a logout
	 * (LPUtility.cleanDbAndStartLoginActivity) and tell why the user was logged out.
	 */
	public final void handleIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		String user = extras.getString("user");
		if (user != null) {
			etUsername.setText(user);
		}
		if ("yes".equals(extras.getString("device_login_limit_violated"))) {
			DialogUtils.showDialogMessage(context, extras.getString("device_login_limit_violated_message"));
		} else if ("yes".equals(extras.getString("prospect_deleted"))) {
			DialogUtils.showDialogMessage(context, extras.getString("prospect_deleted_message"));
		} else if ("yes".equals(extras.getString("login_session_expires"))) {
			DialogUtils.showDialogMessage(context, getString(R.string.login_session_expired));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ui_activity_login_btn:
				onLoginClicked();
				break;
			case R.id.ui_activity_login_history:
				// The history screen starts a new login screen with the chosen name.
				startActivity(new Intent(context, UserHistoryActivity.class));
				finish();
				break;
		}
	}

	public final void onLoginClicked() {
		isIboLogin = rbIbo.isChecked();
		username = etUsername.getText().toString().trim();
		password = etPassword.getText().toString();

		if (!isValidInput()) {
			return;
		}
		if (!LPUtility.isNetworkAvailable(context)) {
			DialogUtils.showDialogMessage(context, getString(R.string.network_is_not_availabe));
			return;
		}
		username = LPUtility.removeHyphensFromUserName(username);
		if (isIboLogin) {
			authenticateIBO();
		} else {
			authenticateProspect();
		}
	}

	/**
	 * Shows the first problem found and returns false.
	 */
	public final boolean isValidInput() {
		BuildConfigurations config = BuildConfigFactory.getCurrentBuildConfig();
		String error = null;
		if (!isIboLogin && !rbProspect.isChecked()) {
			error = getString(R.string.login_select_user_type);
		} else if (username.isEmpty()) {
			error = getString(R.string.login_enter_username);
		} else if (password.isEmpty()) {
			error = getString(R.string.login_enter_password);
		} else if (isIboLogin) {
			if (CommonValidationsUtils.isEmail(username) && !config.isIboLoginByEmailEnabled()) {
				error = getString(R.string.login_invalid_ibo_number);
			}
		} else if (!CommonValidationsUtils.isEmail(username)) {
			boolean isPhoneNumber = config.getIsProspectLoginWithPhoneNumberEnabled()
					&& CommonValidationsUtils.isValidPhoneNumber(username);
			if (!isPhoneNumber) {
				error = getString(R.string.login_invalid_email);
			}
		}
		if (error != null) {
			DialogUtils.showDialogMessage(context, error);
			return false;
		}
		return true;
	}

	public final void authenticateIBO() {
		showProgress();
		BuildConfigurations config = BuildConfigFactory.getCurrentBuildConfig();
		RestCallback<IBOResponse> callback = new RestCallback<IBOResponse>(context, this, IBO_LOGIN_REQUEST);
		// No scope value is given by the app; a null field is left out of the form.
		ApplicationController.getRestClient().getApiService()
				.authenticateIBOUser(config.getOuthClientKey(), config.getOuthSecretKey(), null, username, password)
				.enqueue(callback);
	}

	public final void authenticateProspect() {
		showProgress();
		String version = LPUtility.getVersionNumber(context);
		RestCallback<ProspectLoginResponse> callback = new RestCallback<ProspectLoginResponse>(context, this,
				PROSPECT_LOGIN_REQUEST);
		if (BuildConfigFactory.getCurrentBuildConfig().isLoginDevicesRestrictionEnabled()) {
			// The device id is kept, so DefaultTabActivity does not send it again.
			ApplicationController.getRestClient().getApiService()
					.authenticateProspectUserWithDeviceId(username, password, version, UUIDGenerator.getUniqueID(context))
					.enqueue(callback);
		} else {
			ApplicationController.getRestClient().getApiService()
					.authenticateProspectUser(username, password, version)
					.enqueue(callback);
		}
	}

	public final void showProgress() {
		ProgressDialogUtil.showDialog(ApplicationConstants.DialogMessages.CONNECTINGSERVICE.getValue(), false, context,
				R.style.customDialogCenteredTitle);
	}

	@Override
	public void onSuccess(Object data, int requestCode) {
		ProgressDialogUtil.closeDialog();
		switch (requestCode) {
			case IBO_LOGIN_REQUEST:
				handleIboLoginResponse((IBOResponse) data);
				break;
			case PROSPECT_LOGIN_REQUEST:
				handleProspectLoginResponse((ProspectLoginResponse) data);
				break;
		}
	}

	@Override
	public void onFailure(ServerResponse response, int requestCode) {
		ProgressDialogUtil.closeDialog();
		String message = response != null ? response.getMessage() : null;
		DialogUtils.showDialogMessage(context, message != null ? message : getString(R.string.general_error));
	}

	public final void handleIboLoginResponse(IBOResponse iboResponse) {
		if (iboResponse == null || iboResponse.getResponse() == null || !iboResponse.getResponse().isStatus()
				|| iboResponse.getResponse().getData() == null || iboResponse.getResponse().getData().isEmpty()) {
			showLoginFailed(iboResponse != null && iboResponse.getResponse() != null
					? iboResponse.getResponse().getMessage() : null);
			return;
		}
		iboResponse.saveUserIboLoginDataInPrefrences(context, true, username);
		checkLicenseAgreement();
	}

	public final void handleProspectLoginResponse(ProspectLoginResponse prospectResponse) {
		if (prospectResponse == null || prospectResponse.getResponse() == null
				|| !prospectResponse.getResponse().isStatus() || prospectResponse.getResponse().getData() == null
				|| prospectResponse.getResponse().getData().isEmpty()) {
			showLoginFailed(prospectResponse != null && prospectResponse.getResponse() != null
					? prospectResponse.getResponse().getMessage() : null);
			return;
		}
		if (!prospectResponse.saveUserProspectLoginDataInPrefrences(context, username, password)) {
			DialogUtils.showDialogMessage(context, getString(R.string.general_error));
			return;
		}
		// Prospect activity reaches analytics here; the IBO's dashboard hears of the login once the
		// home screen has fetched the prospect's IBOs (DefaultTabActivity.handleGetIBOsCallResponse).
		AnalyticsTracker.getInstance(context).trackLoginEvent();
		checkLicenseAgreement();
	}

	public final void showLoginFailed(String message) {
		DialogUtils.showDialogMessage(context,
				message != null && !message.isEmpty() ? message : getString(R.string.login_failed));
	}

	//region Licence

	/**
	 * A prospect who accepted the licence before (the splash records it on every home opening)
	 * goes on; everyone else must accept it now. While the agreement is pending the acceptance mode
	 * is on, so a logged-in user who leaves without accepting is logged out by the splash.
	 */
	public final void checkLicenseAgreement() {
		boolean isProspect = "prospect".equalsIgnoreCase(LPUtility.getCurrentUserType(context));
		if (isProspect && AppPreference.getAppPreferenceBoolean(context, "is_license_accepted_already", false)) {
			openHomeActivity();
			return;
		}
		AppPreference.saveAppPreferenceBoolean(context, true, "is_license_acceptance_mode_on");
		BuildConfigurations config = BuildConfigFactory.getCurrentBuildConfig();
		String licenseUrl = isProspect ? config.getLicenseAgreementForProspect() : config.getLicenseAgreementForIBO();
		showProgress();
		SMNetworkUtility.performGet(licenseUrl, new IEventListner() {
			@Override
			public void onSuccess(String licenseText) {
				ProgressDialogUtil.closeDialog();
				showLicenseAgreement(licenseText);
			}

			@Override
			public void onCancel() {
				// Without the text the licence cannot be accepted.
				ProgressDialogUtil.closeDialog();
				DialogUtils.showToast(context, getString(R.string.general_error));
				licenseNotAcceptedLogoutUser();
			}
		});
	}

	public final void showLicenseAgreement(String licenseText) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ui_license_agreement);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.ui_license_agreement_top_bar)).setText(getString(R.string.license_agreement_title));
		((TextView) dialog.findViewById(R.id.ui_license_agreement_text)).setText(Html.fromHtml(licenseText));
		dialog.findViewById(R.id.ui_license_agreement_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AppPreference.saveAppPreferenceBoolean(context, false, "is_license_acceptance_mode_on");
				openHomeActivity();
			}
		});
		dialog.findViewById(R.id.ui_license_agreement_decline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				licenseNotAcceptedLogoutUser();
			}
		});
		dialog.show();
	}

	/**
	 * Same as the splash: the flag is cleared, then the user is logged out, which starts a new
	 * login screen.
	 */
	public final void licenseNotAcceptedLogoutUser() {
		AppPreference.saveAppPreferenceBoolean(context, false, "is_license_acceptance_mode_on");
		LPUtility.logOutToUser(AppPreference.getValue(context, "username"), context, false, false);
	}

	//endregion

	/**
	 * As the splash does: a prospect is recorded as having accepted the licence, push is
	 * subscribed when not enabled yet, and home opens in onPushSubscribedSuccessfully.
	 */
	public final void openHomeActivity() {
		if ("prospect".equalsIgnoreCase(LPUtility.getCurrentUserType(context))) {
			AppPreference.saveAppPreferenceBoolean(context, true, "is_license_accepted_already");
		}
		if (!SNSPushManager.isPushEnabled()) {
			SNSPushManager.getInstance().subscibeForPush(AppPreference.getValue(context, "openfire_id"), this);
		} else {
			onPushSubscribedSuccessfully();
		}
	}

	@Override
	public void onPushSubscribedSuccessfully() {
		// false: a fresh login, so the IBO home checks for an incomplete profile.
		LPUtility.showHome(context, false);
	}
}
