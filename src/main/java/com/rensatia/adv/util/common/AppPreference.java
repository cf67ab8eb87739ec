package com.rensatia.adv.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rensatia.adv.downloadmodule.utilities.AppFolderUtil;
import com.rensatia.adv.fragment.gift.FirebaseGiftPlayNotificationDTO;
import com.rensatia.adv.util.CoursesUtil;
import com.rensatia.adv.util.DownloadFilesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static access to the stored settings. Two files are used: the user store, which holds what
 * login and the screens save and which clearSavedData wipes at logout, and the app-wide store
 * ("app_prefers", the file ApplicationController.getAppWidePreferences returns), which the
 * *AppPreference* methods use and which survives logout.
 */
public final class AppPreference {

    private static final String USER_PREFERENCES = "user_prefers";
    private static final String APP_PREFERENCES = "app_prefers";

    private static final String KEY_GIFT_PLAY_NOTIFICATION = "firebase_gift_play_notification";
    private static final String KEY_GIFT_COMPLETE_LISTEN = "firebase_gift_complete_listen";

    /**
     * Keys of the user store that are app-wide and so are kept by clearSavedData: the cached
     * server URLs (BuildConfigurations keeps them across a rebuild of its instance, which logout
     * does), the selected market, and the pending update, so that a forced update is still
     * enforced after logging out and in again.
     */
    private static final List<String> KEYS_KEPT_ON_LOGOUT = Arrays.asList(
            "URL_CLOUD_MLM_SERVER_CONFIG",
            "VERSION_UPDATE_BASE_URL_CONFIG",
            "REGISTER_APP_URL_CONFIG",
            "REGISTER_AMWAY_URL_CONFIG",
            "OPT_OUT_BASE_URL_CONFIG",
            "current_selected_market_code",
            "market_alias",
            "market_base_url",
            "update_type",
            "update_url",
            "update_version_server",
            "cancel_interval");

    private AppPreference() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, so a later getValue gives null again.
     */
    public static void saveValue(Context context, String value, String key) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getValue(Context context, String key) {
        return getValue(context, key, null);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void saveData(Context context, boolean value, String key) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getSavedData(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * saveLong and saveNum write the same long value, so either getter reads it back.
     */
    public static void saveLong(Context context, long value, String key) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, -1);
    }

    public static void saveNum(Context context, long value, String key) {
        saveLong(context, value, key);
    }

    public static long getNum(Context context, String key) {
        return getLong(context, key);
    }

    public static void saveInt(Context context, int value, String key) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, -1);
    }

    /**
     * The name of the logged-in user as login stored it: first and last name, trimmed.
     */
    public static String getLoggedInUserName(Context context) {
        String firstName = getValue(context, "first_name", "");
        String lastName = getValue(context, "last_name", "");
        return (firstName + " " + lastName).trim();
    }

    public static String getCurrentLoggedInUser(Context context) {
        return getValue(context, "username");
    }

    /**
     * Wipes the user store at logout, keeping only the app-wide keys listed above.
     */
    public static void clearSavedData(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : new ArrayList<>(preferences.getAll().keySet())) {
            if (!KEYS_KEPT_ON_LOGOUT.contains(key)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * Deletes the hidden temporary folders that hold decrypted course and audio gift files.
     */
    public static void removeHiddenFolders() {
        AppFolderUtil.deleteHiddenFolder(CoursesUtil.generateCourseTempFolderPath());
        AppFolderUtil.deleteHiddenFolder(DownloadFilesUtil.generateDownloadTempFolderPath("audio_gift"));
    }

    public static String getAppPreferenceValue(Context context, String key, String defaultValue) {
        return getAppPreferences(context).getString(key, defaultValue);
    }

    public static void saveAppPreferenceValue(Context context, String value, String key) {
        getAppPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getAppPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return getAppPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveAppPreferenceBoolean(Context context, boolean value, String key) {
        getAppPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static FirebaseGiftPlayNotificationDTO getFirebaseGiftPlayNotificationDTO(Context context) {
        return getDTO(context, KEY_GIFT_PLAY_NOTIFICATION);
    }

    /**
     * A null DTO clears the stored one.
     */
    public static void saveFirebaseGiftPlayNotificationDTO(Context context, FirebaseGiftPlayNotificationDTO notificationDTO) {
        saveDTO(context, notificationDTO, KEY_GIFT_PLAY_NOTIFICATION);
    }

    public static FirebaseGiftPlayNotificationDTO getFirebaseGiftCompletion(Context context) {
        return getDTO(context, KEY_GIFT_COMPLETE_LISTEN);
    }

    public static void saveFireBaseGiftCompleteListenDTO(Context context, FirebaseGiftPlayNotificationDTO notificationDTO) {
        saveDTO(context, notificationDTO, KEY_GIFT_COMPLETE_LISTEN);
    }

    private static FirebaseGiftPlayNotificationDTO getDTO(Context context, String key) {
        String json = getValue(context, key);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, FirebaseGiftPlayNotificationDTO.class);
    }

    private static void saveDTO(Context context, FirebaseGiftPlayNotificationDTO notificationDTO, String key) {
        saveValue(context, notificationDTO == null ? null : new Gson().toJson(notificationDTO), key);
    }
}
