/*
 * Handles the server reply to a text invitation sent to one prospect. When the nested response
 * status is true, it stamps the current time into PROSPECT_STATS: the REGISTER column when the
 * type is "register", otherwise INVITATION. It then logs the matching analytics event and calls
 * the completion listener after the database write. Malformed JSON shows a generic error toast and
 * reports the exception. A cancelled send does nothing.
 */
package com.rensatia.adv.listener;

import android.content.ContentValues;

import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.visionglobalinfo.professional.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TextInvitationListener implements IInviteViaTextListener {

	public final BaseFragment context;
	public final TextInvitationCompleteListener listener;
	public final String prospectId;

	public TextInvitationListener(BaseFragment context,
			TextInvitationCompleteListener listener, final String prspId) {
		this.context = context;
		this.listener = listener;
		this.prospectId = prspId;
	}

	@Override
	public void onSuccess(String responseString, String type) {
		JSONObject object;
		try {
			object = new JSONObject(responseString);
			if (object.has("response")) {
				// Parsing the text of "response" again accepts either a nested object or a JSON
				// string holding one.
				JSONObject response = new JSONObject(
						object.getString("response"));
				if (response.has("status")
						&& response.getBoolean("status")) {

					ContentValues currentStatusValues = new ContentValues();
					// The comparison is case-sensitive, so "Register" falls into the INVITATION
					// branch.
					if (type.equals("register")) {
						currentStatusValues.put("REGISTER",
								Calendar.getInstance().getTimeInMillis());
						FirebaseTracker
								.getInstance(context.getActivity())
								.logInvitationEvents("Invitations",
										"Invite to Register",
										"inviteToRegister", prospectId);
					} else {
						currentStatusValues.put("INVITATION", Calendar
								.getInstance().getTimeInMillis());
						FirebaseTracker
						.getInstance(context.getActivity())
						.logInvitationEvents("Invitations",
								"Via Text", "inviteTo", prospectId);
					}

					// Only the column chosen above is written, for the row whose PID matches this
					// prospect.
					DBAdapter.getInstance(context.getActivity()).updateQuery(
							"PROSPECT_STATS",
							currentStatusValues,
							"PID=" + prospectId, null);

					// The listener is reached only when the status is true and the update has been
					// issued.
					listener.onTextInvitationComplete();
				}
			}
		} catch (JSONException e) {
			LPUtility.showToast(context.getActivity(),
					context.getString(R.string.general_error));
			DebugHelper.trackException("InviteViaSMS", e);
		}
	}

	@Override
	public void onCancel() {
	}
}
