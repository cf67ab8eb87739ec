/*
 * Plays a video through an ExoMedia VideoView on top of the base MediaPlayerActivity, which
 * supplies the controls, seek bar and event helpers this class drives. Startup stops a running
 * MediaService. initMedia then shows the view, registers this activity for prepare and completion,
 * and sets the URI, and onPrepared starts playback, sizes the seek bar and schedules the
 * once-a-second tick. The play/pause toggle resumes from the current position, or reloads the
 * video once it has reached its end. Audio focus is requested on the music stream, and its changes
 * are passed to the base class handlers.
 */
package com.rensatia.adv.activity;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.rensatia.adv.service.MediaService;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.UtilMediaSource;
import com.visionglobalinfo.professional.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Media Player activty to play Video
 *
 */
@SuppressWarnings("ALL")
public class VideoPlayerActivity extends MediaPlayerActivity implements AudioManager.OnAudioFocusChangeListener {

  public AudioManager mAudioManager;
  public VideoView emVideoView;
  /**
   * Set only on the first permanent focus loss, so it marks that loss rather than actual playback.
   */
  public boolean playbackStarted = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate so the audio service is stopped before the base class onCreate
    // runs.
    killMediaServiceIfRunning();
    super.onCreate(savedInstanceState);
  }

  /**
   * Closing the Audio Service if running
   */
  public final void killMediaServiceIfRunning()
  {
    MediaService mediaService =MediaService.getInstance();
    if(mediaService!=null){
      mediaService.stopSelf();
    }
  }


  @Override
  public void initializeUIResources() {
    super.initializeUIResources();
    emVideoView = (VideoView) findViewById(R.id.ui_activity_media_video_view);
  }

  @Override
  public void addOnClickListner(View.OnClickListener listener) {
    // The listener argument is ignored; this activity handles clicks for both the base controls
    // and the video view.
    super.addOnClickListner(this);

    emVideoView.setOnClickListener(this);
  }

  public void initPlayer() {
    emVideoView.setVisibility(View.VISIBLE);
    getmIvAudioBg().setVisibility(View.GONE);
    emVideoView.setOnPreparedListener(this);
    emVideoView.setOnCompletionListener(this);
  }

  @Override
  public void onCompletion(){
    super.onCompletion();
    // The progress event uses the full duration, so listeners see playback at 100% before the
    // completion event.
    EventBus.getDefault().post(getProgressEvent(getDuration()));
    EventBus.getDefault().post(getCompletionEvent());
    DebugHelper.printData(" video handler: ", " VideoCompleted event");
  }

  public void setup() {
    // Only spaces are escaped: e.g. ".../my clip.mp4" becomes ".../my%20clip.mp4"; other
    // characters are left as given.
    emVideoView.setVideoURI(Uri.parse(getUri().toString().replaceAll(" ", "%20")));
    getBtnPlayPause().setSelected(true);
  }

  @Override
  public void onMediaPaused() {

    if (isPlaying()) {
      emVideoView.pause();
      getBtnPlayPause().setSelected(false);
    }

  }

  public void onMediaPlay() {
    // E.g. at 30000 of 60000 ms playback resumes in place; at 60000 of 60000 the player is rebuilt
    // and the source is set again.
    if (getTimeElapsed() < getDuration())
    {
      onPreparedMedia();
    }
    else {
      initMedia();
      setup();
    }
  }

  @Override
  public void onMediaPlayPaused() {
    if (emVideoView != null && emVideoView.isPlaying()) {
      onMediaPaused();
    } else {
      onMediaPlay();
    }
  }

  @Override
  public void seekTo(int progress) {
    // Negative positions are clamped to 0; larger ones go to the view unchanged.
    if(progress<0)
      progress = 0;
    emVideoView.seekTo(progress);
  }

  @Override
  public int getTimeElapsed() {
    // The view's millisecond position is cast from long to int.
    return (int) emVideoView.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    return (int) emVideoView.getDuration();
  }

  @Override
  public void initMedia() {
    initPlayer();
    setup();
  }

  public void onPreparedMedia() {

    emVideoView.start();

    getSeekbar().setMax((int) emVideoView.getDuration());
    int duration = (int)emVideoView.getDuration();
    getTotalDuration().setText(UtilMediaSource.getTimeString(duration,duration));
    getBtnPlayPause().setSelected(true);

    // Removing first keeps at most one pending tick, so repeated prepares or resumes don't stack
    // them.
    getSeekbar().removeCallbacks(getOnEverySecond());
    getSeekbar().postDelayed(getOnEverySecond(), 1000);
    controlSeekOptions();
  }

  @Override
  public void onPrepared() {
    onPreparedMedia();
    invalidateVolume();
  }


  @Override
  public boolean isPlaying() {
    return (emVideoView != null && emVideoView.isPlaying());
  }

  @Override
  public void invalidateVolume() {
    // A selected volume button means muted: unselected gives volume 1 and selected gives 0.
    boolean isVolumeMute = !(getBtnVolume().isSelected());
    if (isVolumeMute) {
      emVideoView.setVolume(1);
    } else {
      emVideoView.setVolume(0);
    }
  }

  @Override
  public void releaseMediaPlayer() {
    if ( emVideoView != null)
      emVideoView.release();
  }

  @Override
  public void acquireAudioLock() {
    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    mAudioManager.requestAudioFocus(this,
        // Use the music stream.
        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
  }

  @Override
  public void onPause() {
    setAutoPlayAfterFocusGain(false);
    super.onPause();
    onMediaPaused();
  }

  @Override
  public void finish() {
    // Relies on mAudioManager having been set by acquireAudioLock, then calls onExit instead of
    // super.finish.
    mAudioManager.abandonAudioFocus(this);
    onExit();
  }

  /*   Handles audio focus changes.
   *   The first permanent focus loss only marks playback as started,
   *   later ones are handled as a focus loss.
   */
  @Override
  public void onAudioFocusChange(int focusChange) {

    // Focus values other than these three, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, are
    // ignored.
    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
      audioFocusLossTransient();


    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
      audioFocusGain();

    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
      if (playbackStarted) {
        audioFocusLoss();
      }
      else {
        playbackStarted = true;
      }


    }

  }

}
