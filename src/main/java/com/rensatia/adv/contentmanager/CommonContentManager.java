/*
 * Turns gift playback events posted on the default EventBus into dashboard notifications and
 * analytics events. The shared instance registers itself on the bus when it is built, and onEvent
 * sends completion and progress events for GiftHolder content to the handlers. Progress is
 * reported only for SKUs that have a timestamp in the static notificationsMap, which
 * populateNotificationsMapWithFireBaseKey fills and a media exit event empties. Without internet
 * the message is stored in AppPreference instead, and the stored record is cleared the next time
 * an online report goes out. setContext must be called before events arrive, because every handler
 * reads the context field.
 */
package com.rensatia.adv.contentmanager;

import android.content.Context;

import com.rensatia.adv.fragment.gift.FirebaseGiftPlayNotificationDTO;
import com.rensatia.adv.model.course.ProgressEvent;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.DateTimeUtils;
import com.rensatia.adv.util.MediaPlayerUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.CommonValidationsUtils;

public class CommonContentManager {

    /**
     * Maps a gift SKU to the timestamp of its dashboard notification; it is static, so all
     * instances share it.
     */
    public static Map<String, String> notificationsMap = new HashMap<>();
    public static CommonContentManager instance = null;
    public Context context;

    public CommonContentManager() {
        doBindBus(this);
    }

    /**
     * Building the instance also registers it on the bus through the constructor.
     */
    public static CommonContentManager getInstance() {
        if (instance == null) {
            instance = new CommonContentManager();
        }
        return instance;
    }

    /**
     * The isRegistered check stops a second call from registering the same object twice, which
     * EventBus rejects.
     */
    public static void doBindBus(CommonContentManager commonContentManager) {
        if (!EventBus.getDefault().isRegistered(commonContentManager)) {
            EventBus.getDefault().register(commonContentManager);
        }
    }

    @Subscribe
    public void onEvent(ProgressEvent progressEvent) {

        // An exit event drops every recorded timestamp, so progress events for any SKU are ignored
        // until the map is filled again.
        if (progressEvent != null && progressEvent.getEventType().equals("media_exit_event")) {

            if (notificationsMap != null && !notificationsMap.isEmpty()) {
                notificationsMap.clear();
            }
        }
        // For Gift only and not Course
        if (progressEvent != null && progressEvent.getContent() instanceof GiftHolder) {

            // These event types are matched ignoring case, unlike the exact match used for the
            // exit event.
            if (progressEvent.getEventType().equalsIgnoreCase("media_completed_event")) {
                handleMediaCompletedEvent((GiftHolder) progressEvent.getContent());
            } else if (progressEvent.getEventType().equalsIgnoreCase("media_progress_event")) {
                handleMediaProgressEvent((GiftHolder) progressEvent.getContent(), progressEvent.getDuration());

            }

        }
    }

    /**
     * The GiftProsVideo product type gets the watching message and every other type gets the
     * listening message. Online, it sends the dashboard notification and a completed_count
     * analytics event, then clears any stored offline completion. Offline, it overwrites the
     * product name and message on the stored record, so only the latest completion is kept.
     */
    public final void handleMediaCompletedEvent(GiftHolder giftHolder) {
        if (giftHolder != null) {
            String dashboardMessage = "";
            if (giftHolder.getProductType().equalsIgnoreCase("GiftProsVideo")) {
                dashboardMessage = context.getResources().getString(R.string.push_complete_watching);
            } else {
                dashboardMessage = context.getResources().getString(R.string.push_complete_listening);
            }
            if (CommonValidationsUtils.checkInternetConnection(context)) {
                DashboardNotificationsTracker.getInstance(context).trackGiftEvents(dashboardMessage);
                AnalyticsTracker.getInstance(context).trackGiftEvents(giftHolder.getProductName(), "completed_count");
                if (AppPreference.getFirebaseGiftCompletion(context) != null) {
                    AppPreference.saveFireBaseGiftCompleteListenDTO(context, null);
                }
            } else {
                FirebaseGiftPlayNotificationDTO notificationDTO = AppPreference.getFirebaseGiftCompletion(context);
                if (notificationDTO == null) {
                    notificationDTO = new FirebaseGiftPlayNotificationDTO();
                }
                notificationDTO.setProductName(giftHolder.getProductName());
                notificationDTO.setDashboardMessage(dashboardMessage);
                AppPreference.saveFireBaseGiftCompleteListenDTO(context, notificationDTO);
            }

        }
    }

