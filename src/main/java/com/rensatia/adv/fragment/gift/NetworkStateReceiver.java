package com.rensatia.adv.fragment.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;

import utils.CommonValidationsUtils;

/**
 * Connectivity receiver registered by ApplicationController. Gift playback records that
 * CommonContentManager kept in preferences while offline (one play-duration record and one
 * completion record) are sent to the dashboard and analytics once a network is back, then cleared.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!CommonValidationsUtils.checkInternetConnection(context)
                || !LPUtility.checkIfUserAlreadyLoggedIn(context)) {
            return;
        }

        FirebaseGiftPlayNotificationDTO completionDTO = AppPreference.getFirebaseGiftCompletion(context);
        if (completionDTO != null) {
            DashboardNotificationsTracker.getInstance(context).trackGiftEvents(completionDTO.getDashboardMessage());
            AnalyticsTracker.getInstance(context).trackGiftEvents(completionDTO.getProductName(), "completed_count");
            AppPreference.saveFireBaseGiftCompleteListenDTO(context, null);
        }

        FirebaseGiftPlayNotificationDTO playDTO = AppPreference.getFirebaseGiftPlayNotificationDTO(context);
        if (playDTO != null) {
            DashboardNotificationsTracker.getInstance(context).updateGiftPlayingDuration(playDTO.getTimeStamp(), playDTO.getDashboardMessage());
            AnalyticsTracker.getInstance(context).trackGiftDurationAndHumanTime(playDTO.getProductName(), playDTO.getHumanReadableTime(), playDTO.getDuration());
            AppPreference.saveFirebaseGiftPlayNotificationDTO(context, null);
        }
    }
}
