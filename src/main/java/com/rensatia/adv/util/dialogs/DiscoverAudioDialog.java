/*
 * Shows a dialog that lets the user open, stream or download one audio attachment stored in S3,
 * built on the layout and download flags of DiscoverBaseDialog. The constructor sets up the base
 * buttons: Open shows when the file is already in the local prospect folder, Download shows
 * otherwise, and every button click goes to onClick. Download passes the storage permission check
 * and reaches downloadAudio, which hides the buttons, shows the progress bar and hands the
 * presigned URL to AQuery. The AQuery callback then plays the file and closes the dialog. Cancel
 * reads the startDownload and download flags to decide whether a partly written file is deleted.
 */
package com.rensatia.adv.util.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.listener.StoragePermissionListener;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverAudios;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDetailsData;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaPlayerUtils;
import com.rensatia.adv.util.PermissionsUtil;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import java.io.File;

import utils.CommonValidationsUtils;

/**
 * Manages Dialog Options
 *
 */
public class DiscoverAudioDialog extends DiscoverBaseDialog implements View.OnClickListener, StoragePermissionListener {

  //resources
  public Dialog alertDialog;
  /**
   * The audio item this dialog acts on; its URL postfix and file name build both the S3 key and
   * the local file path.
   */
  public DiscoverAudios          data;
  /**
   * Option id read by the license accept branch to choose open, stream or download in
   * handleFileActions.
   */
  public int                     currentOptionSelectedId;

