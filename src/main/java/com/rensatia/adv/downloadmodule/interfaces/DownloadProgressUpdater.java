package com.rensatia.adv.downloadmodule.interfaces;

import com.rensatia.adv.downloadmodule.utilities.ErrorsMessages;

/**
 * Receives per-download events identified by id: start notices, optionally with the space needed
 * in MB, percentage progress, time-estimate strings, completion and typed errors.
 */
public interface DownloadProgressUpdater {

    void onDownloadStart(String downloadId);

    void onDownloadStart(String downloadId, int requiredStorageSpaceInMB);

    void updateProgress(String downloadId, int progressPersentage);

    void updateDownloadingEstimates(String downloadId, String[] estimatedTimemMsg);

    void onComplete(String downloadId);

    void onErrorOccurred(String downloadId, ErrorsMessages whichError);
}
