/*
 * Records a prospect's in-app activity as notification entries in a remote realtime database and,
 * for most events, also posts a push request to a server. Each track method builds a message and
 * picks a sendPush overload. That overload fills a NotificationModel, turns it into a map with the
 * cached DashboardFirebaseObjectBuilder, and hands it to addSharedIBODataInDB.
 * addSharedIBODataInDB reads the prospect's linked members, stores them locally, and writes the
 * map under "Notifications/<memberId>/<timeStamp>" for each member loaded from the local database.
 * A single shared instance holds the context, the client, ids read from preferences and the
 * builder; initialize authenticates the client, and destroyInstance clears that state. Entries for
 * the current user's id are read back by a query bounded by a 30-day cutoff and posted on the
 * default EventBus as a list of NotificationModel.
 */
package com.rensatia.adv.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.database.bean.beanimpl.IBOChatBeanImpl;
import com.rensatia.adv.listener.DisclaimerStatusListener;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.analytics.NotificationModel;
import com.rensatia.adv.model.authibo.AuthenticateIBOData;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.util.AnalyticsConstants;
import com.rensatia.adv.util.DateTimeUtils;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import firebase.mobile.client.FirebaseClient;
import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.listener.InitializationListener;
import firebase.mobile.client.model.FirebaseQuery;
import firebase.mobile.client.model.Snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint warnings for HashMap use with boxed keys and locale-free case conversion are suppressed for
 * the whole class.
 */
@SuppressLint({"UseSparseArrays", "DefaultLocale"})
public final class DashboardNotificationsTracker {
    // Shared tracker: created by getInstance, replaced by initialize and set to null by
    // destroyInstance.
    public static DashboardNotificationsTracker instance;
    // Created lazily by getNotificationsAppInstance; most methods reassign this field from that
    // getter before use, so a null value is rebuilt on demand.
    public FirebaseClient notificationsClient;
    public Context context;
    // Upper-cased build prefix, put before member ids both in iboId and in addIBOListToDB.
    public String prefix;
    // Prefix plus stored ibo_id, upper-cased; for example prefix "ab" and id "x1" give "ABX1".
    // Used as the node key when reading this user's notifications.
    public String iboId;
    // Read from the openfire_id preference and upper-cased only when present; the builder receives
    // it at construction.
    public String prospectId;
    // Reloaded from the local database on every logNotificationOnFirebase call and cleared in
    // destroyInstance.
    public List<IBOChatBeanImpl> iboList;
    // Root node under which every notification entry is written and queried.
    public String notificationsBoardURL;
    // Set only when a user_type preference exists; while null, push messages are sent without a
    // name prefix.
    public String loggedInUserName;
    // Cached builder; it keeps the prospect id, user name and role it was built with, even if
    // those preferences change later.
    public DashboardFirebaseObjectBuilder firebaseDataFactory;

    // Field order matters: prospectId and loggedInUserName are set before getFirebaseDataFactory
    // runs, so the builder captures their final values.
    public DashboardNotificationsTracker(Context context) {
        this.context = context;
        prefix = BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix()
                .toUpperCase();
        iboId = AppPreference.getValue(this.context, "ibo_id");
        iboId = prefix + iboId;
        iboId = iboId.toUpperCase();
        prospectId = AppPreference.getValue(this.context, "openfire_id");

        // The openfire_id preference may be missing, so the id is upper-cased only when it exists.
        if (prospectId != null) {
            prospectId = prospectId.toUpperCase();
        }
        notificationsBoardURL = "Notifications";

        if (AppPreference.getValue(this.context, "user_type", null) != null) {
            loggedInUserName = AppPreference.getLoggedInUserName(this.context);
        }

        // Builds the cached factory now, so later sendPush calls reuse it without reading
        // preferences again.
        getFirebaseDataFactory();
    }

    // Receives the outcome of the push POST in logOnFireBaseAndSendPush. Success parses the
    // response; cancel only logs.
    public IEventListner listener = new IEventListner() {

        @Override
        public void onSuccess(String message) {
            handlePushCallResponse(message);
        }

        @Override
        public void onCancel() {
            DebugHelper.printData("FIREBASE_TRACKER", "Exception Occurred: Push not sent");
        }

    };