    /**
     * The stored timestamp tells the dashboard tracker which notification to update, so SKUs
     * missing from notificationsMap are not reported.
     */
    public final void handleMediaProgressEvent(GiftHolder progressData, int duration) {
        if (progressData != null) {
            String timeStamp = notificationsMap.get(progressData.getSku());
            if (timeStamp != null) {
                loggedProgressEvents(progressData, duration, timeStamp);

            }
        }
    }

    /**
     * The integer division truncates, so a duration of 95500 gives 95 seconds. When the readable
     * duration is 00:00:00 the message is the plain watching or listening text; otherwise " -
     * duration: " and the time are appended.
     */
    public final void loggedProgressEvents(GiftHolder albumData, int duration, String timeStamp) {
        String dashboardMessage = "";
        String durationTime = DateTimeUtils.convertTimeToHumanReadableDuration(duration);
        long durationInSeconds = duration / 1000;
        if (albumData.getProductType().equalsIgnoreCase("GiftProsVideo")) {
            dashboardMessage = (durationTime.equals("00:00:00")) ? context.getResources().getString(R.string.push_gift_watching) : context.getResources().getString(R.string.push_gift_watching) + " - duration: " + durationTime;
        } else {
            dashboardMessage = (durationTime.equals("00:00:00")) ? context.getResources().getString(R.string.push_gift_listening) : context.getResources().getString(R.string.push_gift_listening) + " - duration: " + durationTime;
        }
        // Online, the notification keyed by timeStamp is updated, analytics receive both the
        // readable and the seconds value, and any pending offline record is then cleared.
        if (CommonValidationsUtils.checkInternetConnection(context)) {
            DashboardNotificationsTracker.getInstance(context).updateGiftPlayingDuration(timeStamp, dashboardMessage);
            AnalyticsTracker.getInstance(context).trackGiftDurationAndHumanTime(albumData.getProductName(), durationTime, durationInSeconds);
            if (AppPreference.getFirebaseGiftPlayNotificationDTO(context) != null) {
                AppPreference.saveFirebaseGiftPlayNotificationDTO(context, null);
            }
        } else {
            //NO internet . save on shared preference
            saveFirebaseLogsToSharedPreference(context, dashboardMessage, durationInSeconds, durationTime, timeStamp, albumData.getProductName());
        }
    }


    /**
     * Starts the gift player at startTime, passing 0L and the holder through to MediaPlayerUtils.
     */
    public void loadContent(Context context, GiftHolder giftHolder, String mediaUrl, int startTime) {
        MediaPlayerUtils.launchPlayerForGifts(context, mediaUrl, giftHolder.getProductName(), startTime, 0L, giftHolder);

    }

    /**
     * A later put with the same key replaces the earlier timestamp.
     */
    public void populateNotificationsMapWithFireBaseKey(String key, String currentActionTimeStamp) {
        notificationsMap.put(key, currentActionTimeStamp);
    }

    /**
     * Returns the static map itself, so changes made by callers affect which progress events are
     * reported.
     */
    public Map<String, String> getNotificationsMap() {
        return notificationsMap;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Reuses the stored record if one exists and overwrites all five fields, so only the most
     * recent offline progress is kept.
     */
    public final void saveFirebaseLogsToSharedPreference(Context context, String dashboardMessage, long durationInSeconds, String durationTime, String timeStamp, String productName) {
        FirebaseGiftPlayNotificationDTO notificationDTO = AppPreference.getFirebaseGiftPlayNotificationDTO(context);
        if (notificationDTO == null) {
            notificationDTO = new FirebaseGiftPlayNotificationDTO();
        }

        notificationDTO.setDashboardMessage(dashboardMessage);
        notificationDTO.setDuration(durationInSeconds);
        notificationDTO.setHumanReadableTime(durationTime);
        notificationDTO.setTimeStamp(timeStamp);
        notificationDTO.setProductName(productName);
        AppPreference.saveFirebaseGiftPlayNotificationDTO(context, notificationDTO);

    }
}
