/*
 * Runs a POST request on a RoboSpice worker and turns the JSON reply into an instance of the
 * response class named by a RequestDTO. The DTO chooses the mode: ONLINE sends form-encoded pairs
 * with the stored access token added, while ONLINE_JSON_PAYLOAD writes the DTO's JSON payload. A
 * null first result, whether from an expired token or a failed call, leads on an online device to
 * a token refresh and one more call with the expiry flag off. A second expired-token reply then
 * logs the user out instead of looping. The constructor runs initAsyncRequest, which sets the DTO,
 * response class and URL helper that every call reads.
 */
package com.rensatia.adv.network;

import android.util.Log;

import com.google.gson.Gson;
import com.octo.android.robospice.request.SpiceRequest;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.network.request.RequestDTO;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.OAuthUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.GetServiceUrlUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import utils.AppDebuger;
import utils.CommonValidationsUtils;

public class AsyncRequest<E> extends SpiceRequest<E> {

    /**
     * RequestData to be processed..
     */
    public RequestDTO requestDTO;
    /**
     * Services to get url configured by user/developer.
     */
    public GetServiceUrlUtil getServiceUrlUtil;

    public String tag = "AsyncRequest";
    public Class<E> responseClass;

    /**
     * The retry policy set here is separate from the token-refresh retry done inside
     * loadDataFromNetwork.
     */
    public AsyncRequest(RequestDTO requestDTO) {
        super(requestDTO.getResponseClass());
        initAsyncRequest(requestDTO);
        setRetryPolicy(new CustomRetryPolicy(2));
    }

    public final void initAsyncRequest(RequestDTO requestDTO) {
        setResponseClass(requestDTO.getResponseClass());
        setRequestDTO(requestDTO);
        setGetServiceUrlUtil(GetServiceUrlUtil.getInstance(requestDTO.getContext(), requestDTO.getType()));
        setDataBaseAdapter(DBAdapter.getInstance(requestDTO.getContext()));
        setAppDebuger(AppDebuger.init());
    }

    /**
     * Returns null for any mode other than the two online ones. An online mode also gives null,
     * and cancels the request, when the device is offline after a failed first call; it gives null
     * as well when the refreshed token is empty or the retry also fails.
     */
    @Override
    public E loadDataFromNetwork() throws Exception {
        Log.d(tag, "Request mode " + getRequestDTO().getRequestMode());
        E result = null;
        switch (getRequestDTO().getRequestMode()) {
            case ONLINE:
                result = executeNetworkCall();
                if(result == null){
                    if( CommonValidationsUtils.checkInternetConnection(ApplicationController.getAppContext()) ) {
                        // An empty refreshed token means the user is logged out with no retry; a
                        // null token is not treated as empty and goes on to the retry. The retry
                        // calls the boolean overload directly, so the stored token is not appended
                        // again. Passing false makes an expired-token reply log out.
                        String token = OAuthUtils.updateRefreshToken(requestDTO.getContext());
                        if (token != null && token.isEmpty()) {
                            cancelRequestAndLogout();
                        } else {
                            validateCall(token);
                            result = executeNetworkCall(false);
                        }
                    }else {
                        cancel();
                    }
                }
                break;
            case ONLINE_JSON_PAYLOAD:
                result = executeNetworkCallJsonPayload(true);
                if(result == null){
                    if( CommonValidationsUtils.checkInternetConnection(ApplicationController.getAppContext()) ) {
                        // The access token is read before the refresh call, and both it and the
                        // refresh result go to updatePayload to rebuild the JSON body for the
                        // retry.
                        String accessToken = AppPreference.getValue(ApplicationController.getAppContext(),
                                "access_token");
                        String refreshToken = OAuthUtils.updateRefreshToken(requestDTO.getContext());
                        if (refreshToken != null && refreshToken.isEmpty()) {
                            cancelRequestAndLogout();
                        } else {
                            getRequestDTO().updatePayload(accessToken, refreshToken);
                            result = executeNetworkCallJsonPayload(false);
                        }
                    }else {
                        cancel();
                    }
                }
                break;
            default:
                result = null;
                break;
        }
        return result;
    }



