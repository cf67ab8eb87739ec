/*
 * Decides whether a newer app version exists and records the details in preferences.
 * checkForUpdate picks a user identifier by user type, asks the server for version info and
 * unwraps one of two response shapes, depending on whether the build uses the POST call.
 * parseVersionUpdateData compares the server version with the installed versionName through
 * isVersionChange and saves type, URL and version when the server is ahead.
 * cancelAppUpdatesInterval clears the type and URL and records a time 72 hours ahead.
 */
package com.rensatia.adv.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.splunk.mint.Mint;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateHelper {

    //Check if the app needs an update
    public static boolean checkForUpdate(Context mContext) {

        String userType = LPUtility.getCurrentUserType(mContext);
        boolean result = false;
        String userIdentifier = getUserID(mContext, userType);

        // Query API for update info
        JSONObject responseObject = SMNetworkUtility.getAppVersionUpdate(mContext, userIdentifier);
        // Any JSON, package lookup or version number failure is logged and leaves the result false.
        if (responseObject != null) {
            boolean status= false;
            try{
                // The POST variant nests everything under "response" and uses a "status" flag; the
                // other variant has a top-level "success" flag.
                if(BuildConfigFactory.getCurrentBuildConfig().isUpdateVersionCallPost()){
                    responseObject = responseObject.getJSONObject("response");
                }
                if(responseObject!=null) {
                    //get server update info
                    if (BuildConfigFactory.getCurrentBuildConfig().isUpdateVersionCallPost())
                        status = responseObject.getBoolean("status");
                    else
                        status = responseObject.getBoolean("success");
                    if(status){
                        // Passing -1 as the type means preferences are written only when the
                        // comparison finds a newer server version.
                        result = parseVersionUpdateData(mContext,result, -1, responseObject);
                    }
                }
            } catch (JSONException e){
                Mint.logException(e);
                Log.d("LTDProspect-VersionUpdateProcess", "JSON Exception while fetching update: "+e.toString());
            } catch (PackageManager.NameNotFoundException e){
                Mint.logException(e);
                Log.d("LTDProspect-VersionUpdateProcess", e.toString());
            } catch (NumberFormatException e){
                Mint.logException(e);
                Log.d("LTDProspect-VersionUpdateProcess", e.toString());
            }

        }
        return  result;
    }

    public static boolean parseVersionUpdateData(Context mContext, boolean result, int updateType, JSONObject jsonObject) throws JSONException, PackageManager.NameNotFoundException {
        boolean forcedupdate;
        String onlineVersion;
        String urlForUpdate;

        // Both shapes keep the details under "data"; the non-POST shape nests them two more
        // levels, each named "versioned_application".
        jsonObject = jsonObject.getJSONObject("data");

        if(!BuildConfigFactory.getCurrentBuildConfig().isUpdateVersionCallPost()){
            jsonObject = jsonObject.getJSONObject("versioned_application");
            jsonObject = jsonObject.getJSONObject("versioned_application");
        }
        //get server update info
        forcedupdate = jsonObject.getBoolean("forced");
        onlineVersion = jsonObject.getString("version");
        urlForUpdate = jsonObject.getString("url");

        //get current app version
        PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        String builtInVersion = info.versionName;

        //Check built in version with server version
        if (isVersionChange(onlineVersion, builtInVersion)) {

            // Forced updates store type 1 and optional ones type 2; -1 remains when the versions
            // match or the server is older.
            result = true;
            if (forcedupdate)
                updateType = 1;
            else
                updateType = 2;
        }

        //Save the update details in preferences
        if (updateType != -1) {
            //save in sharedpref
            AppPreference.saveInt(mContext, updateType, "update_type");
            AppPreference.saveValue(mContext, urlForUpdate, "update_url");
            AppPreference.saveValue(mContext, onlineVersion, "update_version_server");
        }
        return result;
    }

    /**
     * An IBO user is identified by the saved username and anyone else by the saved prospect id; a
     * null user type yields null.
     */
    public static String getUserID(Context mContext, String userType) {
        String userIdentifier = null;
        if (userType != null) {
            if (userType.equalsIgnoreCase("IBO"))//ibo
            {
                userIdentifier = AppPreference.getValue(mContext, "username");
            } else {
                userIdentifier = AppPreference.getValue(mContext, "prospect_id");
            }
        }
        return userIdentifier;
    }

    /**
     * Returns false when either version is null, when either lacks exactly three dot-separated
     * parts, or when they are equal. A non-numeric part throws NumberFormatException up to the
     * caller.
     */
    public static boolean isVersionChange(String serverVersion, String appVersion) {
        String[] serverVersionParts = null, appVersionParts = null;
        Boolean isChangePresent;

        if (serverVersion != null)
            serverVersionParts = serverVersion.split("\\.");
        if (appVersion != null)
            appVersionParts = appVersion.split("\\.");

        if (serverVersionParts != null && appVersionParts != null) {
            isChangePresent = getVersionChangeFlagIfValid(serverVersionParts, appVersionParts);
            if(isChangePresent != null){
                return isChangePresent;
            }
        }

        return false;
    }

    /**
     * Checks major, then minor, then patch, and decides at the first part that differs whether the
     * app is lower: server "2.10.0" against app "2.9.5" gives true because 9 < 10. Returns null
     * for equal versions or for a part count other than three.
     */
    public static Boolean getVersionChangeFlagIfValid(String[] serverVersionParts, String[] appVersionParts) {
        if (appVersionParts.length == 3 && serverVersionParts.length == 3) {
            if (Integer.parseInt(appVersionParts[0]) != Integer.parseInt(serverVersionParts[0])) {
                return (Integer.parseInt(appVersionParts[0]) < Integer.parseInt(serverVersionParts[0]));
            } else if (Integer.parseInt(appVersionParts[1]) != Integer.parseInt(serverVersionParts[1])) {
                return (Integer.parseInt(appVersionParts[1]) < Integer.parseInt(serverVersionParts[1]));
            } else if (Integer.parseInt(appVersionParts[2]) != Integer.parseInt(serverVersionParts[2])) {
                return (Integer.parseInt(appVersionParts[2]) < Integer.parseInt(serverVersionParts[2]));
            }
        }
        return null;
    }

    //Reset the values used internally for suppressing upgrade dialogue non-forced upgrade.
    public static void cancelAppUpdatesInterval(Context mContext) {
        AppPreference.saveInt(mContext, -1, "update_type");
        AppPreference.saveValue(mContext, "", "update_url");

        // Seconds since the epoch plus 72 hours, or 259200 seconds; at 1,000,000 s this saves
        // 1,259,200.
        long currest = System.currentTimeMillis() / 1000;
        long toSave = currest + (java.util.concurrent.TimeUnit.HOURS.toSeconds(72));

        AppPreference.saveLong(mContext, toSave, "cancel_interval");
    }
}
