/*
 * Refreshes the OAuth access token by posting the stored refresh token, with client credentials
 * from the current build config, to the build config's refresh URL and parsing the JSON reply.
 * updateRefreshToken drives the flow: buildHttpPostObject makes the form body, and handleResponse
 * branches to handleValidResponse, which stores the new tokens through saveUpdatedToken, or to
 * handleInvalidResponse, which maps the error key through handleInvalidCodeCase. The caller gets
 * the new access token, null for error key 498, or an empty string otherwise. getTokenForGetCall
 * builds an authorization value from the stored token type.
 */
package com.rensatia.adv.util;

import android.content.Context;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ParamNameConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OAuthUtils {

    public static String updateRefreshToken(Context context) {
        String newAccessToken = "";
        DefaultHttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient();
            NetworkUtil.setRequestTimeout(httpClient);
            // The refresh token is read from preferences at call time, so a token saved by an
            // earlier refresh is the one sent.
            HttpResponse httpResponse = httpClient.execute(buildHttpPostObject(BuildConfigFactory.getCurrentBuildConfig().getReBuildOAuthURL(), AppPreference.getValue(context, "refresh_token")));
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                try {
                    JSONObject resultJsonObject = new JSONObject(IOUtils.toString(inputStream, "UTF-8"));
                    // The empty starting value is returned unchanged on every path that finds no
                    // token, and also when a caught exception is thrown before assignment.
                    newAccessToken = handleResponse(context, newAccessToken, resultJsonObject);
                } finally {
                    IOUtils.closeQuietly(inputStream);
                }
            }
        } catch (UnsupportedEncodingException e) {
            DebugHelper.trackException(e);
        } catch (ClientProtocolException e) {
            DebugHelper.trackException(e);
        } catch (IOException e) {
            DebugHelper.printException(e);
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        } finally {
            // The client is null only if its constructor threw; shutting down its connection
            // manager in finally releases connections on both success and failure.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return newAccessToken;
    }

    /**
     * A reply without a "response" key returns the passed-in value untouched; a "response" without
     * "status" makes getBoolean throw a JSONException to the caller.
     */
    public static String handleResponse(Context context, String newAccessToken, JSONObject resultJsonObject) throws JSONException {
        if (resultJsonObject != null && resultJsonObject.has("response")) {
            JSONObject tempObject = resultJsonObject.getJSONObject("response");
            if (tempObject != null && tempObject.getBoolean("status")) {
                newAccessToken = handleValidResponse(context, newAccessToken, tempObject);
            } else {
                newAccessToken = handleInvalidResponse(resultJsonObject);
            }
        }
        return newAccessToken;
    }

    public static String handleInvalidResponse(JSONObject resultJsonObject) throws JSONException {
        String newAccessToken = null;
        // getInt throws a JSONException when "key" is missing or not numeric, so no mapping
        // happens in that case.
        Integer key = resultJsonObject.getJSONObject("response").getInt("key");
        newAccessToken = handleInvalidCodeCase(key);
        return newAccessToken;
    }

    public static String handleValidResponse(Context context, String newAccessToken, JSONObject tempObject) throws JSONException {
        JSONObject data = tempObject.getJSONObject("data");
        if (data != null && data.has("users")) {
            JSONObject userData = data.getJSONObject("users");
            if (userData != null) {
                newAccessToken = saveUpdatedToken(context, userData);
            }
        }
        return newAccessToken;
    }

    /**
     * Both fields are read before either is saved, so a reply missing "refresh_token" throws and
     * leaves both stored tokens as they were. saveValue takes the value before the key.
     */
    public static String saveUpdatedToken(Context context, JSONObject userData) throws JSONException {
        String newAccessToken;
        String refreshToken;
        newAccessToken = userData.getString("access_token");
        refreshToken = userData.getString("refresh_token");
        AppPreference.saveValue(context, newAccessToken, "access_token");
        AppPreference.saveValue(context, refreshToken, "refresh_token");
        return newAccessToken;
    }

    /**
     * Builds a URL-encoded UTF-8 form with three fields: client id, client credential and
     * refresh_token.
     */
    public static HttpPost buildHttpPostObject(String finalUrl, String refressToken) throws UnsupportedEncodingException {
        HttpPost httpPost = new HttpPost(finalUrl);
        List<NameValuePair> nameValuePairs_base64 = new ArrayList<NameValuePair>();
        nameValuePairs_base64.add(new BasicNameValuePair(ParamNameConstants.LoginIboParamConstant.CLIENT_ID.getValues(), BuildConfigFactory.getCurrentBuildConfig().getOuthClientKey()));
        nameValuePairs_base64.add(new BasicNameValuePair(ParamNameConstants.LoginIboParamConstant.CLIENT_SECRET.getValues(), BuildConfigFactory.getCurrentBuildConfig().getOuthSecretKey()));
        nameValuePairs_base64.add(new BasicNameValuePair("refresh_token", refressToken));
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs_base64, "utf-8"));
        return httpPost;
    }

    /*
    * Prefixes the given token with the stored token type, "bearer" by default
    * */

    public static String getTokenForGetCall(String finalUrl) {
        // Example: a stored type "Bearer" and token "abc" give "Bearer abc"; a missing or empty
        // type gives "bearer abc".
        String tokenType = AppPreference.getValue(ApplicationController.getAppContext(), "token_type");
        if(tokenType != null && !tokenType.isEmpty()) {
            finalUrl = tokenType + " " + finalUrl;
        }else{
            finalUrl = "bearer " + finalUrl;
        }
        return finalUrl;
    }

    /**
     * Key 498 yields null and any other key yields an empty string, so callers can tell the two
     * apart.
     */
    public static String handleInvalidCodeCase(int key) {
        String foundAccessToken = "";
        switch (key) {
            case 498:
                foundAccessToken = null;
                break;

        }
        return foundAccessToken;
    }
}
