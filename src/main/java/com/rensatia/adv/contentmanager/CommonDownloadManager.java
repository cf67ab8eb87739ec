/*
 * Prepares gift download records, hands them to the download queue and reports queue results to
 * analytics. prepareDownloadDTO loads or builds a persisted CommonDownloadDTO and refreshes its
 * presigned URL. downloadItem then names the files, flags partial downloads and enqueues the item
 * when the queue has room. The shared instance registers itself on the default EventBus when it is
 * built and logs each DownloadEvents it receives, so setContext must be called first, because the
 * tracker is obtained with the context field.
 */
package com.rensatia.adv.contentmanager;

import android.app.Application;
import android.content.Context;

import cloud.fenvomex.client.CloudMobileClientApp;

import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.model.DownloadEvents;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.downloadmodule.utilities.DownloadingStatus;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.DownloadFilesUtil;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonDownloadManager {

    public static CommonDownloadManager commonDownloadManager;
    public Context context;

    /**
     * Synchronized, so first calls made at the same time still create only one instance.
     */
    public static synchronized CommonDownloadManager getInstance() {
        if (commonDownloadManager == null) {
            commonDownloadManager = new CommonDownloadManager();
        }
        return commonDownloadManager;
    }

    public CommonDownloadManager() {
        doBindBus(this);
    }

    /**
     * The sku fills both of the builder's first two arguments. A new record gets a presigned URL
     * for streamFolder/encodedUrl, encryption and a fresh local folder path before it is
     * persisted. An existing record keeps its other fields and is persisted again with a new
     * presigned URL.
     */
    public CommonDownloadDTO prepareDownloadDTO(String sku, S3Services s3Services, String streamBucket, String streamFolder, String encodedUrl, ObjectType type, String title) {
        CommonDownloadDTO commonDownloadDTO = DownloadPersistenceUtil.getDTOFromPersistance(CloudMobileClientApp.getContext(), sku);
        if (commonDownloadDTO == null) {
            String download = s3Services.getS3PreSignedUrl(streamBucket, streamFolder + "/" + encodedUrl);
            CommonDownloadDTO.CommonDownloadDTOBuilder commonDownloadDTOBuilder = new CommonDownloadDTO.CommonDownloadDTOBuilder(sku, sku, download);
            commonDownloadDTOBuilder.setStreamName(encodedUrl);
            commonDownloadDTOBuilder.setStreamBucket(streamBucket);
            commonDownloadDTOBuilder.setStreamFolder(streamFolder);
            commonDownloadDTOBuilder.setType(type);
            commonDownloadDTOBuilder.setTitle(title);
            commonDownloadDTOBuilder.allowEncryption(true);
            commonDownloadDTO = commonDownloadDTOBuilder.build();
            commonDownloadDTO.setLocalFolderPath(DownloadFilesUtil.generateDownloadFolderPath());
            DownloadPersistenceUtil.persistDTO(CloudMobileClientApp.getContext(), commonDownloadDTO);
        } else {
            commonDownloadDTO.setS3Url(s3Services.getS3PreSignedUrl(streamBucket, streamFolder + "/" + encodedUrl));
            DownloadPersistenceUtil.persistDTO(CloudMobileClientApp.getContext(), commonDownloadDTO);
        }
        return commonDownloadDTO;
    }

    public void downloadItem(CommonDownloadDTO commonDownloadDTO, Application application, S3Services s3Services) {

        // Items already marked saved are skipped, and nothing is enqueued for them.
        if (!DownloadPersistenceUtil.isSaved(CloudMobileClientApp.getContext(), commonDownloadDTO.getKey())) {
            commonDownloadDTO.createFileNames(CloudMobileClientApp.getContext(), AppPreference.getValue(CloudMobileClientApp.getContext(), "prospect_id"));
            commonDownloadDTO.setStreamFolder(commonDownloadDTO.getStreamFolder() + "/");

            setDownloadStatus(commonDownloadDTO);

            startDownloadDTO(commonDownloadDTO, application, s3Services);
        }

    }

    /**
     * Only partial downloads are flagged here; other items are flagged in addDTOToDQ once they are
     * queued.
     */
    public final void setDownloadStatus(CommonDownloadDTO commonDownloadDTO) {
        if (commonDownloadDTO.isPartialDownloaded()) {
            commonDownloadDTO.setDownloading(true);
        }
    }

    /**
     * When the queue has no room, the user sees the queue-limit dialog and the item is not
     * enqueued.
     */
    public final void startDownloadDTO(CommonDownloadDTO commonDownloadDTO, Application application, S3Services s3Services) {
        if (DownloadFilesUtil.canAddItemsToDownloadManager(application, s3Services)) {
            addDTOToDQ(commonDownloadDTO, application, s3Services);
        } else {
            DialogUtils.showDialogMessage(CloudMobileClientApp.getContext(), CloudMobileClientApp.getContext().getString(R.string.dlg_title_queue_limitation_msg));
        }
    }

    /**
     * The request starts in the WAITING state with three zero counters and an empty string. The
     * type and status are passed as ordinals, so their meaning depends on the declaration order of
     * ObjectType and DownloadingStatus.
     */
    public final void addDTOToDQ(CommonDownloadDTO dto, Application application, S3Services s3Services) {
        DownloadRequest downloadRequest = new DownloadRequest
                (
                        dto.getSku(),
                        dto.getType().ordinal(),
                        DownloadingStatus.WAITING.ordinal(),
                        0,
                        0,
                        0,
                        ""
                );

        downloadRequest.setRequestedObject(dto);
        downloadRequest.setTitle(dto.getTitle());

        DownloadingQueueManager.getInstance(application, s3Services.getS3AccessKey(), s3Services.getS3SecretKey()).addToQueue(downloadRequest, CloudMobileClientApp.getContext());
        // The DTO is flagged as downloading only after addToQueue returns.
        dto.setDownloading(true);
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public static void doBindBus(CommonDownloadManager commonDownloadManager) {
        if (!EventBus.getDefault().isRegistered(commonDownloadManager)) {
            EventBus.getDefault().register(commonDownloadManager);
        }
    }

    /**
     * Events are ignored unless the build config enables the downloading queue. Any event other
     * than downloadCompleted is logged as DownloadFailed.
     */
    @Subscribe
    public void onEvent(DownloadEvents downloadEvents) {
        if (BuildConfigFactory.getCurrentBuildConfig().isDownloadingQueueEnabled()) {
            if (downloadEvents.getEvent().equals(DownloadEvents.downloadCompleted)) {
                AnalyticsTracker.getInstance(context).trackGiftDownloadingEvent(downloadEvents.getCommonDownloadDTO().getTitle(), "DownloadFinished", downloadEvents.getCommonDownloadDTO().getSku());
            } else {
                AnalyticsTracker.getInstance(context).trackGiftDownloadingEvent(downloadEvents.getCommonDownloadDTO().getTitle(), "DownloadFailed", downloadEvents.getCommonDownloadDTO().getSku());
            }
        }
    }


}
