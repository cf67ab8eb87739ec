// Stand-in for com.androidnetworking.AndroidNetworking of the Fast Android Networking library, not
// that library: the entry point that starts building a request. Requests are sent with OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Starts a GET request to url. */
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
