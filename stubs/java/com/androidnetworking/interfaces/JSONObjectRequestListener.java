// Stand-in for com.androidnetworking.interfaces.JSONObjectRequestListener of the Fast Android
// Networking library, not that library: receives a request's reply as a JSON object, or its error.
// Both are called on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
