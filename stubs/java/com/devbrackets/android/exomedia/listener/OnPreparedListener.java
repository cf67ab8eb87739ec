// Stand-in for com.devbrackets.android.exomedia.listener.OnPreparedListener of the ExoMedia
// library, not that library: told when a player has loaded its media and can start.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
