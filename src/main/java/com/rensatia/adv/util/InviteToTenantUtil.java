/*
 * Starts the invite-to-register flow for a prospect from a DefaultTabActivity. inviteToLTD checks
 * the prospect's status, the connection and the contact data, then opens the email template
 * screen, starts the SMS path, or shows a dialog offering both. The SMS path stores the prospect,
 * shows a progress dialog and asks S3KeysUtil to load keys. The result comes back through
 * onSuccess or onCancel under request code 109, and on success the device SMS app opens with a
 * stored message. The pInfo field carries the prospect across these steps, and a static flag
 * records that a register invitation was sent.
 */
package com.rensatia.adv.util;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.templatestab.TemplatesViewFragment;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.requestlistner.GenericIEventListener;
import com.rensatia.adv.network.requestlistner.IEventListnerWrapper;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.Calendar;

import utils.CommonValidationsUtils;

public class InviteToTenantUtil implements View.OnClickListener, GenericIEventListener {

    public static InviteToTenantUtil instance;
    public DefaultTabActivity activity;
    /**
     * Set to true by updateLastRegisterInvitationTime and read through isRegisterInvitationSent().
     */
    public static boolean isRegisterInvitationSent = false;
    public S3KeysUtil s3KeysUtil;
    public Dialog invitationDialog;
    /**
     * Prospect being invited, set by the dialog and SMS paths and read when a button is clicked or
     * the S3 result arrives.
     */
    public LtdPAProspectInfo pInfo;


    /**
     * The instance is made again when called from another activity, so it never targets a
     * finished one.
     */
    public static InviteToTenantUtil getInstance(DefaultTabActivity activity) {
        if (instance == null || instance.activity != activity)
            instance = new InviteToTenantUtil(activity);
        return instance;
    }


    public InviteToTenantUtil(DefaultTabActivity activity) {
        this.activity = activity;
        // Request code 109 here must match the check in onSuccess, or the S3 result does nothing
        // beyond closing the progress bar.
        s3KeysUtil = new S3KeysUtil(activity, new IEventListnerWrapper(this, 109));
    }

    /**
     * Returns true only for a non-null prospect whose status is INACTIVE, ACTIVE or CUSTOMER. Any
     * other status, or a null prospect, gives false, which inviteToLTD shows as an error.
     */
    public boolean inValidProspectInfo(LtdPAProspectInfo pInfo) {
        if (pInfo != null && (pInfo.getStatus().contentEquals(ApplicationConstants.StatesConstants.INACTIVE.getValue()) ||
                pInfo.getStatus().contentEquals(ApplicationConstants.StatesConstants.ACTIVE.getValue()) ||
                pInfo.getStatus().contentEquals(ApplicationConstants.StatesConstants.CUSTOMER.getValue())))
            return true;
        return false;
    }

    public void inviteToLTD(LtdPAProspectInfo pInfo) {
        if (inValidProspectInfo(pInfo)) {
            if (CommonValidationsUtils.checkInternetConnection(activity)) {
                // Having both email and cell number leads to the choice dialog, having only one
                // uses that channel directly, and having neither shows the email-required message.
                if (!CommonValidationsUtils.isEmpty(pInfo.getEmail()) && !CommonValidationsUtils.isEmpty(pInfo.getCellNo())) {
                    showInviteDialog(pInfo);
                } else if (!CommonValidationsUtils.isEmpty(pInfo.getEmail())) {
                    sendInviteToRegisterWithLTD(pInfo);
                } else if (!CommonValidationsUtils.isEmpty(pInfo.getCellNo())) {
                    sendInviteToRegisterWithLTDViaText(pInfo);
                } else
                    LPUtility.showDialogMessage(activity, activity.getResources().getString(R.string.email_required));
            } else {
                LPUtility.showDialogMessage(activity, activity.getResources().getString(R.string.network_is_not_availabe));
            }
        } else {
            LPUtility.showDialogMessage(activity, activity.getString(R.string.error_message_invite_prospect));
        }
    }

    public void sendInviteToRegisterWithLTD(LtdPAProspectInfo pInfo) {
        TemplatesViewFields.getInstance(true).setReload(true);
        // Opens the register-email template filled in with the prospect's email, password, full
        // name, the stored website preference and pid.
        activity.pushFragments("tab_ibo_prospect_identifier",
                TemplatesViewFragment.newInstance(ApplicationConstants.templates.REGISTER_EMAIL,
                        pInfo.getEmail(),
                        pInfo.getPassword(),
                        pInfo.getFirstName() + " " + pInfo.getLastName(),
                        AppPreference.getValue(activity, "website"),
                        pInfo.getPid(), pInfo),
                true, true);
    }


