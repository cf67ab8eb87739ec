/*
 * Answers OkHttp's authentication challenge on a rejected response by refreshing the OAuth token
 * synchronously, then retrying the original request with a new Bearer header. When the refresh
 * comes back as an empty string, it logs the user out and stops the retry.
 */
package com.rensatia.adv.retrofit;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.OAuthUtils;
import com.rensatia.adv.util.common.AppPreference;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class AuthTokenAuthenticator implements Authenticator {

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        // Refresh the access token using a synchronous api request
        String refreshToken = OAuthUtils.updateRefreshToken(ApplicationController.getAppContext());

        // Only the empty string triggers logout. A null result falls through, and the request is
        // retried with whatever access_token is currently stored.
        if (refreshToken != null && refreshToken.equals(""))
        {
            // The application context and the stored username are used because this runs on
            // OkHttp's thread and has no screen context of its own.
            LPUtility.logOutToUser(AppPreference.getValue(ApplicationController.getAppContext(), "username"),
                    ApplicationController.getAppContext(), false,false);
            // Returning null tells OkHttp to give up, so the caller receives the original rejected
            // response.
            return null;

        }


        // Add new header to rejected request and retry it
        return response.request().newBuilder()
                .header("Authorization", "Bearer " + AppPreference.getValue(ApplicationController.getAppContext(), "access_token"))
                .build();

    }
}
