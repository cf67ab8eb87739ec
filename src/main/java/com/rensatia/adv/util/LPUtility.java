/*
 * Static helpers for an Android app: chat timestamp formatting, dial and email intents, EditText
 * checks, session values read from AppPreference, a login-history list kept as a JSON array in a
 * private SharedPreferences file, routing to a home screen by user type, and the logout chain.
 * Logout enters at logOutToUser, which calls unRegisterUserFromPush; that reaches
 * logOutUserFromApp directly when push is off, or after a successful unsubscribe.
 * logOutUserFromApp waits on a LogoutTask, and its success callback runs
 * cleanDbAndStartLoginActivity, which wipes tables, preferences, downloads and notifications
 * before starting LoginActivity. deviceLoginLimitViolationMessage is shared static state and must
 * be set before that last step.
 */
package com.rensatia.adv.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.HelloProspectActivity;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.activity.LoginActivity;
import com.rensatia.adv.activity.ProspectMainTabActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.LogoutTask;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.LogoutListener;
import com.rensatia.adv.model.ibo.UserInfo;
import com.rensatia.adv.model.userhistory.UserHistoryBean;
import com.rensatia.adv.service.MediaService;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.ShareGroupPresist;
import com.rensatia.adv.util.config.SNSPushManager;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

public class LPUtility {
    /**
     * Shared static state, read only by cleanDbAndStartLoginActivity when the device-limit flag is
     * true, so setDeviceLoginLimitViolationMessage must run before logout for the message to reach
     * the login screen.
     */
    public static String deviceLoginLimitViolationMessage = "";

    public static void setDeviceLoginLimitViolationMessage(String deviceLoginLimitViolationMessage) {
        LPUtility.deviceLoginLimitViolationMessage = deviceLoginLimitViolationMessage;
    }

