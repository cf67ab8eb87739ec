/*
 * Holds the layout, buttons, AQuery helper and download flags shared by the audio and video
 * attachment dialogs. The constructor loads the download layout and makes the dialog
 * non-cancelable, so the back key and outside touches do not close it. initialization then finds
 * the views and picks Open or Download depending on whether the file is already stored locally. It
 * must run before setOnClickListener or any button getter is used. The startDownload and download
 * flags tell a subclass on Cancel whether a partly written file should be removed.
 */
package com.rensatia.adv.util.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.serviceprovider.S3Services;
import com.visionglobalinfo.professional.R;

import java.io.File;

/**
 * Manages Dialog Options
 *
 */
public class DiscoverBaseDialog extends Dialog {

  public S3Services s3Services;
  /**
   * True once a download callback has run; checked on Cancel so a finished file is kept.
   */
  public boolean    download = false;
  /**
   * True once a download request is issued; Cancel deletes the target only while this is true and
   * download is still false.
   */
  public boolean    startDownload = false;
  //dialog layout
  public Button btnStream;
  public Button btnDownload;
  public Button btnCancel;
  public Button btnOpen;

  /**
   * Created in initialization; when it is null, the subclasses skip downloading.
   */
  public AQuery   aq;
  public ProgressBar progressBar;
  public final DisplayAttachmentsFragment fragment;

  public Activity activity;

  public DiscoverBaseDialog(Context context, S3Services s3, DisplayAttachmentsFragment fragment) {
    super(context, R.style.customDialog);
    setContentView(R.layout.ui_download_video);
    setS3Services(s3);
    // The context must be an Activity or this cast throws ClassCastException; the activity feeds
    // AQuery, preferences and the players.
    activity = (Activity) context;
    download = false;
    startDownload = false;
    // With no back-key or outside-touch dismissal, the buttons are the only way to close the
    // dialog.
    setCancelable(false);
    this.fragment = fragment;
  }

  public void setS3Services(S3Services s3) {
    this.s3Services = s3;
  }

  /**
   * Sets the first buttons from the local copy at the S3 prospect path plus fileName: an existing
   * regular file shows Open and hides Download, otherwise the reverse. Stream and Cancel keep
   * their visibility from the layout.
   */
  public void initialization(String fileName) {
    btnStream = (Button) findViewById(R.id.ui_download_video_btn_stream);
    btnOpen = (Button) findViewById(R.id.ui_download_video_btn_open);
    btnCancel = (Button) findViewById(R.id.ui_download_video_btn_cancel);
    btnDownload = (Button) findViewById(R.id.ui_download_video_btn_download);
    progressBar = (ProgressBar) findViewById(R.id.progressBarForVideos);
    aq = new AQuery(activity);
    File targetLocation = new File(s3Services.getLTdProspectPath(), fileName);
    if (targetLocation.exists() && targetLocation.isFile()) {
      btnOpen.setVisibility(View.VISIBLE);
      btnDownload.setVisibility(View.GONE);
    } else {
      btnOpen.setVisibility(View.GONE);
      btnDownload.setVisibility(View.VISIBLE);
    }
  }

  /**
   * All four buttons share one listener, which tells them apart by view id; calling this before
   * initialization fails on null buttons.
   */
  public void setOnClickListener(View.OnClickListener clickEvent) {
    btnDownload.setOnClickListener(clickEvent);
    btnCancel.setOnClickListener(clickEvent);
    btnStream.setOnClickListener(clickEvent);
    btnOpen.setOnClickListener(clickEvent);
  }

  public S3Services getS3Services() {
    return s3Services;
  }

   public boolean isStartDownload() {
    return startDownload;
  }

  public boolean isDownload() {
    return download;
  }

  public void setStartDownload(boolean startDownload) {
    this.startDownload = startDownload;
  }

  public void setDownload(boolean download) {
    this.download = download;
  }

  public DisplayAttachmentsFragment getFragment() {
    return fragment;
  }

  public Button getBtnStream() {
    return btnStream;
  }

  public Button getBtnDownload() {
    return btnDownload;
  }

  public Button getBtnOpen() {
    return btnOpen;
  }

  public ProgressBar getProgressBar() {
    return progressBar;
  }

  public Activity getActivity() {
    return activity;
  }

  public AQuery getAq() {
    return aq;
  }
}
