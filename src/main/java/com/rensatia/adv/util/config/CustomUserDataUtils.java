/*
 * Builds the JSON that describes this device and user to the push service, and parses the
 * service's reply to a device token update. getUserData fills a CustomUserData with fixed labels,
 * the device time zone and language, the package version and name, the stored market code, the
 * member id, and the tenant id and tenant-derived app name. It then serializes the object with a
 * shared Gson.
 */
package com.rensatia.adv.util.config;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.model.push.CustomUserData;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;

import java.util.Calendar;
import java.util.Locale;

public class CustomUserDataUtils {

    /**
     * Shared by getUserData. disableHtmlEscaping keeps characters such as < and & literal in the
     * JSON instead of writing them as unicode escapes.
     */
    public static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String getUserData(final String userId) {

        final CustomUserData customUserData = new CustomUserData();
        customUserData.setTimeZone(Calendar.getInstance().getTimeZone().getID());
        customUserData.setDeviceType("Android");
        customUserData.setPrimary("Y");
        customUserData.setAppType("Prospecting");
        // If the package lookup fails, version and package name stay unset, and the rest of the
        // data is still built and returned.
        try {
            customUserData.setPkgVersion(ApplicationController.getAppContext().getPackageManager().getPackageInfo(ApplicationController.getAppContext().getPackageName(), 0).versionName);
            customUserData.setPkgName(ApplicationController.getCurrentPackageName());
        } catch (final PackageManager.NameNotFoundException exception) {
            DebugHelper.printException(exception);
        }


        customUserData.setAppName(getAppName());
        // SNSPushManager passes an empty string here on logout, so the JSON then carries an empty
        // member id.
        customUserData.setMemberId(userId);
        customUserData.setMarketCode(getLastSelectedMarketName());
        customUserData.setLocale(Locale.getDefault().getLanguage());
        customUserData.setPlatform("GCM");
        customUserData.setTenantId(getTenantId());

        return gson.toJson(customUserData);
    }


    /**
     * @return the market code last saved in preferences, or an empty string
     */
    public static String getLastSelectedMarketName() {
        return AppPreference.getValue(ApplicationController.getAppContext(), "current_selected_market_code", "");
    }

    public static String getAppName() {
        // For example, a tenant value of X gives X-Prospecting.
        return getTenantId() + "-Prospecting";
    }

    public static String getTenantId() {
        return ApplicationConstants.TenantId.VG.getValue();
    }


    public static CommonMessgaeHolder parseDeviceTokenUpdateResponse(final String response) {
        // Uses a fresh default Gson, not the shared one. A null or empty response makes fromJson
        // return null.
        final Gson gson = new Gson();
        return gson.fromJson(response, CommonMessgaeHolder.class);
    }
}
