/*
 * Uploads the file at getFilePath to an S3 bucket under a key built from the current user id,
 * showing progress in the given bar and text view. doInBackground starts the transfer, registers
 * this object as its progress listener and waits. progressChanged turns each S3 event into a
 * percentage and a byte count for onProgressUpdate. On success, onPostExecute reveals the preview
 * button, records the video name and sends it to the server. After either outcome it hides the
 * views and removes the task from UploadHelper.
 */
package com.rensatia.adv.asynctask;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.mobileconnectors.s3.transfermanager.PersistableTransfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferProgress;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.mobileconnectors.s3.transfermanager.internal.S3ProgressListener;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.iboprofile.IboCaptureVideo;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.util.DataBytesUtil;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.UploadHelper;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import utils.CommonMessagesUtils;

public class S3FileUploader extends S3Uploader implements DialogInterface.OnCancelListener,
        S3ProgressListener, ServerConnectListener {

    /**
     * Set in doInBackground and read by progressChanged, which is only attached after this is
     * known to be non-null.
     */
    public Upload upload;
    /**
     * Written on the background and S3 listener threads and read in onPostExecute to choose the
     * success or error path. It stays false when the upload finishes without an Amazon exception.
     */
    public boolean isUploadInterrupted;
    public Button previewVideo;

    public S3FileUploader(DefaultTabActivity context, ProgressBar progrssBar,
                          TextView fileSize, Button previewVideo, IboCaptureVideo.RequestListner requestListner) {

        setContext(context);
        updateUI(progrssBar, fileSize, previewVideo, requestListner);
    }


    /**
     * Keeps the preview button here and hands the bar and size label to S3Uploader, whose getters
     * the other methods read.
     */
    public void updateUI(ProgressBar progressBar, TextView fileSize, Button previewVideo, IboCaptureVideo.RequestListner requestListner) {
        this.previewVideo = previewVideo;
        setFileSize(fileSize);
        setProgressBar(progressBar);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        getProgressBar().setVisibility(View.VISIBLE);
        getProgressBar().setProgress(0);
        getFileSize().setText(getContext().getResources().getString(R.string.file_uplaoding_start));
    }


    @Override
    public String doInBackground(Void... params) {
        // A null upload, or an Amazon exception while waiting, marks the upload as interrupted.
        // The returned String is always null.
        upload = getS3Services().uploadFileToS3(getS3Services().getS3BucketName(), getS3Services().getIboProfileIntoVediokey(LPUtility.getCurrentUserId(getContext())), getFilePath());
        if (upload != null) {
            upload.addProgressListener(this);
            try {
                // Wait for the upload operation to complete.
                completeUploadAndCleanMemory(upload);
            } catch (AmazonServiceException e) {
                DebugHelper.printException(e);
                isUploadInterrupted = true;
            } catch (AmazonClientException e) {
                DebugHelper.printException(e);
                isUploadInterrupted = true;
            }
        } else {
            isUploadInterrupted = true;
        }
        return null;
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        String userId = LPUtility.getCurrentUserId(getContext());
        // Progress is shown only while UploadHelper still holds a task for this user; once
        // removeUploadingFromHelper drops it, late updates just zero the bar. The stored task must
        // be an S3FileUploader for the cast to succeed.
        if (UploadHelper.getInstance().isUploading(userId)) {
            S3FileUploader s3FileUploader = (S3FileUploader) UploadHelper.getInstance().get(userId);
            if (s3FileUploader != null) {
                // values[0] is the percentage from progressChanged, so "42" sets the bar to 42.
                getProgressBar().setProgress(Integer.valueOf(values[0]));
                // value: values[1] = transferred size in bytes
                getFileSize().setText(getContext().getString(R.string.data_transferred) + DataBytesUtil.humanReadableByteCount(Long.valueOf(values[1]), true));
            }
        } else {
            getProgressBar().setProgress(0);
        }
    }


    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // Set to 100 on both paths; the dialog's OK button and removeUploadingFromHelper later
        // reset it to 0.
        getProgressBar().setProgress(100);
        if (!isUploadInterrupted) {
            showDialogMessage(getContext(), ApplicationConstants.DialogMessages.UPLOAD_INTRO_VIDEO.getValue(), getProgressBar()); // Show Dialog Message when upload completes successfully.
            previewVideo.setText(getContext().getResources().getString(R.string.preview_button));
            previewVideo.setVisibility(View.VISIBLE);
            // The extension is the text after the last dot. For a path ending in intro.mp4 and
            // user u1, userId becomes u1.mp4 and the saved string becomes u1/u1.mp4.
            String[] path = getFilePath().split("\\.");
            String userId = LPUtility.getCurrentUserId(getContext());
            if (path.length > 0) {

                userId = userId + "." + path[path.length - 1];
            }
            // Save the local profile video path
            AppPreference.saveValue(getContext(), LPUtility.getCurrentUserId(getContext()) + "/" + userId, "video");
            // Inform server about the video.
            RestCallback requestListener = new RestCallback<>(getContext(), this, 132);
            // Only the file name (u1.mp4 in the example above) is sent. The reply comes back to
            // this object's onSuccess or onFailure with request id 132.
            ApplicationController.getRestClient().getApiService().setIboVideo(LPUtility.getCurrentUserId(getContext()), userId).enqueue(requestListener);
        } else {
            // Show error message when upload fails
            showDialogMessage(getContext(), getContext().getString(R.string.general_error), getProgressBar());
        }
        // Runs after either outcome, so a failed upload also hides the views and drops the user's
        // UploadHelper entry.
        removeUploadingFromHelper();
    }

    public final void removeUploadingFromHelper() {
        String userId = LPUtility.getCurrentUserId(getContext());
        getProgressBar().setProgress(0);
        getProgressBar().setVisibility(View.GONE);
        getFileSize().setVisibility(View.GONE);
        UploadHelper.getInstance().removeTask(userId);
    }

    @Override
    public void progressChanged(ProgressEvent progressEvent) {
        try {
            // Events that arrive after the transfer has finished are ignored.
            if (!upload.isDone()) {
                TransferProgress progress = upload.getProgress();
                long totoalSize = progress.getTotalBytesToTransfer();
                long uploaded = progress.getBytesTransfered();
                // Integer percentage of bytes sent: 2,500,000 of 10,000,000 gives 25.
                // publishProgress hands both values to the main thread.
                Long percentage = (uploaded * 100) / totoalSize;
                publishProgress(String.valueOf(percentage), String.valueOf(uploaded));
            }
        } catch (AmazonServiceException e) {
            DebugHelper.printException(e);
            isUploadInterrupted = true;
        } catch (AmazonClientException e) {
            DebugHelper.printException(e);
            isUploadInterrupted = true;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    /**
     * Does nothing when context is null. An outside touch cannot dismiss the dialog, and OK zeroes
     * the bar.
     */
    public static void showDialogMessage(DefaultTabActivity context, String message, final ProgressBar progressBar) {
        if (context != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context,
                    R.style.customDialogCenteredTitle);
            alert.setMessage(message);
            alert.setPositiveButton(context.getString(R.string.btn_ok_text),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            progressBar.setProgress(0);
                        }
                    });
            AlertDialog openAlertDialog = alert.create();
            openAlertDialog.setCanceledOnTouchOutside(false);
            openAlertDialog.show();

        }
    }

    public void setCommonMessagesUtils(CommonMessagesUtils commonMessagesUtils) {

    }

    @Override
    public void onSuccess(Object data, int requestId) {

    }

    @Override
    public void onFailure(ServerResponse errorResponse, int requestId) {

    }

    @Override
    public void onPersistableTransfer(PersistableTransfer persistableTransfer) {

    }
}
