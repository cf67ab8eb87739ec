/*
 * Receives push messages and turns non-silent ones that carry a "body" into notifications. The
 * body's "ntype" selects the action: 3, 4 and 5 set preference flags, 7 shows a custom invite
 * notification, and the rest get a standard notification. Every handled type is also posted as a
 * TabVisibility event. getnType parses the body and, as a side effect, fills the alert, text,
 * content id and sub-type fields that later steps read. getContentIntent chooses intent extras
 * from the type, and getLaunchIntent picks the target activity from the stored user type.
 * Notifications use random request codes and ids, so pushes stack instead of replacing each other.
 */
package com.rensatia.adv.listener;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cloud.fenvomex.client.service.CPSGcmListenerService;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.activity.ProspectMainTabActivity;
import com.rensatia.adv.activity.SplashScreenActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.TabVisibility;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.RecommendationsUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonValidationsUtils;

public class PushListener extends CPSGcmListenerService {

	/**
	 * These fields are filled by getnType and read later by getContentIntent, sendNotification and
	 * getRemoteView, so getnType must run first for each push.
	 */
	public String alertMessage = "";
	public String androidText = "";
	public String contentId ;
    /**
     * One Random serves both PendingIntent request codes and notification ids.
     */
    public Random random = new Random();
	public int subNtype;

	@Override
	public void onMessageReceived(String from, Bundle data) {
		super.onMessageReceived(from, data);
		Context context = ApplicationController.getAppContext();
		// A silent push, or a null bundle, skips all handling below except the superclass call.
		boolean isSilent = data != null && data.getBoolean("isSilentPush", false);
		if (!isSilent) {
			if (data != null && data.containsKey("body")) {
				int ntype = 0;
				try {
					JSONObject msgObj = new JSONObject(data.getString("body"));
					// A missing "ntype" counts as "0", and a JSON parse failure also leaves ntype
					// at 0.
					ntype = Integer.parseInt((msgObj.has("ntype")) ? msgObj
							.getString("ntype") : "0");
				} catch (JSONException e) {
					DebugHelper.trackException(e);
				}
				// Preference flags and the custom invite notification come first, then the
				// TabVisibility event, then the standard notification.
				handleNtypeValue(data, context, ntype);
				EventBus.getDefault().post(new TabVisibility(ntype));
				showNotification(data, context, ntype);
			}
		}

	}

	// Invitation pushes (ntype 7) get their own custom notification.
	public final void showNotification(Bundle data, Context context, int ntype) {
		if (ntype != 7)
			showNotification(context, data);

	}

	public final void handleNtypeValue(Bundle data, Context context, int ntype) {
		// Types 3, 4 and 5 each store "1" under their own key, and 7 shows the custom
		// notification; any other type stores nothing here.
		if (ntype == 3) {
			AppPreference.saveValue(context, "1", "info_session");
		} else if (ntype == 4) {
			AppPreference.saveValue(context, "1", "register");

		} else if (ntype == 5) {
			AppPreference.saveValue(context, "1", "discover_tab");

		} else if (ntype == 7) {
			showCustomNotification(context, data);
		}
	}

