/*
 * Sends errors and exceptions to Logcat and, in the tracking methods, to the Mint crash reporter.
 * print and printErrorData log at error level with a "Data = " prefix. The custom-data variant
 * logs at debug level and also prints the stack trace.
 */
package com.rensatia.adv.util;

import android.util.Log;

import com.splunk.mint.Mint;

import java.util.HashMap;

public class DebugHelper {

    /**
     * Errors go to Mint as plain event text, not as a logged exception.
     */
    public static void printError(Error error) {
        String TAG = "DebugHelper";
        String data = "Error = " + error.toString();
        printErrorData(TAG, data);
        Mint.logEvent(data);
    }


    public static void trackException(Exception exception) {
        String TAG = "DebugHelper";
        print(TAG, exception, true);

        Mint.logException(exception);
    }

    public static void trackException(String TAG, Exception exception) {
        print(TAG, exception, true);

        Mint.logException(exception);
    }


    public static void print(String TAG, Exception exception, boolean printError) {
        String data = "Exception = " + exception.toString();
        printErrorData(TAG, data);
    }


    public static void printException(Exception exception) {
        String TAG = "DebugHelper";
        print(TAG, exception, false);

    }


    public static void printErrorData(String TAG, String data) {
        Log.e(TAG + "", "Data = " + data);
    }


    public static void printData(String TAG, String data) {
        Log.d(TAG + "", "Data = " + data);
    }

    /**
     * The map is handed to Mint together with the exception, so the report carries the extra
     * fields.
     */
    public static void printAndTrackExceptionWithCustomData(Exception exception, HashMap<String, Object> customData) {
        Mint.logException(customData, exception);
        printData("DebugHelper", "EXCEPTION" + exception.toString());
        exception.printStackTrace();
    }

}
