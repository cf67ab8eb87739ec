/*
 * Fetches a prospect's preferred language. getProspectLanguage posts the prospect id to the
 * service URL, and the response arrives asynchronously through the listener; parseLanguageResponse
 * reads such a response and returns the first language listed, or null. getLanguage only returns
 * the locale stored in preferences.
 */
package com.rensatia.adv.util;

import android.content.Context;

import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.GetServiceUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProspectLanguageUtils {

    /**
     * @param context    context used to resolve the service url
     * @param prospectId prospect id
     */
    public static void getProspectLanguage(Context context, IEventListner iEventListener, String prospectId) {
        String url = GetServiceUrlUtil.getInstance(context).getUrl(Constants.GET_PROSPECT_LANGUAGE, 0);
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("prospect_id", prospectId));
        SMNetworkUtility.performPost(url, nameValuePairList, iEventListener);
    }

    /**
     * Parse response if get successful
     *
     * @param context  where we required to get context
     * @param response where we required to get response
     * @return the Language
     */
    public static String parseLanguageResponse(Context context, String response) {
        String language = null;
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.has("response")) {
                // Reading "response" as a string and reparsing it works whether the value is a
                // nested object or a JSON string.
                JSONObject jObjResponse = new JSONObject(jObj.getString("response"));
                // The message is read before the status check, so a reply without "message"
                // throws, is caught and returns null even on success.
                String message = jObjResponse.getString("message");
                if (jObjResponse.has("status") && jObjResponse.getBoolean("status")) {
                    JSONArray jsArrayResponse = jObjResponse.getJSONArray("data");
                    // Only the first element is used: data ["fr","en"] gives "fr"; an empty array
                    // leaves null.
                    if (jsArrayResponse != null && jsArrayResponse.length() > 0)
                        language = jsArrayResponse.getString(0);
                } else {
                    // On failure the server's message is shown in a dialog and null is returned.
                    DialogUtils.showDialogMessage(context, message);
                }
            }
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
        return language;
    }

    public static String getLanguage(Context context) {
            return AppPreference.getValue(context, "custom_locale_for_call");
    }
}
