/*
 * Runs audio playback as an Android service. Each start command that carries an intent resets the
 * player, the wake and Wi-Fi locks and audio focus from the intent's extras. It then opens the
 * player activity, and from API 26 puts the service in the foreground with notification 100. A
 * static instance lets other components reach the running service, its player and its handler. The
 * play/pause icon and a one-second polling runnable are switched together through
 * updateNotification, and while audio plays the runnable posts progress events on the EventBus.
 * onDestroy gives back the locks and focus, listeners and notification.
 */
package com.rensatia.adv.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.devbrackets.android.exomedia.AudioPlayer;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.google.common.primitives.Ints;
import com.rensatia.adv.activity.AudioPlayerActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.listener.ChangeEvents;
import com.rensatia.adv.model.course.ProgressEvent;
import com.rensatia.adv.receiver.MediaBroadcast;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.EventsListeners;
import com.rensatia.adv.util.IntentLabels;
import com.rensatia.adv.util.ListinerCategory;
import com.visionglobalinfo.professional.R;

import org.greenrobot.eventbus.EventBus;

public class MediaService extends Service implements AudioManager.OnAudioFocusChangeListener, OnCompletionListener {

    public Uri uri;
    public String displayName;
    public boolean looping;
    public AudioPlayerActivity activity;
    /**
     * Set by init when an intent arrives. onDestroy clears it only while it still points to this
     * object.
     */
    public static MediaService instance;
    public AudioManager mAudioManager;
    /**
     * Set true by showNotification on every API level and set false in onDestroy.
     */
    public static boolean isActive;

    public RemoteViews contentView;
    /**
     * Serializable payload from the start intent, attached to every progress and completion event.
     * It is null when the extra is absent.
     */
    public Object content;

    public String mediaSku;

    public AudioPlayer emAudioPlayer;

    public long positionToResume;

    public NotificationManager notificationManager;

    /**
     * A no-argument Handler binds to the creating thread's looper, which is the main thread for a
     * service. It runs onDurationPublish.
     */
    public Handler handler = new Handler();

    private WifiManager.WifiLock wifiLock;

    public int type;

    public static MediaService getInstance() {
        return instance;
    }

