/*
 * Handles the server reply after a prospect is invited to an info session by text. When the
 * reply's nested "response" has a true "status", it stamps the current time into PROSPECT_STATS
 * and marks the info session in PROSPECT_TABS. It then sets InvitationFragment's static sent flag,
 * logs an analytics event and notifies the completion listener. Malformed JSON shows a generic
 * error toast and reports the exception. A missing or false status only closes the progress
 * dialog.
 */
package com.rensatia.adv.listener;

import android.content.ContentValues;

import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.InvitationFragment;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.visionglobalinfo.professional.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoSessionTextInvitationListener implements IEventListner {
    public final BaseFragment context;
    public final TextInvitationCompleteListener listener;
    public final DBAdapter adapter;
    public final String prospectId;

    public InfoSessionTextInvitationListener(BaseFragment context,
                                             TextInvitationCompleteListener listener, final String prspId) {

        this.context = context;
        this.listener = listener;
        this.prospectId = prspId;
        // The database adapter is fetched once, using the fragment's activity at construction
        // time, and reused for both updates.
        adapter = DBAdapter.getInstance(context.getActivity());
    }

    @Override
    public void onSuccess(String responseString) {
        // The dialog is closed before parsing, so it goes away on every path, including a parse
        // failure.
        context.stopProgressDialog();
        JSONObject object;
        try {
            object = new JSONObject(responseString);
            if (object
                    .has("response")) {
                // "response" is read with getString and parsed again. This accepts a nested object
                // as well as a JSON string holding one, since getString returns the object's text
                // form.
                JSONObject response = new JSONObject(
                        object.getString("response"));
                if (response.has("status")
                        && response.getBoolean("status")) {

                    ContentValues values;

                    values = new ContentValues();
                    // Stores epoch milliseconds, for example 1700000000000, as the time of the
                    // info session invitation.
                    values.put("INFO_SESSION", Calendar.getInstance()
                            .getTimeInMillis());
                    adapter.updateQuery(
                            "PROSPECT_STATS",
                            values,
                            "PID=" + prospectId,
                            null);

                    ContentValues value = new ContentValues();
                    // The tab flag is stored as the string "1", not a number.
                    value.put("INFOSESSION", "1");
                    adapter.updateQuery(
                            "PROSPECT_TABS", value,
                            "PID=" + prospectId, null);

                    // The static flag lets InvitationFragment see that the info session invitation
                    // went out.
                    InvitationFragment.setHasMailSentInfoSession(true);
                    FirebaseTracker.getInstance(context._getActivity()).logInvitationEvents("Invitations",
                            "Invite to Info Sessions", "inviteToInfoSessions", prospectId);
                    // The listener runs last, only after both table updates and the analytics
                    // event.
                    listener.onTextInvitationComplete();
                }
            }
        } catch (JSONException e) {
            LPUtility.showToast(context.getActivity(), context.getString(R.string.general_error));
            DebugHelper
                    .trackException("InviteToInfoSessionsViaSMS", e);
        }
    }

    @Override
    public void onCancel() {
        // A cancelled send shows the same generic error toast as a malformed reply.
        LPUtility.showToast(context.getActivity(), context.getString(R.string.general_error));
    }
}