    // Expects a JSON object whose "response" field holds another JSON string. For example
    // {"response":"{\"status\":true}"} logs "Message Sent". A missing key or a false status does
    // nothing, and malformed JSON or a non-boolean status throws JSONException, which is caught
    // and reported.
    public final void handlePushCallResponse(String response) {
        JSONObject jResponse;
        try {
            jResponse = new JSONObject(response);
            if (jResponse.has("response")) {
                jResponse = new JSONObject(jResponse.getString("response"));
                if (jResponse.has("status")) {
                    if (jResponse.getBoolean("status")) {
                        Log.d("FIREBASE_TRACKER", "Message Sent");
                    }
                }
            }
        } catch (JSONException e) {
            DebugHelper.trackException("FIREBASE_TRACKER", e);
        }
    }

    // Built once per tracker. The role comes from the user_role preference, or the prospect role
    // name when that preference is absent.
    public final DashboardFirebaseObjectBuilder getFirebaseDataFactory() {
        if(firebaseDataFactory == null){
            if (AppPreference.getValue(context, "user_role") == null) {
                firebaseDataFactory = new DashboardFirebaseObjectBuilder(prospectId, loggedInUserName, ApplicationConstants.UserRole.prospect.name());
            } else {
                firebaseDataFactory = new DashboardFirebaseObjectBuilder(prospectId, loggedInUserName, AppPreference.getValue(context, "user_role"));
            }
        }
            return firebaseDataFactory;
    }

    /**
     * Use Singleton Pattern to get the instance
     *
     * @param context
     * @return
     */
    public static DashboardNotificationsTracker getInstance(Context context) {
        // The object is created only on first use, but the context is replaced on every call, so
        // the latest caller's context is the one stored.
        if (instance == null) {
            instance = new DashboardNotificationsTracker(context);
        }
        instance.context = context;
        return instance;
    }

    // Replaces the shared instance with a new tracker built from this object's context. The client
    // set up and authenticated below is stored on this object.
    public void initialize(final IEventListner listener) {
        instance = new DashboardNotificationsTracker(context);
        // The JWT from preferences is attached to the client before authentication starts.
        String firebaseToken = AppPreference.getValue(context, "firebase_auth_token_dashboard");
        FirebaseClient client = getNotificationsAppInstance();
        client.withJwtToken(firebaseToken);
        notificationsClient = client;
        // The app name uses the same market-code suffix as getNotificationsAppInstance. Success
        // goes through notifyController, and failure calls the listener's onCancel.
        notificationsClient.initializeAndAuthenticate("notifications_app_prospecting"+getMarketCode(), new InitializationListener() {
            @Override
            public String onInitializationSuccessful(String message) {
                notifyController(message, listener);
                return null;
            }

            @Override
            public String onInitializationFailed(Exception exception) {
                listener.onCancel();
                return null;
            }
        });
    }

    // Saves this tracker's initialized flag first, then calls onSuccess only when the chat and
    // usereport flags are also saved. If either of those is missing, the listener is not called
    // from here.
    public final void notifyController(String message, IEventListner listener) {
        AppPreference.saveData(context, true, "firebase_dashboard_initialized");
        if(AppPreference.getSavedData(context, "firebase_chat_initialized") && AppPreference.getSavedData(context, "firebase_dashboard_initialized") && AppPreference.getSavedData(context, "firebase_usereport_initialized")){
            listener.onSuccess(message);
        }

    }

    // Synchronized so that concurrent callers share one lazily created client. API key, app id and
    // database URL come from the current build config.
    public final synchronized FirebaseClient getNotificationsAppInstance() {
        if (notificationsClient == null) {
            FirebaseClient client = new FirebaseClient(context, "notifications_app_prospecting"+getMarketCode());
            client.withApiKey(BuildConfigFactory.getCurrentBuildConfig().getDashboardApiKey());
            client.withApplicationId(BuildConfigFactory.getCurrentBuildConfig().getDashboardAppId());
            client.withDatabaseUrl(BuildConfigFactory.getCurrentBuildConfig().getDashboardDatabaseUrl());
            // The field is assigned before initialize, so calls made while initialization runs get
            // the same client.
            notificationsClient = client;
            client.initialize("notifications_app_prospecting"+getMarketCode());

        }
        return notificationsClient;
    }

    // Listeners are removed through the client before logout. removeAllNoticationEventListeners
    // recreates the client if it is null, so logoutUser has a client to act on. Afterwards context
    // is null, so further use should go through getInstance, which builds a new tracker.
    public synchronized void destroyInstance() {
        destroyListeners();
        notificationsClient.logoutUser();
        if (iboList != null) {
            iboList.clear();
        }
        notificationsListener = null;
        iboList = null;
        context = null;
        notificationsClient = null;
        instance = null;
    }

