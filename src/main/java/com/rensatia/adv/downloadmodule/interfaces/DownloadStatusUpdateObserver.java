package com.rensatia.adv.downloadmodule.interfaces;

import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;

/**
 * Observer told either that the whole download list changed or that one identified download's
 * status changed.
 */
public interface DownloadStatusUpdateObserver {

    void onDataSetChanged();

    void updateDownloadStatus(String identifier, CommonDownloadDTO commonDownloadDTO);
}
