// Stand-in for Splunk MINT's com.splunk.mint.Mint (crash and event reporting), not that library.
// It has only the static members the app calls and reports to the device log (android.util.Log)
// instead of a remote service.
package com.splunk.mint;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;

public final class Mint {

    private static final String TAG = "Mint";

    private static boolean debugLog;
    private static String apiKey;

    private Mint() {
    }

    /** Also echoes events to the log at debug level. */
    public static void enableDebugLog() {
        debugLog = true;
    }

    /** Starts a session for the given key; reports before it are still logged. */
    public static void initAndStartSession(Application application, String key) {
        apiKey = key;
        if (debugLog) {
            Log.d(TAG, "session started for " + application.getPackageName());
        }
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void logException(Exception exception) {
        Log.w(TAG, "exception" + (apiKey == null ? " (no session)" : ""), exception);
    }

    public static void logException(HashMap<String, Object> customData, Exception exception) {
        Log.w(TAG, "exception " + customData, exception);
    }
}
