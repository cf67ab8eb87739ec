// Stand-in for com.androidnetworking.common.ANRequest of the Fast Android Networking library, not
// that library. A built request that is sent with OkHttp on OkHttp's own threads; the result goes
// to the listener on the main thread. A reply with an HTTP status outside 2xx, or a body that is
// not a JSON object, is reported as an error.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static OkHttpClient client;

    private final String url;
    private final Map<String, String> headers;
    private final Priority priority;

    private ANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.priority = builder.priority;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Request.Builder request = new Request.Builder().url(url).get();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(mainThread, listener, new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body != null ? body.string() : "";
                    if (!response.isSuccessful()) {
                        // The status code and body go only into the message text, while the
                        // library's ANError carries them as a separate error code and error body.
                        deliverError(mainThread, listener, new ANError("HTTP " + response.code() + ": " + text));
                        return;
                    }
                    final JSONObject json = new JSONObject(text);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(json);
                        }
                    });
                } catch (IOException | JSONException e) {
                    deliverError(mainThread, listener, new ANError(e));
                }
            }
        });
    }

    private static void deliverError(Handler mainThread, final JSONObjectRequestListener listener, final ANError error) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    public static class GetRequestBuilder {

        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Priority priority;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /** Kept with the request; this stand-in sends every request as it comes. */
        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
