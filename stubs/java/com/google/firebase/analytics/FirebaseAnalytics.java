// Stand-in for com.google.firebase.analytics.FirebaseAnalytics of the Firebase Android SDK, not
// that library. Events and user properties go to the device log (android.util.Log, tag
// FirebaseAnalytics) instead of an analytics service; each event line carries the current user
// properties.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new TreeMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** A null value removes the property. */
    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name).append(" {");
        if (params != null) {
            String separator = "";
            for (Map.Entry<String, Object> param : bundleToMap(params).entrySet()) {
                line.append(separator).append(param.getKey()).append('=').append(param.getValue());
                separator = ", ";
            }
        }
        line.append('}');
        synchronized (userProperties) {
            line.append(" user ").append(userProperties);
        }
        Log.i(TAG, line.toString());
    }

    private static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new TreeMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }
}