    public void sendInviteToRegisterWithLTDViaText(LtdPAProspectInfo pInfo) {
        this.pInfo = pInfo;
        activity.showProgressDialog(activity.getString(R.string.loading));
        // This call is asynchronous, and the progress dialog stays up until onSuccess or onCancel
        // closes it.
        s3KeysUtil.getS3KeysFromFile();
    }

    public final void showInviteDialog(LtdPAProspectInfo pInfo) {
        this.pInfo = pInfo;
        invitationDialog = new Dialog(activity, R.style.customDialogCenteredTitle);
        invitationDialog.setTitle(R.string.invite_to_join_text_title);
        invitationDialog.setContentView(R.layout.ui_invite_prospect_dialouge);
        // Makes the dialog span the full window width.
        invitationDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        Button btnCancel = (Button) invitationDialog.findViewById(R.id.btn_invite_cancel);
        Button btnViaText = (Button) invitationDialog.findViewById(R.id.btn_invite_via_text);
        Button btnViaEmail = (Button) invitationDialog.findViewById(R.id.btn_invite_via_email);
        btnViaText.setOnClickListener(this);
        btnViaEmail.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        if (!activity.isFinishing())
            invitationDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invite_cancel: {
                invitationDialog.dismiss();
                break;
            }
            case R.id.btn_invite_via_text: {
                // Each choice checks pInfo before sending and dismisses the dialog either way.
                if (pInfo != null)
                    sendInviteToRegisterWithLTDViaText(pInfo);
                invitationDialog.dismiss();
                break;
            }
            case R.id.btn_invite_via_email: {
                if (pInfo != null)
                    sendInviteToRegisterWithLTD(pInfo);
                invitationDialog.dismiss();
                break;
            }
        }
    }

    /**
     * Writes the current time in milliseconds to REGISTER in PROSPECT_STATS and the string "1" to
     * REGISTER in PROSPECT_TABS for rows matching the pid. It then sets the static flag and logs
     * an analytics event.
     */
    public void updateLastRegisterInvitationTime(String pid) {
        ContentValues cv = new ContentValues();
        cv.put("REGISTER", Calendar.getInstance().getTimeInMillis());
        DBAdapter.getInstance(activity).updateQuery("PROSPECT_STATS", cv, "PID=" + pid, null);

        ContentValues cv2 = new ContentValues();
        cv2.put("REGISTER", String.valueOf(1));
        DBAdapter.getInstance(activity).updateQuery("PROSPECT_TABS", cv2, "PID=" + pid, null);
        setIsRegisterInvitationSent(true);
        FirebaseTracker.getInstance(activity).logInvitationEvents("Invitations", "Invite to Register", "inviteToRegister", pid);

    }

    public static void setIsRegisterInvitationSent(boolean isRegisterInvitationSent) {
        InviteToTenantUtil.isRegisterInvitationSent = isRegisterInvitationSent;
    }

    public static boolean isRegisterInvitationSent() {
        return isRegisterInvitationSent;
    }


    @Override
    public void onSuccess(String response, int requestCode) {
        if (requestCode == 109) {
            // Sends only when the keys were fetched, a register_invite_text preference exists and
            // a prospect is set. Otherwise onCancel shows the server-not-responding message.
            if (response.equals("s3_keys_fetch") && AppPreference.getValue(activity, "register_invite_text") != null && pInfo != null) {
                String registerInviteMessage = AppPreference.getValue(activity, "register_invite_text");
                String prospectContactNumber = pInfo.getCellNo();
                // Every "~~" in the stored text is replaced with the prospect's IBO id, so "Join
                // with ~~" becomes "Join with 42" for id 42.
                sendSMS(registerInviteMessage.replaceAll("~~", pInfo.getIboId()), prospectContactNumber);
            } else
                onCancel(requestCode);
        }
        // Runs for every request code, so it closes the progress bar again even after onCancel has
        // already closed it.
        activity.closeLoadingProgressBar();
    }

    @Override
    public void onCancel(int requestCode) {
        activity.closeLoadingProgressBar();
        NetworkUtil.showServerNotResponding(activity);
    }

    public final void sendSMS(String message, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The sms: URI fills in the recipient and sms_body fills in the text, and the user sends
        // it from the messaging app.
        intent.setData(Uri.parse("sms:" + phoneNumber));
        intent.putExtra("sms_body", message);
        activity.startActivityForResult(intent, 1989);
    }
}
