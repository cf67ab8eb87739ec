/*
 * Sends the user's feedback text to the server on a background thread while a progress dialog is
 * shown, then reports the outcome. A true status in the reply gives a toast; otherwise a dialog
 * shows the server's message or a fallback string.
 */
package com.rensatia.adv.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.dialogs.ProgressDialogUtil;
import com.visionglobalinfo.professional.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncSendFeedback extends AsyncTask<Void, Void, JSONObject> {
    public Context mContext;
    public String feedbackStr;

    public AsyncSendFeedback(final Context context, final String feedbackString) {
        this.mContext = context;
        this.feedbackStr = feedbackString;
    }

    @Override
    public void onPreExecute() {
        ProgressDialogUtil.showDialog(mContext.getString(R.string.at_msg_sending_feedback), false, mContext,
                R.style.customDialogCenteredTitle);
    }

    @Override
    public JSONObject doInBackground(final Void... params) {
        // Runs off the main thread. A null return means no reply, and onPostExecute then only
        // closes the dialog.
        return SMNetworkUtility.sendFeedback(mContext, feedbackStr);
    }

    @Override
    public void onPostExecute(JSONObject result) {
        // Closed first so it disappears whatever the reply, including null or unparsable JSON.
        ProgressDialogUtil.closeDialog();
        if (result != null) {
            try {
                JSONObject response;
                // Code for managing error messages from server
                if (result.has("response")) {
                    response = result.getJSONObject("response");
                } else {
                    response = result;
                }//End code for managing error messages from server

                // A missing status counts as failure. For
                // {"response":{"status":false,"message":"Too short"}} the nested object is used
                // and a dialog shows "Too short".
                if (response.has("status") && response.getBoolean("status")) {
                    LPUtility.showToast(mContext, mContext.getString(R.string.msg_feedback_sent));
                } else {

                    String responseMessage;
                    if (response.has("message")) {
                        responseMessage = response.getString("message");
                    } else {
                        responseMessage = mContext.getResources().getString(
                                R.string.error_msg_json_message_not_successful);
                    }
                    LPUtility.showDialogMessage(mContext, responseMessage);
                }
            } catch (JSONException e) {
                // A malformed field is only logged, so the user sees nothing beyond the closed
                // dialog.
                DebugHelper.printException(e);
            }
        }
    }
}
