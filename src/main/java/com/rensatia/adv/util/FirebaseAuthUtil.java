/*
 * Fetches Firebase JWT tokens from a configured API, then initializes Firebase clients and reports
 * completion to the caller's listener. getAuthTokens sends a GET with the stored user id, an
 * optional market code query and an x-api-key header, with this object as the callback. The
 * response body is saved as three tokens, and client initialization then starts, again with this
 * object as listener.
 */
package com.rensatia.adv.util;

import android.content.Context;

import com.google.gson.Gson;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.FirebaseClientsInitializationTask;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.FirebaseAuthTokenResponse;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuthUtil implements IEventListner {

    public Context context;
    public IEventListner listener;

    public FirebaseAuthUtil(Context context, IEventListner listener) {
        this.context = context;
        this.listener = listener;
    }

    public void getAuthTokens() {

        String userId = AppPreference.getValue(context, "openfire_id");

        String url = BuildConfigFactory.getCurrentBuildConfig().getFirebaseTokenApiUrl();
        url = url + userId + getMarketCodeParam();

        String firebaseTokenApiKey = BuildConfigFactory.getCurrentBuildConfig().getFirebaseTokenApiKey();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x-api-key", firebaseTokenApiKey);

        SMNetworkUtility.performGet(url, headerMap, this);

    }

    /**
     * Reads the stored market code. An empty code adds no query, while a code X yields
     * "?marketCode=X".
     */
    public final String getMarketCodeParam() {
        if (!getLastSelectedMarketName().equals("")) {
            return "?marketCode=" + getLastSelectedMarketName();
        }
        return "";
    }

    public static String getLastSelectedMarketName() {
        return AppPreference.getValue(ApplicationController.getAppContext(), "current_selected_market_code",
                "");
    }


    public final void saveTokensToPreferences(String response) {
        if (response != null) {
            FirebaseAuthTokenResponse tokenResponse = new Gson().fromJson(response, FirebaseAuthTokenResponse.class);
            AppPreference.saveValue(context, tokenResponse.getChatJwtToken(), "firebase_auth_token_chat");
            AppPreference.saveValue(context, tokenResponse.getDashboardJWTToken(), "firebase_auth_token_dashboard");
            AppPreference.saveValue(context, tokenResponse.getUseReportJWTToken(), "firebase_auth_token_use_report");
        }
    }

    @Override
    public void onSuccess(String response) {
        // A response equal to "firebase_clients_init_task" is taken as the end of client
        // initialization rather than a token body. It is only forwarded to the caller as
        // "firebase_auth_tokens_fetch".
        if (response.equalsIgnoreCase("firebase_clients_init_task")) {
            listener.onSuccess("firebase_auth_tokens_fetch");
        } else {
            saveTokensToPreferences(response);
            new FirebaseClientsInitializationTask(this, context).initializeFirebase();
        }
    }

    @Override
    public void onCancel() {
        // Failure is also reported as "firebase_auth_tokens_fetch" through onSuccess, so the
        // caller goes on the same way whether or not the fetch completed.
        listener.onSuccess("firebase_auth_tokens_fetch");
    }
}