  /**
   * Order matters: data must be set before initialization reads the file name, and initialization
   * must find the buttons before setOnClickListener attaches this dialog to them.
   */
  public DiscoverAudioDialog(Context context, S3Services s3, final DiscoverAudios details, DiscoverDetailsData discoverData, DisplayAttachmentsFragment fragment) {
    super(context, s3, fragment);
    setData(details);
    setDiscoverDetails(discoverData);
    initialization(details.getAudioFileName());
    setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {

    // The presigned URL and local path are rebuilt on every click from the bucket, the item's URL
    // postfix and its file name; for postfix p and name n the key is p/n.
    String url = getS3Services().getS3PreSignedUrl(getS3Services().getS3BucketName(), data.getAudioUrlPostfix() + "/" + data.getAudioFileName());

    File targetLocation = new File(getS3Services().getLTdProspectPath(), data.getAudioFileName());

    int i = v.getId();
    if (i == R.id.ui_download_video_btn_open) {
      // When the local file is missing, Open does nothing and the dialog stays up.
      if (targetLocation.exists() && targetLocation.isFile()) {
        openFile(targetLocation, data.getAudioFileName());
        dismissDialog();
      }
    } else if (i == R.id.ui_download_video_btn_stream) {
      openStream(url, data.getAudioFileName());
      dismissDialog();
    } else if (i == R.id.ui_download_video_btn_download) {
      // The download waits for storage permission; if it is not yet held,
      // onStoragePermissionGranted resumes it.
      checkReadStoragePermissions();
    } else if (i == R.id.ui_download_video_btn_cancel) {
      // Cancel goes through startDownload, which removes a partly written file before closing.
      startDownload(targetLocation);
    } else if (i == R.id.ui_license_agreement_accept) {
      // Accept repeats the option saved in currentOptionSelectedId and dismisses after acting;
      // both license branches cancel alertDialog, which must already be set.
      handleFileActions(data, currentOptionSelectedId, url, true);
      alertDialog.cancel();
    } else if (i == R.id.ui_license_agreement_decline) {
      alertDialog.cancel();
    }
  }

  /**
   * Deletes the target only when a download was started and its callback has not marked it done,
   * so a finished file is kept; either way the dialog closes.
   */
  public final void startDownload(File targetLocation) {
    if (isStartDownload()) {
      if (!isDownload()) {
        targetLocation.delete();
      }
    }
    dismiss();
  }

  /**
   * Passes the fragment and request code 9; a true result means permission is already held, so the
   * download starts at once.
   */
  public final void checkReadStoragePermissions() {
    if (PermissionsUtil.requestStoragePermission(getFragment(), 9))
      downloadAudio();
  }

  public final void downloadAudio() {
    String url = getS3Services().getS3PreSignedUrl(getS3Services().getS3BucketName(), data.getAudioUrlPostfix() + "/" + data.getAudioFileName());
    File targetLocation = new File(getS3Services().getLTdProspectPath(), data.getAudioFileName());
    // An existing file is opened instead of downloaded only if its path contains mp4; any other
    // existing file is fetched again to the same path.
    if (targetLocation.exists() && targetLocation.isFile() && targetLocation.getPath().contains("mp4")) {
      openFile(targetLocation, data.getAudioFileName());
      dismissDialog();
    } else if (!CommonValidationsUtils.isEmpty(url)) {
      // Cancel is not hidden, so it stays the only control while AQuery drives the progress bar.
      getBtnOpen().setVisibility(View.GONE);
      getBtnDownload().setVisibility(View.GONE);
      getBtnStream().setVisibility(View.GONE);
      getProgressBar().setVisibility(View.VISIBLE);
      // Set here and again in dowmloadFile; an empty URL skips both, so a later Cancel deletes
      // nothing.
      setStartDownload(true);
      dowmloadFile(url, targetLocation);
    }
  }
  /**
   * isSetLayoutVisible true dismisses the dialog after opening or streaming; a missing local file
   * makes Open do nothing, and the Cancel id leads to the permission check and download.
   */
  public final void handleFileActions(DiscoverAudios mDiscoverData, int id, String url, boolean isSetLayoutVisible) {
    File targetLocation = new File(getS3Services().getLTdProspectPath(), mDiscoverData.getAudioFileName());
    if (id == R.id.ui_download_video_btn_open) {
      if (targetLocation.exists() && targetLocation.isFile()) {
        openFile(targetLocation, mDiscoverData.getAudioFileName());
        if (isSetLayoutVisible) {
          dismissDialog();
        }
      }
    } else if (id == R.id.ui_download_video_btn_stream) {
      openStream(url, mDiscoverData.getAudioFileName());
      if (isSetLayoutVisible) {
        dismissDialog();
      }
    } else if (id == R.id.ui_download_video_btn_cancel) {
      checkReadStoragePermissions();
    }
  }

  /**
   * aq is created by initialization; without it no request is made and startDownload stays as it
   * was. AQuery writes the response to targetLocation and updates the progress bar.
   */
  public final void dowmloadFile(String url, final File targetLocation) {
    if (getAq() != null) {
      setStartDownload(true);
      getAq().progress(getProgressBar()).download(url, targetLocation, new AjaxCallback<File>() {

        @Override
        public void callback(String url, File file, AjaxStatus status) {
          // The callback runs whatever the status. Marking the download done first keeps Cancel
          // from deleting the file. A failed download leaves the dialog up so Cancel removes it.
          if (file == null) {
            return;
          }
          // Set before opening, so a later Cancel tap keeps the finished file.
          setDownload(true);
          openFile(file, targetLocation.getName());
          dismissDialog();
        }
      });
    }
  }

  /**
   * Picks one analytics event from the two saved view names. A view name containing Welcome wins.
   * A Success Stories view counts as a story only when the child name differs from it ignoring
   * case, so a view and child both named Success Stories fall to the general discover event. Only
   * the story branch also reports to DashboardNotificationsTracker.
   */
  public final void trackAudioView() {
    String videoAudioDescription = AppPreference.getValue(getActivity(), "discover_view_name");
    String childViewName = AppPreference.getValue(getActivity(), "discover_child_view_name");
    if (videoAudioDescription != null && videoAudioDescription.contains("Welcome")) {
      AnalyticsTracker.getInstance(getActivity()).trackWelcomeAudioEvent(data.getName(), data.getAudioId());
    } else if (videoAudioDescription != null && videoAudioDescription.contains("Success Stories") &&
                    childViewName != null && !childViewName.equalsIgnoreCase(videoAudioDescription)) {
      AnalyticsTracker.getInstance(getActivity()).trackSuccessStoryContentEvent(childViewName, data.getName(), "Audio", data.getAudioId());
      DashboardNotificationsTracker.getInstance(getActivity()).trackSuccessStoryContentEvent(childViewName, data.getName(), "Audio");
    } else {
      AnalyticsTracker.getInstance(getActivity()).trackDiscoverContentEvent("Audio", data.getName(), data.getAudioId());
    }
  }

  /**
   * The view is tracked before the player starts, so it is counted even when no player is found.
   * Type 0 is passed for audio, and a missing player shows the no_audio_player_found message
   * instead of throwing.
   */
  public final void openFile(File filePath, String filname) {
    try {
      trackAudioView();
      MediaPlayerUtils.launchPlayer(getActivity(), Uri.fromFile(filePath).getPath(), filname, 0);
    } catch (ActivityNotFoundException e) {
      LPUtility.showDialogMessage(getActivity(), getActivity().getResources().getString(R.string.no_audio_player_found));
      DebugHelper.printException(e);
    }
  }

  /**
   * Same as openFile, but hands the presigned URL to the player instead of a local path.
   */
  public final void openStream(String url, String filname) {
    try {
      trackAudioView();
      MediaPlayerUtils.launchPlayer(getActivity(), url, filname, 0);
    } catch (ActivityNotFoundException e) {
      LPUtility.showDialogMessage(getActivity(), getActivity().getResources().getString(R.string.no_audio_player_found));
      DebugHelper.printException(e);
    }
  }

  public final void dismissDialog() {
    dismiss();
  }

  public void setData(DiscoverAudios data) {
    this.data = data;
  }

  @Override
  public void onStoragePermissionGranted() {
    downloadAudio();
  }

  @Override
  public void onStoragePermissionRejected() {
  }

  public void setDiscoverDetails(DiscoverDetailsData discoverData) {
  }
}
