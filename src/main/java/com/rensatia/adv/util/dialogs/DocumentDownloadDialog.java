/*
 * Shows a document dialog that opens the file if it is already on the device, and otherwise
 * downloads it from a presigned S3 URL and then opens it in a PDF viewer. Both the Download and
 * Open buttons go through checkReadStoragePermissions; openDialog runs either at once or later
 * from onStoragePermissionGranted. openDialog then picks between opening and downloading by
 * whether the local file exists. The flags startDownlaod, download and downloadCancelled, together
 * with downloadCallback, are shared between the Cancel button and the download callback. They
 * decide whether a partial file is deleted and whether a finished download is opened.
 */
package com.rensatia.adv.util.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.contentmanager.RecommendationManager;
import com.rensatia.adv.listener.StoragePermissionListener;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDocuments;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.PermissionsUtil;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 
 * The DocumentDownloadDialog class is helper class for show downloaded Document dialog
 * 
 * 
 */
public class DocumentDownloadDialog extends Dialog implements View.OnClickListener,
		StoragePermissionListener {

	public Button btnDownload, btnCancel;
	public AQuery aq;
	public ProgressBar progressBar;
	public View viewDivider;
	public Button openButton;
	public DiscoverDocuments data;
	/**
	 * Becomes true only when the callback receives a file. While startDownlaod is true and this is
	 * false, the file on disk is partial.
	 */
	public boolean download;
	/**
	 * Set only when dowmloadFile actually starts a request, which needs a non-null aq.
	 */
	public boolean startDownlaod;
	public boolean downloadCancelled;
	/**
	 * Null until a download starts; kept so that Cancel can abort the request in flight.
	 */
	public AjaxCallback<File> downloadCallback;

	public S3Services s3Services;

	public final Fragment fragment;

	public Activity activity;

	/**
	 * Boxed, but initialization and openFile read it as a plain boolean, so callers must pass a
	 * non-null value.
	 */
	public Boolean isRecommendationContent;

	public Recommendation recommendation;

	/** Constructor with context,DiscoverDocuments,Fragment */

	public DocumentDownloadDialog(Context context, S3Services s3Services,
			DiscoverDocuments data, Fragment fragment,
			Boolean isRecommendationContent, Recommendation recommendation) {
		super(context, R.style.customDialog);
		setContentView(R.layout.ui_downloader_view);
		// s3Services and data must be set before initialization, because it builds the local file
		// path from both.
		setS3Services(s3Services);
		setData(data);
		this.activity = (Activity) context;
		this.isRecommendationContent = isRecommendationContent;
		this.recommendation = recommendation;
		download = false;
		startDownlaod = false;
		// With back-key cancelling off, the dialog closes only through Cancel, opening a file, or
		// a rejected permission.
		this.setCancelable(false);
		this.fragment = fragment;

		// initialization looks up the buttons, so it must run before setOnClickListner attaches
		// listeners to them.
		initialization();
		setOnClickListner(this);

	}

	public final void initialization() {

		btnDownload = (Button) findViewById(R.id.ui_downloader_view_btn_download);
		btnCancel = (Button) findViewById(R.id.ui_downloader_view_btn_cancel);
		progressBar = (ProgressBar) findViewById(R.id.progressBarForDocs);
		openButton = (Button) findViewById(R.id.ui_downloader_view_btn_open);
		// The title view is looked up by an id from the Firebase R class, not the app's own R.
		TextView dialogTitle = (TextView) findViewById(com.google.firebase.R.id.title);
		viewDivider = findViewById(R.id.view_divider);
		dialogTitle.setText(ApplicationConstants.DialogMessages.DOWNLOAD
				.getValue());

		aq = new AQuery(getContext());
		setTitle(ApplicationConstants.DialogMessages.DOWNLOAD.getValue());

		// The local path is the s3Services directory plus the document file name. onClick and
		// openDialog build the same path, so all three must stay in step.
		File f = new File(s3Services.getLTdProspectPath(), data.getDocFileName());
		// Recommendation content hides both action buttons and goes straight to the permission
		// check, so the open or download starts while the dialog is still being built.
		if (isRecommendationContent) {
			openButton.setVisibility(View.GONE);
			btnDownload.setVisibility(View.GONE);
			checkReadStoragePermissions();
		} else if (f.exists() && f.isFile()) {
			btnDownload.setVisibility(View.GONE);
			openButton.setVisibility(View.VISIBLE);
			viewDivider.setVisibility(View.GONE);
			dialogTitle.setVisibility(View.GONE);

		} else {
			openButton.setVisibility(View.GONE);
			btnDownload.setVisibility(View.VISIBLE);
			viewDivider.setVisibility(View.VISIBLE);
			dialogTitle.setVisibility(View.VISIBLE);
		}

	}

	public final void setOnClickListner(View.OnClickListener listener) {

		btnDownload.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
		openButton.setOnClickListener(listener);

	}

	@Override
	public void onClick(View view) {
		File f = new File(s3Services.getLTdProspectPath(), data.getDocFileName());
		switch (view.getId()) {
		case R.id.ui_downloader_view_btn_download:
			checkReadStoragePermissions();
			break;
		case R.id.ui_downloader_view_btn_cancel:
			// Cancel aborts the request, and during an unfinished download deletes the partial
			// file, because openDialog opens any existing file as if it were complete.
			downloadCancelled = true;
			if (downloadCallback != null) {
				downloadCallback.abort();
			}
			// For example, when a download has started but the callback has not yet set download,
			// Cancel deletes the partial file. Once download is true, the file is kept.
			if (startDownlaod && !download) {
				f.delete();
			}
			dismiss();
			break;
		case R.id.ui_downloader_view_btn_open:
			checkReadStoragePermissions();
			break;
		}

	}

	public final void checkReadStoragePermissions() {

		// If this returns true, the file opens or downloads right away. Otherwise it waits for the
		// permission listener callbacks.
		if (PermissionsUtil.requestStoragePermission(fragment, 9))
			openDialog();

	}

	public final void openDialog() {
		File f = new File(s3Services.getLTdProspectPath(), data.getDocFileName());

		// A file already on disk is opened without any network request.
		if (f.exists() && f.isFile()) {
			dismissDialog();
			openFile(f);
		} else {
			// Hides both action buttons, leaving only the progress bar and Cancel while the file
			// downloads.
			btnDownload.setVisibility(View.GONE);
			openButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			try {
				// The S3 key is docUrlPostfix + "/" + docFileName; for example, "docs/a" and
				// "x.pdf" give "docs/a/x.pdf". If an IOException occurs, the dialog stays up with
				// only Cancel usable.
				dowmloadFile(s3Services.getS3PreSignedUrl(
						s3Services.getS3BucketName(), data.getDocUrlPostfix()
								+ "/" + data.getDocFileName()), f);
			} catch (IOException e) {
				DebugHelper.printException(e);
			}
		}

	}

	/**
	 * download file display prgoess bar
	 * 
	 * @param url
	 * @param f
	 * @throws IOException
	 */

	public final void dowmloadFile(String url, File f) throws IOException {

		if (aq != null) {
			startDownlaod = true;
			// AQuery updates progressBar as bytes arrive.
			aq.progress(progressBar);
			downloadCallback = new AjaxCallback<File>() {

				@Override
				public void callback(String url, File file, AjaxStatus status) {
					// Set before the dialog closes, so the finished file is no longer treated as
					// partial. A failed download leaves the dialog up so Cancel removes it; a
					// cancelled one opens nothing.
					if (file == null || downloadCancelled) {
						return;
					}
					download = true;
					dismissDialog();
					openFile(file);
				}

			};
			// Writes straight to f, the same path that openDialog checks, so a later open finds
			// the finished file.
			aq.download(url, f, downloadCallback);

		}

	}

	public final void trackDocsView() {
		final String viewName = AppPreference.getValue(activity,
				"discover_view_name");
		final String childViewName = AppPreference.getValue(activity,
				"discover_child_view_name");

		// If viewName is "Success Stories" and the child view is "Webinars", both trackers log a
		// success-story event. If the child name equals the view name, or the view is not a
		// success-story view, only a discover event is logged.
		if (viewName != null && viewName.contains("Success Stories")
				&& childViewName != null) {

			if (!childViewName.equalsIgnoreCase(viewName)) {

				AnalyticsTracker.getInstance(activity)
						.trackSuccessStoryContentEvent(childViewName,
								data.getName(),
								"Document",
								data.getDocId());
				DashboardNotificationsTracker.getInstance(activity)
						.trackSuccessStoryContentEvent(childViewName,
								data.getName(),
								"Document");
			} else {
				AnalyticsTracker analyticsTracker = AnalyticsTracker
						.getInstance(activity);
				analyticsTracker
						.trackDiscoverContentEvent(
								"Document",
								data.getName(), data.getDocId());
			}
		} else {
			AnalyticsTracker analyticsTracker = AnalyticsTracker
					.getInstance(activity);
			analyticsTracker.trackDiscoverContentEvent(
					"Document", data.getName(),
					data.getDocId());
		}

	}

	/**
	 * open file
	 * 
	 * @param f
	 */

	public final void openFile(File f) {

		// Logging and tracking run on every openFile call, even when no PDF reader is found
		// afterwards.
		if (isRecommendationContent) {
			RecommendationManager.logRecommendationOpenedEvent(getContext(),
					recommendation);
		}
		trackDocsView();
		PackageManager packageManager = activity.getPackageManager();
		// This probe intent has a type but no data. It only checks that some activity can view
		// PDFs before the real intent is built.
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		List<ResolveInfo> list = packageManager.queryIntentActivities(
				testIntent, PackageManager.MATCH_DEFAULT_ONLY);

		if (list != null && !list.isEmpty() && f.isFile()) {

			Intent intent = new Intent(Intent.ACTION_VIEW);

			// The authority is the package name plus ".provider", and it must match the
			// FileProvider declared in the manifest, or getUriForFile throws.
			final Uri docUri = FileProvider.getUriForFile(getContext(),
					ApplicationController.getCurrentPackageName() + ".provider",
					f);

			intent.setDataAndType(docUri, "application/pdf");
			// NO_HISTORY keeps the viewer off the back stack, and the read grant lets it open the
			// content URI.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			activity.startActivity(intent);
		} else {

			// Callers dismiss the dialog before openFile, so this toast appears with no dialog
			// left on screen.
			Toast.makeText(activity,
					"No Pdf reader found",
					Toast.LENGTH_SHORT).show();
		}
	}

	public final void dismissDialog() {

		this.dismiss();

	}

	public void setS3Services(S3Services s3Services) {
		this.s3Services = s3Services;
	}

	public void setData(DiscoverDocuments data) {
		this.data = data;
	}

	@Override
	public void onStoragePermissionGranted() {
		// Resumes the flow that was waiting in checkReadStoragePermissions.
		openDialog();

	}

	@Override
	public void onStoragePermissionRejected() {
		// Closes the dialog without deleting anything, since no download can have started before
		// permission was granted.
		dismissDialog();

	}

}
