package com.rensatia.adv.listener;

/**
 * Told the outcome of a storage permission request.
 */
public interface StoragePermissionListener {

    void onStoragePermissionGranted();

    void onStoragePermissionRejected();
}
