/*
 * Gives the app install one stable identifier: the first call loads it from app preferences or, if
 * absent, creates a random UUID and saves it, and later calls return the static cached copy.
 */
package com.rensatia.adv.util.common;

import android.content.Context;

import java.util.UUID;

public class UUIDGenerator {
    public static String uniqueID = null;
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    public synchronized static String getUniqueID(Context context) {
        if (uniqueID == null) {
            uniqueID = AppPreference.getAppPreferenceValue(context, PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                AppPreference.saveAppPreferenceValue(context, uniqueID, PREF_UNIQUE_ID);
            }
        }
        return uniqueID;
    }

    /**
     * Reads preferences, not the cached field.
     */
    public static boolean isUUIDSaved(Context context){
        return AppPreference.getAppPreferenceValue(context, PREF_UNIQUE_ID, null) != null;
    }
}
