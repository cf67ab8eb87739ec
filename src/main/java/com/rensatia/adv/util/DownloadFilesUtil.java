/*
 * Builds download folder paths under the app's private external files directory. It also answers
 * whether a file is downloaded, still queued, or can be added to the download queue. Saved and
 * queued state come from DownloadPersistenceUtil.
 */
package com.rensatia.adv.util;

import android.app.Application;
import android.content.Context;

import cloud.fenvomex.client.CloudMobileClientApp;

import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;
import com.rensatia.adv.downloadmodule.utilities.AppFolderUtil;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.downloadmodule.utilities.ExternalStorageHandler;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class DownloadFilesUtil {

    public static String generateDownloadFolderPath() {
        return FileUtils.getPrivateFileBasePath() + BuildConfigFactory
                .getCurrentBuildConfig()
                .getDownloadFolderPath();
    }

    /**
     * Appends folderName and a trailing slash to the temporary decrypted folder path from the
     * current build configuration.
     */
    public static String generateDownloadTempFolderPath(String folderName) {
        return FileUtils.getPrivateFileBasePath() + BuildConfigFactory
                .getCurrentBuildConfig()
                .getTemporaryDecryptedFolderPath() + folderName + "/";
    }

    public static boolean isFileDownloaded(Context context, String resourceId) {
        return DownloadPersistenceUtil.isSaved(context, resourceId);
    }

    public static boolean isFileInQueue(Context context, String objectKey) {
        List<DownloadRequest> downloadRequests = DownloadPersistenceUtil.getQueuedDownloadRequests(context);
        if (downloadRequests != null && !downloadRequests.isEmpty()) {
            for (DownloadRequest request : downloadRequests) {
                // Keys match ignoring case, and a matching request that is already saved does not
                // count. A null or empty queue gives false.
                if (request.getRequestedObject().getKey().equalsIgnoreCase(objectKey))
                    if (request.getRequestedObject().isSaved() == false) {
                        return true;
                    }
            }
        }
        return false;
    }

    @SuppressWarnings("all")
    public static boolean canAddItemsToDownloadManager(Application application, S3Services s3Services) {
        // The order matters: when no manager is alive, this returns true without calling
        // getInstance. Only then, with a manager alive, is getInstance called with the S3 keys and
        // asked whether it accepts more items.
        if (!DownloadingQueueManager.isMangerAlive() ||
                DownloadingQueueManager.getInstance(application, s3Services.getS3AccessKey(), s3Services.getS3SecretKey())
                        .canAddItems()) {
            return true;
        }
        return false;
    }


    public static boolean checkForExternalStorage() {
        // Both checks must pass. The folder check receives the download folder path and the
        // no-media-permission error text.
        if (ExternalStorageHandler.isExternalStorageAvailable()
                && AppFolderUtil.checkForAppFolder(CloudMobileClientApp.getContext(),
                generateDownloadFolderPath(), CloudMobileClientApp.getContext()
                        .getString(R.string.error_msg_no_media_permission_download))) {
            return true;
        }
        return false;
    }
}