    public static String getOptoutTwilioSmsNumber(Context context) {
        return AppPreference.getValue(context, "twilio_phone");
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" string in the device's default zone and picks one of three forms
     * by whole elapsed 24-hour periods. A parse failure returns the input unchanged. Example: a
     * message 30 hours old gives diff 108,000,000 ms and days 1, so a weekday name is shown. A
     * message 23 hours old gives days 0, so only the time is shown, even if it was yesterday. A
     * future timestamp gives a negative diff and also falls into the time-only branch.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getChatDateFormat(String chatConvoServerTimeStamp) {
        Date currTime = null;

        TimeZone serverTimeZone = TimeZone.getDefault();
        String timeFormate = "yyyy-MM-dd HH:mm";
        DateFormat inputFormatter = new SimpleDateFormat(timeFormate, Locale.ENGLISH);
        inputFormatter.setTimeZone(serverTimeZone);

        String outputPattern = "MM-dd-yyyy hh:mm a";
        DateFormat outputFormatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        outputFormatter.setTimeZone(serverTimeZone);

        Calendar curTime = Calendar.getInstance(serverTimeZone);

        String formattedDate = null;
        try {
            currTime = inputFormatter.parse(chatConvoServerTimeStamp);
        } catch (ParseException e) {
            DebugHelper.printException(e);
            return chatConvoServerTimeStamp;
        }

        Date currentTime = curTime.getTime();
        // A failed parse has already returned the raw timestamp above, so currTime is set here and
        // the fallback to 0 is not reached.
        long compareTime = currTime != null ? currTime.getTime() : 0;

        long diff = currentTime.getTime() - compareTime;
        // Integer division truncates, so anything under 86,400,000 ms counts as 0 days.
        long days = diff / (24 * 60 * 60 * 1000);

        if (days <= 0) {
            // Both zone IDs passed to changeTimeZone are the default zone's ID. With the requested
            // output pattern, the last two space-separated tokens are the time and the AM/PM
            // marker, e.g. "03:15 PM".
            String fullDate = TimeZone.getDefault().getID();

            String serverTimeString = inputFormatter.format(currTime);
            String dateReplaceString = CommonValidationsUtils.changeTimeZone(fullDate, serverTimeZone.getID(), serverTimeString, timeFormate, "yyyy-MM-dd hh:mm a");
            String[] dateStringArray = dateReplaceString.split(" ");
            formattedDate = dateStringArray[dateStringArray.length - 2] + " " + dateStringArray[dateStringArray.length - 1];
        } else if (days > 0 && days < 7) {
            TimeZone timeZone = TimeZone.getDefault();
            // Locale.US keeps the weekday name in English whatever the device language.
            DateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.US); // the day of the week spelled out completely
            simpleDateformat.setTimeZone(timeZone);
            formattedDate = simpleDateformat.format(currTime);
        } else if (days >= 7) {
            // Seven or more elapsed days show the full "MM-dd-yyyy hh:mm a" form.
            formattedDate = outputFormatter.format(currTime);
        }

        return formattedDate;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
     * When no app handles it, the exception is logged and the user sees nothing.
     */
    public static void launchCall(Context context, String phoneNumber) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugHelper.printException(e);
        }
    }

    /**
     * Starts a send intent with the "message/rfc822" type, a single recipient, and an empty
     * subject and body. Before launching, it looks for a handler whose package ends in ".gm" or
     * whose activity name contains GMAIL_EXT and targets it explicitly. When none matches, the
     * intent is started without a component and the system resolves it.
     */
    public static void launchEmail(Context context, String emailAddrs) {
        Intent emailIntent = null;
        try {
            emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddrs});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            PackageManager pm = context.getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
            ResolveInfo best = null;
            // The loop keeps overwriting best, so when several handlers match, the last one in the
            // query result wins.
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm") ||
                        info.activityInfo.name.toLowerCase().contains(ApplicationConstants.GMAIL_EXT))
                    best = info;
            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            context.startActivity(emailIntent);
        } catch (android.content.ActivityNotFoundException e) {
            DebugHelper.printException(e);
        }
    }

    public static String checkOneUser(String str) {
        String[] splitStr = str.split("@");
        if (splitStr.length > 1) {
            for (int i = 0; i < splitStr.length; i++) {
                Log.d("LPUtility", "ArrayValue [" + i + "] " + splitStr[i]);
            }
            str = splitStr[0];

        }
        return str;
    }

    /**
     * Returns the field's text, or null when it is empty. The text is trimmed only when
     * onlyCharValidation is set, so "  " counts as empty only in that mode. When the result is
     * null and isShow is set, a dialog shows a prompt followed by the view's tag.
     */
    public static String verifyEditTextData(Context context, EditText editText, boolean onlyCharValidation, boolean isShow) {
        String returnValue = null;
        if (editText != null) {
            String text = editText.getText().toString();
            if (text != null) {
                if (onlyCharValidation) {
                    text = text.trim();
                }

                if (text.length() > 0) {
                    returnValue = text;
                }

                if (returnValue == null && isShow) {
                    String verifyString = context.getString(R.string.enter_text);
                    if (onlyCharValidation) {
                        verifyString = context.getString(R.string.enter_charactors_only);
                    }

                    verifyString = verifyString + " " + editText.getTag();
                    showDialogMessage(context, verifyString);
                }
            }
        }
        return returnValue;
    }

    /**
     * Same check as the four-argument form, and the dialog is still shown first. When isBlankOnly
     * is false, a null result becomes "", so those callers never receive null.
     */
    public static String verifyEditTextData(Context context, EditText editText, boolean onlyCharValidation, boolean isShow, boolean isBlankOnly) {
        String returnValue = null;
        if (editText != null) {
            String text = editText.getText().toString();
            if (text != null) {
                if (onlyCharValidation) {
                    text = text.trim();
                }

                if (text.length() > 0) {
                    returnValue = text;
                }

                if (returnValue == null && isShow) {
                    String verifyString = context.getString(R.string.enter_text);
                    if (onlyCharValidation) {
                        verifyString = context.getString(R.string.enter_charactors_only);
                    }

                    verifyString = verifyString + " " + editText.getTag();
                    showDialogMessage(context, verifyString);
                }
            }
        }

        if (!isBlankOnly && returnValue == null) {
            returnValue = "";
        }
        return returnValue;
    }

    public static void showDialogMessage(Context context, String message) {
        DialogUtils.showDialogMessage(context, message);
    }

    public static void showToast(Context context, String message) {
        DialogUtils.showToast(context, message);
    }

    public static void showDialogMessageWithBack(DefaultTabActivity context, String message) {
        DialogUtils.showDialogMessageWithBack(context, message);
    }

    /**
     * Uses lastUpdateTime, the install or last update time of the package, formatted by
     * convertDateToString and upper-cased so the month abbreviation is in capitals. Returns null
     * if the package lookup fails.
     */
    public static String getAppBuildDate(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String formattedDate = null;
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            Date lastModDate = new Date(packageInfo.lastUpdateTime);
            formattedDate = convertDateToString(lastModDate);
            formattedDate = formattedDate.toUpperCase();
        } catch (PackageManager.NameNotFoundException e) {
            DebugHelper.printException(e);
        }
        return formattedDate;
    }

    @SuppressLint("SimpleDateFormat")
    public static String convertDateToString(Date date) {
        // No locale or zone is given, so the device defaults apply to the month name and the hour.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        return dateFormat.format(date);
    }

    /**
     * This method is used to check user is already logged in or not.
     */
    public static boolean checkIfUserAlreadyLoggedIn(Context context) {
        // Reads the boolean stored under "logged_in".
        return AppPreference.getSavedData(context, "logged_in");
    }

    /**
     * Stores the list as one JSON array string under key, inside the "user_login_history"
     * preferences file. An empty list writes null, which removes the key. commit() writes
     * synchronously before returning.
     */
    public static void setStringArrayPref(Context context, String key, List<String> values) {
        SharedPreferences prefs = context.getSharedPreferences("user_login_history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray a = new JSONArray();
        for (int i = 0; i < values.size(); i++) {
            a.put(values.get(i));
        }
        if (!values.isEmpty()) {
            editor.putString(key, a.toString());
        } else {
            editor.putString(key, null);
        }
        editor.commit();
    }

    /**
     * A missing key yields an empty list. Malformed JSON is logged and also yields an empty list,
     * because the JSONArray constructor fails before anything is added.
     */
    public static List<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("user_login_history", Context.MODE_PRIVATE);
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    String url = a.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                DebugHelper.printException(e);
            }
        }
        return urls;
    }

    /**
     * Reads, appends and rewrites the whole list. Names already present are skipped, using exact
     * case-sensitive String equality. The file name and the key are both "user_login_history".
     */
    public static void saveUsernameForHistory(Context context, String username) {

        List<String> values = getStringArrayPref(context, "user_login_history");
        if (!values.contains(username)) {
            values.add(username);
            setStringArrayPref(context, "user_login_history", values);
        }
    }

    /**
     * Copies the first and last name from the parsed user info plus the given username into a
     * history row. A false result from the insert is only logged.
     */
    public static void insertUserDataRecord(UserInfo userInfoParser, Context context, String username) {
        UserHistoryBean bean = new UserHistoryBean();
        bean.setFirstName(userInfoParser.getFirstName());
        bean.setLastName(userInfoParser.getLastName());
        bean.setUsername(username);

        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        if (!dbAdapter.insertRecordWithoutConflict(bean)) {
            Log.i("prospect login info is not added", username);
        } else {
            Log.i("prospect login info is added", username);
        }

    }

    /**
     * Routes on the stored user type, compared case-insensitively. An IBO user goes to the IBO
     * main screen with the logged-in flag. A prospect whose IS_INTRO_VIDEO_WATCHED value is -1 or
     * 0 is treated as a first launch: the first-open event is logged in both trackers and
     * HelloProspectActivity opens. Any other prospect goes to the prospect main screen. A null or
     * unknown type starts nothing, yet the activity is still finished.
     */
    @SuppressLint("DefaultLocale")
    public static void showHome(Context context, boolean isAlreadyLoggedIn) {
        String strIBOProspect = getCurrentUserType(context);
        if (strIBOProspect != null && strIBOProspect.equalsIgnoreCase("IBO")) {
            openIboMainActivity(context, isAlreadyLoggedIn);
        } else if (strIBOProspect != null && strIBOProspect.equalsIgnoreCase("prospect")) {
            long isIntrovideoWatched = AppPreference.getLong(context, "IS_INTRO_VIDEO_WATCHED");
            if (isIntrovideoWatched == -1 || isIntrovideoWatched == 0) {
                AnalyticsTracker.getInstance(context).logFirstTimeAppOppenedEvent();
                DashboardNotificationsTracker.getInstance(context).logFirstTimeAppOppenedEvent();
                context.startActivity(new Intent(context, HelloProspectActivity.class));
            } else {
                openProspectMainActivity(context);
            }
        }

        // Finishing the caller means the back button does not return to the screen that routed
        // here.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void openIboMainActivity(Context context,
                                           boolean isAlreadyLoggedIn) {
        Intent i = new Intent(context, IBOMainTabActivity.class);
        // The flag travels to IBOMainTabActivity under the "isAlreadyLoggedIn" extra.
        i.putExtra("isAlreadyLoggedIn", isAlreadyLoggedIn);
        context.startActivity(i);
    }

    public static void openProspectMainActivity(Context context) {
        Intent intent = new Intent(context, ProspectMainTabActivity.class);
        context.startActivity(intent);
    }

    /**
     * Logout entry point; all work is delegated to the push unregistration step.
     */
    @SuppressLint("InlinedApi")
    public static void logOutToUser(String prospectId, Context context, boolean isDeviceLoginLimitViolated, boolean isProspectDeleted) {
        unRegisterUserFromPush(prospectId, context, isDeviceLoginLimitViolated, isProspectDeleted);

    }

    /**
     * Three outcomes. When push is disabled, the app logout runs at once with no network check.
     * When online, the push unsubscribe runs, and only its success continues to the app logout.
     * When offline, a dialog is shown and the user stays logged in.
     */
    public static void unRegisterUserFromPush(final String prospectId, final Context context, final boolean isDeviceLoginLimitViolated, final boolean isProspectDeleted) {
        if (!SNSPushManager.getInstance().isPushEnabled()) {
            logOutUserFromApp(prospectId, context, isDeviceLoginLimitViolated, isProspectDeleted);
            return;
        }
        if (utils.CommonValidationsUtils.checkInternetConnection(context)) {
            SNSPushManager.getInstance().unSubscribeFromPush(new LogoutListener() {
                @Override
                public void onLogoutSuccessful() {
                    // Writing null removes the stored endpoint, so a later login does not reuse
                    // it.
                    ApplicationController.getAppWidePreferences().edit().putString("key_sns_endpoint_arn", null).commit();
                    FirebaseTracker.getInstance(context).logEvent("General", "Logout", "logout");
                    LPUtility.logOutUserFromApp(prospectId, context, isDeviceLoginLimitViolated, isProspectDeleted);
                }

                @Override
                public void onLogoutUnsuccessful() {
                    // On a failed unsubscribe the user stays logged in, and an error dialog
                    // appears only when the context is an Activity.
                    if (context instanceof Activity) {
                        LPUtility.showDialogMessage(context, context.getResources().getString(R.string.general_error));
                    }

                }
            });
        } else {
            showDialogMessage(context, context.getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * Waits on get() until the LogoutTask finishes. Only onSuccess leads to cleanup; onCancel does
     * nothing, so a cancelled task leaves local data in place. Interruption or task failure is
     * logged without any cleanup.
     */
    public static void logOutUserFromApp(final String prospectId, final Context context, final boolean isDeviceLoginLimitViolated, final boolean isProspectDeleted) {

        try {
            new LogoutTask(context, new IEventListner() {

                @Override
                public void onSuccess(String sessionid) {
                    cleanDbAndStartLoginActivity(context, prospectId, isDeviceLoginLimitViolated, isProspectDeleted);
                }

                @Override
                public void onCancel() {
                }
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            DebugHelper.printException(e);
        }
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    public static void cleanDbAndStartLoginActivity(Context context, String prospectId, boolean isDeviceLoginLimitViolated, boolean isProspectDeleted) {
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        if (prospectId != null) {
            ProspectsForIboServiceImpl prospectsForIboServiceImpl = new ProspectsForIboServiceImpl(context);
            prospectsForIboServiceImpl.clearProspectListCache();
            dbAdapter.deleteItem("delete from INFO_SESSION");
        }
        dbAdapter.deleteItem("delete from CHAT_CONVO");
        dbAdapter.deleteItem("delete from CHAT_IBO");
        dbAdapter.deleteItem("delete from CHAT_INFO");
        dbAdapter.deleteItem("delete from CHAT_MESSAGE_NEW");
        dbAdapter.deleteItem("delete from GIFTS");
        AppPreference.removeHiddenFolders();

        // A prospect deleted on the server keeps its AppPreference and PreferenceConnector data;
        // every other logout clears both.
        if (!isProspectDeleted) {
            AppPreference.clearSavedData(context);
            PreferenceConnector.getEditor(context).clear().commit();
        }

        // The queue must be enabled and the manager alive before getInstance is reached. Stopping
        // happens only when something is downloading, waiting or failed.
        if (BuildConfigFactory.getCurrentBuildConfig().isDownloadingQueueEnabled() && DownloadingQueueManager.isMangerAlive()) {
            //Stoping downlaoding if it is going on.

            final DownloadingQueueManager manger = DownloadingQueueManager.getInstance(context);
            if (manger.countCurrentDownloading() > 0 || manger.countCurrentWaitingOrFailed() > 0) {
                manger.stopDownloadingQueue(context);
            }
        }

        ShareGroupPresist.getInstance().nullifyData();
        BuildConfigFactory.getCurrentBuildConfig().destroyConfigurations();

        /*Removing the default notification from the device*/
        if (MediaService.getInstance() != null) {
            // The media service's notification is cancelled through the application context, so
            // this works whatever context was passed in.
            MediaService.getInstance().stopSelf();
            NotificationManager mNotifyMgr = (NotificationManager) ApplicationController.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(100);
        }

        Intent loginIntent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required when context is an Application rather than an Activity, and
        // CLEAR_TASK removes every existing activity so back cannot return to a logged-in screen.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        //Control for if device limit has violated.  If violated starting login activity with a "yes" flag.
        if (isDeviceLoginLimitViolated) {
            loginIntent.putExtra("device_login_limit_violated", "yes");
            loginIntent.putExtra("device_login_limit_violated_message", deviceLoginLimitViolationMessage);
        } else if (isProspectDeleted) { //Control for if current prospect was deleted from back-end.  If deleted, starting login activity with a "yes" flag.
            loginIntent.putExtra("prospect_deleted", "yes");
            String prospectDeletedMessage = context.getString(R.string.prospect_logout_upon_deletion);
            // The app name is substituted into the message's format placeholder.
            prospectDeletedMessage = String.format(prospectDeletedMessage, context.getString(R.string.app_name));
            loginIntent.putExtra("prospect_deleted_message", prospectDeletedMessage);
        } else if (context instanceof Application) {
            loginIntent.putExtra("login_session_expires", "yes");
        }

        DownloadPersistenceUtil.clearAll(context);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This cancels every remaining notification posted by the app, beyond the single one
        // cancelled above.
        notificationManager.cancelAll();

        context.startActivity(loginIntent);
        // Only an Activity caller is finished; an Application caller simply starts the login
        // screen.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /*Returns current user id*/
    public static String getCurrentUserId(Context context) {
        return AppPreference.getValue(context, "username");
    }

    /**
     * Holds the stored type, which other methods here compare case-insensitively against "IBO" and
     * "prospect".
     */
    public static String getCurrentUserType(Context context) {
        return AppPreference.getValue(context, "user_type");
    }

    //This method is used to check network status
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Gives false when there is no active network at all.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Each tab flag is true only when its stored value is exactly "1"; null or any other value
     * hides the tab.
     */
    public static boolean isDiscoverTabVisible(Context context) {
        String isAllowedDiscover = AppPreference.getValue(context, "discover_tab");
        return isAllowedDiscover != null && "1".equals(isAllowedDiscover);
    }

    public static boolean isRegisterTabVisible(Context context) {
        String isAllowedRegister = AppPreference.getValue(context, "register");
        return isAllowedRegister != null && "1".equals(isAllowedRegister);
    }

    public static boolean isInfoSessionTabVisible(Context context) {
        String isAllowedInfoSession = AppPreference.getValue(context, "info_session");
        return isAllowedInfoSession != null && "1".equals(isAllowedInfoSession);
    }

    /**
     * Counts the visible tabs among info session, discover and register, so the result is 0 to 3.
     */
    public static int countTabsToShow(Context context) {
        int count = 0;
        if (isInfoSessionTabVisible(context)) {
            ++count;
        }
        if (isDiscoverTabVisible(context)) {
            ++count;
        }
        if (isRegisterTabVisible(context)) {
            ++count;
        }
        return count;
    }

    /**
     * Returns versionName, or "" when the lookup fails.
     */
    public static String getVersionNumber(Context context) {
        String currentVersionNumber = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionNumber = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugHelper.trackException(e);
        }
        return currentVersionNumber;
    }

    /**
     * Removes only space characters: "+1 555 0100" becomes "+15550100". Dashes and parentheses
     * stay, and null is returned unchanged.
     */
    public static String getNumbersFromString(String phoneNum) {
        if (phoneNum != null) {
            phoneNum = phoneNum.replaceAll(" ", "");
        }
        return phoneNum;
    }

    /**
     * It checks for null or empty data, it will only check for white space.
     *
     * @param input data to check whether the data is null or empty.
     * @return true if input data is null or empty else false
     */
    public static boolean isBlank(String input) {
        // trim() drops leading and trailing characters up to U+0020, so tabs and newlines also
        // count as blank.
        return input == null || input.trim().isEmpty();
    }

    /**
     * Strips every "files" substring from the private base path, e.g. "/x/app/files" becomes
     * "/x/app/". The directory is created if missing, and the mkdirs result is not checked before
     * the path is returned.
     */
    public static String createAndGetInternalDirectoryPath() {
        String storage = FileUtils.getPrivateFileBasePath().replace("files", "");
        File file = new File(storage);
        if (!file.exists())
            file.mkdirs();
        return storage;
    }

    /**
     * @return id for logged in user(ibo/prospect)
     */
    public static String getIdForLoggedInUser(Context context) {
        // Requires a stored user type. "prospect" in any case yields prospect_id; any other value
        // yields ibo_id.
        return getCurrentUserType(context).equalsIgnoreCase("prospect") ? AppPreference.getValue(context, "prospect_id") : AppPreference.getValue(context, "ibo_id");
    }

    public static void loadPicture(ImageView avatar, String picUrl, AQuery aq) {
        aq.id(avatar);
        // The two true flags turn on AQuery's memory and file caches. The callback sets the loaded
        // bitmap and replaces the view's background with the empty drawable.
        aq.image(picUrl, true, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            public void callback(String url, ImageView iv, Bitmap bm,
                                 AjaxStatus status) {
                iv.setImageBitmap(bm);
                iv.setBackgroundResource(R.drawable.empty);
            }
        });

    }

    public static String getIBOName(Context context) {
        String fullName = AppPreference.getValue(context, "full_name");
        // A null or empty full_name falls back to first and last name joined with a space and
        // trimmed, so "Ana" plus "" gives "Ana".
        if (fullName == null || fullName.isEmpty()) {
            fullName = (AppPreference.getValue(context, "firstName") + " "
                    + AppPreference.getValue(context, "lastName")).trim();
        }
        return fullName;
    }

    public static void addTextWatcherToConvertToInternationalNumber(final EditText editText) {
        // The watcher is attached only when the build config enables international number
        // validation.
        if (BuildConfigFactory.getCurrentBuildConfig().isInternationalNumberValidationEnabled()) {
            editText.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Rewrites a leading "00" as "+": "0044123" with the cursor at 7 becomes
                    // "+44123" with the cursor at 6. setText fires this listener again, but the
                    // new text starts with "+", so it does not repeat.
                    if (s.toString().startsWith("00")) {
                        int cursorPosition = editText.getSelectionStart();
                        //Replaces the leading 00 by + and moves the cursor back by the one removed character.
                        String mobileNum = "+" + s.subSequence(2, s.length());
                        editText.setText(mobileNum);
                        editText.setSelection(cursorPosition - 1);
                    }
                }
            });
        }
    }

    public static String removeHyphensFromNumber(String phoneNumber) {
        // Removes every "-", so "555-0100" becomes "5550100".
        return phoneNumber.replaceAll("-", "");
    }

    public static String removeHyphensFromUserName(String username) {
        //Only remove hyphens if userName is not an email address
        return CommonValidationsUtils.isEmail(username) ? username : removeHyphensFromNumber(username);
    }

    public static boolean isUserIBO(Context mContext) {
        String strIBOProspect = getCurrentUserType(mContext);
        // A null or non-IBO type gives false.
        return (strIBOProspect != null && strIBOProspect.equalsIgnoreCase("IBO"));
    }
}
