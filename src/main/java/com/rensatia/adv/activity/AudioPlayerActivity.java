package com.rensatia.adv.activity;

import android.os.Bundle;
import android.view.View;

import com.devbrackets.android.exomedia.AudioPlayer;
import com.rensatia.adv.listener.ChangeEvents;
import com.rensatia.adv.service.MediaService;
import com.rensatia.adv.util.EventsListeners;
import com.rensatia.adv.util.IntentLabels;
import com.rensatia.adv.util.ListinerCategory;
import com.rensatia.adv.util.UtilMediaSource;
import com.visionglobalinfo.professional.R;

/**
 * Media Player activity to play Audio. The player itself lives in MediaService, so playback goes on
 * while this screen is in the background; the service's notification toggles play/pause through
 * MediaBroadcast, and audio-focus changes arrive from the service. Both reach this screen through
 * EventsListeners. The service reports progress and completion events on the EventBus.
 */
public class AudioPlayerActivity extends MediaPlayerActivity {

  public MediaService mediaService;
  public AudioPlayer emAudioPlayer;
  /**
   * True when the service already plays this item, so the player is not set up again.
   */
  public boolean useExisting;
  public boolean isPrepared;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    mediaService = MediaService.getInstance();
    useExisting = getIntent().getExtras() != null
        && getIntent().getExtras().getBoolean(IntentLabels.USE_EXISTING.getKey(), false);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initMedia() {
    // Without a running service there is nothing to play, e.g. a notification tap after the
    // service was stopped.
    if (mediaService == null || mediaService.getEmAudioPlayer() == null) {
      finish();
      return;
    }
    View videoView = findViewById(R.id.ui_activity_media_video_view);
    if (videoView != null) {
      videoView.setVisibility(View.GONE);
    }
    getmIvAudioBg().setVisibility(View.VISIBLE);

    emAudioPlayer = mediaService.getEmAudioPlayer();
    mediaService.setAudioPlayerActivity(this);
    emAudioPlayer.setOnCompletionListener(mediaService);
    emAudioPlayer.setOnPreparedListener(this);

    if (useExisting) {
      isPrepared = true;
      onPreparedMedia(emAudioPlayer.isPlaying());
    } else {
      isPrepared = false;
      getBtnPlayPause().setSelected(true);
      emAudioPlayer.setDataSource(getUri());
      emAudioPlayer.prepareAsync();
    }
  }

  @Override
  public void onPrepared() {
    isPrepared = true;
    if (positionToResume != 0) {
      emAudioPlayer.seekTo(positionToResume);
    }
    mediaService.showNotification();
    onPreparedMedia(true);
    invalidateVolume();
  }

  /**
   * Sets up the seek bar and duration for the prepared player, starting it when asked.
   */
  public void onPreparedMedia(boolean play) {
    if (play && !emAudioPlayer.isPlaying()) {
      emAudioPlayer.start();
    }
    int duration = getDuration();
    getSeekbar().setMax(duration);
    getTotalDuration().setText(UtilMediaSource.getTimeString(duration, duration));
    invalidateSeekbar(getTimeElapsed(), UtilMediaSource.getTimeString(getTimeElapsed(), duration));
    getBtnPlayPause().setSelected(play);
    mediaService.updateNotification(!play);

    getSeekbar().removeCallbacks(getOnEverySecond());
    if (play) {
      getSeekbar().postDelayed(getOnEverySecond(), 1000);
    }
  }

  @Override
  public boolean isPlaying() {
    return emAudioPlayer != null && emAudioPlayer.isPlaying();
  }

  @Override
  public int getTimeElapsed() {
    return emAudioPlayer != null ? (int) emAudioPlayer.getCurrentPosition() : 0;
  }

  @Override
  public int getDuration() {
    return emAudioPlayer != null ? (int) emAudioPlayer.getDuration() : 0;
  }

  @Override
  public void releaseMediaPlayer() {
    // The service owns the player and releases it when it stops.
    MediaService service = MediaService.getInstance();
    if (service != null) {
      service.stopSelf();
    }
  }

  @Override
  public void onMediaPlayPaused() {
    if (isPlaying()) {
      onMediaPaused();
    } else if (emAudioPlayer != null && isPrepared) {
      onPreparedMedia(true);
    }
  }

  @Override
  public void onMediaPaused() {
    if (isPlaying()) {
      emAudioPlayer.pause();
      getBtnPlayPause().setSelected(false);
      mediaService.updateNotification(true);
    }
  }

  @Override
  public void invalidateVolume() {
    if (emAudioPlayer == null) {
      return;
    }
    // A selected volume button means muted.
    if (getBtnVolume().isSelected()) {
      emAudioPlayer.setVolume(0f, 0f);
    } else {
      emAudioPlayer.setVolume(1f, 1f);
    }
  }

  @Override
  public void seekTo(int timeInMilli) {
    if (timeInMilli < 0) {
      timeInMilli = 0;
    }
    // Before the player is prepared the position is kept and applied in onPrepared.
    if (!isPrepared) {
      positionToResume = timeInMilli;
      return;
    }
    emAudioPlayer.seekTo(timeInMilli);
    invalidateSeekbar(timeInMilli, UtilMediaSource.getTimeString(timeInMilli, getDuration()));
  }

  /**
   * The service holds the audio focus; this screen listens for the service's focus events and
   * for the notification's play/pause.
   */
  @Override
  public void acquireAudioLock() {
    EventsListeners.getInstance().registerListener(ListinerCategory.MEDIA, this);
    EventsListeners.getInstance().registerListener(ListinerCategory.FOCUS, this);
  }

  @Override
  public void broadCastEvent(ListinerCategory category, ChangeEvents event, Bundle bundle) {
    if (category == ListinerCategory.FOCUS) {
      if (event == ChangeEvents.LOSS_TRANSIENT) {
        audioFocusLossTransient();
      } else if (event == ChangeEvents.GAIN) {
        audioFocusGain();
      } else if (event == ChangeEvents.LOSS) {
        audioFocusLoss();
      }
    } else {
      super.broadCastEvent(category, event, bundle);
    }
  }

  @Override
  public void onCompletion() {
    super.onCompletion();
    // In repeat mode super has started playback again.
    if (!isPlaying() && mediaService != null) {
      mediaService.updateNotification(true);
    }
  }

  @Override
  public void finish() {
    unRegisterListeners();
    onExit();
  }

  @Override
  public void onDestroy() {
    unRegisterListeners();
    if (getSeekbar() != null) {
      getSeekbar().removeCallbacks(getOnEverySecond());
    }
    if (mediaService != null && mediaService.activity == this) {
      mediaService.setAudioPlayerActivity(null);
    }
    super.onDestroy();
  }

  public final void unRegisterListeners() {
    EventsListeners.getInstance().unRegisterListener(ListinerCategory.MEDIA, this);
    EventsListeners.getInstance().unRegisterListener(ListinerCategory.FOCUS, this);
  }
}