    public void init(Intent intent) {
        if (intent != null) {
            instance = this;
            // The previous player is released before a new one is made, so a repeated start
            // command replaces playback rather than running two players.
            releaseAudioPlayer();
            emAudioPlayer = new AudioPlayer(this);
            /*Handle for the screen if screen lock*/
            emAudioPlayer.setWakeMode(MediaService.this, PowerManager.PARTIAL_WAKE_LOCK);
            // Releasing the earlier lock first means a restart does not leave an older lock held
            // alongside the new one.
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
            WifiManager.WifiLock areWifi = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "ProspectingWifiLog");
            areWifi.acquire();
            wifiLock = areWifi;
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // This service is registered as the focus listener, so later focus changes reach
            // onAudioFocusChange.
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            uri = intent.getParcelableExtra(IntentLabels.MEDIA_FILE_PATH.getKey());
            displayName = intent.getStringExtra(IntentLabels.MEDIA_FILE_NAME.getKey());
            // The containsKey checks make a start without the extra reset the value left from a
            // previous start. The SKU becomes null, content becomes null and the resume position
            // becomes 0.
            if(intent.getExtras().containsKey(IntentLabels.MEDIA_SKU.getKey())){
                mediaSku = intent.getStringExtra(IntentLabels.MEDIA_SKU.getKey());
            }else{
                mediaSku = null;
            }
            // getInt yields 0 when the type extra is missing.
            type = intent.getExtras().getInt(IntentLabels.MEDIA_TYPE.getKey());
            if (intent.getExtras().containsKey(IntentLabels.CONTENT_OBJECT.getKey())) {
                content = intent.getExtras().getSerializable(IntentLabels.CONTENT_OBJECT.getKey());
            } else {
                content = null;
            }
            if(intent.getExtras().containsKey(IntentLabels.MEDIA_POSITION_TO_RESUME.getKey())){
                positionToResume = intent.getExtras().getLong(IntentLabels.MEDIA_POSITION_TO_RESUME.getKey());
            }else{
                positionToResume = 0;
            }
            // The remote view is built before the activity starts, so buildNotification in
            // onStartCommand finds contentView ready.
            initContentView();
            invokeAudioPlayer();
        } else {
            stopSelf();
        }
    }

    public final void initContentView() {
        contentView = new RemoteViews(getPackageName(), R.layout.ui_remote_notification_view);
        contentView.setTextViewText(R.id.remote_notification_view_header, this.getString(R.string.app_name));
        contentView.setTextViewText(R.id.remote_notification_view_label, displayName);
    }

    public final void invokeAudioPlayer() {
        Intent intent = new Intent(ApplicationController.getAppContext(), AudioPlayerActivity.class);
        // This flag is needed because the activity is started from the application context,
        // outside any task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
        intent.putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(), displayName);
        intent.putExtra(IntentLabels.MEDIA_TYPE.getKey(), type);
        // A zero position counts as no resume point and is left out of the intent.
        if(positionToResume != 0 ) {
            intent.putExtra(IntentLabels.MEDIA_POSITION_TO_RESUME.getKey(), positionToResume);
        }
        ApplicationController.getAppContext().startActivity(intent);
    }

    public Notification buildNotification() {
        Intent switchIntent = new Intent(this, MediaBroadcast.class);
        switchIntent.setAction("action_play_pause");
        // Request code 0 and only the immutability flag (required from API 31), so every rebuild reuses the same broadcast PendingIntent.
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, switchIntent, PendingIntent.FLAG_IMMUTABLE);
        // Covers calls that arrive before init has built the view.
        if(contentView==null) {
            initContentView();
        }
        contentView.setOnClickPendingIntent(R.id.remote_notification_view_play_pause, pendingSwitchIntent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel-2");
        builder.setContent(contentView);
        builder.setSmallIcon(R.drawable.icn_notify);
        Intent audioActivityIntent = new Intent(this, AudioPlayerActivity.class);
        audioActivityIntent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
        audioActivityIntent.putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(), displayName);
        audioActivityIntent.putExtra(IntentLabels.USE_EXISTING.getKey(), true);
        // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent. Tapping the
        // notification therefore opens the player with the current uri and name and with
        // USE_EXISTING set.
        PendingIntent pendingAudioActivityIntent = PendingIntent.getActivity(this, 0, audioActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingAudioActivityIntent);
        builder.setOngoing(true);
        return builder.build();
    }

    public void showNotification() {
        /*Handle for API level 26 and below*/
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            Notification notification = buildNotification();
            if(notificationManager==null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(100, notification);
        }
        isActive = true;
    }

    public void stopNotification() {
        // This cancels only when showNotification or updateNotification has fetched the manager. A
        // notification shown only through startForeground goes away when the service is destroyed.
        if(notificationManager!=null) {
            notificationManager.cancel(100);
        }
    }

    public void updateNotification(boolean isPaused) {
        updateNotificationIcon(isPaused);
        /*Handle for API level 26 and above*/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = buildNotification();
            if(notificationManager==null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(100, notification);
        }
    }

    public final void updateNotificationIcon(boolean isPaused) {
        // Removing any pending tick before posting a new one keeps a single polling chain, even if
        // this runs repeatedly while playing. Pausing ends the chain.
        if(isPaused) {
            contentView.setImageViewResource(R.id.remote_notification_view_play_pause, R.drawable.ico_play);
            handler.removeCallbacks(onDurationPublish);
        }else {
            contentView.setImageViewResource(R.id.remote_notification_view_play_pause, R.drawable.ico_pause);
            handler.removeCallbacks(onDurationPublish);
            handler.postDelayed(onDurationPublish, 1000L);
        }
    }

    public AudioPlayer getEmAudioPlayer() {
        return emAudioPlayer;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base Service's return value is kept as the restart policy.
        int response = super.onStartCommand(intent, flags, startId);
        init(intent);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            // This runs after init, so the foreground notification already shows this intent's
            // display name.
            startForeground(100, buildNotification());
        }
        return response;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polling runnable is cancelled before the player is released, so no tick reaches a
        // released player.
        handler.removeCallbacks(onDurationPublish);
        releaseAudioPlayer();
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        // If a newer service has already replaced the static reference, it is left in place.
        if (instance == this) {
            instance = null;
        }
        stopNotification();
        unRegisterReceivers();
        uri = null;
        displayName = null;
        if(mAudioManager!=null) {
            mAudioManager.abandonAudioFocus(this);
        }
        isActive = false;
    }

    public final void releaseAudioPlayer() {
        if (emAudioPlayer != null) {
            emAudioPlayer.release();
        }
    }

    public final void unRegisterReceivers() {
        EventsListeners.getInstance().unRegisterAllListener(ListinerCategory.MEDIA);
    }

    public Uri getCurrentUri() {
        return uri;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Other focus codes, such as a transient loss that allows ducking, are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            EventsListeners.getInstance().broadCastEvent(ListinerCategory.FOCUS, ChangeEvents.LOSS_TRANSIENT, null);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            EventsListeners.getInstance().broadCastEvent(ListinerCategory.FOCUS, ChangeEvents.GAIN, null);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            EventsListeners.getInstance().broadCastEvent(ListinerCategory.FOCUS, ChangeEvents.LOSS, null);
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public Handler getHandler() {
        return handler;
    }

    public Runnable getOnDurationPublish() {
        return onDurationPublish;
    }

    // Publishes progress every 5 seconds of playback while playing, polling once per second
    public Runnable onDurationPublish = new Runnable() {
        @Override
        public void run() {
            // The chain stops as soon as playback stops or the player is gone.
            // updateNotification(false) must run again to restart it.
            if (emAudioPlayer != null && emAudioPlayer.isPlaying()) {
                // checkedCast throws IllegalArgumentException rather than wrapping if the position
                // exceeds the int range.
                int currrentPos = Ints.checkedCast(emAudioPlayer.getCurrentPosition());
                // The whole-second count modulo 5 decides publication. For example, 10400 ms gives
                // 10 and is published, while 11400 ms gives 11 and is skipped. Any position below
                // 1000 ms gives 0 and is published too.
                if ((currrentPos / 1000) % 5 == 0) {
                    publishProgress(currrentPos);
                }
                handler.postDelayed(onDurationPublish, 1000L);
            }
        }
    };

    @Override
    public void onCompletion() {
        if(activity!=null){
            activity.onCompletion();
        }
        // A progress event equal to the full duration is posted before the completion event, so
        // subscribers see the end position first.
        EventBus.getDefault().post(getProgressEvent(Ints.checkedCast(emAudioPlayer.getDuration())));
        EventBus.getDefault().post(getCompletionEvent());
        DebugHelper.printData(" audio handler: ", " AudioCompleted event");
    }

    public void setAudioPlayerActivity(AudioPlayerActivity activity){
        this.activity = activity;
    }

    public final void publishProgress(int timeInMilliSeconds) {
        ProgressEvent progressEvent = getProgressEvent(timeInMilliSeconds);
        EventBus.getDefault().post(progressEvent);
        DebugHelper.printData(" audio handler: ", "Time in seconds: " + progressEvent.getDuration() / 1000);
    }

    public final ProgressEvent getProgressEvent(int timeInMilliSeconds){
        ProgressEvent progressEvent = new ProgressEvent();
        // This type string is what separates progress events from completion events, which share
        // the ProgressEvent class and the same content.
        progressEvent.setEventType("media_progress_event");
        progressEvent.setDuration(timeInMilliSeconds);
        progressEvent.setContent(content);
        return progressEvent;
    }

    public ProgressEvent getCompletionEvent(){
        ProgressEvent progressEvent = new ProgressEvent();
        progressEvent.setEventType("media_completed_event");
        progressEvent.setContent(content);
        return progressEvent;
    }

    public boolean isItemBeingPlayed(String sku){
        // The result is false when no SKU came with the start intent, when the SKU differs, or
        // when the player is missing or paused. equals is called on mediaSku, so a null argument
        // just compares false.
        if((mediaSku != null)&&(mediaSku.equals(sku))&&(emAudioPlayer!=null)&&(emAudioPlayer.isPlaying())){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isIsActive() {
        return isActive;
    }
}
