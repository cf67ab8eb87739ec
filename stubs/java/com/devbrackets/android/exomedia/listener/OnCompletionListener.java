// Stand-in for com.devbrackets.android.exomedia.listener.OnCompletionListener of the ExoMedia
// library, not that library: told when a player has played its media to the end.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