    /**
     * Logs out the user whose name is stored under the username preference.
     */
    public final void cancelRequestAndLogout(){
        String userName = AppPreference.getValue(ApplicationController.getAppContext(), "username");
        LPUtility.logOutToUser(userName,ApplicationController.getAppContext(),false,false);

    }
    /**
     * Removes the first access_token pair and appends one carrying token. The break is required:
     * removing from the list inside a for-each and then iterating again would throw
     * ConcurrentModificationException. Later duplicates, if any, stay, and the return value is
     * always true.
     */
    public final boolean validateCall(String token){
        List<NameValuePair> nameValuePairs = getRequestDTO().getNameValuePairs();
        for(NameValuePair valuePair: nameValuePairs){
            if( valuePair.getName().equals("access_token") ){
                nameValuePairs.remove(valuePair);
                break;
            }
        }
        getRequestDTO().getNameValuePairs().add(new BasicNameValuePair("access_token", token));
        return true;
    }
    /**
     * Appends the stored token without removing an earlier one, so each call adds another
     * access_token pair to the DTO's list.
     */
    public final E executeNetworkCall() {
        getRequestDTO().getNameValuePairs().add(new BasicNameValuePair("access_token",
                AppPreference.getValue(getRequestDTO().getContext(), "access_token")));
        return executeNetworkCall(true);
    }
    /**
     * A new client is built for each call, and its connection manager is shut down in finally. An
     * IOException is only logged and gives null, which loadDataFromNetwork treats the same as an
     * expired token.
     */
    public final E executeNetworkCall(boolean respectsTokenExpiry) {
        Gson gson = new Gson();
        InputStream inputStream = null;
        E loginApiResponse = null;
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        try {
            String finalURl = getGetServiceUrlUtil().getUrl(getRequestDTO().getServiceUrl(), getRequestDTO().getType());
            Log.d(tag, finalURl);
            HttpPost httpPost = new HttpPost(finalURl);
            httpPost.setEntity(getRequestDTO().getUrlEncodedFormEntity());
            NetworkUtil.setRequestTimeout(defaultHttpClient);

            HttpResponse response = defaultHttpClient.execute(httpPost);
            HttpEntity httpEntity = response.getEntity();
            inputStream = httpEntity.getContent();
            loginApiResponse = getJSONFromInputStream(respectsTokenExpiry, inputStream, gson);

        } catch (IOException e) {
            DebugHelper.printException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            defaultHttpClient.getConnectionManager().shutdown();
        }
        return loginApiResponse;

    }
    /**
     * Four outcomes: a null stream gives null, and an expired-token body gives null when
     * respectsExpiry is true. An expired-token body logs out and gives null when respectsExpiry is
     * false. Any other body is parsed by Gson into the response class. The whole body is read as
     * UTF-8 before the expiry check.
     */
    public final E getJSONFromInputStream(boolean respectsExpiry, InputStream inputStream, Gson gson) throws IOException {
        E loginApiResponse  = null;
        if (inputStream != null) {
            String result = IOUtils.toString(inputStream, "UTF-8");
            boolean isTokenExpiry = SMNetworkUtility.isTokenExpiry(result);
            if(isTokenExpiry && respectsExpiry) {
                // expired token: return null so the caller refreshes it and retries
            }else if( isTokenExpiry && !respectsExpiry) {
                cancelRequestAndLogout();
            } else if((result == null) && !isTokenExpiry) {
                cancel();
            }else {
                loginApiResponse = gson.fromJson(result, getResponseClass());
            }
        }
        return loginApiResponse;
    }
    public final E executeNetworkCallJsonPayload(boolean checkForExpiry) {
        Gson gson = new Gson();
        InputStream inputStream = null;
        E loginApiResponse = null;
        // A malformed URL is logged and leaves url null, and a failure opening the connection
        // cancels the request; both end with a null result.
        String finalURl = getGetServiceUrlUtil().getUrl(getRequestDTO().getServiceUrl(), getRequestDTO().getType());
        URL url = null;
        try {
            url = new URL(finalURl);
        } catch (MalformedURLException e) {
            DebugHelper.printException(e);
        }
        HttpURLConnection conn = null;
        if (url != null) {
            try {
                conn = (HttpURLConnection) url.openConnection();

                // The same timeout bounds both connecting and reading.
                conn.setConnectTimeout(NetworkUtil.REQUEST_TIMEOUT);
                conn.setReadTimeout(NetworkUtil.REQUEST_TIMEOUT);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");

            } catch (IOException e) {
                cancel();
            }
        }
        if(conn != null) {
            try {
                // The payload must be written before getInputStream, which sends the request and
                // waits for the reply. An error status makes getInputStream throw, so it also ends
                // as a logged exception and a null result.
                getOutputStream(conn);
                inputStream = conn.getInputStream();
                loginApiResponse = getJSONFromInputStream(checkForExpiry, inputStream, gson);
            } catch (IOException e) {
                DebugHelper.printException(e);
            } finally {
                IOUtils.closeQuietly(inputStream);
                conn.disconnect();
            }
        }
        return loginApiResponse;
    }
    /**
     * Writes the request payload to the connection.
     *
     * @param conn         connection http url established
     * @throws IOException
     */
    public final void getOutputStream(HttpURLConnection conn)
            throws IOException {
        // OutputStreamWriter without a charset encodes the payload in the platform default
        // charset.
        OutputStream outputStream = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
        writer.write(getRequestDTO().getPayload());
        // Closing the writer flushes its buffer; without it the payload could stay unsent.
        writer.close();
        outputStream.close();
    }
    public void setAppDebuger(AppDebuger appDebuger) {
    }

    public void setDataBaseAdapter(DBAdapter dataBaseAdapter) {
    }

    public RequestDTO getRequestDTO() {
        return requestDTO;
    }

    public void setRequestDTO(RequestDTO requestDTO) {
        this.requestDTO = requestDTO;
    }

    public GetServiceUrlUtil getGetServiceUrlUtil() {
        return getServiceUrlUtil;
    }

    public void setGetServiceUrlUtil(GetServiceUrlUtil getServiceUrlUtil) {
        this.getServiceUrlUtil = getServiceUrlUtil;
    }
    public Class<E> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<E> responseClass) {
        this.responseClass = responseClass;
    }
}
