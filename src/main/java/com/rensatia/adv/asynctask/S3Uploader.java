/*
 * Base background task for S3 uploads that holds the activity, S3 services, file path and progress
 * views, shared with subclasses through getters and setters. The class sets none of them itself,
 * so each must be set before a subclass reads it. Its own doInBackground does nothing, and
 * completeUploadAndCleanMemory gives subclasses a blocking way to finish a transfer.
 */
package com.rensatia.adv.asynctask;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.util.DebugHelper;

/**
 * Progress values are Strings, so subclasses pass numbers to publishProgress as text.
 */
public class S3Uploader extends AsyncTask<Void, String, String> {

	public DefaultTabActivity context;
	public S3Services s3Services;
	public String filePath;
	public ProgressBar progressBar;
	public TextView fileSize;

	public DefaultTabActivity getContext() {
		return context;
	}
	
	public void setContext(DefaultTabActivity context) {
		this.context = context;
	}
	
	public S3Services getS3Services() {
		return s3Services;
	}
	
	public void setS3Services(S3Services s3Services) {
		this.s3Services = s3Services;
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	public TextView getFileSize() {
		return fileSize;
	}
	
	public void setFileSize(TextView fileSize) {
		this.fileSize = fileSize;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * Blocks until the upload finishes. An interruption is logged and the interrupt flag restored, and the shutdown still
	 * runs, after which this transfer manager cannot start new transfers.
	 */
	public void completeUploadAndCleanMemory(Upload uploader){
		try {
			uploader.waitForCompletion();
		} catch (InterruptedException e) {
			DebugHelper.printException(e);
			Thread.currentThread().interrupt();
		}
		getS3Services().getTransferManager().shutdownNow();

	}

	@Override
	public String doInBackground(Void... params) {
		return null;
	}
	
}
