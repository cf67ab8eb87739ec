/*
 * Base activity for the tabbed screens. It keeps one fragment stack per tab tag and puts the top
 * fragment of a stack into a single content container as fragments are pushed and popped. Each
 * resume runs app-wide checks: forced or periodic version updates, a device-token update for
 * prospects, S3 keys and then Firebase tokens, push subscription, and the full-screen
 * recommendations popup. Dialog answers and fetch results come back through onSuccess(String) by
 * tag, and that method links the setup steps together. REST results come back through
 * onSuccess(Object, int) and onFailure, keyed by API code. Subclasses supply the tab host, the
 * stacks and push handling.
 */
package com.rensatia.adv.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.VersionUpdateTask;
import com.rensatia.adv.database.bean.beanimpl.IBOChatBeanImpl;
import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;
import com.rensatia.adv.downloadmodule.utilities.AppFolderUtil;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.moretab.Recommendations.ReceivedRecommendationsFragment;
import com.rensatia.adv.listener.CommonFragmentFacade;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.PushSubscribeListener;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.model.ibo.IBO;
import com.rensatia.adv.model.ibo.IBOResponseHolder;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.service.MediaService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.RecommendationsServiceImpl;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.CoursesUtil;
import com.rensatia.adv.util.DateTimeUtils;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DownloadFilesUtil;
import com.rensatia.adv.util.FirebaseAuthUtil;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.PermissionsUtil;
import com.rensatia.adv.util.RecommendationsUtils;
import com.rensatia.adv.util.S3KeysUtil;
import com.rensatia.adv.util.VersionUpdateHelper;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.UUIDGenerator;
import com.rensatia.adv.util.config.CustomUserDataUtils;
import com.rensatia.adv.util.config.SNSPushManager;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.ProgressDialogUtil;
import com.rensatia.adv.util.dialogs.YesNoAlertDialog;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Stack;

import utils.CommonValidationsUtils;

/**
 * Implements the dialog, push, fragment-navigation and REST callback interfaces itself, so it
 * passes this as the listener to each helper it starts.
 */
