// Stand-in for com.devbrackets.android.exomedia.ui.widget.VideoView of the ExoMedia library, not
// that library. A FrameLayout holding an android.widget.VideoView, to which every call is handed
// on. Positions and durations are in milliseconds; before the video is prepared they read 0.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {

    private final android.widget.VideoView videoView;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;

    // The player behind the platform view, known once it is prepared; it carries the volume.
    private MediaPlayer mediaPlayer;
    private float volume = 1f;
    private boolean prepared;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new android.widget.VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mediaPlayer = mp;
                mp.setVolume(volume, volume);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** Loads the video; the prepared listener is called when it can start. */
    public void setVideoURI(Uri uri) {
        prepared = false;
        mediaPlayer = null;
        videoView.setVideoURI(uri);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void seekTo(long milliseconds) {
        videoView.seekTo((int) milliseconds);
    }

    public long getCurrentPosition() {
        return prepared ? videoView.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }

    /** 0 mutes, 1 is full volume; kept for a video that is not prepared yet. */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Stops playback and frees the player; the view can be loaded again with setVideoURI. */
    public void release() {
        prepared = false;
        mediaPlayer = null;
        videoView.stopPlayback();
    }
}