    // Returns true when the user type equals "IBO" ignoring case, and also when no type is known.
    // Track methods run only when this is false, so nothing is sent while the type is unknown.
    public final boolean isUserIBO(){
        if(LPUtility.getCurrentUserType(context) != null){
            return LPUtility.getCurrentUserType(context).equalsIgnoreCase("IBO");
        }else{
            return true;
        }
    }
    // Dynamic Dashboard Reports

    public final String sendPush(String message, String subCategory, Long subType, String courseSKU, boolean pushToBeSent) {
        // The millisecond string is both the node key under each member and the return value, so a
        // caller can later overwrite the same entry.
        String timeStamp = System.currentTimeMillis() + "";

        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setMessage(message);
        notificationModel.setType(subCategory);
        notificationModel.setSubType(subType);
        notificationModel.setCourseSku(courseSKU);

        // The role passed in is read fresh from preferences on each send, unlike the values cached
        // inside the builder.
        Map<String, Object> values = getFirebaseDataFactory().getFirebaseObject(notificationModel, AppPreference.getValue(context, "user_role"));
        addSharedIBODataInDB(message, values, pushToBeSent, timeStamp);
        return timeStamp;
    }

    // Same flow as the four-field overload, with a step SKU added to the model.
    public final String sendPush(String message, String subCategory, Long subType, String courseSKU, String stepSKU, boolean pushToBeSent) {
        String timeStamp = System.currentTimeMillis() + "";

        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setMessage(message);
        notificationModel.setType(subCategory);
        notificationModel.setSubType(subType);
        notificationModel.setCourseSku(courseSKU);
        notificationModel.setStepSku(stepSKU);

        Map<String, Object> values = getFirebaseDataFactory().getFirebaseObject(notificationModel, AppPreference.getValue(context, "user_role"));
        addSharedIBODataInDB(message, values, pushToBeSent, timeStamp);
        return timeStamp;
    }

    // Takes the caller's timestamp instead of creating one, so the write replaces an existing
    // entry; the duration is set here and in no other overload.
    public final String sendPush(String message, String subCategory, Long subType, String courseSKU, String stepSKU, Long duration, boolean pushToBeSent, String timeStamp) {
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setMessage(message);
        notificationModel.setType(subCategory);
        notificationModel.setSubType(subType);
        notificationModel.setCourseSku(courseSKU);
        notificationModel.setStepSku(stepSKU);
        notificationModel.setDuration(duration);
        Map<String, Object> values = getFirebaseDataFactory().getFirebaseObject(notificationModel, AppPreference.getValue(context, "user_role"));

        addSharedIBODataInDB(message, values, pushToBeSent, timeStamp);
        return timeStamp;
    }

    // Message and type only; sets no sub type or SKUs.
    public final String sendPush(String message, String subCategory, boolean pushToBeSent) {
        String timeStamp = System.currentTimeMillis() + "";
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setMessage(message);
        notificationModel.setType(subCategory);
        Map<String, Object> values = getFirebaseDataFactory().getFirebaseObject(notificationModel, AppPreference.getValue(context, "user_role"));

        addSharedIBODataInDB(message, values, pushToBeSent, timeStamp);
        return timeStamp;
    }

    // Like the three-argument overload, but reuses an existing timestamp key so it updates an
    // earlier entry.
    public final String sendPush(String message, String subCategory, boolean pushToBeSent, String timeStamp) {

        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setMessage(message);
        notificationModel.setType(subCategory);
        Map<String, Object> values = getFirebaseDataFactory().getFirebaseObject(notificationModel, AppPreference.getValue(context, "user_role"));

        addSharedIBODataInDB(message, values, pushToBeSent, timeStamp);
        return timeStamp;
    }

