/*
 * Abstract base activity for a media player screen. It builds the shared controls (play/pause,
 * repeat, volume, skip buttons, seekbar and time labels) and reads the media Uri, name, type and
 * resume position from the launching intent. Playback itself is left to subclasses through
 * abstract hooks such as initMedia, seekTo and onMediaPlayPaused. onCreate fixes the call order:
 * views are looked up before listeners are attached, and extras are read before initMedia and the
 * resume seek. The onEverySecond runnable reschedules itself on the seekbar while media plays,
 * refreshing progress and posting EventBus progress events. Exit posts its own event.
 */
package com.rensatia.adv.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.common.primitives.Ints;
import com.rensatia.adv.listener.ChangeEvents;
import com.rensatia.adv.model.course.ProgressEvent;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.EventObserver;
import com.rensatia.adv.util.IntentLabels;
import com.rensatia.adv.util.ListinerCategory;
import com.rensatia.adv.util.UtilMediaSource;
import com.visionglobalinfo.professional.R;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public abstract class MediaPlayerActivity extends BaseActivity implements OnPreparedListener,
        View.OnClickListener, OnCompletionListener, SeekBar.OnSeekBarChangeListener, EventObserver {

	/**
	 * Read from the MEDIA_TYPE extra, so it is 0 when absent; only value 1 turns on the
	 * five-second progress events in onEverySecond.
	 */
	public int type;
	public String displayName;
	public TextView header;
	public Uri uri;
	/**
	 * Resume offset in milliseconds, since it is handed to seekTo; 0 means no extra was given and
	 * no seek is made.
	 */
	public long positionToResume;

	public ImageButton btnPlayPause;
	public ImageButton btnRepeat;
	public ImageButton btnVolume;
	public ImageView mIvAudioBg;
	public ImageButton btnBack15, btnBack30, btnFwd30, btnFwd2;
	public ImageButton btnExit;
	public RelativeLayout uiControls;
	public SeekBar seekbar;
	public TextView totalDuration;
	public TextView currentProgress;
	/**
	 * Decides whether regaining audio focus restarts playback; it follows the play/pause button
	 * after each toggle and is cleared when media ends without repeat.
	 */
	public boolean autoPlayAfterFocusGain = true;

	/**
	 * Pairs the elapsed milliseconds with the intent's content object, so listeners can tell which
	 * item advanced.
	 */
	public ProgressEvent getProgressEvent(int timeElapsed) {
		ProgressEvent progressEvent = new ProgressEvent();
		progressEvent.setEventType("media_progress_event");
		progressEvent.setDuration(timeElapsed);
		progressEvent.setContent(getContentObject());
		return progressEvent;
	}

	public ProgressEvent getCompletionEvent() {
		ProgressEvent progressEvent = new ProgressEvent();
		progressEvent.setEventType("media_completed_event");
		progressEvent.setContent(getContentObject());
		return progressEvent;
	}

	/**
	 * Unlike the other two events, this one carries neither content nor duration.
	 */
	public final ProgressEvent getMediaExitEvent() {
		ProgressEvent progressEvent = new ProgressEvent();
		progressEvent.setEventType("media_exit_event");
		return progressEvent;
	}

	/**
	 * Calls getExtras() without a null check, so it expects the launching intent to carry extras;
	 * a missing key yields null.
	 */
	public final Serializable getContentObject() {
		boolean containsContentObject = getIntent().getExtras()
		  .containsKey(IntentLabels.CONTENT_OBJECT.getKey());
		return containsContentObject ? getIntent().getExtras().getSerializable(IntentLabels.CONTENT_OBJECT.getKey())
		  : null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_activity_media);
		initializeUIResources();
		addOnClickListner(this);
		// Extras are read before initMedia so the subclass finds uri and type already set.
		acquireAudioLock();
		getExtras();
		initMedia();

		if (positionToResume != 0) {
			// Guava's checkedCast throws IllegalArgumentException above Integer.MAX_VALUE; a
			// stored 90000 resumes at 1:30.
			seekTo(Ints.checkedCast(positionToResume));
		}

		header.setText(displayName);
	}

	public void initializeUIResources() {
		btnPlayPause = (ImageButton) findViewById(R.id.ui_activity_media_play_pause);
		btnRepeat = (ImageButton) findViewById(R.id.ui_activity_media_repeat);
		btnVolume = (ImageButton) findViewById(R.id.ui_activity_media_volume);
		mIvAudioBg = (ImageView) findViewById(R.id.ui_activity_media_iv);
		btnBack15 = (ImageButton) findViewById(R.id.ui_activity_media_back_fifteen);
		btnBack30 = (ImageButton) findViewById(R.id.ui_activity_media_back_thirty);
		btnFwd30 = (ImageButton) findViewById(R.id.ui_activity_media_fwd_thirty);
		btnFwd2 = (ImageButton) findViewById(R.id.ui_activity_media_fwd_minute);
		btnExit = (ImageButton) findViewById(R.id.ui_activity_media_exit);
		uiControls = (RelativeLayout) findViewById(R.id.ui_activity_media_controls);
		seekbar = (SeekBar) findViewById(R.id.ui_activity_media_seekbar);
		totalDuration = (TextView) findViewById(R.id.ui_activity_media_progress_text_total);
		currentProgress = (TextView) findViewById(R.id.ui_activity_media_progress_text_current);
		header = (TextView) findViewById(R.id.ui_activity_media_title);
	}

	public void addOnClickListner(View.OnClickListener onClickListener) {
		btnPlayPause.setOnClickListener(onClickListener);
		btnRepeat.setOnClickListener(onClickListener);
		btnVolume.setOnClickListener(onClickListener);
		btnBack15.setOnClickListener(onClickListener);
		btnBack30.setOnClickListener(onClickListener);
		btnFwd30.setOnClickListener(onClickListener);
		btnFwd2.setOnClickListener(onClickListener);
		btnExit.setOnClickListener(onClickListener);
		seekbar.setOnSeekBarChangeListener(this);
	}

	/**
	 * When the intent has no extras, finish() is requested and the fields keep their defaults
	 * (null uri and name, zero type and position).
	 */
	public void getExtras() {
		if (getIntent().getExtras() != null) {
			uri = getIntent().getExtras().getParcelable(IntentLabels.MEDIA_FILE_PATH.getKey());
			displayName = getIntent().getExtras().getString(IntentLabels.MEDIA_FILE_NAME.getKey());
			type = getIntent().getExtras().getInt(IntentLabels.MEDIA_TYPE.getKey());
			positionToResume =
			  getIntent().getExtras().containsKey(IntentLabels.MEDIA_POSITION_TO_RESUME.getKey()) ? getIntent().getExtras()
			    .getLong(IntentLabels.MEDIA_POSITION_TO_RESUME.getKey()) : 0;
		} else {
			finish();
		}
	}

	/**
	 * Skip buttons are disabled when the jump would pass the end; e.g. duration 300000 and elapsed
	 * 200000 leave 100000, so the two-minute skip (needs >120000) is off and the thirty-second
	 * skip is on. Exactly 30000 remaining also disables it, as the test is strict.
	 */
	public void controlSeekOptions() {
		int timeRemaining = getDuration() - getTimeElapsed();
		btnFwd2.setEnabled(timeRemaining > 60 * 2 * 1000);
		btnFwd30.setEnabled(timeRemaining > 30 * 1000);
	}

	/**
	 * Runs on every tick, so skip-button enablement tracks the current position.
	 */
	public final void invalidateSeekbar(int timeInMilli, String progress) {
		seekbar.setProgress(timeInMilli);
		currentProgress.setText(progress);
		controlSeekOptions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// addOnClickListner does not attach this view, so this case fires only if the listener
			// is set on it elsewhere.
			case R.id.ui_activity_media_video_view:
				showHideControls();
				break;
			case R.id.ui_activity_media_play_pause:
				onMediaPlayPaused();
				// Reads the button after the subclass toggle, so this relies on onMediaPlayPaused
				// updating the button's selected state.
				autoPlayAfterFocusGain = btnPlayPause.isSelected();
				break;
			case R.id.ui_activity_media_repeat:
				toggleRepeatState();
				break;
			case R.id.ui_activity_media_volume:
				toggleVolume();
				break;
			case R.id.ui_activity_media_back_fifteen:
				// No clamping happens here; at 10000 ms elapsed this passes -5000 to seekTo.
				seekTo(getTimeElapsed() - (1000 * 15));
				break;
			case R.id.ui_activity_media_back_thirty:
				seekTo(getTimeElapsed() - (1000 * 30));
				break;
			case R.id.ui_activity_media_fwd_thirty:
				seekTo(getTimeElapsed() + (1000 * 30));
				break;
			case R.id.ui_activity_media_fwd_minute:
				seekTo(getTimeElapsed() + (1000 * 60 * 2));
				break;
			case R.id.ui_activity_media_exit:
				onExit();
				break;
		}
	}

	public void toggleVolume() {
		// The selected state holds the volume setting, and invalidateVolume applies it to the
		// player.
		btnVolume.setSelected(!btnVolume.isSelected());
		invalidateVolume();
	}

	public void toggleRepeatState() {
		btnRepeat.setSelected(!btnRepeat.isSelected());
	}

	public void showHideControls() {
		uiControls.setVisibility(uiControls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public boolean isRepeatModeOn() {
		return btnRepeat.isSelected();
	}

	@Override
	public void onCompletion() {
		btnPlayPause.setSelected(false);
		invalidateSeekbar(0, UtilMediaSource.getTimeString(0, getDuration()));
		if (isRepeatModeOn()) {
			onMediaPlayPaused();
		} else {
			autoPlayAfterFocusGain = false;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Ignores programmatic changes, such as setProgress in invalidateSeekbar, so ticks do not
		// cause seeks.
		if (fromUser) {
			seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void onExit() {
		// Finishes, pauses and releases the player, then tells subscribers the media screen
		// closed.
		super.finish();
		releasePlayerSession();
		EventBus.getDefault().post(getMediaExitEvent());
	}

	@Override
	public void broadCastEvent(ListinerCategory category, ChangeEvents event, Bundle bundle) {
		// An outside MEDIA PLAY_PAUSE broadcast behaves like a press of the play/pause button.
		if (category == ListinerCategory.MEDIA && event == ChangeEvents.PLAY_PAUSE) {
			onMediaPlayPaused();
			autoPlayAfterFocusGain = btnPlayPause.isSelected();
		}
	}

	/**
	 * Both kinds of focus loss only pause and leave autoPlayAfterFocusGain alone, so a later gain
	 * resumes only if the user had media playing.
	 */
	public void audioFocusLoss() {
		onMediaPaused();
	}

	public void audioFocusGain() {
		if (autoPlayAfterFocusGain) {
			onMediaPlayPaused();
		}
	}

	public void audioFocusLossTransient() {
		onMediaPaused();
	}

	public void releasePlayerSession() {
		// Pauses before releasing the player.
		onMediaPaused();
		releaseMediaPlayer();
	}

	/**
	 * Stops rescheduling once playback stops or the seekbar is null; the callback must be posted
	 * again to resume ticking.
	 */
	public Runnable onEverySecond = new Runnable() {

		public final void publishProgress(int timeElapsed) {
			ProgressEvent progressEvent = getProgressEvent(timeElapsed);
			EventBus.getDefault().post(progressEvent);
			// Integer division logs whole seconds.
			DebugHelper.printData(" video handler: ", "Time in seconds: " + progressEvent.getDuration() / 1000);
		}

		@Override
		public void run() {
			if (seekbar != null && isPlaying()) {
				invalidateSeekbar(getTimeElapsed(), UtilMediaSource.getTimeString(getTimeElapsed(), getDuration()));
				int timeElapsed = getTimeElapsed();
				// type 1 reports its progress every five seconds
				if (type == 1 && ((timeElapsed / 1000) % 5 == 0)) {
					publishProgress(timeElapsed);
				}
				seekbar.postDelayed(onEverySecond, 1000);
			}
		}
	};

	public TextView getTotalDuration() {
		return totalDuration;
	}

	public SeekBar getSeekbar() {
		return seekbar;
	}

	public ImageView getmIvAudioBg() {
		return mIvAudioBg;
	}

	public ImageButton getBtnVolume() {
		return btnVolume;
	}

	public ImageButton getBtnRepeat() {
		return btnRepeat;
	}

	public ImageButton getBtnPlayPause() {
		return btnPlayPause;
	}

	public Uri getUri() {
		return uri;
	}

	public void setAutoPlayAfterFocusGain(boolean autoPlayAfterFocusGain) {
		this.autoPlayAfterFocusGain = autoPlayAfterFocusGain;
	}

	/**
	 * Exposed so callers can post or remove this callback on the seekbar.
	 */
	public Runnable getOnEverySecond() {
		return onEverySecond;
	}

	public abstract void initMedia();

	public abstract boolean isPlaying();

	public abstract int getTimeElapsed();

	public abstract int getDuration();

	public abstract void releaseMediaPlayer();

	/**
	 * Toggles between playing and paused, while onMediaPaused only pauses.
	 */
	public abstract void onMediaPlayPaused();

	public abstract void invalidateVolume();

	/**
	 * Targets are in milliseconds and may lie outside 0..duration.
	 */
	public abstract void seekTo(int timeInMilli);

	public abstract void acquireAudioLock();

	public abstract void onMediaPaused();
}
