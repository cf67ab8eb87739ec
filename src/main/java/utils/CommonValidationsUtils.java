/*
 * Static checks for blank strings and for network availability, both returning boxed Boolean
 * values.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonValidationsUtils {
    public static Boolean isEmpty (String chars) {
        // Only null or exactly "" counts as empty, so a string of spaces returns false.
        return (chars == null || chars.equals("")) ? true : false;
    }

    public static Boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network exists; its connection state is not examined.
        if (activeNetworkInfo != null) { // connected to the internet
            return true;
        }
        return false;
    }
}