    // Reads the prospect's member map, then writes, with or without a push. The prospect id comes
    // from the prospect_id preference, not from the openfire_id field. On a read error nothing is
    // written or sent.
    public final void addSharedIBODataInDB(final String textMessage, final Map<String, Object> values, final boolean pushToBeSent,
                                      final String timeStamp) {
        String prospectId = AppPreference.getValue(context, "prospect_id");
        // For example, prospect_id "p7" gives the path "Prospects/p7/".
        String sharedIBOURL = "Prospects/" + prospectId + "/";
        notificationsClient = getNotificationsAppInstance();
        notificationsClient.readData(sharedIBOURL, new DataListener() {

            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                addIBOListToDB(snapshot);
                if (pushToBeSent) {
                    logOnFireBaseAndSendPush(textMessage, values, timeStamp);
                } else {
                    logNotificationOnFirebase(values, timeStamp);
                }
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    // The snapshot value must be a map from member key to user name; any other type fails the cast
    // with ClassCastException. Each key gets the prefix, so key "x1" with prefix "AB" becomes
    // member id "ABX1". An empty map inserts an empty list.
    public final void addIBOListToDB(Snapshot iboListSnapShot) {
        if (iboListSnapShot == null || iboListSnapShot.getValue() == null) {
            return;
        }
        Object values = iboListSnapShot.getValue();
        if (values != null) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> mappings = (HashMap<String, Object>) values;
            List<IBOChatBeanImpl> usersList = new ArrayList<>();
            if (mappings != null) {
                Set<String> keys = mappings.keySet();
                for (String key : keys) {
                    String userName = (String) mappings.get(key);
                    IBOChatBeanImpl iboBean = new IBOChatBeanImpl();
                    iboBean.setMemberId(prefix + key);
                    iboBean.setUserName(userName);
                    usersList.add(iboBean);
                }
                DBAdapter.getInstance(context).insertRecordList(usersList);
            }
        }
    }

    // Writes the entries first, then sends the push. The logged-in name is added in front only
    // when the message does not already contain it, so "opened course" for user "Ana" becomes "Ana
    // opened course".
    public final void logOnFireBaseAndSendPush(String textMessage, Map<String, Object> values, String timeStamp) {
        logNotificationOnFirebase(values, timeStamp);
        if (loggedInUserName != null && !textMessage.contains(loggedInUserName)) {
            textMessage = loggedInUserName + " " + textMessage;
        }

        // The sender and receiver ids both come from the same prospect_id preference.
        String toUserOpenFireId = AppPreference.getValue(context, "prospect_id");
        String baseUrl = BuildConfigFactory.getCurrentBuildConfig().geturlCloudMlmServer()
                + Constants.SERVICE_BASE_NAME.getValue()
                + Constants.SET_PUSH_NOTIFICATION_FOR_PROSPECT.getValue();

        String fromUserOpenFireId = AppPreference.getValue(context, "prospect_id");

        List<org.apache.http.NameValuePair> requestParams = new ArrayList<org.apache.http.NameValuePair>();
        requestParams.add(new BasicNameValuePair("prospect_id", fromUserOpenFireId));
        requestParams.add(new BasicNameValuePair("message", textMessage));
        requestParams.add(new BasicNameValuePair("text", toUserOpenFireId));

        // When the built map holds a step_sku key, the request also carries ntype "9" and the
        // course SKU as content_id.
        if(values.containsKey("step_sku")){
            requestParams.add(new BasicNameValuePair("ntype", "9"));

            String courseSKU = (String) values.get("course_sku");
            requestParams.add(new BasicNameValuePair("content_id", courseSKU));
        }

        // The POST runs through SMNetworkUtility, and its result goes to the listener field above.
        SMNetworkUtility.performPost(baseUrl, requestParams, listener);
    }

    // Reloads the member list, then writes one entry per member. Members with a null id are
    // skipped, and ids are upper-cased, e.g. "Notifications/ABX1/12345".
    public final void logNotificationOnFirebase(Map<String, Object> values, String timeStamp) {
        iboList = SMNetworkUtility.getIboListFromDB((context));
        if (iboList != null) {
            for (IBOChatBeanImpl iboBean : iboList) {
                if (iboBean.getMemberId() != null) {
                    String notificationURL = notificationsBoardURL + "/" + iboBean.getMemberId().toUpperCase() + "/" + timeStamp;
                    logNotificationEvent(notificationURL, values);
                }
            }
        }
    }

    // Puts the server timestamp placeholder into the caller's map, so a map reused across members
    // carries it on every write. Priority is set before the data is written.
    public void logNotificationEvent(String url, Map<String, Object> values) {
        notificationsClient = getNotificationsAppInstance();
        values.put("time_stamp", notificationsClient.getServerTimestamp());
        setPriorityForCurrentNode(url);
        notificationsClient.writeData(url, values);
    }

    // Sends only when the stored status is "0". Any other value, including null, is replaced by
    // "0" with no push, so the first call stores the flag and the next call sends.
    public void logAppOpenedEvent() {
        String isAppOpened = AppPreference.getValue(context, "user_login_push_status");
        if(isAppOpened != null && "0".equals(isAppOpened)){
            String message = context.getString(R.string.push_opened) + " " + context.getString(R.string.app_name);
            sendPush(message, AnalyticsConstants.CATEGORY_APP_OPENED, true);
        }else{
            AppPreference.saveValue(context, "0", "user_login_push_status");
        }
    }

    // Sends on every call; it does not check the user type.
    public void logFirstTimeAppOppenedEvent() {
        String message = context.getString(R.string.push_opened_dys_first_time);
        sendPush(message, AnalyticsConstants.FIRST_TIME_APP_OPENED, true);
    }

    // Sends only when the stored long value is above zero.
    public void trackLoginEvent() {
        long isIntroVideoWatched = AppPreference.getLong(context, "IS_INTRO_VIDEO_WATCHED");
        if (isIntroVideoWatched > 0) {
            String message = context.getString(R.string.push_logged_in_to_dys);
            sendPush(message, AnalyticsConstants.CATEGORY_LOGIN, true);
        }
    }

    // Sends only for users that isUserIBO reports as not "IBO".
    public void trackWelcomeVideoEvent(String buyerFirstName) {
        if(!isUserIBO()){
            String message = context.getString(R.string.push_opened_welcome_video);
            sendPush(message, AnalyticsConstants.CATEGORY_WELCOME_VIDEO, true);
        }
    }

    // Returns the entry's timestamp key, despite the variable name, or null for IBO users;
    // updateGiftPlayingDuration uses it to rewrite the same entry.
    public String trackGiftEvents(String giftVideoName) {
        if(!isUserIBO()){
            String message = sendPush(giftVideoName, AnalyticsConstants.CATEGORY_GIFTS_TAB, true);
            return message;
        }
        return null;
    }

    // Here "message" is the timestamp key from trackGiftEvents and "value" becomes the new message
    // text. No push is sent; only the entries are rewritten.
    public String updateGiftPlayingDuration(String message, String value) {
        if(!isUserIBO()){
            sendPush(value, AnalyticsConstants.CATEGORY_GIFTS_TAB, false, message);
            return message;
        }
        return null;
    }

    // The message is the opened string, the tab name and the tab string joined by spaces.
    public void trackDiscoverTabEvent(String tabName) {
        if(!isUserIBO()){
            String message = context.getString(R.string.push_opened) + " " + tabName + " " + context.getString(R.string.push_tab);
            sendPush(message, AnalyticsConstants.CATEGORY_DISCOVER_TAB, true);
        }
    }

    // Sends the info-session message for users that isUserIBO reports as not "IBO".
    public void trackInfoSessionEvent() {
        if(!isUserIBO()){
            String message = context.getString(R.string.push_viewed_info_sessions);
            sendPush(message, AnalyticsConstants.CATEGORY_INFO_SESSION_TAB, true);
        }
    }

    // The message text comes from the build config instead of string resources.
    public void trackSuccessStoryOpenEvent(String eventName) {
        if(!isUserIBO()){
            String message = BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getPushOpenedSuccessStoryMsg();
            sendPush(message, AnalyticsConstants.CATEGORY_SUCCESS_STORIES, true);
        }
    }

    // Same message as trackSuccessStoryOpenEvent, with the tab name appended.
    public void trackSuccessStoryContentEvent(String categoryName, String eventName, String tabName) {
        if(!isUserIBO()){
            String message = BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getPushOpenedSuccessStoryMsg() + " " + tabName;
            sendPush(message, AnalyticsConstants.CATEGORY_SUCCESS_STORIES, true);
        }
    }

    // Course events pass a numeric sub type: 1 goes with the opened-course message, 2 and 6 with
    // step opened and step completed, 7 with course completed.
    public void trackCourseOpenedEvent(String courseSKU) {
        if(!isUserIBO()){
            String message = context.getString(R.string.push_opened_course);
            sendPush(message, "Courses", 1l, courseSKU, true);
        }
    }

    public void trackCourseCompletedEvent(String courseSKU) {
        if(!isUserIBO()){
            String message = context.getString(R.string.push_completed_course);
            // Goes through the step overload with an empty step SKU.
            sendPush(message, "Courses", 7l, courseSKU, "", true);
        }
    }

    public void trackCourseStepOpenedEvent(String courseSKU, String stepSKU) {
        if(!isUserIBO()){
            String message = context.getString(R.string.push_opened_course_step);
            sendPush(message, "Courses", 2l, courseSKU, stepSKU, true);
        }
    }

    public void trackCourseStepCompletedEvent(String courseSKU, String stepSKU) {
        if(!isUserIBO()){
            String message = context.getString(R.string.push_completed_course_step);
            sendPush(message, "Courses", 6l, courseSKU, stepSKU, true);
        }
    }

    // mediaType 1 sends the audio message with sub type 4, and 2 sends the video message with sub
    // type 3. Any other value, or an IBO user, returns null and sends nothing. The returned
    // timestamp is what updateCourseStepPlayEvent needs.
    public String trackCourseStepPlayEvent(String courseSKU, String stepSKU, int mediaType) {
        if(!isUserIBO()){
            String message;
            if (mediaType == 1) {
                message = context.getString(R.string.push_listened_course_audio);
                return sendPush(message, "Courses", 4l, courseSKU, stepSKU, true);
            } else if (mediaType == 2) {
                message = context.getString(R.string.push_played_course_video);
                return sendPush(message, "Courses", 3l, courseSKU, stepSKU, true);
            }
        }
        return null;
    }

    // Rewrites the entry keyed by the timestamp from trackCourseStepPlayEvent, with no push.
    // Integer division truncates, so 95999 ms is stored as 95; a null timeWatched throws
    // NullPointerException when unboxed.
    public void updateCourseStepPlayEvent(String timeStamp, String courseSKU, String stepSKU, Long timeWatched, int mediaType) {
        // duration is stored in seconds, the message shows the full millisecond value
        long timeWatchedSeconds = timeWatched / 1000;
        if(!isUserIBO()){
            if (mediaType == 1) {
                String message = context.getString(R.string.push_listened_course_audio) + " - duration: " + DateTimeUtils.convertTimeToHumanReadableDuration(timeWatched);
                sendPush(message, "Courses", 4l, courseSKU, stepSKU, timeWatchedSeconds, false, timeStamp);
            } else if (mediaType == 2) {
                String message = context.getString(R.string.push_played_course_video) + " - duration: " + DateTimeUtils.convertTimeToHumanReadableDuration(timeWatched);
                sendPush(message, "Courses", 3l, courseSKU, stepSKU, timeWatchedSeconds, false, timeStamp);
            }
        }
    }

    // Sub type 5 goes with the viewed-document message.
    public void trackCourseStepViewEvent(String courseSKU, String stepSKU) {
        if(!isUserIBO()){
            String message = context.getString(R.string.push_viewed_course_document);
            sendPush(message, "Courses", 5l, courseSKU, stepSKU, true);
        }
    }

    /**
     * Sets the server time as priority for the given node
     */
    public final void setPriorityForCurrentNode(String nodePath) {
        // Makes the server time the node's priority, using the shared client.
        notificationsClient = getNotificationsAppInstance();
        notificationsClient.setServerTimeAsPriority(nodePath);
    }

    public void getNotificationListForLastMonth() {
        // Queries this user's node, whose keys are millisecond timestamps, with the cutoff from
        // DateTimeUtils.getLast30DaysTimeInMilis. Results arrive in notificationsListener.
        notificationsClient = getNotificationsAppInstance();
        notificationsClient.buildQueryOrderByKey(new FirebaseQuery(null, null, DateTimeUtils.getLast30DaysTimeInMilis(), null),
                notificationsBoardURL + "/" + iboId + "/", notificationsListener);
    }

    // Turns each child key into a NotificationModel and posts the list on the default EventBus.
    // Missing data posts an empty list, and read errors post nothing.
    public DataListener notificationsListener = new DataListener() {
        @Override
        public void onDataRetrieved(Snapshot eventsDataSnapshot) {
            Object values = eventsDataSnapshot.getValue();
            List<NotificationModel> notificationsList = new ArrayList<>();
            if (values != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> mappings = (HashMap<String, Object>) values;
                if (mappings != null) {
                    Set<String> keys = mappings.keySet();
                    for (String key : keys) {
                        NotificationModel eventModel = getNotificationModelObject(mappings, key);
                        notificationsList.add(eventModel);
                    }
                }
            }
            EventBus.getDefault().post(notificationsList);
        }

        @Override
        public void onError(String reason) {

        }

        @SuppressWarnings("unchecked")
        private NotificationModel getNotificationModelObject(HashMap<String, Object> mappings, String key) {
            HashMap<String, Object> objectMap = (HashMap<String, Object>) mappings.get(key);
            Long time_stamp = Long.parseLong(key);
            NotificationModel eventModel = new NotificationModel();
            eventModel.setMessage((String) objectMap.get("message"));
            eventModel.setType((String) objectMap.get("type"));
            eventModel.setProspectId((String) objectMap.get("prospect_id"));
            eventModel.setProspectName((String) objectMap.get("prospect_name"));
            if(objectMap.containsKey("time_stamp")){
                eventModel.setTimeStamp((Long) objectMap.get("time_stamp"));
            }else{
                eventModel.setTimeStamp(time_stamp);
            }
            if(objectMap.containsKey("sub_type")){
                eventModel.setSubType((Long) objectMap.get("sub_type"));
            }
            if(objectMap.containsKey("role")){
                eventModel.setUserType((String) objectMap.get("role"));
            }else{
                eventModel.setUserType("prospect");
            }
            return eventModel;
        }

    };

    // Removes the client's root observer and always returns true.
    public synchronized boolean removeAllNoticationEventListeners() {
        boolean isOperationSuccessful = false;
        notificationsClient = getNotificationsAppInstance();
        notificationsClient.removeValueObserver(notificationsClient.rootObserverKey);
        isOperationSuccessful = true;
        return isOperationSuccessful;

    }

    // Removes the same root observer as removeAllNoticationEventListeners; destroyInstance calls
    // this first.
    public final synchronized void destroyListeners() {
        removeAllNoticationEventListeners();
    }

    /**************************************************************
     * DISCLAIMER STUFFS
     **********************************************************************/

    public void updateDisclaimerStatus(final boolean dashboardDisclaimerStatus, final DisclaimerStatusListener listener) {
        // If the node exists, the listener gets true. If it is absent and the status flag is true,
        // the listener gets true and the server timestamp is written. If it is absent and the flag
        // is false, the listener is not called. A read error reports false.
        notificationsClient = getNotificationsAppInstance();
        final String path = "VideoDisclaimer/" + LPUtility.getIdForLoggedInUser(context);
        notificationsClient.readData(path, new DataListener() {

            @Override
            public void onError(String errorMessage) {
                listener.onDisclaimerStatusUpdated(false);
            }

            @Override
            public void onDataRetrieved(Snapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    listener.onDisclaimerStatusUpdated(true);
                } else {
                    if (dashboardDisclaimerStatus) {
                        listener.onDisclaimerStatusUpdated(true);
                        notificationsClient.writeData(path, notificationsClient.getServerTimestamp());
                    }
                }
            }
        });
    }

    // Writes "First Last" under the prospect's member path only when nothing is stored there, so
    // an existing name is never overwritten.
    public void updateProspectIBOList(final String prospectId, final String memberId, final AuthenticateIBOData authIboData) {
        final String path = "Prospects/" + prospectId + "/" + memberId;
        notificationsClient = getNotificationsAppInstance();
        notificationsClient.readData(path, new DataListener() {

            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onDataRetrieved(Snapshot dataSnapshot) {
                // A null snapshot is treated like an existing value, so nothing is written.
                if (dataSnapshot != null && dataSnapshot.getValue() == null) {
                    notificationsClient.writeData(path, authIboData.getFirstName() + " " + authIboData.getLastName());
                }
            }
        });
    }

    // Reads from the application context, not the tracker's context, and defaults to an empty
    // string when no market is stored.
    public final String getMarketCode(){
        Context context = ApplicationController.getAppContext();
        String value = AppPreference.getValue(context,"current_selected_market_code", "");
        return value;
    }

    // Writes one chat entry straight to a single member's node, keyed by the current milliseconds.
    // It skips the prospect-list read, the per-member fan-out and the push.
    public void logChatMessageToNotificationBoard(String memberId,String chatMessage) {
        String firebaseNote_URL = "Notifications/" + memberId.toUpperCase() + "/" + System.currentTimeMillis();
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setMessage(chatMessage);
        notificationModel.setType(AnalyticsConstants.CATEGORY_CHAT);

        Map<String, Object> values = getFirebaseDataFactory().getFirebaseObject(notificationModel, AppPreference.getValue(context, "user_role"));
        logNotificationEvent(firebaseNote_URL, values);
    }
}
