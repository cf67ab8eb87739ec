package com.rensatia.adv.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.visionglobalinfo.professional.R;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Connectivity state of the device and the common set-up and messages of the app's plain HTTP
 * calls.
 */
public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * Same connect and read time-outs as the app's other plain connections (60 s each).
     */
    public static final int REQUEST_TIMEOUT = 60000;

    /**
     * 0 when there is no connected network, otherwise TYPE_WIFI or TYPE_MOBILE (any other
     * connected network counts as mobile).
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * The connection kind as text, as it is reported with feedback.
     */
    public static String getConnectivityStatusString(Context context) {
        int status = getConnectivityStatus(context);
        if (status == TYPE_WIFI) {
            return "Wifi enabled";
        } else if (status == TYPE_MOBILE) {
            return "Mobile data enabled";
        }
        return "Not connected to Internet";
    }

    public static void setRequestTimeout(DefaultHttpClient httpClient) {
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);
    }

    /**
     * Tells the user the server did not answer. A toast, so any context will do.
     */
    public static void showServerNotResponding(Context context) {
        if (context != null) {
            Toast.makeText(context, context.getString(R.string.server_not_responding), Toast.LENGTH_SHORT).show();
        }
    }
}
