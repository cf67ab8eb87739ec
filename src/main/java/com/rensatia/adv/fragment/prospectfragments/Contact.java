/*
 * Lets a prospect email the IBO from a form. The name field is prefilled from preferences and is
 * editable or locked according to the build config. The IBO email is shown read-only, next to a
 * free-text message. Send checks, in order, a non-blank name, a non-empty message and, when the
 * config requires it, a non-blank IBO email, showing a dialog for the first failure. It then saves
 * the name and starts a send intent with request code 9. onActivityResult clears the message once
 * that activity returns, and reset clears it at any time.
 */
package com.rensatia.adv.fragment.prospectfragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

public class Contact extends BaseFragment implements View.OnClickListener {

	public static final long serialVersionUID = 1L;
	public transient EditText mProspectName;
	public transient EditText mMessage;
	public transient Button mBtnSend;
	public transient Button mBtnReset;
	/**
	 * Captured from the message field in sendContactMessage and read later by sendEmail for the
	 * mail body.
	 */
	public String mMessageText;
	/**
	 * Loaded once in initializeUIResources and used both for the mandatory-email check and as the
	 * intent's recipient.
	 */
	public String mIBOEmailAdd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ui_contact_layout, container, false);
		setContext(getActivity());
		initializeUIResources(view);
		// Must follow initializeUIResources, because it uses mProspectName.
		adjustNameFieldAccordingToConfigSettings();
		addOnClickListner(this);
		return view;
	}
	
	public final void adjustNameFieldAccordingToConfigSettings() {
		boolean isProspectContactNameEditable = BuildConfigFactory
				.getCurrentBuildConfig().isProspectContactNameEditable();
		// Toggling both focusability and enabled state keeps a locked name from being focused or
		// typed into.
		mProspectName.setFocusable(isProspectContactNameEditable);
		mProspectName.setEnabled(isProspectContactNameEditable);
	}

	/**
	 * Initialize method for the all UI resources
	 * 
	 * @param view
	 */
	public void initializeUIResources(View view) {

		mProspectName = (EditText) view.findViewById(R.id.txt_prospect_full_name);
		String strProspectFullName = getProspectFullName();
		// A null name is shown as an empty field.
		mProspectName.setText(strProspectFullName == null ? "" : strProspectFullName); 
		mIBOEmailAdd = AppPreference.getValue(getContext(), "IBOprimaryEmail");
		EditText iboEmailAdd = (EditText) view.findViewById(R.id.ui_contact_ibo_email_address);
		iboEmailAdd.setText(mIBOEmailAdd);
		// The IBO address can be seen but not focused, so it always matches mIBOEmailAdd.
		iboEmailAdd.setFocusable(false);
		mMessage = (EditText) view.findViewById(R.id.ui_contact_message_text);
		mBtnSend = (Button) view.findViewById(R.id.ui_contact_send_message_btn);
		mBtnReset = (Button) view.findViewById(R.id.ui_contact_reset_message_btn);
	}
	
	/**
	 * With the editable-name config, returns the name saved by saveProspectName on an earlier
	 * send. Otherwise it joins the stored first and last names with a space, so Ann and Lee give
	 * "Ann Lee".
	 */
	public final String getProspectFullName() {
		final boolean isProspectNameEditable = BuildConfigFactory
				.getCurrentBuildConfig().isProspectContactNameEditable();
		String strProsepctFullName;
		if (isProspectNameEditable) {
			strProsepctFullName = AppPreference.getValue(getContext(),
					"local_display_name");
		} else {
			strProsepctFullName = AppPreference.getValue(getContext(), "first_name") + " "
					+ AppPreference.getValue(getContext(), "last_name");
		}
		return strProsepctFullName;
	}

	/**
	 * Adding onClick Listener method
	 * 
	 * @param listener
	 */
	public void addOnClickListner(View.OnClickListener listener) {

		mBtnSend.setOnClickListener(listener);
		mBtnReset.setOnClickListener(listener);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case (R.id.ui_contact_send_message_btn):
			sendContactMessage();
			break;
		case (R.id.ui_contact_reset_message_btn):
			resetMessageField();
			break;
		default:
			break;
		}
	}

	public final void resetMessageField() {
		mMessage.setText("");
	}

	/**
	 * validate the name, the message and the email, then send the message by email
	 */
	public final void sendContactMessage() {
		
		// checkUserNameIsEmpty shows its own dialog, so an empty name needs no else branch here.
		boolean isUserNameEmpty = checkUserNameIsEmpty();
		if (!isUserNameEmpty) {
			mMessageText = mMessage.getText().toString();
			// isEmpty does not trim, so a message of only spaces passes this check.
			boolean isMessageEmpty = mMessageText.isEmpty();
			if (!isMessageEmpty) {
				boolean vaildEmail = checkValidEmail();
				if (vaildEmail) {
					saveProspectName();
					sendEmail();
				} else {
					DialogUtils.showDialogMessage(getContext(),
							getResources().getString(R.string.contact_ibo_email_empty));
				}
			} else {
				DialogUtils.showDialogMessage(getContext(), getResources()
						.getString(R.string.empty_message_error));
			}
		}

	}
	
	/**
	 * The address is checked only when the config makes it mandatory; otherwise this returns true
	 * even for a blank address.
	 */
	public final boolean checkValidEmail() {
		boolean isEmailMandotory = BuildConfigFactory.getCurrentBuildConfig()
				.isEmailToContactIsMandatory();
		boolean vaildEmail = true;
		if (isEmailMandotory) {
			vaildEmail = !LPUtility.isBlank(mIBOEmailAdd);
		}
		return vaildEmail;
	}

	public final boolean checkUserNameIsEmpty() {
		boolean isUserNameEmpty = LPUtility.isBlank(mProspectName.getText().toString());
		if (isUserNameEmpty) {
			getCommonMessagesUtils().okBtnDialog(
					getContext().getString(R.string.contact_user_name_empty),
					_getActivity());
		} 
		return isUserNameEmpty;
	}
	
	/**
	 * The stored value is what getProspectFullName reads under the editable-name config, so the
	 * next visit prefills it.
	 */
	public final void saveProspectName() {
		AppPreference.saveValue(getContext(), mProspectName.getText()
				.toString(), "local_display_name");
	}
	/**
	 * Opens an email app with the message addressed to the IBO
	 */
	public final void sendEmail() {

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType(getResources().getString(R.string.email_message_type));
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mIBOEmailAdd });
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getActivity().getString(R.string.send_contact));
		// For message "Hi", stored mail text M and name Ann, the body is "Hi", a blank line, "M",
		// then "Ann" on the last line.
		String mailBody = mMessageText + "\n\n"
				+ AppPreference.getValue(getContext(), "mail") + "\n"
				+ mProspectName.getText().toString();
		intent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
		// When no app can handle the intent, the failure is logged, the user is told, and the
		// message text is kept.
		try {
			/* Start respective activity */
			startActivityForResult(intent, 9);
		} catch (ActivityNotFoundException anfe) {
			// When no app can take the intent, the message text is kept because onActivityResult
			// is never called.
			DebugHelper.printException(anfe);
			DialogUtils.showDialogMessage(getContext(), "No email app is available to send this message.");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears the message for every request and result code, including a cancelled send.
		resetMessageField();
	}
}
