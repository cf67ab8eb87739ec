package com.rensatia.adv.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rensatia.adv.util.config.Constants;

import java.io.File;

/**
 * Helper class for requesting permissions from user.
 */

public class PermissionsUtil {

    /**
     * @param permission             String value for permission requested by user
     * @param PERMISSIONS_READ_CODES int value required to ask for permission
     * @return boolean if permission is already given
     */
    public static boolean requestPermission(Activity context, String permission, int PERMISSIONS_READ_CODES) {
        // Returns true when the permission is already granted, or on API levels below 23, where
        // permissions are granted at install. Returns false after starting a request, whose result
        // arrives later with the given request code.
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int hasPermission = ContextCompat.checkSelfPermission(context, permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                ActivityCompat.requestPermissions(context, new String[]{permission}, PERMISSIONS_READ_CODES);
            }
        }
        return flag;
    }


    /**
     * @param permission             String value for permission requested by user
     * @param PERMISSIONS_READ_CODES int value required to ask for permission
     * @return boolean if permission is already given
     */
    public static boolean requestPermission(Fragment context, String permission, int PERMISSIONS_READ_CODES) {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 23) {
            // The fragment must be attached, because its activity is the context used for the
            // check.
            int hasPermission = ContextCompat.checkSelfPermission(context.getActivity(), permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                // Requesting through the fragment sends the result to the fragment's own callback
                // rather than the activity's.
                context.requestPermissions(new String[]{permission}, PERMISSIONS_READ_CODES);
            }
        }
        return flag;
    }

    /**
     * This function is used to ask for storage read permission
     *
     * @param context                Fragment on which we want to request storage permission
     * @param PERMISSIONS_READ_CODES int value required to ask for permission
     * @return boolean value representing whether the permission is granted or not
     */
    public static boolean requestStorageReadPermission(Fragment context, int PERMISSIONS_READ_CODES) {
        return requestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSIONS_READ_CODES);
    }

    /**
     * This function is used to ask for contacts permission
     *
     * @param context                Fragment on which we want to request contact permission
     * @param PERMISSIONS_READ_CODES int value required to ask for permission
     * @return boolean value representing whether the permission is granted or not
     */
    public static boolean requestContactsPermission(Fragment context, int PERMISSIONS_READ_CODES) {
        return requestPermission(context, Manifest.permission.READ_CONTACTS, PERMISSIONS_READ_CODES);
    }

    /**
     * This function is used to ask for camera permission
     *
     * @param context                Fragment context on which we want to request camera permission
     * @param PERMISSIONS_READ_CODES int value required to ask for permission
     * @return boolean value representing whether the permission is granted or not
     */
    public static boolean requestCameraPermission(Fragment context, int PERMISSIONS_READ_CODES) {
        return requestPermission(context, Manifest.permission.CAMERA, PERMISSIONS_READ_CODES);
    }

    /**
     * This function is used to ask for storage permission
     *
     * @param context                Fragment context on which we want to request storage permission
     * @param PERMISSIONS_READ_CODES int value required to ask for permission
     * @return boolean value representing whether the permission is granted or not
     */
    public static boolean requestStoragePermission(Fragment context, int PERMISSIONS_READ_CODES) {
        // The write permission is requested only when the app folder does not exist. If the folder
        // exists, this returns true without checking the permission.
        File file = new File(Environment.getExternalStorageDirectory().toString() + Constants.APP_INTERNAL_FOLDER_PATH.getValue());
        boolean flag = true;
        if (!file.exists()) {
            return requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONS_READ_CODES);
        } else {
            return flag;
        }
    }

    /**
     * This function is used to ask for storage permission
     *
     * @param context                Activity on which we want to request storage permission
     * @param PERMISSIONS_READ_CODES int value required to ask for permission
     * @return boolean value representing whether the permission is granted or not
     */
    public static boolean requestStoragePermission(Activity context, int PERMISSIONS_READ_CODES) {
        // Same rule as the Fragment overload: an existing app folder means true, with no
        // permission check.
        File file = new File(Environment.getExternalStorageDirectory().toString() + Constants.APP_INTERNAL_FOLDER_PATH.getValue());
        boolean flag = true;
        if (!file.exists()) {
            return requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONS_READ_CODES);
        } else {
            return flag;
        }
    }

}
