/*
 * Sets up process-wide state when the app starts and runs the version-update flow. onCreate fills
 * the static context, package name and shared preferences that the static getters return. It also
 * starts Mint crash reporting, creates two notification channels on Android O and newer, builds
 * the shared RestClient and registers the network receiver. checkForUpdates reads the stored
 * update type and either launches VersionUpdateActivity for a forced update or shows an
 * optional-update dialog with this object as its IEventListner. Through that listener, onSuccess
 * opens the stored update URL via openUpdate and onCancel cancels the update interval.
 */
package com.rensatia.adv.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import cloud.fenvomex.client.CloudMobileClientApp;

import com.androidquery.callback.BitmapAjaxCallback;
import com.splunk.mint.Mint;
import com.rensatia.adv.activity.VersionUpdateActivity;
import com.rensatia.adv.fragment.gift.NetworkStateReceiver;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.retrofit.RestClient;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.VersionUpdateHelper;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;
import com.visionglobalinfo.professional.R;

public class ApplicationController extends CloudMobileClientApp implements IEventListner {

    /**
     * Kept as one final instance because unregisterReceiver in onTerminate must receive the same
     * object that registerNetworkChangeListener registered.
     */
    public final NetworkStateReceiver stateReceiver = new NetworkStateReceiver();
    /**
     * These static fields are only assigned in onCreate, so they and the static getters below
     * return null until onCreate has run.
     */
    public static String packageName;
    public static RestClient restClient;
    // Using just one prefrence through out the application.
    public static SharedPreferences prefrence;
    public static Context context;

    public static SharedPreferences getAppWidePreferences() {
        return prefrence;
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getCurrentPackageName() {
        return packageName;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        packageName = getPackageName();
        // MODE_PRIVATE keeps the file readable only by this app, and every caller of
        // getAppWidePreferences shares this one file.
        prefrence = context.getSharedPreferences("app_prefers", MODE_PRIVATE);

        // Called only for its side effect of creating the singleton early; the returned instance
        // is discarded.
        BuildConfigurations.getInstance();

        // To set debugLogger and initiate Mint
        Mint.enableDebugLog();
        Mint.initAndStartSession(this, Constants.BUG_SENSE_API_KEY.getValue());

        // Creating notification channels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second one, so this can
            // run on every launch. IMPORTANCE_LOW makes channel-2 notifications silent.
            NotificationChannel appNotificationchannel = new NotificationChannel("channel-1", "App Notificiations", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationChannel audionotificationchannel = new NotificationChannel("channel-2", "Audio Notificiations", NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(appNotificationchannel);
            notificationManager.createNotificationChannel(audionotificationchannel);
        }
        // restClient is only assigned here; before this line getRestClient returns null and
        // updateRestClient would dereference null.
        initializeRestClient();
        registerNetworkChangeListener();
    }

    public final void registerNetworkChangeListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Any exception from registration is swallowed, so startup continues even if the receiver
        // ends up unregistered.
        try {
            registerReceiver(stateReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // clear bitmap aquery cache on low memory
        BitmapAjaxCallback.clearCache();
    }

    @Override
    public void onTerminate() {
        // The receiver is released when the application terminates. The
        // catch covers a receiver that is not currently registered.
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
        }
        super.onTerminate();
    }

    /**
     * Checks the stored update type and shows a forced or optional update prompt.
     */
    public void checkForUpdates(Context context, boolean isCancelable) {
        // update_type picks the flow: 1 is a forced update, 2 an optional one, and any other value
        // shows nothing.
        int updateType = AppPreference.getInt(context, "update_type");
        // cancel_interval is compared with the current time in epoch seconds. With isCancelable
        // false, a stored 1000 and a current time of 1500 show the optional dialog, while a stored
        // 2000 keeps it hidden until that second passes. When isCancelable is true the interval is
        // ignored.
        long timeIntervalBetweenOptionalUpdate = AppPreference.getLong(context, "cancel_interval");
        String currentAppVersion = null;

        try {
            // If the lookup fails, currentAppVersion stays null and is passed to isVersionChange
            // as null.
            currentAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            DebugHelper.printException(nameNotFoundException);
        }
        String updateVersion = AppPreference.getValue(this, "update_version_server");

        // 1: force update
        if (updateType == 1
                && VersionUpdateHelper.isVersionChange(updateVersion, currentAppVersion)) {
            //In force update alone clear folders.
            AppPreference.removeHiddenFolders();

            // commit writes synchronously, so the force-update flag is on disk before
            // VersionUpdateActivity starts.
            getAppWidePreferences()
                    .edit()
                    .putInt("is_force_update_available", 1)
                    .commit();

            Intent intent = new Intent(this, VersionUpdateActivity.class);
            // Started from the application context, so a new task is needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (updateType == 2 &&
                (isCancelable || (!isCancelable && timeIntervalBetweenOptionalUpdate <= (System.currentTimeMillis() / 1000)))) {
            // 2: optional update, shown when cancelable or when the ignore interval has passed
            DialogUtils.showDialogWithCallBack(context, context.getString(R.string.label_app_update_dialog_title),
                    context.getString(R.string.label_app_update_dialog_info), this,
                    context.getString(R.string.label_app_update_dialog_update), context.getString(R.string.label_app_update_dialog_ignore));
        }
    }

    public final void openUpdate(String updateURL) {

        // A null URL, an empty one and the literal text "null" are handled alike: they show a
        // toast through the static context instead of opening anything.
        if (updateURL != null && !updateURL.isEmpty() && !"null".equals(updateURL)) {
            //Clears folders and cannot undo.
            AppPreference.removeHiddenFolders();

            // Cancel the pending update interval
            VersionUpdateHelper.cancelAppUpdatesInterval(ApplicationController.this);
            // ACTION_VIEW on the parsed URL lets the system choose the app that opens it. NEW_TASK
            // is needed because this runs from the Application, not from an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(updateURL));
            startActivity(intent);
        } else {
            /*
             *  Shown when we are unable to get the update url because the server did not
             *  respond properly.
             */
            Toast.makeText(context,
                    context.getString(R.string.versioning_server_not_responding),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String result) {
        // The URL comes from the update_url preference; the result argument is ignored.
        String updateUrl = AppPreference.getValue(getAppContext(), "update_url");
        openUpdate(updateUrl);
    }

    @Override
    public void onCancel() {
        // Unlike onSuccess, this path neither clears folders nor opens a URL.
        VersionUpdateHelper.cancelAppUpdatesInterval(this);
    }

    public final void initializeRestClient() {
        restClient = new RestClient();
    }

    public static RestClient getRestClient() {
        return restClient;
    }

    public static void updateRestClient() {
        // Requires onCreate to have run, because restClient is null until initializeRestClient.
        restClient.UpdateRestClient();
    }


}
