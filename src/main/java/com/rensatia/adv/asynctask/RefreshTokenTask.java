package com.rensatia.adv.asynctask;

import android.os.AsyncTask;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.OAuthUtils;
import com.rensatia.adv.util.common.AppPreference;

import java.util.Map;

import utils.CommonValidationsUtils;

/**
 * This is a common Asyc task used to make a refresh api call.
 * This task will make call to refresh API and then upon getting proper response,
 * it upadtes the token and casll rest API.
 */
public class RefreshTokenTask extends AsyncTask<Void, Void, String> {
    public String url;
    public Map<String, String> headers;
    public IEventListner listener;

    public RefreshTokenTask(String url, Map<String, String> headers, IEventListner listener) {
        this.url = url;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public String doInBackground(Void... voids) {
        // Offline, this returns null and no refresh is attempted.
        if (CommonValidationsUtils.checkInternetConnection(ApplicationController.getAppContext())) {
            return OAuthUtils.updateRefreshToken(ApplicationController.getAppContext());
        }
        return null;
    }

    @Override
    public void onPostExecute(String token) {
        // Only an empty token means refresh failure and triggers logout. A null token, as when
        // offline, goes to the else branch and repeats the request. The headers map is changed in
        // place, so the caller's map also gets the new Authorization.
        if (null != token && token.isEmpty()) {
            // Refresh token failure it will clear the local data and App flow will redirect to Login screen.
            cancelRequestAndLogout();
        } else {
            // Put the new access token to the header.
            this.headers.put("Authorization", OAuthUtils.getTokenForGetCall(token));
            // Calling the the API again.
            SMNetworkUtility.performGetWtihAuthorization(url, headers, listener, false);
        }
    }

    /**
     * Cancel request: the refresh token could not be updated, so the user is logged out
     * and has to log in again.
     */
    public static void cancelRequestAndLogout() {
        // The username is read before logout so it can be passed to logOutToUser.
        String userName = AppPreference.getValue(ApplicationController.getAppContext(), "username");
        LPUtility.logOutToUser(userName, ApplicationController.getAppContext(), false, false);
    }
}
