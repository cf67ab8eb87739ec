package com.rensatia.adv.downloadmodule.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rensatia.adv.downloadmodule.interfaces.DownloadProgressUpdater;
import com.rensatia.adv.downloadmodule.utilities.DownloadQueueActions;

/**
 * Service through which the download queue is driven (DownloadingQueueManager.startDQService),
 * and which holds the screen that wants progress callbacks. START_DOWNLOAD starts the waiting
 * items of the running queue manager.
 */
public class DownloadingQueueService extends Service {

    public static final String EXTRA_ACTION = "download_queue_action";

    public static DownloadProgressUpdater downloadProgressUpdater;

    /**
     * null stops the callbacks.
     */
    public static void setDownloadProgressUpdater(DownloadProgressUpdater updater) {
        downloadProgressUpdater = updater;
    }

    public static DownloadProgressUpdater getDownloadProgressUpdater() {
        return downloadProgressUpdater;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_ACTION)) {
            DownloadQueueActions action = DownloadQueueActions.get(intent.getIntExtra(EXTRA_ACTION, 0));
            if (action == DownloadQueueActions.START_DOWNLOAD && DownloadingQueueManager.isMangerAlive()) {
                DownloadingQueueManager.instance.startNextDownloads(getApplicationContext());
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
