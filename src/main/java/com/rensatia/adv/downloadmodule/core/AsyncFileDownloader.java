package com.rensatia.adv.downloadmodule.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.rensatia.adv.downloadmodule.encrypters.EncryptionAndDownloadManager;
import com.rensatia.adv.downloadmodule.interfaces.DownloadProgressUpdater;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;
import com.rensatia.adv.downloadmodule.utilities.DataMangerErrors;
import com.rensatia.adv.downloadmodule.utilities.ErrorsMessages;
import com.rensatia.adv.downloadmodule.utilities.NetworkUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one queued item from its pre-signed URL into the item's local folder, plain or into
 * the vault format as the item asks, and hands the result to the DownloadingQueueManager. A
 * partly downloaded item is resumed from where its file ends, with a Range request.
 * Progress and estimates go to the updater registered with DownloadingQueueService, on the main
 * thread.
 */
public class AsyncFileDownloader extends AsyncTask<Void, Integer, Boolean> {

    /**
     * The last error met by any download; reset when a download starts.
     */
    public static ErrorsMessages whichMessageToDisplay = ErrorsMessages.NO_ERROR;

    public Context context;
    public DownloadRequest downloadRequest;
    public volatile boolean stopDownloading;
    public DataMangerErrors dataMangerErrors = new DataMangerErrors();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncFileDownloader(Context context, DownloadRequest downloadRequest) {
        this.context = context.getApplicationContext();
        this.downloadRequest = downloadRequest;
    }

    public static void setWhichMessageToDisplay(ErrorsMessages errorsMessages) {
        whichMessageToDisplay = errorsMessages;
    }

    public boolean isStopDownloading() {
        return stopDownloading;
    }

    /**
     * Makes the running transfer end after its current buffer.
     */
    public void stopDownloading() {
        stopDownloading = true;
    }

    @Override
    public void onPreExecute() {
        setWhichMessageToDisplay(ErrorsMessages.NO_ERROR);
        DownloadProgressUpdater updater = DownloadingQueueService.getDownloadProgressUpdater();
        if (updater != null) {
            updater.onDownloadStart(downloadRequest.getKey());
        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        CommonDownloadDTO dto = downloadRequest.getRequestedObject();
        if (dto == null) {
            return false;
        }
        if (!NetworkUtility.isNetworkAvailable(context)) {
            setWhichMessageToDisplay(ErrorsMessages.NETWORK_NO_AVILABLE);
            return false;
        }
        HttpURLConnection connection = null;
        try {
            long resumePosition = getResumePosition(dto);
            connection = (HttpURLConnection) new URL(dto.getS3Url()).openConnection();
            if (resumePosition > 0) {
                connection.setRequestProperty("Range", "bytes=" + resumePosition + "-");
            }
            int responseCode = connection.getResponseCode();
            if (responseCode >= 400) {
                setWhichMessageToDisplay(ErrorsMessages.FILE_NOT_FOUND);
                return false;
            }
            // A server that ignores the range sends the whole file again.
            boolean isResume = resumePosition > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL;
            if (!isResume) {
                resumePosition = 0;
            }
            long fileSize = connection.getContentLengthLong();
            if (fileSize >= 0) {
                fileSize += resumePosition;
            }
            downloadRequest.setTotalSize(fileSize);
            InputStream inputStream = connection.getInputStream();
            Boolean result = NetworkUtility.downloadFile(inputStream, fileSize, dto.getFileNameLocal(), this, context, dto,
                    isResume, resumePosition, dataMangerErrors);
            return result != null && result && !isStopDownloading();
        } catch (IOException e) {
            setWhichMessageToDisplay(ErrorsMessages.NETWORK_NO_AVILABLE);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The media bytes already on disk for a partly downloaded item, 0 otherwise.
     */
    public final long getResumePosition(CommonDownloadDTO dto) {
        if (!dto.isPartialDownloaded()) {
            return 0;
        }
        if (dto.isEncryptionEnabled()) {
            return new EncryptionAndDownloadManager(context).getResumePosition(dto.getLocalFilePath());
        }
        File file = new File(dto.getLocalFilePath());
        return file.isFile() ? file.length() : 0;
    }

    /**
     * Called on the download thread; the percentage is passed on from the main thread.
     */
    public void updateProgress(int progressPercentage) {
        publishProgress(progressPercentage);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        downloadRequest.setProgress(values[0]);
        DownloadProgressUpdater updater = DownloadingQueueService.getDownloadProgressUpdater();
        if (updater != null) {
            updater.updateProgress(downloadRequest.getKey(), values[0]);
        }
    }

    /**
     * Called on the download thread with {downloaded, total, speed, remaining time}; passed on
     * from the main thread.
     */
    public void updateDownloadingDetails(final String[] downloadingDetails) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadProgressUpdater updater = DownloadingQueueService.getDownloadProgressUpdater();
                if (updater != null) {
                    updater.updateDownloadingEstimates(downloadRequest.getKey(), downloadingDetails);
                }
            }
        });
    }

    @Override
    public void onPostExecute(Boolean isDownloaded) {
        DownloadingQueueManager manager = DownloadingQueueManager.instance;
        if (manager != null) {
            manager.onDownloadFinished(context, this, isDownloaded != null && isDownloaded);
        }
    }
}