	public final int getnType(Bundle dataBundle) {
		int ntype = 0;
		if (dataBundle != null && dataBundle.containsKey("body")) {
			try {
				JSONObject msgObj = new JSONObject(dataBundle.getString("body"));
				// ntype is assigned before the other fields are read. A body lacking "alert" still
				// yields its ntype, but the text fields keep their earlier values.
				ntype = Integer.parseInt((msgObj.has("ntype")) ? msgObj
						.getString("ntype") : "0");

				alertMessage = msgObj.getString("alert");
				// "android_text" is preferred; without it "actual_text" is required, and its
				// absence throws into the catch below.
				if(msgObj.has("android_text"))
					androidText = msgObj.getString("android_text");
				else
					androidText = msgObj.getString("actual_text");
				// contentId and subNtype are assigned only when present, so otherwise they keep
				// values from an earlier push handled by this instance.
				if (msgObj.has("content_id")) {
					contentId = msgObj.getString("content_id");
				}
				// An "extra" holding JSON null has the string form "null" and is skipped before
				// getJSONObject is tried.
				if (msgObj.has("extra") && !msgObj.getString("extra").equalsIgnoreCase("null")) {
					JSONObject extra = msgObj.getJSONObject("extra");
					if (extra.has("sub_nType")) {
						subNtype = extra.getInt("sub_nType");
					}
				}

			} catch (JSONException e) {
				DebugHelper.trackException(e);
			}
		}

		return ntype;
	}

	
	public final void showNotification(Context context, Bundle dataBundle) {

		Intent notificationIntent = new Intent(context,
				SplashScreenActivity.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.putExtra("type", getnType(dataBundle));
		Intent contentIntent = getContentIntent(context, dataBundle);
		// getLaunchIntent changes contentIntent in place, so its return value is not needed.
		getLaunchIntent(context, contentIntent);
		startNotification(context, contentIntent);

	}

	public final void startNotification(Context context,  Intent contentIntent) {
		// A random request code with FLAG_UPDATE_CURRENT gives each notification its own
		// PendingIntent, so each one keeps its own push's extras.
		PendingIntent contentPendingIntent = PendingIntent.getActivity(context,
                random.nextInt(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        sendNotification(context, contentPendingIntent);


	}

	public final void showCustomNotification(Context context,  Bundle dataBundle) {
		Intent ringIntent = new Intent(Intent.ACTION_MAIN);
		ringIntent.putExtra("type", getnType(dataBundle));
		Intent contentIntent = getContentIntent(context, dataBundle);
		getLaunchIntent(context, contentIntent);
		startInvitationNotification(context, contentIntent);

	}

	public final void startInvitationNotification(Context context, Intent contentIntent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentPendingIntent = PendingIntent.getActivity(context,
				random.nextInt(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The invite button in the custom layout fires the same PendingIntent as tapping the
		// notification.
		RemoteViews remoteView = getRemoteView(context, contentPendingIntent);

		NotificationCompat.Builder builder = getNotificationBuilder(context, remoteView,
				contentPendingIntent);
		// A random id means each invitation posts a new notification rather than replacing the
		// last one.
		notificationManager.notify(random.nextInt(), builder.build());
	}

	public Intent getContentIntent(Context context, Bundle dataBundle) {

		Intent contentIntent = null;
		int eventId = getnType(dataBundle);
		contentIntent = new Intent(Intent.ACTION_MAIN);
		// The "type" extra keeps the parsed ntype, even when the gift check below changes eventId.
		contentIntent.putExtra("type", eventId);

		// A gift alert overrides the type. For example, ntype 5 with alert "A Gift from X" keeps
		// type 5 but gets the GIFT extra and saves subNtype, and does not get DISCOVER.
		if (!CommonValidationsUtils.isEmpty(alertMessage) && alertMessage.contains("A Gift from")) {
			eventId = 2;
		}

		// Each event id adds its own extras key. An id of 0 or above 11 leaves only the "type"
		// extra.
		if (eventId == 1) {
			contentIntent.putExtra("ALERT", "TEST VALUE");
		} else if (eventId == 2) {
			contentIntent.putExtra("GIFT", "TEST VALUE");
			AppPreference.saveInt(context,subNtype,"SUB-TYPE");
		} else if (eventId == 3) {
			contentIntent.putExtra("MORE", "TEST VALUE");
			AppPreference.saveValue(context, "1", "info_session");
			contentIntent.putExtra("INFOSESSION", "TEST VALUE");
		} else if (eventId == 4) {
			contentIntent.putExtra("MORE", "TEST VALUE");
			AppPreference.saveValue(context, "1", "register");
			contentIntent.putExtra("REGISTER", "TEST VALUE");
		} else if (eventId == 5) {
			contentIntent.putExtra("DISCOVER", "TEST VALUE");
			AppPreference.saveValue(context, "1", "discover_tab");
		} else if (eventId == 6) {
			// Types 6 and 10 also use androidText as the intent's MIME type.
			contentIntent.putExtra("ANALYTICS", androidText);
			contentIntent.setType(androidText);
		} else if (eventId == 7) {
			contentIntent.putExtra("INVITATION", androidText);
		} else if (eventId == 8) {
			DefaultTabActivity.setHasResumedAfterNotificationTap(Boolean.TRUE);
			String currentUserType = LPUtility.getCurrentUserType(context);
			// Recommendations are marked pending only for a known user type other than IBO, and
			// only when the build enables the feature.
			if (currentUserType != null
                    && !currentUserType.equalsIgnoreCase("IBO")
                    && BuildConfigFactory.getCurrentBuildConfig()
                    .isRecommendationsFeatureEnabled())
				RecommendationsUtils.setRecommendationsPending(context, true);
			contentIntent.putExtra("RECOMMENDATIONS",
					"TEST VALUE");
		} else if (eventId == 9) {
			contentIntent.putExtra("ANALYTICS", androidText);
			contentIntent.putExtra("CONTENT-ID", contentId);
		} else if (eventId == 10) {
			contentIntent.putExtra("ANALYTICS", androidText);
			contentIntent.setType(androidText);
		} else if (eventId == 11) {
			DefaultTabActivity.setHasResumedAfterNotificationTap(Boolean.TRUE);
			contentIntent.putExtra("PROSPECT-SCORE",
					"TEST VALUE");
		}
		return contentIntent;
	}


	public final NotificationCompat.Builder getNotificationBuilder(Context context, RemoteViews remoteView,
                                                    PendingIntent contentPendingIntent) {
		Uri notificationSound  = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// On Android 8.0 and later, the system shows this only if a channel with id "channel-1"
		// exists.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"channel-1");
		builder.setContent(remoteView);
		builder.setSmallIcon(R.drawable.icn_notify);
		builder.setAutoCancel(true);
		builder.setSound(notificationSound);
		builder.setContentIntent(contentPendingIntent);
		return builder;
	}

	public final void sendNotification(Context context, PendingIntent contentPendingIntent) {
		String contentTitle = context.getString(R.string.app_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"channel-1");
		builder.setContentTitle(contentTitle);
		// alertMessage was set by the getnType call made inside getContentIntent before this runs.
		builder.setContentText(alertMessage);
		builder.setSmallIcon(R.drawable.icn_notify);
		builder.setAutoCancel(true);
		builder.setContentIntent(contentPendingIntent);
		// DEFAULT_ALL applies the default sound, vibration and lights.
		builder.setDefaults(NotificationCompat.DEFAULT_ALL);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		Random random= new Random();
		int notificationId = random.nextInt();
		notificationManager.notify(notificationId, builder.build());
	}

	public final RemoteViews getRemoteView(Context context, PendingIntent contentPendingIntent) {
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.ui_remote_notification_view);
		remoteView.setOnClickPendingIntent(R.id.remote_notification_view_invite,	contentPendingIntent);
		// The label shows the alert text parsed by the latest getnType call.
		remoteView.setTextViewText(R.id.remote_notification_view_label,
				alertMessage);
		// The header and play-pause views are hidden and the invite button is shown.
		remoteView.setViewVisibility(R.id.remote_notification_view_header,
                View.GONE);
		remoteView.setViewVisibility(R.id.remote_notification_view_play_pause,
                View.GONE);
		remoteView.setViewVisibility(R.id.remote_notification_view_invite,
				View.VISIBLE);
		return remoteView;
	}

	public final Intent getLaunchIntent(Context context, Intent contentIntent) {
		Intent launchIntent;
		String currentUserType = LPUtility.getCurrentUserType(context);
		// No stored user type sends the tap to the splash screen; "IBO" in any case opens the IBO
		// tabs; any other value opens the prospect tabs.
		if (currentUserType == null  ) {
			launchIntent = contentIntent;
			launchIntent.setClass(context, SplashScreenActivity.class);
		   } else if (currentUserType.equalsIgnoreCase("IBO")) {
			launchIntent = contentIntent;
			launchIntent.setClass(context, IBOMainTabActivity.class);
		} else {
			launchIntent = contentIntent;
			launchIntent.setClass(context, ProspectMainTabActivity.class);
		}
		// setFlags replaces any earlier flags with NEW_TASK, which is needed to start an activity
		// from outside an activity.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity at the top,
		// which then receives the intent, instead of stacking a new copy.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return launchIntent;

	}


}
