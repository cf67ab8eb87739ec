package com.rensatia.adv.util;

import android.os.AsyncTask;
import android.util.Base64;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.listener.TwilioPhoneLookUpListener;
import com.rensatia.adv.util.common.AppPreference;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Checks a phone number with the Twilio Lookup service, signed in with the account sid and auth
 * token from the S3 keys file. The listener hears on the main thread whether the number is known.
 */
public class TwilioPhoneLookupUtil {

    private static final String LOOKUP_URL = "https://lookups.twilio.com/v1/PhoneNumbers/";

    private final TwilioPhoneLookUpListener listener;

    public TwilioPhoneLookupUtil(TwilioPhoneLookUpListener listener) {
        this.listener = listener;
    }

    /**
     * A 200 reply means the number is valid. Any other reply (404 for an unknown number) or a
     * network error counts as not valid.
     */
    public void checkValidPhoneNumberOnTwilioLookup(final String phoneNumber) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return lookUp(phoneNumber);
            }

            @Override
            protected void onPostExecute(Boolean isValid) {
                listener.onValidation(isValid);
            }
        }.execute();
    }

    private boolean lookUp(String phoneNumber) {
        HttpURLConnection connection = null;
        try {
            String accountSid = AppPreference.getValue(ApplicationController.getAppContext(), "twilio_account_sid");
            String authToken = AppPreference.getValue(ApplicationController.getAppContext(), "twilio_auth_token");
            String credentials = Base64.encodeToString((accountSid + ":" + authToken).getBytes("UTF-8"), Base64.NO_WRAP);

            URL url = new URL(LOOKUP_URL + URLEncoder.encode(phoneNumber, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Authorization", "Basic " + credentials);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            DebugHelper.printException(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
