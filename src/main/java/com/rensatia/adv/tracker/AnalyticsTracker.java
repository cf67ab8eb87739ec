/*
 * Records prospect and IBO activity in a Firebase realtime database and reads it back for display.
 * One shared tracker builds its per-user node paths once, when it is constructed, and creates a
 * single named FirebaseClient only when first needed. Most track methods first set a server-time
 * priority on a node, then stamp a timestamp, then raise a counter with an asynchronous read
 * followed by a write. Many of these database writes are skipped when the current user type is
 * IBO, and many calls also forward an event to FirebaseTracker. For IBO users, getEvents attaches
 * dataListener, whose snapshots pass through parseData into AnalyticsData objects posted on the
 * default EventBus.
 */
package com.rensatia.adv.tracker;

import android.content.Context;

import cloud.fenvomex.client.CloudMobileClientApp;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.analytics.AnalyticsCourseInfo;
import com.rensatia.adv.model.analytics.AnalyticsData;
import com.rensatia.adv.model.analytics.AnalyticsInfoObj;
import com.rensatia.adv.model.analytics.CourseStepAnalytics;
import com.rensatia.adv.model.analytics.ProspectInfo;
import com.rensatia.adv.util.DateTimeUtils;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import firebase.mobile.client.FirebaseClient;
import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.listener.InitializationListener;
import firebase.mobile.client.model.Snapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The final URL fields are fixed from the preferences read when the object is built, so they do
 * not follow later changes to the stored ids. Picking up such changes needs a new object, which
 * destroyInstance followed by getInstance provides.
 */
public final class AnalyticsTracker {

    /**
     * Shared object returned by getInstance; destroyInstance clears it and initialize replaces it.
     */
    public static AnalyticsTracker instance;
    public Context context;
    public String iboId;
    /**
     * Upper-cased prefix plus ibo id. This is the node under which getEvents looks for this IBO's
     * prospects, and the id stamped on each parsed AnalyticsData.
     */
    public String PrefixedIboId;
    /**
     * Upper-cased open fire prefix from the current build config; getEvents joins it with a market
     * code.
     */
    public String prefix;
    /**
     * Root of every event path; each URL field below is built by appending a segment to it.
     */
    public String baseURL;
    public final String appOpenedURl;
    public final String loginUrl;
    public final String welcomeVideoURL;
    public final String welcomeAudioURL;
    public final String successStoriesURl ;
    public final String discoverTabURL;
    public final String infoSessionURL;
    public final String giftsURL;
    public final String discoverAudioURL;
    public final String discoverVideoURL;
    public final String discoverDcoumentURL;
    public final String coursesURL;
    /**
     * Created on first use by getAnalyticsAppInstance; many methods assign the same object back to
     * it. The increment callbacks write through this field, so it must still be set when they run.
     */
    public FirebaseClient analyticsClient;

    /**
     * Observer attached by getEvents. It parses each snapshot into AnalyticsData and posts it on
     * the default EventBus, but only while the current user type is IBO; errors are ignored.
     */
    public DataListener dataListener = new DataListener() {
        @Override
        public void onDataRetrieved(Snapshot snapshot) {

            // The user type is read again for every snapshot, so switching away from IBO stops the
            // posts even though the observer stays attached.
            String currentUserType = LPUtility.getCurrentUserType(context);
            if (currentUserType != null && currentUserType.equalsIgnoreCase("IBO")) {
                // The snapshot key becomes the prospect id inside parseData.
                String key = snapshot.getKey();
                Object value = snapshot.getValue();
                AnalyticsData parsedData = parseData(value, key);
                EventBus.getDefault().post(parsedData);
            }
        }

        @Override
        public void onError(String message) {

        }
    };

    /**
     * Sets up the baseURL, as well as all other required URLs, used in logging various events
     */
    public AnalyticsTracker(Context context) {
        this.context = context;
        prefix = BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix().toUpperCase();
        iboId = AppPreference.getValue(context, "ibo_id");
        PrefixedIboId = prefix + iboId;
        // Upper-casing after the concatenation also covers any lower-case letters in the stored
        // ibo id.
        PrefixedIboId = PrefixedIboId.toUpperCase();
        String userName = AppPreference.getValue(context, "openfire_id");
        // The openfire id may be absent from preferences; it is upper-cased only when present.
        if (userName != null) {
            userName = userName.toUpperCase();
        }
        // Paths depend on the user type: an IBO writes under plain "Analytics", and any other user
        // writes under Analytics/<prefixed ibo id>/<upper-cased openfire id>/. For example, prefix
        // p, ibo id 12 and openfire id ab give "Analytics/P12/AB/", so appOpenedURl becomes
        // "Analytics/P12/AB/app_opened/".
        if (isUserIBO()) {
           baseURL = "Analytics";
        } else {
           baseURL = "Analytics/" + PrefixedIboId + "/" + userName + "/";
        }
        FirebaseTracker.getInstance(context).setUserPropertyValue();
        appOpenedURl = baseURL + "app_opened/";
        loginUrl = baseURL + "login/";
        welcomeVideoURL = baseURL + "welcome_video/";
        welcomeAudioURL = baseURL + "welcome_audio/";
        successStoriesURl = baseURL + "success_stories/";
        discoverTabURL = baseURL + "other_discover/";
        infoSessionURL = baseURL + "info_sessions/";
        giftsURL = baseURL + "gifts/";
        discoverAudioURL = baseURL + "Audio/";
        discoverVideoURL = baseURL + "Video/";
        discoverDcoumentURL = baseURL + "Document/";
        coursesURL = baseURL  + "courses/";
    }


    /**
     * Writes the prospect status to firebase.
     */
    public void writeProspectStatus(String status, String userId, String IBOId){
        // Stores the status string as the value of the prospect's status node. The client is
        // fetched first, which also sets analyticsClient for later callbacks.
        FirebaseClient firebaseClient = getAnalyticsAppInstance();
        analyticsClient = firebaseClient;
        String node = getProspectNodeStatusUrl(userId, IBOId);
        firebaseClient.writeData(node, status);
    }

    /**
     * Same steps as writeProspectStatus, but the value goes to the prospect's user_role/role node.
     */
    public void writeProspectRole(String role, String userId, String IBOId){
        FirebaseClient firebaseClient = getAnalyticsAppInstance();
        analyticsClient = firebaseClient;
        String node = getProspectNodeRoleUrl(userId, IBOId);
        firebaseClient.writeData(node, role);
    }

    /**
     * Reads prospect role
     */
    public void readUserRole(String userId, String IBOId) {
        // Reads the role once. An empty stored role is saved locally as the prospect role name,
        // and any other value is saved as it is. In both cases the app-opened event is then logged
        // on DashboardNotificationsTracker. A missing node saves nothing and logs nothing, and
        // read errors are ignored.
        FirebaseClient firebaseClient = getAnalyticsAppInstance();
        analyticsClient = firebaseClient;
        String node = getProspectNodeRoleUrl(userId, IBOId);
        firebaseClient.readData(node, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null ) {
                    // Assumes the role node holds a string.
                    String value = (String) snapshot.getValue();
                    if (value.isEmpty()){
                        AppPreference.saveValue(context, ApplicationConstants.UserRole.prospect.name(), "user_role");
                    }else {
                        AppPreference.saveValue(context, value, "user_role");
                    }
                    DashboardNotificationsTracker.getInstance(ApplicationController.getAppContext()).logAppOpenedEvent();
                }
            }

