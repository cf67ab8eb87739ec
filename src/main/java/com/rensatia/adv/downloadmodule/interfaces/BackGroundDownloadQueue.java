/*
 * Callbacks keyed by a download id covering a download's lifecycle: start, optionally with
 * required storage in MB, progress percentage, estimate message strings, completion, or an
 * ErrorsMessages error.
 */
package com.rensatia.adv.downloadmodule.interfaces;

import com.rensatia.adv.downloadmodule.utilities.ErrorsMessages;

public interface BackGroundDownloadQueue {

    void onDownloadStart(String downloadId);

    void onDownloadStart(String downloadId, int requiredStorageSpaceInMB);

    void updateProgress(String downloadId, int progressPersentage);

    void updateDownloadingEstimates(String downloadId, String[] estimatedTimemMsg);

    void onComplete(String downloadId);

    void onErrorOccurred(String downloadId, ErrorsMessages whichError);

}
