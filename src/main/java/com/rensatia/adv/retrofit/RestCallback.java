package com.rensatia.adv.retrofit;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.BaseErrorResponse;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.OAuthUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call back to listen for that result of the network call.
 */
public class RestCallback<T> implements Callback {

    public Context context;

    public ServerConnectListener listener;

    public int requestCode;

    public boolean isCanceled;

    public Call call;

    public boolean isFirstTime = true;

    /**
     * isFirstTime starts true, so each callback instance tries only one token refresh before
     * logging out.
     */
    public RestCallback(Context context,ServerConnectListener listener, int requestCode)
    {
        this.listener = listener;
        this.requestCode = requestCode;
        this.context = context;
    }

    /**
     * Only onResponse checks this. onFailure still reports to the listener after a cancel.
     */
    public final boolean isCancelled() {
        return isCanceled;
    }

    @Override
    public void onResponse(Call call, Response response) {

        // An executed Call cannot be enqueued again, so a clone is kept for retryRequest.
        this.call = call.clone();
        if (isCancelled()) {
            return;
        }
        // a successful response without a body is treated like an expired token
        boolean isTokenExpiry = true;
        // Expiry is judged from the body's toString, so it depends on each response type's
        // toString.
        if(response.body()!=null)
        {
            isTokenExpiry=SMNetworkUtility.isTokenExpiry(response.body().toString());
        }else if(!response.isSuccessful())
        {
            handleErrorResponse(response);
            isTokenExpiry = false;
        }
        //check for the server response if toke is expire
        if(isTokenExpiry && isFirstTime)
        {
            // Cleared before refreshing, so a second expiry on the retried response logs out
            // instead of looping.
            isFirstTime = false;
            //refresh the access token ,as token is expire at server
            refreshTokenCall();
        }else if(isTokenExpiry && !isFirstTime)
        {
            logoutFromApp();
            //token is invalid
        }
        else if(response.isSuccessful())
        {
            listener.onSuccess(response.body(), requestCode);
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        // Covers transport and parse errors. The message may be null.
        ServerResponse serverResponse=new ServerResponse();
        serverResponse.setRequestCode(requestCode);
        serverResponse.setMessage(error.getMessage());
        listener.onFailure(serverResponse, requestCode);
    }

    /**
     * This method will handle the logout requirement of the user
     */
    public final void logoutFromApp()
    {
        //clear the user session,make sure associated objects are cleaned
        //show error and navigate user to login screen
        LPUtility.logOutToUser(AppPreference.getValue(ApplicationController.getAppContext(),"username"),ApplicationController.getAppContext(),false,false);
    }

    /**
     * This method handles the error response coming from the server
     * @param response
     *            - response containing http coded
     */
    public final void handleErrorResponse(Response response) {

        // With no error body, nothing reaches the listener. The body can be read only once.
        if (response.errorBody() != null)
        {
            try {
                Gson gson = new Gson();
                BaseErrorResponse errorResponse = gson
                        .fromJson(response.errorBody().string(), BaseErrorResponse.class);

                ServerResponse serverResponse=new ServerResponse();
                if(errorResponse!=null && errorResponse.getResponse()!=null && errorResponse.getResponse().getMessage()!=null)
                {
                    serverResponse.setMessage(errorResponse.getResponse().getMessage());
                }else
                {
                    serverResponse.setMessage(context.getString(R.string.general_error));//some other server error
                }

                listener.onFailure(serverResponse, requestCode);
            } catch (IOException e)
            {
                // A read failure is tracked and reported to the listener as a general error.
                DebugHelper.trackException(e);
                ServerResponse serverResponse=new ServerResponse();
                serverResponse.setMessage(context.getString(R.string.general_error));
                listener.onFailure(serverResponse, requestCode);
            } catch (JsonParseException e)
            {
                ServerResponse serverResponse=new ServerResponse();
                serverResponse.setMessage(context.getString(R.string.general_error));
                listener.onFailure(serverResponse, requestCode);
            }
        }
    }

    /**
     * This method will perform the update refresh token on the network.
     */
    public final void refreshTokenCall() {
        // The refresh runs off the main thread. The retry is started from the main thread in
        // onPostExecute.
        new AsyncTask<Void, Void, String>()
        {

            @Override
            public String doInBackground(Void... params) {
                return OAuthUtils.updateRefreshToken(context);
            }

            @Override
            public void onPostExecute(String newToken) {
                retryRequest(newToken);
            }

        }.execute();
    }

    /**
     * re-try the request which was failed earlier, due to invalid oauth token
     */
    public final void retryRequest(String newToken) {

        Request request = call.request();

        if (newToken != null) {
            Request.Builder authorizedUrlBuilder = call.request().newBuilder()
                    .header("access_token", newToken)
                    .method(request.method(), request.body());
            Request newRequest = authorizedUrlBuilder.build();
        }
        // Reuses this callback, so isFirstTime stays false for the retry.
        call.enqueue(this);
    }
}
