/*
 * Fixed set of change-event kinds exchanged between components, including audio playback states.
 */
package com.rensatia.adv.listener;

public enum ChangeEvents {
    REFRESH, QUICK_RECIPIENT_CACHED, STATUS, DONE, START, FAIL, HIDE, KILL,EDIT,PLAY_PAUSE,LOSS,GAIN,LOSS_TRANSIENT,AUDIO_READY
}
