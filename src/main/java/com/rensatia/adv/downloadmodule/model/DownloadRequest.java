/*
 * One entry in the persisted download queue, carrying its status, queue position, byte counts,
 * estimate texts, retry count and the CommonDownloadDTO it downloads. The int-based constructor
 * goes through init, which maps ordinals to DownloadingStatus and ObjectType. setStatus forwards
 * the status message to STEP items and tells CommonListenerManager that the STEP list has changed.
 * setRequestedObject re-applies the current status, so linking the item after setting the status
 * still triggers that update. Gson stores whole lists of these through DownloadPersistenceUtil.
 */
package com.rensatia.adv.downloadmodule.model;

import com.rensatia.adv.downloadmodule.listeners.CommonListenerManager;
import com.rensatia.adv.downloadmodule.utilities.DownloadingStatus;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;

import java.io.Serializable;

/**
 * Model Class of which the queued download items are saved in the persistence.
 */
public class DownloadRequest implements Serializable {

    public static final long serialVersionUID = 1L;
    public String key;
    public int retryCount;
    public DownloadingStatus status;
    public int position;
    public long totalSize;
    public long downloadedSize;
    public String dataEstimations;
    public String timeEstimations;
    public String errorDiscription;
    public ObjectType type;
    public int progress;
    public String title;
    public CommonDownloadDTO requestedObject;

    public DownloadRequest() {
    }

    /**
     * Delegates to init; requestedObject is still null here, so setting the status sends no
     * notification.
     */
    public DownloadRequest(
            String key,
            int type,
            int status,
            int position,
            int totalSize,
            int downloadedSize,
            String errorDescription
    ) {
        init(
                key,
                type,
                status,
                position,
                totalSize,
                downloadedSize,
                errorDescription
        );
    }

    /**
     * Status and type arrive as enum ordinals; a value outside either enum's range throws from the
     * enum's get. The result is always true.
     */
    public boolean init(
            String key,
            int type,
            int status,
            int position,
            int totalSize,
            int downloadedSize,
            String errorDiscription
    ) {
        this.key = key;
        // Goes through setStatus rather than the field so that any linked STEP item is updated as
        // well.
        setStatus(DownloadingStatus.get(status));
        this.position = position;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.errorDiscription = errorDiscription;
        this.type = ObjectType.get(type);
        return true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public DownloadingStatus getStatus() {
        return status;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public ObjectType getType() {
        return type;
    }

    public CommonDownloadDTO getRequestedObject() {
        return requestedObject;
    }

    public void setRequestedObject(CommonDownloadDTO requestedObject) {
        this.requestedObject = requestedObject;
        // Re-applies the stored status so a newly linked STEP item receives its message and
        // listeners are notified. For a STEP item the status must already be set, because
        // setStatus calls message() on it.
        setStatus(status);
    }

    public void setStatus(DownloadingStatus status) {
        this.status = status;
        // Only STEP items mirror the status and notify the list; other types just store the new
        // value.
        if (requestedObject != null && requestedObject.getType() == ObjectType.STEP) {
            requestedObject.setStatus(status.message());
            CommonListenerManager.getInstance().notifyListDataChanged(ObjectType.STEP);
        }

    }

    public CommonDownloadDTO getDownloadDto() {
        return requestedObject;
    }

    public void setErrorDiscription(String errorDiscription) {
        this.errorDiscription = errorDiscription;
    }

    @Override
    public String toString() {
        return "DownloadRequest [key=" + key + ", status=" + status
                + ", position=" + position
                + ", errorDiscription=" + errorDiscription
                + ", totalSize=" + totalSize
                + ", downloadedSize=" + downloadedSize
                + ", type=" + type
                + ", dataEstimations=" + dataEstimations
                + ", timeEstimations=" + timeEstimations
                + ", requestedObject=" + requestedObject
                + ", progress=" + progress + "]";
    }

    /**
     * Integer percentage computed in long arithmetic: 512 of 2048 bytes gives 25. Returns 0 while
     * the total size is unknown (zero or negative).
     */
    public int getProgressPercentage() {
        if (getTotalSize() > 0) {
            return (int) ((getDownloadedSize() * 100) / getTotalSize());
        }
        return 0;
    }

    /**
     * Stored value set by callers, separate from the size-based getProgressPercentage.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDataEstimations() {
        return dataEstimations;
    }

    public void setDataEstimations(String dataEstimations) {
        this.dataEstimations = dataEstimations;
    }

    public String getTimeEstimations() {
        return timeEstimations;
    }

    public void setTimeEstimations(String timeEstimations) {
        this.timeEstimations = timeEstimations;
    }
}
