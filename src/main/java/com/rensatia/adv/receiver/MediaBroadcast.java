package com.rensatia.adv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensatia.adv.listener.ChangeEvents;
import com.rensatia.adv.util.EventsListeners;
import com.rensatia.adv.util.ListinerCategory;

/**
 * Receives the play/pause tap of the audio notification (MediaService) and hands it to the
 * registered media observers, i.e. the audio player screen.
 */
public class MediaBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "action_play_pause".equals(intent.getAction())) {
            EventsListeners.getInstance().broadCastEvent(ListinerCategory.MEDIA, ChangeEvents.PLAY_PAUSE, null);
        }
    }
}
