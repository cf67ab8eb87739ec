// Stand-in for com.devbrackets.android.exomedia.AudioPlayer of the ExoMedia library, not that
// library. It hands every call on to an android.media.MediaPlayer. Positions and durations are in
// milliseconds; before the media is prepared and after release they read 0, and isPlaying false.
// Besides the members MediaService calls, it has the ones its audio screen needs to load and
// control the media: setDataSource, prepareAsync, start, pause, seekTo, setVolume and the two
// listeners.
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;

public class AudioPlayer {

    private final Context context;
    private final MediaPlayer mediaPlayer;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;

    private boolean prepared;
    private boolean released;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
    }

    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * Replaces the media; a null uri just resets the player. Call prepareAsync next.
     */
    public void setDataSource(Uri uri) {
        prepared = false;
        mediaPlayer.reset();
        if (uri != null) {
            try {
                mediaPlayer.setDataSource(context, uri);
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot open " + uri, e);
            }
        }
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (prepared && !released) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared && !released && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long milliseconds) {
        if (prepared && !released) {
            mediaPlayer.seekTo((int) milliseconds);
        }
    }

    /** 0 is silent, 1 full volume, per channel. */
    public void setVolume(float left, float right) {
        if (!released) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public boolean isPlaying() {
        return prepared && !released && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared && !released ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared && !released ? mediaPlayer.getDuration() : 0;
    }

    public void release() {
        if (!released) {
            released = true;
            prepared = false;
            mediaPlayer.release();
        }
    }
}