            @Override
            public void onError(String s) {

            }
        });

    }


    /**
     * Reads prospect status
     */
    public void readProspectStatus(String userId, String IBOId, DefaultTabActivity listener) {
        // Decides logout from the status node. Only the exact, case-sensitive value "Inactive"
        // calls logoutFromApp(true); any other value, or a missing node, calls
        // logoutFromApp(false). On a read error the listener is not called at all.
        FirebaseClient firebaseClient = getAnalyticsAppInstance();
        analyticsClient = firebaseClient;
        String node = getProspectNodeStatusUrl(userId, IBOId);
        firebaseClient.readData(node, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    String status = (String) snapshot.getValue();
                    if (status.equals("Inactive")){
                        listener.logoutFromApp(true);
                    }else {
                        listener.logoutFromApp(false);
                    }
                }else {
                    listener.logoutFromApp(false);
                }
            }

            @Override
            public void onError(String s) {

            }
        });

    }


    /**
     * returns node url for the status key from real time db
     */
    public final String getProspectNodeStatusUrl(String userId, String IBOId) {
        // Only the user id is upper-cased; the IBO id is used as given. For userId "ab7" and IBOId
        // "P12" the path is "Analytics/P12/AB7/prospect_status/status/".
        userId = userId.toUpperCase();
        return "Analytics/" + IBOId + "/" + userId + "/" + "prospect_status" + "/" + "status" + "/";
    }

    /**
     * returns node url for the role key from real time db
     */
    public final String getProspectNodeRoleUrl(String userId, String IBOId) {
        // Same shape as the status path, with user_role/role as the last two segments, e.g.
        // "Analytics/P12/AB7/user_role/role/".
        userId = userId.toUpperCase();
        return "Analytics/" + IBOId + "/" + userId + "/" + "user_role" + "/" + "role" + "/";
    }

    /**
     * This method helps us in retrieving the same instance of AnalyticsTracker. It maintains
     * only one instance throughout.
     */
    public static AnalyticsTracker getInstance(Context context) {
        // The object is built only on the first call. Later calls keep that object and its URLs
        // but swap in the newest context, which isUserIBO and the preference reads then use.
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        instance.context = context;
        return instance;
    }


    /**
     * Initializes and authenticates the firebase client
     */
    public void initialize(final IEventListner listner) {
        // Replaces the shared instance with a new tracker built from this object's context. The
        // rest of this call, including the listener callbacks, still runs on the current object.
        instance = new AnalyticsTracker(context);

        // The JWT stored under this preference key is attached to the client before it
        // authenticates.
        String auth_token = AppPreference.getValue(context, "firebase_auth_token_use_report");
        final FirebaseClient firebaseClient = getAnalyticsAppInstance();
        firebaseClient.withJwtToken(auth_token);
        analyticsClient = firebaseClient;
        // The app name matches the one used in getAnalyticsAppInstance: the same fixed text plus
        // the current market code. Success goes through notifyController, while failure calls
        // onCancel directly.
        firebaseClient.initializeAndAuthenticate("analytics_app_prospecting" + getMarketCode(), new InitializationListener() {
            @Override
            public String onInitializationSuccessful(String result) {
                notifyController(result, listner);
                return null;
            }

            @Override
            public String onInitializationFailed(Exception exception) {
                listner.onCancel();
                return null;
            }
        });
    }


    /**
     * Marks this client as initialized, then reports success only if the chat and dashboard flags
     * are also saved as true. Until all three are set, the call returns quietly and the listener
     * hears nothing from this path. The result string is passed on unchanged.
     */
    public final void notifyController(String result, IEventListner listner) {
        AppPreference.saveData(context, true, "firebase_usereport_initialized");
        if (AppPreference.getSavedData(context, "firebase_chat_initialized")
                && AppPreference.getSavedData(context, "firebase_dashboard_initialized")
                && AppPreference.getSavedData(context, "firebase_usereport_initialized"))
            listner.onSuccess(result);


    }

    /**
     * Call this method when we want to destroy this instance. This will remove all the listeners
     * and trackers, and set the instance to null.
     */
    public synchronized void destroyInstance() {
        // destroyListeners runs first because it goes through getAnalyticsAppInstance, which
        // creates a client if none exists, so logoutUser below always has a client to call. The
        // fields are then cleared so the next getInstance builds a new tracker with fresh URLs.
        destroyListeners();
        analyticsClient.logoutUser();
        dataListener = null;
        context = null;
        analyticsClient = null;
        instance = null;
    }

    /**
     * A null user type is treated as empty and so counts as not IBO; the comparison ignores case.
     */
    public final boolean isUserIBO() {
        String userType = LPUtility.getCurrentUserType(context) != null ? LPUtility.getCurrentUserType(context) : "";
        return userType.equalsIgnoreCase("IBO");
    }

    /**
     * Updates the current event's last_time and count in firebase.
     */
    public final void updateLastTimeAndCount(String currentURLKey) {
         // Stamps last_time with the server timestamp, then raises count with a separate read and
         // write. A stored 4 becomes 5, and a missing or null count is written as 1. Expects count
         // to hold a Long; read errors are ignored and leave count as it was.
         FirebaseClient analyticsApp = getAnalyticsAppInstance();
        this.analyticsClient = analyticsApp;
        analyticsApp.writeData(currentURLKey + "last_time", analyticsApp.getServerTimestamp());

        analyticsApp.readData(currentURLKey + "count", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null  ) {
                    Long value = (Long) snapshot.getValue();
                    Long count = value + 1;
                    analyticsClient.writeData(currentURLKey + "count", count);
                } else {
                    analyticsClient.writeData(currentURLKey + "count", 1);
                }
            }

            @Override
            public void onError(String s) {

            }
        });

    }

    /**
     * Raises count under the gift url by the same read-then-write rule as updateLastTimeAndCount,
     * but stamps no time. It uses analyticsClient directly, so a client must already exist;
     * trackGiftEvents ensures this by calling setPriorityForCurrentNode first.
     */
    public final void updateGiftPlayedCount(final String currentUrl){
        analyticsClient.readData(currentUrl + "count", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null ) {
                    Long value = (Long) snapshot.getValue();
                    Long count = value + 1;
                    analyticsClient.writeData(currentUrl + "count", count);
                } else {
                    analyticsClient.writeData(currentUrl + "count", 1);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Stores the gift duration and its human readable form when the new duration is longer than the stored one
     */
    public final void updateDuration(final String currentUrl, final Long duration, final String humanReadableTime){
        // Keeps the longest duration seen. With 120 stored, a new 90 writes nothing, while 150
        // writes both duration and human_time. When nothing is stored, both are written. Relies on
        // analyticsClient already being set, which trackGiftDurationAndHumanTime does through
        // setPriorityForCurrentNode.
        analyticsClient.readData(currentUrl + "duration", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null ) {
                    Long value = (Long) snapshot.getValue();
                    // An equal duration is not written again, so human_time keeps its earlier
                    // text.
                    if (duration > value){
                        analyticsClient.writeData(currentUrl + "duration", duration);
                        analyticsClient.writeData(currentUrl + "human_time", humanReadableTime);
                    }
                } else {
                    analyticsClient.writeData(currentUrl + "duration", duration);
                    analyticsClient.writeData(currentUrl + "human_time", humanReadableTime);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Raises completed_count under the gift url, starting at 1 when it is absent. Like the other
     * gift counters, it expects analyticsClient to be set already.
     */
    public final void updateGiftCompletedCount(final String currentUrl){
        analyticsClient.readData(currentUrl + "completed_count", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null ) {
                    Long value = (Long) snapshot.getValue();
                    Long count = value + 1;
                    analyticsClient.writeData(currentUrl + "completed_count", count);
                } else {
                    analyticsClient.writeData(currentUrl + "completed_count", 1);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Raises opened_count by the same rule. preparePathAndUpdateGiftOpenCount calls it right after
     * setting analyticsClient and stamping last_time.
     */
    public final void updateGiftOpenedCount(final String currentUrl){
        analyticsClient.readData(currentUrl + "opened_count", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null  ) {
                    Long value = (Long) snapshot.getValue();
                    Long count = value + 1;
                    analyticsClient.writeData(currentUrl + "opened_count", count);
                } else {
                    analyticsClient.writeData(currentUrl + "opened_count", 1);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Writes only the server timestamp to last_time_opened and leaves every counter alone.
     */
    public final void updateLastTimeOpened(final String currentUrl){
        FirebaseClient analyticsApp = getAnalyticsAppInstance();
        this.analyticsClient = analyticsApp;
        analyticsApp.writeData(currentUrl + "last_time_opened", analyticsApp.getServerTimestamp());
    }

    /**
     * Raises opened_count, writing 1 when it is missing. Unlike the gift variants, it fetches the
     * client itself, so it can run without an earlier call.
     */
    public final void updateOpenedCount(final String currentUrl){
        FirebaseClient analyticsApp = getAnalyticsAppInstance();
        this.analyticsClient = analyticsApp;
        analyticsApp.readData(currentUrl + "opened_count", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null  ) {
                    Long value = (Long) snapshot.getValue();
                    Long count = value + 1;
                    analyticsClient.writeData(currentUrl + "opened_count", count);
                } else {
                    analyticsClient.writeData(currentUrl + "opened_count", 1);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Same increment rule for played_count, used when a course step's media is played again.
     */
    public final void updatePlayedCount(final String currentUrl){
        FirebaseClient analyticsApp = getAnalyticsAppInstance();
        this.analyticsClient = analyticsApp;
        analyticsApp.readData(currentUrl + "played_count", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null ) {
                    Long value = (Long) snapshot.getValue();
                    Long count = value + 1;
                    analyticsClient.writeData(currentUrl + "played_count", count);
                } else {
                    analyticsClient.writeData(currentUrl + "played_count", 1);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Same increment rule for completed_count, used for both course nodes and course step nodes.
     */
    public final void updateCompletedCount(final String currentUrl){
        FirebaseClient analyticsApp = getAnalyticsAppInstance();
        this.analyticsClient = analyticsApp;
        analyticsApp.readData(currentUrl + "completed_count", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null ) {
                    Long value = (Long) snapshot.getValue();
                    Long count = value + 1;
                    analyticsClient.writeData(currentUrl + "completed_count", count);
                } else {
                    analyticsClient.writeData(currentUrl + "completed_count", 1);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Call this method whenever the app is launched. This method internally calls other methods
     * to update last_time and count
     */
    public void logAppOpenedEvent() {
        // Not gated on user type: the priority, last_time and count change for every user, and the
        // launch event then goes to FirebaseTracker.
        setPriorityForCurrentNode(appOpenedURl);
        updateLastTimeAndCount(appOpenedURl);
        FirebaseTracker.getInstance(context).logEvent("General", "Application Launched", "applicationLaunched");

    }

    /**
     * Call this method on the first launch of the app. It also stores the first_time timestamp.
     */
    public void logFirstTimeAppOppenedEvent() {
        // Does the same node updates as logAppOpenedEvent without the FirebaseTracker event.
        // first_time is written on every call, so it ends up holding the time of the most recent
        // call to this method.
        setPriorityForCurrentNode(appOpenedURl);
        updateLastTimeAndCount(appOpenedURl);

        FirebaseClient app = getAnalyticsAppInstance();
        this.analyticsClient = app;
        app.writeData(appOpenedURl + "first_time", app.getServerTimestamp());
        AppPreference.saveData(context, true,  "first_time");
    }

    /**
     * Call this method on every successful login
     */
    public void trackLoginEvent() {
        // Only the database nodes change here; no FirebaseTracker event is sent, and the update
        // runs for every user type.
        setPriorityForCurrentNode(loginUrl);
        updateLastTimeAndCount(loginUrl);
    }

    /**
     * Call this method when a welcome video is played
     *
     * @param videoName - name of the video
     */
    public void trackWelcomeVideoEvent(String videoName,String nid) {
        // Prospects get one node per cleaned video name, because the name becomes a path segment.
        // The FirebaseTracker event uses the raw name and is sent for every user type.
        if (!isUserIBO()) {
            // track only prospect events
            String cleanVideoName = removeInvalidCharacters(videoName);
            setPriorityForCurrentNode(welcomeVideoURL + "/" + cleanVideoName + "/");
            updateLastTimeAndCount(welcomeVideoURL + "/" + cleanVideoName + "/");
        }
        FirebaseTracker.getInstance(context).logNIDRelatedEvents("Welcome Video", videoName + " Video Played", "welcomeVideoPlayed",videoName,nid);
    }

    /**
     * The database path comes from buildURL, chosen by content type, while the FirebaseTracker
     * action and event name come from the two lookup methods. An unknown type gives empty strings
     * from all three.
     */
    public void trackDiscoverContentEvent(String contentType, String contentName, String nid) {
        if (!isUserIBO()) {
            String url = buildURL(contentType, contentName);

            setPriorityForCurrentNode(url);
            updateLastTimeAndCount(url);
        }
        FirebaseTracker.getInstance(context).logDiscoverContentEvents("Discover Content", contentName + ":" + getActionForFirebaseAnalytics(contentType), getEventNameForFirebaseAnalytics(contentType), contentName,contentType,nid);
    }

    /**
     * Case-insensitive lookup, e.g. "video" gives "Video Played"; any other type gives an empty
     * action.
     */
    public final String getActionForFirebaseAnalytics(String action) {
        if (action.equalsIgnoreCase("Audio")) {
            action = "Audio Played";
        } else if (action.equalsIgnoreCase("Video")) {
            action = "Video Played";
        } else if (action.equalsIgnoreCase("Document")) {
            action = "Document Opened";
        } else {
            action = "";
        }
        return action;

    }

    /**
     * Same lookup as getActionForFirebaseAnalytics but returns the event name, e.g. "DOCUMENT"
     * gives "discoverContentDocumentOpened".
     */
    public final String getEventNameForFirebaseAnalytics(String action) {
        if (action.equalsIgnoreCase("Audio")) {
            action = "discoverContentAudioPlayed";
        } else if (action.equalsIgnoreCase("Video")) {
            action = "discoverContentVideoPlayed";
        } else if (action.equalsIgnoreCase("Document")) {
            action = "discoverContentDocumentOpened";
        } else {
            action = "";
        }
        return action;

    }


    /**
     * Cleans the name first, then picks the base path by type. For example, "Audio" with "Talk.1"
     * yields discoverAudioURL + "/Talk 1/". Unknown types return an empty string.
     */
    public final String buildURL(String contentType, String contentName) {
        String url = "";
        contentName = removeInvalidCharacters(contentName);
        if (contentType.equalsIgnoreCase("Audio")) {
            url = discoverAudioURL + "/" + contentName + "/";
        } else if (contentType.equalsIgnoreCase("Video")) {
            url = discoverVideoURL + "/" + contentName + "/";
        } else if (contentType.equalsIgnoreCase("Document")) {
            url = discoverDcoumentURL + "/" + contentName + "/";
        } else {
            url = "";
        }
        return url;
    }

    /**
     * Call this method when a welcome audio is played
     *
     * @param audioName - name of the audio
     */
    public void trackWelcomeAudioEvent(String audioName,String nid) {
        if (!isUserIBO()) {
            // track only prospect events
            String cleanAudioName = removeInvalidCharacters(audioName);
            setPriorityForCurrentNode(welcomeAudioURL + "/" + cleanAudioName + "/");
            updateLastTimeAndCount(welcomeAudioURL + "/" + cleanAudioName + "/");
        }
        FirebaseTracker.getInstance(context).logNIDRelatedEvents("Welcome Audio", audioName + " Audio Listened", "welcomeAudioPlayed",audioName,nid);

    }

    /**
     * Maps each known action string to its event name and forwards it through
     * logGiftDownloadAndPlayEvent. The match is exact and case-sensitive, and any other action
     * sends nothing.
     */
    public void trackGiftDownloadingEvent(String sku, String action,String name){
        switch (action){
            case "DownloadStarted":
                logGiftDownloadAndPlayEvent(sku, action,name,
                        "giftsDownloadStarted");
                break;
            case "DownloadFinished":
                logGiftDownloadAndPlayEvent(sku, action,name,
                        "giftsDownloadFinished");
                break;
            case "DownloadFailed":
                logGiftDownloadAndPlayEvent(sku, action,name,
                        "giftsDownloadFailed");
                break;
            case "DownloadCancelled":
                logGiftDownloadAndPlayEvent(sku, action,name,
                        "giftsDownloadCancelled");
                break;
            case "Gift Deleted":
                logGiftDownloadAndPlayEvent(sku, action,name,
                        "giftsDownloadDeleted");
                break;
            default:
                break;
        }


    }

    /**
     * Same mapping for course steps, without a deleted case; unknown actions send nothing.
     */
    public void trackCourseStepDownloading(String courseSku, String stepSku, String stepTitle, String action) {

        switch (action){
            case "DownloadStarted":
                logCourseDownloadRelatedEvent(courseSku, action,stepSku,
                        "courseStepDownloadStarted", stepTitle);
                break;
            case "DownloadFinished":
                logCourseDownloadRelatedEvent(courseSku, action,stepSku,
                        "courseStepDownloadFinished", stepTitle);
                break;
            case "DownloadFailed":
                logCourseDownloadRelatedEvent(courseSku, action,stepSku,
                        "courseStepDownloadFailed", stepTitle);
                break;
            case "DownloadCancelled":
                logCourseDownloadRelatedEvent(courseSku, action,stepSku,
                        "courseStepDownloadCancelled", stepTitle);
                break;
            default:
                break;
        }


    }

    /**
     * The tag joins sku and action with a space, e.g. "G1 DownloadStarted".
     */
    public final void logGiftDownloadAndPlayEvent(String sku, String action,String name, String eventName){
        String tag = sku + " " + action;
        FirebaseTracker.getInstance(context).logGiftDownloadingEvents("Gifts", tag, eventName,name,sku);
    }

    /**
     * trackCourseStepDownloading passes the course sku as sku and the step sku as parentSku, so a
     * tag reads like "C1 DownloadFailed".
     */
    public final void logCourseDownloadRelatedEvent(String sku, String action, String parentSku, String eventId, String title){
        String tag = sku + " " + action;
        FirebaseTracker.getInstance(context).logCurseDownloadingEvents("CourseStep", tag, eventId, parentSku, title, sku);
    }

    /**
     * Call this method whenever a gift is opened, played or completed
     */
    public void trackGiftEvents(String sku, String field) {

        // Only prospects are tracked. setPriorityForCurrentNode runs before the switch and so
        // creates the analyticsClient that the gift counters read from. A field value other than
        // the three cases sets the priority and nothing more.
        if (!isUserIBO()) {

            sku = removeInvalidCharacters(sku);
            setPriorityForCurrentNode(giftsURL+"/"+sku+"/");
            String finalUrl = giftsURL + "/" + sku + "/";
            switch (field) {
                case "opened_count":
                    preparePathAndUpdateGiftOpenCount(finalUrl);
                    break;
                case "count":
                    updateGiftPlayedCount(finalUrl);
                    break;
                case "completed_count":
                    updateGiftCompletedCount(finalUrl);
                    break;
            }
        }
    }


    /**
     * Stamps last_time before handing off to updateGiftOpenedCount, so opening a gift also records
     * the time. The played and completed paths stamp no time.
     */
    public final void preparePathAndUpdateGiftOpenCount(final String currentUrl){
        FirebaseClient analyticsApp = getAnalyticsAppInstance();
        this.analyticsClient = analyticsApp;
        analyticsApp.writeData(currentUrl + "last_time", analyticsApp.getServerTimestamp());

        updateGiftOpenedCount(currentUrl);
    }

    /**
     * Cleans the sku, then sets the node priority, which also creates the client, then lets
     * updateDuration keep the longer of the stored and new durations.
     */
    public void trackGiftDurationAndHumanTime(String sku, String currentHumanTime, Long duration) {
        if (!isUserIBO()) {
            // track only prospect events
            sku = removeInvalidCharacters(sku);
            setPriorityForCurrentNode(giftsURL+"/"+sku+"/");
            updateDuration(giftsURL + "/" + sku + "/", duration,currentHumanTime);
        }
    }

    /**
     * Prospects get one node per cleaned tab name under other_discover. The FirebaseTracker event
     * is sent for every user type with the raw tab name.
     */
    public void trackDiscoverTabEvent(String tabName, String nid) {
        if (!isUserIBO()) {
            // track only prospect events
            String cleanTabName = removeInvalidCharacters(tabName);
            setPriorityForCurrentNode(discoverTabURL+"/"+cleanTabName+"/");
            updateLastTimeAndCount(discoverTabURL + "/" + cleanTabName + "/");
        }
        FirebaseTracker.getInstance(context).logNIDRelatedEvents("Discover", tabName + " Tab Opened", "discoverTabOpened",tabName,nid);

    }

    /**
     * All sessions share one info_sessions node, so its count totals openings across every
     * session. The session name reaches only the FirebaseTracker event.
     */
    public void trackInfoSessionEvent(String sessionName,String nid) {
        if (!isUserIBO()) {
            // track only prospect events
            setPriorityForCurrentNode(infoSessionURL);
            updateLastTimeAndCount(infoSessionURL);
        }
        FirebaseTracker.getInstance(context).logNIDRelatedEvents("Info Sessions", sessionName + " Opened", "infoSessionDetailOpened",sessionName,nid);
    }

    /**
     * One node per cleaned story name, updated with the usual priority, last_time and count steps.
     */
    public void trackSuccessStoryOpenEvent(String storyName,String nid) {
        if (!isUserIBO()) {
            // track only prospect events
            String cleanStoryName = removeInvalidCharacters(storyName);
            setPriorityForCurrentNode(successStoriesURl+"/"+cleanStoryName+"/");
            updateLastTimeAndCount(successStoriesURl + "/" + cleanStoryName + "/");
        }
        FirebaseTracker.getInstance(context).logNIDRelatedEvents("Success Stories", storyName + " opened", "successStoryOpened",storyName,nid);
    }

    /**
     * Under the story node this writes last_time, stores the content name at <type>/name and
     * raises <type>/count. analyticsClient is used directly, which works because
     * setPriorityForCurrentNode has just assigned it. contentType goes into the path as given, so
     * it must already be a valid key.
     */
    public void trackSuccessStoryContentEvent(String storyName, String contentName, String contentType,String nid) {
        if (!isUserIBO()) {
            // track only prospect events
            storyName = removeInvalidCharacters(storyName);
            final String url = successStoriesURl + "/" + storyName + "/";
            setPriorityForCurrentNode(url);
            analyticsClient.writeData(url + "last_time", analyticsClient.getServerTimestamp());

            String cleanContentName = removeInvalidCharacters(contentName);
            analyticsClient.writeData(url + contentType + "/name", cleanContentName);
            analyticsClient.readData(url + contentType + "/count", new DataListener() {
                @Override
                public void onDataRetrieved(Snapshot snapshot) {
                    // The snapshot is the count node itself, so updateAnalyticsCount reads the old
                    // value from it.
                    updateAnalyticsCount(snapshot, url, contentType);
                }

                @Override
                public void onError(String s) {

                }
            });
        }
        FirebaseTracker.getInstance(context).logDiscoverContentEvents("Success Stories Content", contentName + " opened", "successStoriesContentOpened",contentName,contentType,nid);
    }

    /**
     * Sent only for non-IBO users; the viewed event below has the same gate, while the sorted page
     * and send events are sent only for IBO users.
     */
    public void trackRecommendationOpenedEvent(String name,String sku,String nid) {
        if (!isUserIBO()) {
            FirebaseTracker.getInstance(context).logRecommendationRelatedEvent("Recommendation","Opened", "recommendationOpened",name,nid,sku);
        }
    }

    public void trackRecommendationsViewedEvent() {
        if (!isUserIBO()) {
            FirebaseTracker.getInstance(context).logEvent("Recommendation","Viewed Recommendation", "recommendationViewed");
        }
    }

    public void trackSortedProspectsPageViewedEvent() {
        if (isUserIBO()) {
            FirebaseTracker.getInstance(context).logEvent("Recommendation","Viewed Sorted Page", "recommendationViewedSortedPage");
        }
    }

    public void trackSendRecommendationEvent(String sku,String name) {
        if (isUserIBO()) {
            FirebaseTracker.getInstance(context).logRecommendationRelatedEvent("Recommendation","Recommendation Sent", "recommendationSent",name,sku);
        }
    }

    /**
     * Sent for every user type.
     */
    public void trackCoursesScreenOpenedEvent() {
        FirebaseTracker.getInstance(context).logEvent("GiftCourse","Courses Viewed", "giftCourseViewed");
     }

    /**
     * For prospects, reads the whole course node. If it exists, opened_count is raised and
     * last_time_opened stamped; otherwise the node is created with opened_count 1, completed_count
     * 0, the total step count and the title. The FirebaseTracker event is sent without waiting for
     * that read.
     */
    public void trackCourseOpenedEvent(String category,final String sku,final String title,final int totalStepsInCourse) {
        if (!isUserIBO()) {
            // track only prospect events
            final String currentUrl = removeInvalidCharacters(sku);
            final String finalurl = coursesURL + currentUrl + "/";
            FirebaseClient analyticsApp = getAnalyticsAppInstance();
            this.analyticsClient = analyticsApp;

            analyticsClient.readData(finalurl, new DataListener() {
                @Override
                public void onDataRetrieved(Snapshot snapshot) {
                    if (snapshot != null && snapshot.getValue() != null ) { //node exists
                        updateOpenedCount(finalurl);
                        updateLastTimeOpened(finalurl);
                        setPriorityForCurrentNode(finalurl);
                    }else { //node doesn't exist in firebase - create new
                        HashMap<String, Object> firebaseCourseInfoObj = new HashMap<>();
                        firebaseCourseInfoObj.put("completed_count", 0);
                        firebaseCourseInfoObj.put("total_steps_count", totalStepsInCourse);
                        firebaseCourseInfoObj.put("opened_count", 1);
                        firebaseCourseInfoObj.put("last_time_opened", analyticsClient.getServerTimestamp());
                        firebaseCourseInfoObj.put("title", title);
                        analyticsClient.writeData(finalurl, firebaseCourseInfoObj);

                        setPriorityForCurrentNode(finalurl);
                    }
                }

                @Override
                public void onError(String s) {

                }
            });
            FirebaseTracker.getInstance(context).logCourseRelatedEvents("GiftCourse","Course Opened", "giftCourseOpened",sku,title);
        }

    }

    /**
     * Raises the course's completed_count. A value above zero is what
     * trackCourseStepCompletedEvent checks to avoid reporting the same course again.
     */
    public void trackCourseCompletedEvent(String sku) {
        if (!isUserIBO()) {
            // track only prospect events
            final String currentUrl = removeInvalidCharacters(sku);
            final String finalurl = coursesURL + currentUrl + "/";
            FirebaseClient analyticsApp = getAnalyticsAppInstance();
            this.analyticsClient = analyticsApp;
            updateCompletedCount(finalurl);
            setPriorityForCurrentNode(finalurl);
        }

    }

    /**
     * Creates or updates the step node under course_steps. A new step starts with opened_count 1,
     * played_count and completed_count 0, zero duration and human_time "00:00:00", so
     * parseCoursesData includes it. An existing step gets opened_count raised and last_time_opened
     * stamped.
     */
    public void trackCourseStepOpenedEvent(String category, String courseSku, final String stepSku, final String title, final String type) {
        if (!isUserIBO()) {
            // track only prospect events
            String currentCourseSkuUrl = removeInvalidCharacters(courseSku);
            final String currentStepSkuUrl = removeInvalidCharacters(stepSku);

            final String finalURl = coursesURL + currentCourseSkuUrl + "/course_steps/" + currentStepSkuUrl + "/";
            FirebaseClient analayticsApp = getAnalyticsAppInstance();
            this.analyticsClient = analayticsApp;
            analayticsApp.readData(finalURl, new DataListener() {
                @Override
                public void onDataRetrieved(Snapshot snapshot) {
                    if (snapshot != null && snapshot.getValue() != null  ) {
                        updateOpenedCount(finalURl);
                        updateLastTimeOpened(finalURl);
                        setPriorityForCurrentNode(finalURl);
                    } else {
                        HashMap<String, Object> firebaseGiftCourseStepObj = new HashMap<>();
                        firebaseGiftCourseStepObj.put("completed_count", 0);
                        firebaseGiftCourseStepObj.put("played_count", 0);
                        firebaseGiftCourseStepObj.put("opened_count", 1);
                        firebaseGiftCourseStepObj.put("last_time_opened", analyticsClient.getServerTimestamp());
                        firebaseGiftCourseStepObj.put("title", title);
                        firebaseGiftCourseStepObj.put("duration", 0);
                        firebaseGiftCourseStepObj.put("human_time", "00:00:00");
                        firebaseGiftCourseStepObj.put("type", type);
                        analyticsClient.writeData(finalURl, firebaseGiftCourseStepObj);
                        setPriorityForCurrentNode(finalURl);
                    }
                }

                @Override
                public void onError(String s) {

                }
            });
            FirebaseTracker.getInstance(context).logCourseStepRelatedEvents("CourseStep", "Step Opened", "courseStepOpened",courseSku,title,stepSku);
        }

    }


    /**
     * Raises the step's completed_count, then reads the whole course node to decide whether the
     * course itself has just been completed.
     */
    public void trackCourseStepCompletedEvent(String courseSku, final String stepSku) {
        if (!isUserIBO()) {
            String currentCourseSkuUrl = removeInvalidCharacters(courseSku);
            final String currentStepSkuUrl = removeInvalidCharacters(stepSku);

            final String finalURl = coursesURL + currentCourseSkuUrl + "/course_steps/" + currentStepSkuUrl + "/";
            FirebaseClient analayticsApp = getAnalyticsAppInstance();
            this.analyticsClient = analayticsApp;
            updateCompletedCount(finalURl);
            setPriorityForCurrentNode(finalURl);

            final String courseUrl = coursesURL + currentCourseSkuUrl;

            analyticsClient.readData(courseUrl, new DataListener() {
                @Override
                public void onDataRetrieved(Snapshot snapshot) {

                    if (snapshot != null && snapshot.getValue() != null) {
                        ProspectInfo prospectInfo = new ProspectInfo();
                        Map<String, Object> map = new HashMap<>();
                        Map<String, Object> snapShotMap = new HashMap<>();
                        // The course value is wrapped as {courses: {courseSku: value}} so
                        // parseCoursesData can be reused. That method drops a course whose
                        // opened_count is missing or zero, which leaves an empty list here.
                        snapShotMap.put(courseSku, snapshot.getValue());
                        map.put("courses", snapShotMap);
                        parseCoursesData(map, prospectInfo, 1);
                        List<AnalyticsCourseInfo> courses = prospectInfo.getCourses();
                        if (!courses.isEmpty()) { //course exists in firebase
                            // A course that already has a completed count above zero is not
                            // reported again.
                            if (courses.get(0).getCompleted() <= 0) { //isCompleted flag is false -- trigger completed event

                                for (AnalyticsCourseInfo course : courses) {
                                    long totalStepsCount = course.getTotalStepsCount();
                                    int actualStepsCount = 0;
                                    List<CourseStepAnalytics> courseSteps = course.getCourseSteps();
                                    for (CourseStepAnalytics step : courseSteps) {
                                        if (step.getCompletedCount() > 0){ //step is completed
                                            actualStepsCount++;
                                        }
                                    }
                                    // Counts the steps whose completed_count is above zero against
                                    // total_steps_count. With 3 total and step counts 1, 2 and 0,
                                    // only 2 are done and nothing fires; once the third step is
                                    // completed, 3 >= 3 triggers the completed events on both
                                    // trackers.
                                    if (actualStepsCount >= totalStepsCount) {
                                        trackCourseCompletedEvent(courseSku);
                                        DashboardNotificationsTracker.getInstance(CloudMobileClientApp.getContext()).trackCourseCompletedEvent(courseSku);
                                    }
                                }

                            }
                        }
                    }
                }

                @Override
                public void onError(String s) {

                }
            });
        }

    }



    /**
     * Works like trackCourseStepOpenedEvent but for media playback. An existing step gets
     * played_count raised and last_time_opened stamped. A new step starts with played_count 1 and
     * opened_count 0, which parseCoursesData still includes because its played count is non-zero.
     */
    public void trackCourseStepPlayedEvent(String courseSku, String stepSku,final String title,final String type) {
        if (!isUserIBO()) {
            String currentCourseSkuUrl = removeInvalidCharacters(courseSku);
            final String currentStepSkuUrl = removeInvalidCharacters(stepSku);

            final String finalURl = coursesURL + currentCourseSkuUrl + "/course_steps/" + currentStepSkuUrl + "/";
            FirebaseClient analayticsApp = getAnalyticsAppInstance();
            this.analyticsClient = analayticsApp;

            analayticsApp.readData(finalURl, new DataListener() {
                @Override
                public void onDataRetrieved(Snapshot snapshot) {
                    if (snapshot != null && snapshot.getValue() != null ) { //node already exists in firebase
                        updatePlayedCount(finalURl);
                        updateLastTimeOpened(finalURl);
                        setPriorityForCurrentNode(finalURl);
                    } else { //node doesn't exist in firebase -  create new
                        HashMap<String, Object> firebaseGiftCourseStepObj = new HashMap<>();
                        firebaseGiftCourseStepObj.put("completed_count", 0);
                        firebaseGiftCourseStepObj.put("played_count", 1);
                        firebaseGiftCourseStepObj.put("opened_count", 0);
                        firebaseGiftCourseStepObj.put("last_time_opened", analyticsClient.getServerTimestamp());
                        firebaseGiftCourseStepObj.put("title", title);
                        firebaseGiftCourseStepObj.put("duration", 0);
                        firebaseGiftCourseStepObj.put("human_time", "00:00:00");
                        firebaseGiftCourseStepObj.put("type", type);
                        analyticsClient.writeData(finalURl, firebaseGiftCourseStepObj);
                        setPriorityForCurrentNode(finalURl);
                    }
                }

                @Override
                public void onError(String s) {

                }
            });
            FirebaseTracker.getInstance(context).logCourseStepRelatedEvents("CourseStep", "Step Media Played", "courseStepMediaPlayed",courseSku,title,stepSku);
        }

    }



    /**
     * Turns milliseconds into whole seconds by integer division, e.g. 95,500 ms gives 95, and
     * stores it with its readable form only when the stored duration is not larger. Expects the
     * step node to exist with a numeric duration, as the opened and played step events create it.
     */
    public void trackCourseStepProgress(String courseSku, String stepSku, final long durationPlayed) {
        if (!isUserIBO()) {
            String currentCourseSkuUrl = removeInvalidCharacters(courseSku);
            final String currentStepSkuUrl = removeInvalidCharacters(stepSku);

            final String finalURl = coursesURL + currentCourseSkuUrl + "/course_steps/" + currentStepSkuUrl + "/";
            FirebaseClient analayticsApp = getAnalyticsAppInstance();
            this.analyticsClient = analayticsApp;
            analayticsApp.readData(finalURl, new DataListener() {
                @Override
                public void onDataRetrieved(Snapshot snapshot) {
                    long duration = durationPlayed /1000;
                    HashMap hashMapSnapshot = (HashMap) snapshot.getValue();
                    Long snapshotDuration = (Long) hashMapSnapshot.get("duration");
                    if (snapshotDuration <= duration){
                        analyticsClient.writeData(finalURl + "duration", duration);
                        // human_time is built from the original milliseconds, not from the
                        // truncated seconds.
                        analyticsClient.writeData(finalURl + "human_time", DateTimeUtils.convertTimeToHumanReadableDuration(durationPlayed));
                        setPriorityForCurrentNode(finalURl);
                    }
                }

                @Override
                public void onError(String s) {

                }
            });
        }
    }

    /**
     * Sent only for IBO users; sku, name and nid go to FirebaseTracker in that order.
     */
    public void trackSendCourseEvent(String name,String sku,String nid) {
        if (isUserIBO()) {
            FirebaseTracker.getInstance(context).logCourseRelatedEvents("GiftCourse","Course Sent", "giftCourseSent",sku,name,nid);
        }
    }

    /**
     * Increments the count stored under the given field of the url.
     *
     * @param snapshot - fetch the already existing count from db
     * @param url      - this is the key to store, it will be unique in firebase
     * @param fieldkey - the field whose count is updated
     */
    public final void updateAnalyticsCount(Snapshot snapshot, String url, String fieldkey) {

        // Applies the same rule as the other counters to url + fieldkey + "/count": a stored 2
        // becomes 3, and no value gives 1. It writes through analyticsClient, so the client must
        // already be set.
        if (snapshot != null && snapshot.getValue() != null  ) {

            Long value = (Long) snapshot.getValue();
            value++;
            analyticsClient.writeData(url + fieldkey + "/count", value);
        } else {
            analyticsClient.writeData(url + fieldkey + "/count", 1);
        }
    }

    /**
     * Fetches or creates the client and asks it to use server time as the node's priority. Because
     * it also assigns analyticsClient, callers run it before methods that write through that
     * field.
     */
    public final void setPriorityForCurrentNode(String currentURLKey) {
        FirebaseClient analyticsApp = getAnalyticsAppInstance();
        this.analyticsClient = analyticsApp;
        analyticsApp.setServerTimeAsPriority(currentURLKey);

    }

    /**
     * Replaces each #, ., $, [ and ] with a space; these are characters that Firebase Realtime
     * Database keys may not contain. For example, "a.b[1]" becomes "a b 1 ". Slashes are left in
     * place, so they still split the path, and null input is not accepted.
     */
    public final String removeInvalidCharacters(String input) {
        input = input.replace("#", " ");
        input = input.replace(".", " ");
        input = input.replace("$", " ");
        input = input.replace("[", " ");
        input = input.replace("]", " ");
        return input;
    }



    /**
     * Without a market code the path is baseURL/<prefixed ibo id>/<nameFilter>; with one it is
     * baseURL/<prefix><marketCode>/<nameFilter>. For an IBO, whose baseURL is "Analytics", this
     * gives e.g. "Analytics/P12/" + nameFilter. The observer is the shared dataListener, so
     * results arrive as EventBus posts until destroyListeners removes it.
     */
    public void getEvents(String nameFilter, String marketCode) {
        FirebaseClient app = getAnalyticsAppInstance();
        this.analyticsClient = app;
        String url = marketCode == null ? baseURL + "/" + PrefixedIboId + "/" : baseURL + "/" + prefix + marketCode + "/";
        app.addValueObserver(url + nameFilter, dataListener);


    }


    /**
     * Creates the client on first use, configured with the analytics API key, app id and database
     * URL from the current build config and named with the current market code. Later calls return
     * that same client until destroyInstance clears it, and the method is synchronized so
     * concurrent callers do not build two clients.
     */
    public final synchronized FirebaseClient getAnalyticsAppInstance() {
        if(analyticsClient == null) {
            analyticsClient = new FirebaseClient(context, "analytics_app_prospecting" + getMarketCode());
            analyticsClient.withApiKey(BuildConfigFactory.getCurrentBuildConfig().getAnalyticsApiKey());
            analyticsClient.withApplicationId(BuildConfigFactory.getCurrentBuildConfig().getAnalyticsAppId());
            analyticsClient.withDatabaseUrl(BuildConfigFactory.getCurrentBuildConfig().getAnalyticsDatabaseUrl());

            analyticsClient.initialize("analytics_app_prospecting" + getMarketCode());
        }
        return analyticsClient;
    }

    /**
     * Parse the data pulled from firebase
     *
     * @param value      - actual data value
     * @param prospectId - key of the prospect node the data was read from
     * @return - returns a parsed AnalyticsData object with all the analytics data collected
     */
    public final AnalyticsData parseData(Object value, String prospectId) {
        // Expects a map from section name to data. A null map returns an AnalyticsData with a null
        // ibo id and no prospect info.
        Map<String, Object> map = (Map<String, Object>) value;
        // childCount counts the known sections found; a map holding app_opened, login and gifts
        // gives 3. Each parse method returns the updated count.
        int childCount = 0;
        AnalyticsData data = new AnalyticsData();
        data.setIboId(null);
        ProspectInfo prospectInfo = new ProspectInfo();

        if (map == null) {
            data.setIboId(null);
            return data;
        }
        //parsing app opened info
        if (map.containsKey("app_opened")) {
            childCount = parseAppOpenedData(map, prospectInfo, childCount);
        }
        if (map.containsKey("WebGift")) {
            childCount = parseWebGiftsData(map, prospectInfo, childCount);
        }

        //parsing login info
        if (map.containsKey("login")) {
            childCount = parseLoginData(map, prospectInfo, childCount);
        }

        //parsing welcome video info
        if (map.containsKey("welcome_video")) {
            childCount = parseWelcomeVideoData(map, prospectInfo, childCount);
        }
        //parsing courses data
        if (map.containsKey("courses")) {
            childCount = parseCoursesData(map, prospectInfo, childCount);
        }
        //parsing discover data
        childCount = getDiscoverChildCount(map, prospectInfo, childCount);


        //parsing gifts data
        if (map.containsKey("gifts")) {
            childCount = parseGiftsData(map, prospectInfo, childCount);
        }

        //parsing discover data
        if (map.containsKey("other_discover")) {
            childCount = parseDiscoverData(map, prospectInfo, childCount);
        }
        // The snapshot key becomes the prospect id, and the ibo id is set only on this path.
        prospectInfo.setProspectId(prospectId);
        prospectInfo.setChildCount(childCount);
        data.setIboId(PrefixedIboId);
        data.setProspectInfo(prospectInfo);
        return data;

    }

    /**
     * Handles success_stories and info_sessions, adding one to the count for each that is present.
     * parseData calls it without checking the keys because the checks happen here.
     */
    public final int getDiscoverChildCount(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) {
        //parsing success stories data
        if (map.containsKey("success_stories")) {
            childCount = parseSuccessStoriesData(map, prospectInfo, childCount);
        }

        //parsing info sessions data
        if (map.containsKey("info_sessions")) {
            childCount = parseInfoSessionData(map, prospectInfo, childCount);
        }
        return childCount;
    }

    /**
     * Parses other discover info from the map and adds it to prospectInfo.
     * Also updates the child count accordingly.
     */
    public final int parseDiscoverData(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) {

        // Each child is a named entry with a count and an optional last_time. The list is sorted
        // with an AnalyticsInfoObj as the comparator, and the section adds one to childCount
        // however many entries it has.
        HashMap discoverInfo = (HashMap) map.get("other_discover");

        if (discoverInfo != null) {


            List<AnalyticsInfoObj> discoverObjList = new ArrayList<>();
            for (Object key : discoverInfo.keySet()) {
                HashMap discoverEntry = (HashMap) discoverInfo.get(key);
                Long lastTime = getLastTIme(discoverEntry);
                Long count = (Long) discoverEntry.get("count");
                AnalyticsInfoObj discoverObj = new AnalyticsInfoObj();
                discoverObj.setCount(count);
                discoverObj.setLastTime(lastTime);
                discoverObj.setName((String) key);
                discoverObjList.add(discoverObj);
            }
            Collections.sort(discoverObjList, new AnalyticsInfoObj());
            prospectInfo.setOtherDiscovers(discoverObjList);
            childCount = childCount + 1;
        }
        return childCount;
    }

    /**
     * Reads count, opened_count, completed_count, human_time and last_time for each gift.
     * last_time is read twice: through getLastTIme for lastTime, giving 0 when missing, and raw
     * for lastPlayed, where it may be null.
     */
    public final int parseGiftsData(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) {

        HashMap giftsInfo = (HashMap) map.get("gifts");

        if (giftsInfo != null) {


            List<AnalyticsInfoObj> giftsObjList = new ArrayList<>();
            for (Object key : giftsInfo.keySet()) {
                HashMap giftEntry = (HashMap) giftsInfo.get(key);
                Long lastTime = getLastTIme(giftEntry);

                Long completed = (Long) giftEntry.get("completed_count");
                Long count = (Long) giftEntry.get("count");
                Long opened = (Long) giftEntry.get("opened_count");

                String duration = (String) giftEntry.get("human_time");
                Long lastPlayed = (Long) giftEntry.get("last_time");

                AnalyticsInfoObj giftObj = new AnalyticsInfoObj();
                giftObj.setCount(count);
                giftObj.setLastTime(lastTime);
                giftObj.setName((String) key);
                giftObj.setOpened(opened);
                giftObj.setDuration(duration);
                giftObj.setCompleted(completed);
                giftObj.setLastPlayed(lastPlayed);
                giftsObjList.add(giftObj);
            }
            Collections.sort(giftsObjList, new AnalyticsInfoObj());
            prospectInfo.setGifts(giftsObjList);
            childCount = childCount + 1;
        }
        return childCount;
    }

    /**
     * Builds one AnalyticsCourseInfo for each course with a non-zero opened_count and drops
     * courses never opened. A map with no kept courses still sets an empty list and adds one to
     * childCount.
     */
    public final int parseCoursesData(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) {
        HashMap coursesInfo = (HashMap) map.get("courses");

        if (coursesInfo != null) {


            List<AnalyticsCourseInfo> coursesObjList = new ArrayList<>();
            for (Object key : coursesInfo.keySet()) {
                String sku = (String) key;
                HashMap singleCourseHashMap = (HashMap) coursesInfo.get(sku);
                Long opened = (Long) singleCourseHashMap.get("opened_count");
                if (opened != null && opened != 0){
                    Long completed = (Long) singleCourseHashMap.get("completed_count");
                    Long totalStepsCount = (Long) singleCourseHashMap.get("total_steps_count");
                    String title = (String) singleCourseHashMap.get("title");
                    Long lastTimeOpened = (Long) singleCourseHashMap.get("last_time_opened");
                    HashMap courseStepHashMap = (HashMap) singleCourseHashMap.get("course_steps");
                    List<CourseStepAnalytics> courseStepsList = null;
                    if (courseStepHashMap != null){
                        courseStepsList = new ArrayList<>();
                        for (Object courseStepKey : courseStepHashMap.keySet()) {
                            HashMap stepInfoMap = (HashMap) courseStepHashMap.get(courseStepKey);
                            Long openedCount = (Long) stepInfoMap.get("opened_count");
                            Long playedCount = (Long) stepInfoMap.get("played_count");
                            // A step is kept only if opened_count exists and either the opened or
                            // the played count is non-zero, so a step created by a media play
                            // (opened 0, played 1) still appears.
                            if (openedCount != null && (openedCount != 0 || playedCount != 0)) {
                                String stepTitle = (String) stepInfoMap.get("title");
                                String stepHumanTime = (String) stepInfoMap.get("human_time");
                                String stepType = (String) stepInfoMap.get("type");
                                Long stepCompletedCount = (Long) stepInfoMap.get("completed_count");
                                Long stepLastTimeOpened = (Long) stepInfoMap.get("last_time_opened");
                                Long stepDuration = (Long) stepInfoMap.get("duration");
                                CourseStepAnalytics courseStep = new CourseStepAnalytics();

                                courseStep.setCompletedCount(stepCompletedCount);
                                courseStep.setOpenedCount(openedCount);
                                courseStep.setPlayedCount(playedCount);
                                courseStep.setLastTimeOpened(stepLastTimeOpened);
                                courseStep.setTitle(stepTitle);
                                courseStep.setType(stepType);
                                courseStep.setMaxDuration(stepDuration);
                                courseStep.setMaxDurationToShow(stepHumanTime);

                                courseStepsList.add(courseStep);
                            }
                        }

                    }
                    AnalyticsCourseInfo courseObj = new AnalyticsCourseInfo();
                    // count and opened both take the opened_count value.
                    courseObj.setCount(opened);
                    courseObj.setCompleted(completed);
                    courseObj.setOpened(opened);
                    courseObj.setName(title);
                    courseObj.setLastTime(lastTimeOpened);
                    courseObj.setTotalStepsCount(totalStepsCount);
                    courseObj.setSku(sku);
                    // An empty step list is not passed to the course object.
                    if (courseStepsList != null && !courseStepsList.isEmpty()){
                        courseObj.setCourseSteps(courseStepsList);
                    }
                    coursesObjList.add(courseObj);
                }

            }

            prospectInfo.setCourses(coursesObjList);
            childCount = childCount + 1;
        }
        return childCount;
    }

    /**
     * Web gifts use opened_count as their count and last_time_opened as last played, and unlike
     * the other lists they stay in map order without sorting.
     */
    public final int parseWebGiftsData(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) {
        HashMap webGiftsInfo = (HashMap) map.get("WebGift");

        if (webGiftsInfo != null) {
            List<AnalyticsInfoObj> webGiftsObjList = new ArrayList<>();
            for (Object key : webGiftsInfo.keySet()) {
                HashMap webGiftEntry = (HashMap) webGiftsInfo.get(key);

                Long completed = (Long) webGiftEntry.get("completed_count");
                Long played = (Long) webGiftEntry.get("played_count");
                Long opened = (Long) webGiftEntry.get("opened_count");

                String duration = (String) webGiftEntry.get("human_time");
                Long lastPlayed = (Long) webGiftEntry.get("last_time_opened");

                AnalyticsInfoObj webGiftObj = new AnalyticsInfoObj();
                webGiftObj.setCount(opened);
                webGiftObj.setCompleted(completed);
                webGiftObj.setDuration(duration);
                webGiftObj.setOpened(opened);
                webGiftObj.setPlayed(played);
                webGiftObj.setName((String) key);
                webGiftObj.setLastPlayed(lastPlayed);
                webGiftsObjList.add(webGiftObj);
            }
            prospectInfo.setWebGifts(webGiftsObjList);
            childCount = childCount + 1;
        }
        return childCount;
    }

    /**
     * info_sessions is a single node, so the result is one entry named with the
     * last_info_sessions_viewed string resource rather than a session name.
     */
    public final int parseInfoSessionData(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) {
        HashMap infoSessionInfo = (HashMap) map.get("info_sessions");

        if (infoSessionInfo != null) {
            Long openedCount = (Long) infoSessionInfo.get("count");
            Long lastTIme = getLastTIme(infoSessionInfo);
            String infoSText = context.getString(R.string.last_info_sessions_viewed);

            AnalyticsInfoObj infoSessionObj = new AnalyticsInfoObj();
            infoSessionObj.setCount(openedCount);
            infoSessionObj.setLastTime(lastTIme);
            infoSessionObj.setName(infoSText);
            List<AnalyticsInfoObj> infoSessionList = new ArrayList<>();
            infoSessionList.add(infoSessionObj);
            prospectInfo.setInfoSession(infoSessionList);
            childCount = childCount + 1;
        }
        return childCount;
    }

    /**
     * One entry per story key, with its count and last_time, sorted the same way as the other
     * discover lists.
     */
    public final int parseSuccessStoriesData(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) {
        HashMap successStoriesInfo = (HashMap) map.get("success_stories");

        if (successStoriesInfo != null) {
            List<AnalyticsInfoObj> successStoriesObjList = new ArrayList<>();
            for (Object key : successStoriesInfo.keySet()) {
                HashMap successStoryInfo = (HashMap) successStoriesInfo.get(key);
                Long lastTime = getLastTIme(successStoryInfo);
                Long count = (Long) successStoryInfo.get("count");
                AnalyticsInfoObj successStoryObj = new AnalyticsInfoObj();
                successStoryObj.setCount(count);
                successStoryObj.setLastTime(lastTime);
                successStoryObj.setName((String) key);
                successStoriesObjList.add(successStoryObj);
            }
            Collections.sort(successStoriesObjList, new AnalyticsInfoObj());
            prospectInfo.setSuccessStories(successStoriesObjList);
            childCount = childCount + 1;
        }
        return childCount;

    }

    /**
     * returns last time from hashmap. If last time doesn't exist, will return 0
     */
    public final Long getLastTIme(Map<String, Object> parentInfoHashMap) {
        // Parses the value's string form, so both a Long and a numeric string work; a missing key
        // gives 0.
        Long lastTime = 0L;
        if (parentInfoHashMap.containsKey("last_time")) {
            lastTime = Long.parseLong("" + parentInfoHashMap.get("last_time").toString());
        }
        return lastTime;
    }

    /**
     * Parses the welcome video info from the map and adds it to prospectInfo.
     * Also updates the child count accordingly.
     */
    public final int parseWelcomeVideoData(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) throws NullPointerException {
        // For each video, last_time stays 0 unless it is present and non-zero. A
        // NullPointerException while reading an entry is logged, and the entry is still added with
        // lastTime 0.
        HashMap welcomeVideoInfo = (HashMap) map.get("welcome_video");

        if (welcomeVideoInfo != null) {


            List<AnalyticsInfoObj> welcomeInfoList = new ArrayList<>();
            for (Object key : welcomeVideoInfo.keySet()) {
                HashMap welcomeEntry = (HashMap) welcomeVideoInfo.get(key);
                Long count = (Long) welcomeEntry.get("count");
                Long lastTime = 0L;
                try {
                    if (welcomeEntry.get("last_time") != null &&
                            Long.parseLong(welcomeEntry.get("last_time").toString()) != 0)
                        lastTime = Long.parseLong(welcomeEntry.get("last_time").toString());


                } catch (NullPointerException e) {
                    DebugHelper.printException(e);
                }
                AnalyticsInfoObj welcomeObj = new AnalyticsInfoObj();
                welcomeObj.setCount(count);
                welcomeObj.setLastTime(lastTime);
                welcomeObj.setName((String) key);
                welcomeInfoList.add(welcomeObj);

            }
            prospectInfo.setWelcomeVideoInfo(welcomeInfoList);
            childCount = childCount + 1;
        }
        return childCount;
    }

    /**
     * Parses and adds info of login to the prospectInfo object. Also updates the childCount accordingly.
     */
    public final int parseLoginData(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) {
        // login is one node, so the list always holds a single entry with no name.
        HashMap loginInfo = (HashMap) map.get("login");

        if (loginInfo != null) {
            Long count = (Long) loginInfo.get("count");

            Long lastTime = getLastTIme(loginInfo);
            AnalyticsInfoObj loginObj = new AnalyticsInfoObj();
            loginObj.setCount(count);
            loginObj.setLastTime(lastTime);
            List<AnalyticsInfoObj> loginAnalytics = new ArrayList<>();
            loginAnalytics.add(loginObj);
            prospectInfo.setLoginInfo(loginAnalytics);
            childCount = childCount + 1;
        }
        return childCount;
    }

    /**
     * Parses and adds app opened data to prospectInfo object. Also updates the childCount accordingly.
     */
    public final int parseAppOpenedData(Map<String, Object> map, ProspectInfo prospectInfo, int childCount) {
        // app_opened is one node. first_time defaults to 0 through getFirstTime and is parsed from
        // its string form, so a Long or a numeric string both work.
        HashMap app_openedInfo = (HashMap) map.get("app_opened");

        if (app_openedInfo != null) {
            Long count = (Long) app_openedInfo.get("count");

            Long lastTime = getLastTIme(app_openedInfo);
            Long firstTime = Long.parseLong("" + getFirstTime(app_openedInfo));
            AnalyticsInfoObj app_openedObj = new AnalyticsInfoObj();
            app_openedObj.setCount(count);
            app_openedObj.setLastTime(lastTime);
            app_openedObj.setFirstTime(firstTime);
            List<AnalyticsInfoObj> loginAnalytics = new ArrayList<>();
            loginAnalytics.add(app_openedObj);
            prospectInfo.setAppInfo(loginAnalytics);
            childCount = childCount + 1;
        }
        return childCount;
    }


    /**
     * Returns the raw stored value, or the Integer 0 when the key is absent, which is why the
     * caller parses its string form.
     */
    public final Object getFirstTime(Map<String, Object> map) {
        Object time = 0;
        if (map.containsKey("first_time")) {
            time = map.get("first_time");
        }
        return time;
    }

    /**
     * Removes every observer from the client, including the dataListener added by getEvents; a
     * client is created if none exists.
     */
    public synchronized void destroyListeners() {
        FirebaseClient app = getAnalyticsAppInstance();
        app.removeAllObservers();
        this.analyticsClient = app;
    }


    /**
     * Read with the application context rather than the tracker's context, and defaults to an
     * empty string when no market is selected.
     */
    public final String getMarketCode() {
        return  AppPreference.getValue(ApplicationController.getAppContext(), "current_selected_market_code", "");
    }

    /**
     * Only for IBO users; isCreated selects both the action text and the event name, either
     * "prospectCreated" or "prospectUpdated".
     */
    public void trackCreateOrUpdateProspectEvent(String category,String sku,boolean isCreated) {
        if (isUserIBO()) { //track IBO events only
            String action = "";
            if (isCreated){
                action = "Prospect Created";
            }else {
                action = "Prospect Updated";
            }
            if (isCreated){
                FirebaseTracker.getInstance(context).logEventForProspectCreated("IBO Actions",action, "prospectCreated",sku);
            }else {
                FirebaseTracker.getInstance(context).logEventForProspectCreated("IBO Actions",action, "prospectUpdated",sku);
            }

        }
    }

    /**
     * Only for IBO users; logMultipleProspectsCreateEvent logs the comma-separated entries of sk
     * in batches.
     */
    public void trackCreateMultipleProspectsEvent(String category,String sk) {
        if (isUserIBO()) { //track IBO events only
            logMultipleProspectsCreateEvent(sk);
        }
    }

    /**
     * Only for IBO users; resending uses the same FirebaseTracker call with a different action and
     * event name.
     */
    public void trackGiftSendEvent(String sku, String category,String name) {
        if (isUserIBO()) {
            FirebaseTracker.getInstance(context).logGiftSentEvent("Gifts", "Gift Sent", "giftsSent",category,name,sku);
        }
    }

    public void trackGiftReSendEvent(String sku, String category,String name) {
        if (isUserIBO()) {
            FirebaseTracker.getInstance(context).logGiftSentEvent("Gifts", "Gift Resent", "giftsResent",category,name,sku);
        }
    }

    /**
     * Sent for every user type.
     */
    public void trackUserSwitchRoleEvent(String role, String category,String nid) {
        FirebaseTracker.getInstance(context).logSwitchRoleEvent("IBO Actions", "Switch Role",role,category,nid);

    }


    /**
     * Splits on commas and sends one event for each eight entries, then one for the rest. With ten
     * entries, the eighth adds its name and a comma, the comma is dropped, and entries 1 to 8 are
     * sent. Entries 9 and 10 leave "n9,n10,", which loses its trailing comma and is sent after the
     * loop.
     */
    public final void logMultipleProspectsCreateEvent(String sk){
        String[] splitString = sk.split(",");
        StringBuilder nameStringBuilder = new StringBuilder();
        int counter = 0;
        for (int i = 0; i < splitString.length; i++){
            counter++; //counter increment by 1 each time
            if (counter % 8 == 0){ //log a batch of eight names
                nameStringBuilder.append(splitString[i]);
                nameStringBuilder.append(",");
                nameStringBuilder.deleteCharAt(nameStringBuilder.length() -1);
                FirebaseTracker.getInstance(context).logEventForMultipleProspectCreated("IBO Actions", "Multiple Prospects Created", "multipleProspectsCreated",nameStringBuilder.toString());
                nameStringBuilder.setLength(0);
            }else{
                nameStringBuilder.append(splitString[i]);
                nameStringBuilder.append(",");
            }
        }
        // A length above one skips the builder left by an empty input, which holds only a comma.
        if (nameStringBuilder.length() > 1){
            nameStringBuilder.deleteCharAt(nameStringBuilder.length() -1);
            FirebaseTracker.getInstance(context).logEventForMultipleProspectCreated("IBO Actions", "Multiple Prospects Created", "multipleProspectsCreated",nameStringBuilder.toString());
            nameStringBuilder.setLength(0);
        }

    }


}
