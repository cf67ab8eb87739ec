package com.rensatia.adv.downloadmodule.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.rensatia.adv.downloadmodule.interfaces.DownloadProgressUpdater;
import com.rensatia.adv.downloadmodule.listeners.CommonListenerManager;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.model.DownloadEvents;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.downloadmodule.utilities.DownloadQueueActions;
import com.rensatia.adv.downloadmodule.utilities.DownloadingStatus;
import com.rensatia.adv.downloadmodule.utilities.ErrorsMessages;
import com.rensatia.adv.downloadmodule.utilities.NetworkUtility;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download queue. Requests are kept in order of position and persisted (DownloadPersistenceUtil)
 * after every change; up to the limit set in Settings ("max_downloading_limit") are downloaded at
 * once by AsyncFileDownloader tasks, the rest wait. A finished item leaves the queue: its DTO is
 * marked saved, a DownloadEvents is posted on the EventBus, and the listeners of its object type
 * and of the queue are told.
 * <p>
 * Statuses: WAITING and DOWNLOAD_REQUEST wait for a free slot, DOWNLOADING runs, PAUSED and FAILED
 * stay until started again, DELETED leaves the queue.
 * The manager lives from the first getInstance with the S3 keys until stopDownloadingQueue.
 */
public class DownloadingQueueManager {

    public static final String DOWNLOADING_LIMIT_KEY = "max_downloading_limit";

    /**
     * The most requests the queue takes at one time.
     */
    public static final int MAX_QUEUE_ITEMS = 50;

    public static DownloadingQueueManager instance;

    public Application application;
    public String s3AccessKey;
    public String s3SecretKey;
    public List<DownloadRequest> queue;
    public Map<String, AsyncFileDownloader> runningDownloads = new HashMap<>();

    public DownloadingQueueManager(Application application, String s3AccessKey, String s3SecretKey) {
        this.application = application;
        this.s3AccessKey = s3AccessKey;
        this.s3SecretKey = s3SecretKey;
        queue = new ArrayList<>(DownloadPersistenceUtil.getQueuedDownloadRequests(application));
        sortQueue();
        // Items that were running when the app stopped wait for a slot again.
        for (DownloadRequest request : queue) {
            if (request.getStatus() == DownloadingStatus.DOWNLOADING) {
                request.setStatus(DownloadingStatus.DOWNLOAD_REQUEST);
            }
        }
        persistQueue(application);
    }

    public static boolean isMangerAlive() {
        return instance != null;
    }

    /**
     * Creates the manager on the first call, which starts any queued downloads.
     */
    public static synchronized DownloadingQueueManager getInstance(Application application, String s3AccessKey, String s3SecretKey) {
        if (instance == null) {
            instance = new DownloadingQueueManager(application, s3AccessKey, s3SecretKey);
            instance.startNextDownloads(application);
        }
        return instance;
    }

