package cloud.fenvomex.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base service for receiving push messages. Each message starts the service with an Intent whose
 * extras hold the sender under "from" and the message's data under its own keys; each is passed
 * to onMessageReceived on the main thread. The app's manifest declares the subclass with an intent
 * filter for the push action.
 */
public class CPSGcmListenerService extends Service {

    public static final String EXTRA_FROM = "from";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
            String from = data.getString(EXTRA_FROM);
            data.remove(EXTRA_FROM);
            onMessageReceived(from, data);
        }
        // Each message is handled in full above, so nothing needs the service to stay.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Called for every push message. Subclasses handle the message here; this base does nothing.
     * @param from Sender id of the message
     * @param data The message's data
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
