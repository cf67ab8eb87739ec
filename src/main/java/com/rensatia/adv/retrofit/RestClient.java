/*
 * Builds the Retrofit API service over an OkHttp client that logs full bodies, passes each request
 * through a host-selection interceptor and then adds a bearer token read from preferences. The
 * constructor builds the client and service once. UpdateRestClient builds new ones and replaces
 * both public fields, so anyone still holding the previous ApiService or client keeps the old
 * setup. Asynchronous call results are delivered on the Android main thread.
 */
package com.rensatia.adv.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.interceptors.HostSelectionInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    public ApiService apiService;
    public OkHttpClient client;

    public RestClient() {
        initRestClient();
    }

    public void UpdateRestClient() {
        initRestClient();
    }

    public final void initRestClient() {
        // The quoted 'Z' is literal text to match, not a zone pattern, so such timestamps are
        // parsed in the default time zone rather than as UTC.
        Gson gson =
                new GsonBuilder()
                        .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                        .create();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        HostSelectionInterceptor hostSelectionInterceptor = new HostSelectionInterceptor();

        // Application interceptors run in the order added, so logging sees each request before the
        // Authorization header is attached by the interceptor below.
        client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(hostSelectionInterceptor)
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        // The token is read on every request, so a token saved after this client
                        // was built is still used. With no stored token the request is sent
                        // unchanged.
                        if (AppPreference.getValue(ApplicationController.getAppContext(), "access_token") != null) {
                            Request newRequest = request.newBuilder()
                                    .header("Authorization", "Bearer " + AppPreference.getValue(ApplicationController.getAppContext(), "access_token"))
                                    .method(request.method(), request.body())
                                    .build();
                            return chain.proceed(newRequest);
                        }
                        return chain.proceed(request);
                    }
                })
                .authenticator(new AuthTokenAuthenticator())
                .build();

        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(BuildConfigFactory.getCurrentBuildConfig().geturlCloudMlmServer())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(client)
                        .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                        .build();

        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