    /**
     * The running manager; callers check isMangerAlive first.
     */
    public static DownloadingQueueManager getInstance(Context context) {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public static void startDQService(Context context, DownloadQueueActions action) {
        Intent intent = new Intent(context, DownloadingQueueService.class);
        intent.putExtra(DownloadingQueueService.EXTRA_ACTION, action.ordinal());
        context.startService(intent);
    }

    /**
     * Puts every paused or failed item back in line and starts the queue.
     */
    public static void startDownloadQueue(Application application) {
        if (instance != null) {
            for (DownloadRequest request : instance.queue) {
                if (request.getStatus() == DownloadingStatus.PAUSED || request.getStatus() == DownloadingStatus.FAILED) {
                    request.setStatus(DownloadingStatus.WAITING);
                }
            }
            instance.persistQueue(application);
            instance.notifyQueueChanged();
        }
        startDQService(application, DownloadQueueActions.START_DOWNLOAD);
    }

    /**
     * A request whose key is already queued is not added again.
     */
    public synchronized void addToQueue(DownloadRequest downloadRequest, Context context) {
        if (getItems(downloadRequest.getKey()) == null) {
            downloadRequest.setPosition(queue.size());
            queue.add(downloadRequest);
            persistQueue(context);
            notifyQueueChanged();
        }
        startNextDownloads(context);
    }

    public synchronized List<DownloadRequest> getQueuedItemList() {
        return new ArrayList<>(queue);
    }

    public synchronized DownloadRequest getItems(String key) {
        for (DownloadRequest request : queue) {
            if (request.getKey().equalsIgnoreCase(key)) {
                return request;
            }
        }
        return null;
    }

    public synchronized boolean canAddItems() {
        return queue.size() < MAX_QUEUE_ITEMS;
    }

    public synchronized int countCurrentDownloading() {
        int count = 0;
        for (DownloadRequest request : queue) {
            if (request.getStatus() == DownloadingStatus.DOWNLOADING || request.getStatus() == DownloadingStatus.DOWNLOAD_REQUEST) {
                count++;
            }
        }
        return count;
    }

    public synchronized int countCurrentWaitingOrFailed() {
        int count = 0;
        for (DownloadRequest request : queue) {
            if (request.getStatus() == DownloadingStatus.WAITING || request.getStatus() == DownloadingStatus.FAILED) {
                count++;
            }
        }
        return count;
    }

    /**
     * True while fewer items run than the limit set in Settings.
     */
    public synchronized boolean isDownloadingLimitAvailable(Context context) {
        return runningDownloads.size() < DownloadPersistenceUtil.getMaxLimit(context, DOWNLOADING_LIMIT_KEY);
    }

    public synchronized void updateDownloadStatus(String key, DownloadingStatus status, Context context) {
        DownloadRequest request = getItems(key);
        if (request != null) {
            request.setStatus(status);
            persistQueue(context);
            notifyQueueChanged();
        }
    }

    /**
     * DELETED stops the item and takes it out of the queue; any other status is only recorded.
     */
    public synchronized void updatePersistenceandQueue(Context context, String key, DownloadingStatus status) {
        if (status == DownloadingStatus.DELETED) {
            removeFromQueue(context, key);
        } else {
            updateDownloadStatus(key, status, context);
        }
    }

    /**
     * Positions follow the order of the given list.
     */
    public synchronized void updateDownloadPositions(List<DownloadRequest> downloadRequests, Context context) {
        for (int i = 0; i < downloadRequests.size(); i++) {
            DownloadRequest request = getItems(downloadRequests.get(i).getKey());
            if (request != null) {
                request.setPosition(i);
            }
        }
        sortQueue();
        DownloadPersistenceUtil.updateDownloadPositions(context, downloadRequests);
    }

    /**
     * Starts a paused or waiting item now. False when it is unknown or already running.
     */
    public synchronized boolean startDownloadingFromPause(Context context, String key) {
        DownloadRequest request = getItems(key);
        if (request == null || runningDownloads.containsKey(request.getKey())) {
            return false;
        }
        startDownload(context, request);
        return true;
    }

    /**
     * Leaves the item waiting in the downloading section until a slot frees.
     */
    public synchronized boolean putIntoDownloadingSection(Context context, String key) {
        DownloadRequest request = getItems(key);
        if (request == null) {
            return false;
        }
        request.setStatus(DownloadingStatus.DOWNLOAD_REQUEST);
        persistQueue(context);
        notifyQueueChanged();
        return true;
    }

    /**
     * Stops the item: with forRestart it is cancelled and leaves the queue, otherwise it is paused.
     * The freed slot goes to the next waiting item.
     */
    public synchronized void stopDownloading(Context context, String key, boolean forRestart) {
        if (forRestart) {
            removeFromQueue(context, key);
        } else {
            stopRunningDownload(key);
            updateDownloadStatus(key, DownloadingStatus.PAUSED, context);
        }
        startNextDownloads(context);
    }

    public synchronized void errorOccured(Context context, String key, ErrorsMessages errorsMessages) {
        DownloadRequest request = getItems(key);
        if (request != null) {
            stopRunningDownload(key);
            request.setStatus(DownloadingStatus.FAILED);
            request.setErrorDiscription(context.getString(errorsMessages.value()));
            persistQueue(context);
            notifyQueueChanged();
        }
    }

    /**
     * Stops every running download (the items are kept, paused) and ends the manager.
     */
    public synchronized void stopDownloadingQueue(Context context) {
        for (String key : new ArrayList<>(runningDownloads.keySet())) {
            stopRunningDownload(key);
            DownloadRequest request = getItems(key);
            if (request != null) {
                request.setStatus(DownloadingStatus.PAUSED);
            }
        }
        persistQueue(context);
        instance = null;
    }

    /**
     * Starts waiting items, in queue order, while the limit allows and there is a network.
     */
    public synchronized void startNextDownloads(Context context) {
        if (!NetworkUtility.isNetworkAvailable(context)) {
            return;
        }
        for (DownloadRequest request : new ArrayList<>(queue)) {
            if (!isDownloadingLimitAvailable(context)) {
                break;
            }
            if ((request.getStatus() == DownloadingStatus.WAITING || request.getStatus() == DownloadingStatus.DOWNLOAD_REQUEST)
                    && !runningDownloads.containsKey(request.getKey())) {
                startDownload(context, request);
            }
        }
    }

    public final void startDownload(Context context, DownloadRequest request) {
        request.setStatus(DownloadingStatus.DOWNLOADING);
        persistQueue(context);
        notifyQueueChanged();
        AsyncFileDownloader downloader = new AsyncFileDownloader(context, request);
        runningDownloads.put(request.getKey(), downloader);
        downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called on the main thread when a download task ends. A task that was stopped (paused or
     * cancelled) has already been accounted for.
     */
    public synchronized void onDownloadFinished(Context context, AsyncFileDownloader downloader, boolean isDownloaded) {
        DownloadRequest request = downloader.downloadRequest;
        if (runningDownloads.get(request.getKey()) != downloader) {
            return;
        }
        runningDownloads.remove(request.getKey());
        CommonDownloadDTO dto = request.getRequestedObject();
        DownloadProgressUpdater updater = DownloadingQueueService.getDownloadProgressUpdater();
        DownloadEvents downloadEvents = new DownloadEvents();
        downloadEvents.setCommonDownloadDTO(dto);
        if (isDownloaded) {
            dto.setSaved(true);
            DownloadPersistenceUtil.persistDTO(context, dto);
            request.setStatus(DownloadingStatus.COMPLETED);
            queue.remove(request);
            persistQueue(context);
            downloadEvents.setEvent(DownloadEvents.downloadCompleted);
            if (updater != null) {
                updater.onComplete(request.getKey());
            }
        } else {
            // partialDownloaded may have been set during the transfer, so it is kept for a resume.
            if (dto != null) {
                DownloadPersistenceUtil.persistDTO(context, dto);
            }
            request.setStatus(DownloadingStatus.FAILED);
            request.setErrorDiscription(context.getString(AsyncFileDownloader.whichMessageToDisplay.value()));
            persistQueue(context);
            downloadEvents.setEvent(DownloadEvents.downloadFailed);
            if (updater != null) {
                updater.onErrorOccurred(request.getKey(), AsyncFileDownloader.whichMessageToDisplay);
            }
        }
        EventBus.getDefault().post(downloadEvents);
        if (dto != null) {
            CommonListenerManager.getInstance().notifyDownloadStatusUpdate(dto.getType(), dto.getKey(), dto);
            CommonListenerManager.getInstance().notifyListDataChanged(dto.getType());
        }
        notifyQueueChanged();
        startNextDownloads(context);
    }

    public final void removeFromQueue(Context context, String key) {
        DownloadRequest request = getItems(key);
        if (request == null) {
            return;
        }
        stopRunningDownload(key);
        request.setStatus(DownloadingStatus.DELETED);
        queue.remove(request);
        CommonDownloadDTO dto = request.getRequestedObject();
        if (dto != null && !dto.isSaved()) {
            // The partial file is dropped along with the request.
            new File(dto.getLocalFilePath()).delete();
            dto.setPartialDownloaded(false);
            DownloadPersistenceUtil.persistDTO(context, dto);
            CommonListenerManager.getInstance().notifyListDataChanged(dto.getType());
        }
        persistQueue(context);
        notifyQueueChanged();
    }

    public final void stopRunningDownload(String key) {
        DownloadRequest request = getItems(key);
        AsyncFileDownloader downloader = runningDownloads.remove(request != null ? request.getKey() : key);
        if (downloader != null) {
            downloader.stopDownloading();
        }
    }

    public final void sortQueue() {
        Collections.sort(queue, new Comparator<DownloadRequest>() {
            @Override
            public int compare(DownloadRequest lhs, DownloadRequest rhs) {
                return lhs.position - rhs.position;
            }
        });
    }

    public final void persistQueue(Context context) {
        DownloadPersistenceUtil.persistDownloadRequests(context, queue);
    }

    public final void notifyQueueChanged() {
        CommonListenerManager.getInstance().notifyListDataChanged(ObjectType.DOWNLOAD_QUEUE);
    }
}