public abstract class DefaultTabActivity extends FragmentActivity implements
        IEventListner, PushSubscribeListener, CommonFragmentFacade, ServerConnectListener {

    /**
     * Selected by index in switchTab, not by tag.
     */
    public TabHost mTabHost;
    /**
     * Maps a tab tag to its fragment stack: the bottom element is the tab's root and the top
     * element is the fragment on screen. It is assigned from outside this class, and back
     * navigation expects an entry for mCurrentTab.
     */
    public Map<String, Stack<Fragment>> mStacks;
    /**
     * Tag of the visible tab, used as the key into mStacks. isRecommendationsTabOpened compares it
     * with "tab_ibo_more".
     */
    public String mCurrentTab;
    public String mPreviousTab;
    /**
     * Both dialogs report the user's answer through onSuccess(String) with the tag they were
     * created with.
     */
    public YesNoAlertDialog exitAppDialog;
    public YesNoAlertDialog saveChangesDialog;
    public S3Services s3Services;
    /**
     * Set and cleared only by mConnection's callbacks and by unbinding. It makes sure
     * unbindService is called only for a live connection.
     */
    public boolean mBounded;
    /**
     * Static, so a flag set before this activity resumes still applies. onStop clears it, and so
     * does the first onResume that reads it as true.
     */
    public static Boolean hasResumedAfterNotificationTap = false;
    /**
     * Read by the next onResume, which clears it and skips every other resume check once.
     */
    public static Boolean hasReturnedFromRecommendationsPopup = false;

    public SpiceManager spiceManager;
    /**
     * Set true on every pause. It is never reset here and is exposed only through the getter and
     * setter.
     */
    public boolean isAppWentToBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before checkForAvailableItemsToDownload runs, because that method reads the S3
        // keys from it.
        s3Services = new S3ServicesImpl(this);
        spiceManager = new SpiceManager(UncachedSpiceService.class);

        // When the helper reports that storage is usable, the app directory is created now.
        // Otherwise onRequestPermissionsResult creates it when request code 9 is granted.
        if (PermissionsUtil.requestStoragePermission(this, 9)) {
            LPUtility.createAndGetInternalDirectoryPath();
        }

        // Binding is delegated to doBindService and skipped while mBounded is already true.
        bindServiceIfUnbinded();
        initializeDialogs();
        checkForAvailableItemsToDownload();
    }

    public final void initializeDialogs() {
        // The tag given to each dialog is the string onSuccess(String) matches to decide between
        // exiting and repeating the back press.
        exitAppDialog = new YesNoAlertDialog(this, this,
                ApplicationConstants.DialogMessages.EXIT_HEADER.getValue(),
                ApplicationConstants.DialogMessages.EXIT_APP.getValue(),
                "exit_app_dialog");

        saveChangesDialog = new YesNoAlertDialog(this, this,
                null,
                ApplicationConstants.DialogMessages.SAVE_BEFORE_BACK.getValue(),
                "save_changes_dialog");
    }

    /**
     * Creates the internal directory once storage permission is granted and
     * forwards the result to any open recommendations fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 9 is the same request code passed to requestStoragePermission in onCreate.
        if (requestCode == 9) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: create the app directory.
                LPUtility.createAndGetInternalDirectoryPath();
            }
        }
        // Forwarded for every request code, not only 9, so a recommendations fragment also
        // receives the results of its own requests.
        invokeRequestResultForRecommendationFragment(requestCode, permissions, grantResults);
    }

    public boolean getIsAppWentToBackground() {
        return isAppWentToBackground;
    }


    public void setIsAppWentToBackground(boolean isAppWentToBackground) {
        this.isAppWentToBackground = isAppWentToBackground;
    }

    @Override
    public void onPause() {
        // Set before super.onPause so the flag already reads true while the pause is handled.
        isAppWentToBackground = true;
        super.onPause();
    }

    public void doBindService() {

    }

    public void doUnbindService() {
        // If we have received the service, and hence registered with it, then
        // now is the time to unregister.
        if (mBounded) {
            unbindService(mConnection);
            mBounded = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with shouldStop in onStop, so the request manager only runs while the activity is
        // visible.
        spiceManager.start(this);
    }

    @Override
    public void onDestroy() {

        // Same guard as doUnbindService: unbind only if the connection was reported as
        // established.
        if (mBounded) {
            unbindService(mConnection);
            mBounded = false;
        }
        // Besides closing any progress dialog, this shows the no-network message when there is no
        // connection, even during destroy.
        closeLoadingProgressBar();
        deleteHiddenDownloadFolder();
        super.onDestroy();
    }

    @Override
    public void switchTab(int tabId) {
        mTabHost.setCurrentTab(tabId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared here so a notification tap only affects the resume that directly follows it.
        hasResumedAfterNotificationTap = false;
        spiceManager.shouldStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skip this resume once after returning from the recommendations popup.
        if (hasReturnedFromRecommendationsPopup) {
            hasReturnedFromRecommendationsPopup = false;
            return;
        }

        // The stored int is 1 when a forced update is pending and -1 when unset.
        // startVersionUpdateActivity writes -1 back when the versions match, so the next resume
        // takes the checkForUpdate branch.
        boolean isForceUpdateAvailable = ApplicationController.getAppWidePreferences().getInt("is_force_update_available", -1) == 1;
        if (isForceUpdateAvailable) {
            startVersionUpdateActivity();
        } else {
            checkForUpdate();
        }

        // Only for prospects without a saved UUID, and only when device restriction is on and the
        // network is up. The reply comes back to onSuccess or onFailure with code 114.
        if (BuildConfigFactory.getCurrentBuildConfig().isLoginDevicesRestrictionEnabled() &&
                LPUtility.getCurrentUserType(this).equalsIgnoreCase("prospect") && !UUIDGenerator.isUUIDSaved(this)) {
            if (SMNetworkUtility.isNetworkAvailable(this)) {
                RestCallback restCallback = new RestCallback(this, this, 114);
                ApplicationController.getRestClient().getApiService().updateDeviceToken(com.rensatia.adv.util.common.AppPreference.getValue(getApplicationContext(), "prospect_id")).enqueue(restCallback);
            }
        }

        // If a Firebase chat token is already stored, setup runs directly. Otherwise the S3 key
        // fetch starts with this as listener: onSuccess maps "s3_keys_fetch" to
        // initializeFirebaseInstances and "firebase_auth_tokens_fetch" to appConfigurationsSetup.
        if (LPUtility.checkIfUserAlreadyLoggedIn(this) && com.rensatia.adv.util.common.AppPreference.getValue(this, "firebase_auth_token_chat", null) != null) {
            appConfigurationsSetup();
        } else {
            getKeysToInitializeFirebaseInstances();
        }

        initPushNotifications();

        if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled() &&
                !CommonValidationsUtils.isEmpty(LPUtility.getCurrentUserType(this)) &&
                LPUtility.getCurrentUserType(this).equalsIgnoreCase("prospect")) {

            // After a notification tap the popup is not shown. Instead the recommendations
            // activity is marked inactive and the flag is reset.
            if (!hasResumedAfterNotificationTap) {
                // Pending or unseen recommendations open the popup right away with no list.
                // Otherwise a date-throttled fetch decides whether to open it.
                if (RecommendationsUtils.areRecommendationsPending(this) || !RecommendationsUtils.areRecommendationsSeen(this)) {
                    showFullScreenRecommendationsPopup(null);
                } else {
                    checkForRecommendationsUpdate();
                }

            } else {
                ProspectRecommendationActivity.setActive(false);
                hasResumedAfterNotificationTap = false;
            }
        }

        // Runs on every resume as well as in onDestroy. It has no effect while MediaService
        // reports active.
        deleteHiddenDownloadFolder();
    }

    public boolean isTabActive(String tag) {
        // Reads the saved boolean stored under the tab's tag.
        return AppPreference.getSavedData(this, tag);
    }

    /**
     * Starts the setup chain. Passing this as listener is what lets the key result reach
     * onSuccess(String).
     */
    public final void getKeysToInitializeFirebaseInstances() {

        if (LPUtility.checkIfUserAlreadyLoggedIn(this)) {
            /** Getting s3 keys **/
            fetchKeysFromS3(this);
        }
    }

    /**
     * Needs both a logged-in user and a stored "api_key_firebase_tokens". Otherwise no token fetch
     * starts and the chain stops here.
     */
    public final void initializeFirebaseInstances() {

        if (LPUtility.checkIfUserAlreadyLoggedIn(this) && com.rensatia.adv.util.common.AppPreference.getValue(this, "api_key_firebase_tokens", null) != null) {
            /** Getting Firebase auth tokens **/
            FirebaseAuthUtil firebaseAuthUtil = new FirebaseAuthUtil(this, this);
            firebaseAuthUtil.getAuthTokens();
        }
    }

    public final void appConfigurationsSetup() {

        if (LPUtility.checkIfUserAlreadyLoggedIn(this)) {

            // Runs before the key refresh and the launch event, so the prospect's analytics or
            // list fetch starts first.
            logEventOnFirebase();

            fetchKeysFromS3IfSevenDaysPassed();

            FirebaseTracker.getInstance(this).logEvent("General", "Application Launched", "applicationLaunched");
            bindServiceIfUnbinded();
        }
    }

    /**
     * Acts only for prospects. On the first launch it just clears "first_time". On later launches
     * an empty stored list triggers a fetch behind a progress dialog, whose result arrives as code
     * 159. Otherwise prospect-status and app-opened events are logged.
     */
    public final void logEventOnFirebase() {

        if (!CommonValidationsUtils.isEmpty(LPUtility.getCurrentUserType(this))) {
            if (LPUtility.getCurrentUserType(this).equalsIgnoreCase("prospect")) {
                if (AppPreference.getSavedData(this, "first_time")) {
                    AppPreference.saveData(this, false, "first_time");
                } else {
                    List<IBOChatBeanImpl> iboBeanList = SMNetworkUtility.getIboListFromDB(this);

                    // A null list from the database fails this test and falls into the analytics
                    // branch. Only an empty, non-null list triggers the fetch.
                    if (iboBeanList != null && iboBeanList.isEmpty()) {

                        showProgressDialog(getString(R.string.loading));
                        String prospectId = AppPreference.getValue(this, "prospect_id");
                        RestCallback iboResponseCallback = new RestCallback(this, this, 159);
                        ApplicationController.getRestClient().getApiService().getIBOs(prospectId).enqueue(iboResponseCallback);

                    } else {
                        // The node name is the upper-cased prefix followed by the stored id:
                        // prefix "ab" and id "123" give "AB123".
                        String iboNodeName = BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix().toUpperCase() + AppPreference.getValue(this, "ibo_id");
                        AnalyticsTracker.getInstance(this).readProspectStatus(AppPreference.getValue(this, "openfire_id"), iboNodeName, this);
                        AnalyticsTracker.getInstance(this).logAppOpenedEvent();

                        //Track App Opened event for Dashboard notifications
                        if (!BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
                            DashboardNotificationsTracker.getInstance(this).logAppOpenedEvent();
                        }
                    }
                }
            }
        }
    }

    /**
     * Two gates: the date helper must allow a check and a user type must be stored. The task then
     * runs in the background.
     */
    public final void checkForUpdate() {

        if (DateTimeUtils.allowToCheckVersionUpdate(getApplicationContext())) {
            if (!CommonValidationsUtils.isEmpty(LPUtility.getCurrentUserType(this))) {

                VersionUpdateTask versionUpdateTask = new VersionUpdateTask(this, false);
                versionUpdateTask.execute();
            }
        }
    }

    /**
     * Compares the server version saved in "update_version_server" with the installed versionName.
     * A change opens the update screen as a new task; no change clears the forced-update flag.
     */
    public final void startVersionUpdateActivity() {

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            if (VersionUpdateHelper.isVersionChange(com.rensatia.adv.util.common.AppPreference.getValue(this, "update_version_server"), versionName)) {
                Intent intent = new Intent(this, VersionUpdateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                ApplicationController.getAppWidePreferences().edit().putInt("is_force_update_available", -1).commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, the exception is logged and neither the screen
            // nor the flag changes.
            DebugHelper.trackException(e);
        }
    }

    public final void bindServiceIfUnbinded() {
        if (!mBounded) {
            doBindService();
        }
    }

    /**
     * Needs a logged-in user and a connection. If push is already enabled and all keys are loaded,
     * only the custom user data is refreshed; otherwise a new subscription starts with this as
     * listener.
     */
    public final void initPushNotifications() {

        if (LPUtility.checkIfUserAlreadyLoggedIn(this) && CommonValidationsUtils.checkInternetConnection(this)) {

            String openfireId = AppPreference.getValue(this, "openfire_id");
            if (SNSPushManager.isPushEnabled() && S3KeysUtil.allKeysFetched()) {
                SNSPushManager.getInstance().updateCustomUserData(openfireId);
            } else {
                SNSPushManager.getInstance().subscibeForPush(openfireId, this);
            }
        }
    }

    public final void fetchKeysFromS3IfSevenDaysPassed() {

        // Fetches when the date helper allows a refresh or when any key is still missing.
        if (DateTimeUtils.allowToProspectDownloadLinkUpdate(getApplicationContext())
                || !S3KeysUtil.allKeysFetched()) {

            // The null listener means this refresh does not trigger the Firebase token step in
            // onSuccess.
            fetchKeysFromS3(null);
        }
    }

    public final void fetchKeysFromS3(IEventListner listener) {

        if (LPUtility.checkIfUserAlreadyLoggedIn(this)) {
            new S3KeysUtil(this, listener).getS3KeysFromFile();
        }
    }

    /**
     * Only tracks connection state in mBounded. The binder passed in is not kept.
     */
    public final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Called when the connection with the service has been established.
            mBounded = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the connection with the service has been
            // unexpectedly lost.
            mBounded = false;
            Log.d("CHATDASHBOARD", "onServiceDisconnected");
        }
    };

    @Override
    public void onBackPressed() {

        // A stack holding only its root opens the exit dialog; a deeper stack is popped. This
        // expects mStacks to hold an entry for mCurrentTab.
        if (mStacks.get(mCurrentTab).size() == 1) {
            //Stack has only root fragments
            exitAppDialog();
        } else {
            popFragments();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        try {

            boolean popFragmentOnBack;

            if (mStacks != null && !CommonValidationsUtils.isEmpty(mCurrentTab) && !mStacks.isEmpty()) {

                // Fragments on the stacks must be BaseFragment instances here, since only
                // NoSuchElementException is caught. lastElement throws that exception on an empty
                // stack.
                BaseFragment currentFragment = (BaseFragment) mStacks.get(mCurrentTab).lastElement();

                if (currentFragment != null) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // The fragment returns false when it wants to hold the back press, for
                        // example to offer saving.
                        popFragmentOnBack = currentFragment.onBackPressed();

                        if (!popFragmentOnBack) {
                            saveChangesDialog();
                            // super.onKeyDown is not reached on this path, so the default back
                            // handling does not run while the save dialog is shown.
                            return false;
                        }
                    }
                }
            }

            return super.onKeyDown(keyCode, event);

        } catch (NoSuchElementException e) {
            DebugHelper.printException(e);
            exitAppDialog();
            return true;
        }

    }

    public void saveChangesDialog() {
        // Confirming this dialog reaches onBackPressed through onSuccess, which then pops or asks
        // to exit.
        saveChangesDialog.getAlertDialog().show();
    }

    public void exitApp() {
        if (mStacks != null && !mStacks.isEmpty()) {
            // Stacks are cleared before finish so no fragment references remain in the map.
            mStacks.clear();
        }
        finish();
    }

    public void exitAppDialog() {
        exitAppDialog.getAlertDialog().show();
    }

    @Override
    public void onPushSubscribedSuccessfully() {

    }

    @Override
    public void onSuccess(String tagName) {
        // Tags are matched ignoring case. An unknown tag does nothing.
        if (tagName.equalsIgnoreCase("exit_app_dialog")) {
            exitApp();
        } else if (tagName.equalsIgnoreCase("save_changes_dialog")) {
            onBackPressed();
        } else if (tagName.equalsIgnoreCase("firebase_auth_tokens_fetch")) {
            appConfigurationsSetup();
        } else if (tagName.equalsIgnoreCase("s3_keys_fetch")) {
            initializeFirebaseInstances();
        }

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {

        // Every pushed fragment is marked to keep its instance across configuration changes.
        fragment.setRetainInstance(true);

        // With shouldAdd false, the fragment is shown but not recorded, so the next pop goes to
        // the fragment below the recorded top.
        if (shouldAdd) {
            mStacks.get(tag).push(fragment);
        }

        hideKeyBoard();

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        if (shouldAnimate) {
            ft.setCustomAnimations(
                    R.anim.slide_out_right,
                    R.anim.slide_out_left);
        }

        // The fragment's tag is used as the back-stack name, though navigation itself follows
        // mStacks.
        ft.addToBackStack(fragment.getTag());
        ft.replace(R.id.realtabcontent, fragment);
        // Allowing state loss lets a push made after state is saved go through instead of
        // throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void popFragments() {
        try {
            // pop elements from the stack
            Fragment fragment = mStacks.get(mCurrentTab).elementAt(
                    mStacks.get(mCurrentTab).size() - 2);
            mStacks.get(mCurrentTab).pop();
            hideKeyBoard();
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();

            ft.addToBackStack(fragment.getTag());
            ft.replace(R.id.realtabcontent, fragment);
            ft.commit();
        } catch (ArrayIndexOutOfBoundsException e) {
            DebugHelper.printException(e);

        }

    }

    /**
     * Uses the decor view's window token so the keyboard closes whatever view had focus.
     */
    public void hideKeyBoard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        this.getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showProgressDialog(String message) {
        // This form is always cancelable; the two-argument form lets the caller choose.
        ProgressDialogUtil.showDialog(message, true, this, R.style.customDialogCenteredTitle);
    }

    @Override
    public void showProgressDialog(String message, Boolean cancelable) {
        ProgressDialogUtil.showDialog(message, cancelable, this, R.style.customDialogCenteredTitle);
    }

    @Override
    public void closeLoadingProgressBar() {
        ProgressDialogUtil.closeDialog();
        if (!CommonValidationsUtils.checkInternetConnection(this)) {
            LPUtility.showDialogMessage(this, getResources().getString(R.string.network_is_not_availabe));
        }
    }

    public void openLinkInBrowser(String url) {
        // The URL is parsed as given and handed to whatever app handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public TabHost getmTabHost() {
        return mTabHost;
    }

    public void setmTabHost(TabHost mTabHost) {
        this.mTabHost = mTabHost;
    }

    public Map<String, Stack<Fragment>> getmStacks() {
        return mStacks;
    }

    public void setmStacks(Map<String, Stack<Fragment>> mStacks) {
        this.mStacks = mStacks;
    }

    public String getmCurrentTab() {
        return mCurrentTab;
    }

    public void setmCurrentTab(String mCurrentTab) {
        this.mCurrentTab = mCurrentTab;
    }

    public String getmPreviousTab() {
        return mPreviousTab;
    }

    public void setmPreviousTab(String mPreviousTab) {
        this.mPreviousTab = mPreviousTab;
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // getExtras returns null when the intent carries none, so handlePush must accept a null
        // bundle.
        final Bundle extras = intent.getExtras();

        Handler handler = new Handler();
        // The extras are handled 500 ms after the new intent arrives, on the main thread's
        // handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Handle the push extras after a short delay
                handlePush(extras);
            }
        }, 500);
    }

    /**
     * Each subclass decides what to do with a push payload delivered through onNewIntent.
     */
    public abstract void handlePush(Bundle extras);

    public static void setHasResumedAfterNotificationTap(Boolean hasResumedAfterNotificationTap) {
        DefaultTabActivity.hasResumedAfterNotificationTap = hasResumedAfterNotificationTap;
    }

    public static void setHasReturnedFromRecommendationsPopup(Boolean hasFinishedRecommendationsPopup) {
        DefaultTabActivity.hasReturnedFromRecommendationsPopup = hasFinishedRecommendationsPopup;
    }

    public final void invokeRequestResultForRecommendationFragment(int requestCode, String permissions[], int[] grantResults) {

        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Every ReceivedRecommendationsFragment currently held by the fragment manager receives
        // the result, not only a visible one.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof ReceivedRecommendationsFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public final void checkForRecommendationsUpdate() {

        // Throttled by the date helper. The reply goes to CheckRecommendationsUpdateResponse, not
        // to this activity's own onSuccess.
        if (DateTimeUtils.allowToFetchRecommendations(getApplicationContext())) {
            RecommendationsServiceImpl recommendationsService = new RecommendationsServiceImpl();
            recommendationsService.fetchRecommendationsForProsepect(getApplicationContext(),
                    new CheckRecommendationsUpdateResponse(),
                    AppPreference.getValue(getApplicationContext(), "prospect_id"),
                    AppPreference.getValue(getApplicationContext(), "ibo_id"));
        }
    }

    public final void showFullScreenRecommendationsPopup(ArrayList<Recommendation> recommendations) {

        // Nothing happens if the recommendations list is already on top of the more tab. The list
        // may be null when called from onResume.
        if (!isRecommendationsTabOpened()) {
            // Marked active before the launch. A later resume after a notification tap sets it
            // back to inactive.
            ProspectRecommendationActivity.setActive(true);
            Intent recommendationsIntent = new Intent(this, ProspectRecommendationActivity.class);
            recommendationsIntent.putExtra("recommendations", recommendations);
            startActivity(recommendationsIntent);
            // The pending flag is cleared only after a popup was actually started.
            RecommendationsUtils.setRecommendationsPending(this, false);
        }
    }

    public class CheckRecommendationsUpdateResponse implements IEventListner {

        /**
         * The private constructor limits creation to this activity.
         */
        private CheckRecommendationsUpdateResponse() {
        }

        @Override
        public void onSuccess(String response) {

            // Parsing failures are reported as the server not responding.
            try {
                // Any exception from parsing or from the reload check is logged and reported to
                // the user as the server not responding.
                ArrayList<Recommendation> recommendationsList = RecommendationsUtils.parseRecommendations(response);
                if (RecommendationsUtils.shouldReloadRecommendations(getApplicationContext(), recommendationsList)) {
                    showFullScreenRecommendationsPopup(recommendationsList);
                }
            } catch (Exception e) {
                DebugHelper.printException(e);
                NetworkUtil.showServerNotResponding(getApplicationContext());
            }
        }

        @Override
        public void onCancel() {
        }
    }

    public void checkForAvailableItemsToDownload() {

        if (SMNetworkUtility.isNetworkAvailable(this)) {
            // Only checked with the network up. A null or empty queue leaves the download manager
            // alone.
            List<DownloadRequest> downloadRequestList = DownloadPersistenceUtil.getQueuedDownloadRequests(this);

            if (downloadRequestList != null && !downloadRequestList.isEmpty()) {
                // Obtains the shared download manager with the S3 keys; the returned instance is
                // not kept here.
                DownloadingQueueManager.getInstance(getApplication(), s3Services.getS3AccessKey(), s3Services.getS3SecretKey());
            }
        }
    }

    public final void performForceLogout(boolean showPopup) {

        // Passes its flag as logout's forceLogout argument and false as showPopup.
        logout(showPopup,false);
    }

    @Override
    public void onSuccess(Object obj, int apiCode) {

        switch (apiCode) {

            case 159:
                // 159 is the code given to the list request in logEventOnFirebase.
                handleGetIBOsCallResponse((IBOResponseHolder) obj);
                break;

            case 114:
                // 114 is the device-token update from onResume. A false status saves the server's
                // message and forces a logout.
                CommonMessgaeHolder commonMessgaeHolder = CustomUserDataUtils.parseDeviceTokenUpdateResponse(obj.toString());

                boolean status = commonMessgaeHolder.getResponse().isStatus();

                if (!status) {
                    String message = commonMessgaeHolder.getResponse().getMessage();
                    LPUtility.setDeviceLoginLimitViolationMessage(message);
                    performForceLogout(true);
                }
                break;
        }
    }

    @Override
    public void onFailure(ServerResponse serverCodes, int apiCode) {

        // Any failure of the device-token update forces a logout. Failures of other calls are
        // ignored.
        if (apiCode == 114) {
            performForceLogout(false);
        }
    }

    public final boolean isRecommendationsTabOpened() {

        boolean isRecommendationsTabOpened = false;

        // True only when the current tab is "tab_ibo_more" and the top of its stack is a
        // ReceivedRecommendationsFragment. Null or empty state gives false.
        if (mCurrentTab != null && mCurrentTab.equalsIgnoreCase("tab_ibo_more")) {

            if (mStacks != null && !mStacks.isEmpty()) {
                Stack<Fragment> moreTabStack = mStacks.get(mCurrentTab);
                if (moreTabStack != null && !moreTabStack.isEmpty() && moreTabStack.peek() instanceof ReceivedRecommendationsFragment) {
                    isRecommendationsTabOpened = true;
                }
            }
        }

        return isRecommendationsTabOpened;
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    // Delete the hidden files/folders in course and download folders
    public void deleteHiddenDownloadFolder() {

        // Skipped while MediaService reports active, which leaves the course and "audio_gift" temp
        // folders in place for that time.
        if(!MediaService.isIsActive()){
            AppFolderUtil.deleteHiddenFolder(CoursesUtil.generateCourseTempFolderPath());
            AppFolderUtil.deleteHiddenFolder(DownloadFilesUtil.generateDownloadTempFolderPath("audio_gift"));
        }
    }

    public final void handleGetIBOsCallResponse(IBOResponseHolder iboResponseHolder) {

        // A null holder, or a null or empty list, stores nothing and logs no login.
        if (iboResponseHolder != null) {

            List<IBO> iboList = iboResponseHolder.getResponse().getData().getMemberId();

            if (iboList != null && !iboList.isEmpty()) {

                SMNetworkUtility.persistIBOListInDb(iboList, this);
                // The list is fetched when the table is empty, as after a login: the login is
                // logged on the dashboards of the IBOs now known.
                DashboardNotificationsTracker.getInstance(this).trackLoginEvent();
            }
        }
    }

    public void logoutFromApp(Boolean forcefulLogout) {

        // A forceful logout calls logout with forceLogout false and showPopup true. Otherwise only
        // the user role is read when the customer feature is enabled, and no logout happens here.
        if (forcefulLogout) {
            logout(false,true);
        } else {

            if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
                String iboNodeName = BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix().toUpperCase() + AppPreference.getValue(this, "ibo_id");
                AnalyticsTracker.getInstance(this).readUserRole(AppPreference.getValue(this, "openfire_id"), iboNodeName);
            }
        }
    }

    public final void logout(boolean forceLogout,boolean showPopup) {
        // The service is unbound and the analytics instance destroyed before the user is logged
        // out, using the stored username.
        doUnbindService();

        AnalyticsTracker.getInstance(this).destroyInstance();

        LPUtility.logOutToUser(AppPreference.getValue(this, "username"), this, forceLogout,showPopup);
    }
}
