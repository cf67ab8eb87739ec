/*
 * Shows a dialog that lets the user open, stream or download one video attachment from S3, built
 * on the layout and download flags of DiscoverBaseDialog. Stream and Download both go through
 * handleStreamDownloadDialog, which shows a disclaimer popup when the build enables it and the
 * stored status is false, then calls streamOrDownload. Download first passes the storage
 * permission check. For three listed detail ids, Open goes through showDialog and, on acceptance,
 * handleFileActions. A running download keeps its AjaxCallback so Cancel can abort it, and the
 * callback plays the file and closes the dialog unless the user cancelled.
 */
package com.rensatia.adv.util.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.listener.DisclaimerStatusListener;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.StoragePermissionListener;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverVideos;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaPlayerUtils;
import com.rensatia.adv.util.PermissionsUtil;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.countrypicker.DisclaimerDialog;
import com.visionglobalinfo.professional.R;

import java.io.File;
import java.io.Serializable;

import utils.CommonValidationsUtils;

/**
 * Manages Dialog Options
 *
 */
public class DiscoverVideoDialog extends DiscoverBaseDialog implements View.OnClickListener, Serializable,StoragePermissionListener,DisclaimerStatusListener,IEventListner{

    public static final long serialVersionUID = 1L;
    /**
     * License dialog created by showDialog; handleAcceptLicense cancels it, so it must exist
     * before onSuccess arrives with the disclaimer_dialog tag.
     */
    public DisclaimerDialog alertDialog;
    /**
     * Disclaimer popup created by handleStreamDownloadDialog; its inline listener closes it and
     * continues the chosen action.
     */
    public DisclaimerDialog disclaimerDialog;
    public DiscoverVideos data;
    /**
     * Detail id compared in handleOpenFile to choose the license route.
     */
    public String       	   discoverdetailId;
    /**
     * Action id saved by showDialog so the accept path repeats the button the user chose.
     */
    public int currentOptionSelectedId;
    /**
     * Whether the disclaimer was accepted; filled through onDisclaimerStatusUpdated and decides
     * whether the popup is shown.
     */
    public boolean disclaimerStatus;
    /**
     * Kept so Cancel can abort the transfer; transient, so it is left out when the dialog is
     * serialized.
     */
    private transient AjaxCallback<File> downloadCallback;
    /**
     * Set by Cancel and read by the callback, so an aborted transfer launches no player.
     */
    private boolean downloadCancelled;
    /**
     * Same order as the audio dialog: data before initialization, buttons before listeners. The
     * last call passes false with this dialog as listener, and onDisclaimerStatusUpdated is the
     * listener method that fills disclaimerStatus.
     */
    public DiscoverVideoDialog(Context context, S3Services s3, DiscoverVideos details, String discoverdetailId,DisplayAttachmentsFragment fragment) {
        super(context, s3, fragment);
        setData(details);
        this.discoverdetailId = discoverdetailId;
        initialization(details.getVideoFileName());
        setOnClickListener(this);
        updateDisclaimerStatus(false);
    }

    public final void updateDisclaimerStatus(boolean clickevent) {
        DashboardNotificationsTracker.getInstance(getActivity()).updateDisclaimerStatus(clickevent,this);
    }

    @Override
    public void onClick(View v) {
        // URL and local path are rebuilt on every click from the bucket, postfix and file name,
        // with the key written as postfix/name.
        String url = getS3Services().getS3PreSignedUrl(getS3Services().getS3BucketName(), data.getVideoUrlPostfix() + "/" + data.getVideoFileName());
        File targetLocation = new File(getS3Services().getLTdProspectPath(), data.getVideoFileName());
        int id = v.getId();
        if (id == R.id.ui_download_video_btn_open) {
            handleOpenFile(url, targetLocation);
        } else if (id == R.id.ui_download_video_btn_stream) {
            // Choice 1 means stream; Download reaches the same method with 0 through
            // downloadVideo.
            handleStreamDownloadDialog(1, targetLocation, url);
        } else if (id == R.id.ui_download_video_btn_download) {
            checkReadStoragePermissions();
        } else if (id == R.id.ui_download_video_btn_cancel) {
            // Cancel aborts the request, and deletes the target only when a download started and
            // its callback has not run.
            downloadCancelled = true;
            // Null while no download has started in this dialog.
            if (downloadCallback != null) {
                downloadCallback.abort();
            }
            if (isStartDownload()) {
                if (!isDownload()) {
                    targetLocation.delete();
                }
            }
            dismiss();
        }
    }

    public final void handleOpenFile(String url, File targetLocation) {
        // For the three listed detail ids, Open goes through showDialog with the Open id. Any
        // other id opens the local file directly, and a missing file leaves the dialog up.
        if(discoverdetailId!=null && (discoverdetailId.contentEquals("27082") || discoverdetailId.contentEquals("27053") || discoverdetailId.contentEquals("27039"))) {
            showDialog(data,  R.id.ui_download_video_btn_open, url);
        }else if (targetLocation.exists() && targetLocation.isFile()) {
            openFile(targetLocation, data.getVideoFileName());
            dismissDialog();
        }
    }

    /**
     * Reached from onSuccess; repeats the saved action with dismissal and closes the license
     * dialog.
     */
    public final void handleAcceptLicense(String url) {
        handleFileActions(data, currentOptionSelectedId,url,true);
        alertDialog.getAlertDialog().cancel();
    }
    /**
     * Decides whether the disclaimer gates the action. With disclaimerStatus false and the popup
     * enabled, the action waits for the popup's listener. With the popup disabled, acceptance is
     * recorded at once. With the status already true, the action runs directly. Cancelling the
     * popup runs nothing.
     */
    public final void handleStreamDownloadDialog(final int choice, final File targetLocation, final String url){
        if(!disclaimerStatus){
            if(BuildConfigFactory.getCurrentBuildConfig().isDisclaimerPopupEnabled()){
                // Acceptance is handled by this inline listener, which closes the popup, records
                // the status and resumes the chosen action with the same choice, URL and path.
                disclaimerDialog = new DisclaimerDialog(getActivity(), ApplicationConstants.DisclosureConstants.DISCLAIMER.getValues(), new IEventListner() {
                    @Override
                    public void onSuccess(String tag) {
                        disclaimerDialog.getAlertDialog().cancel();
                        updateDisclaimerStatus(true);
                        streamOrDownload(choice,url,targetLocation);
                    }
                    @Override
                    public void onCancel() {}
                },"disclaimer_dialog",null);
                disclaimerDialog.getAlertDialog().show();
            }else{
                updateDisclaimerStatus(true);
                streamOrDownload(choice,url,targetLocation);
            }
        }else{
            streamOrDownload(choice,url,targetLocation);
        }

    }

    /**
     * Choice 0 downloads, or opens an existing file whose path contains mp4; any other choice
     * streams the URL and closes the dialog. An empty URL with no local mp4 does nothing and
     * leaves the buttons shown.
     */
    public final void streamOrDownload(int choice, String url,File targetLocation) {
        if(choice == 0) {
            if (targetLocation.exists() && targetLocation.isFile() && targetLocation.getPath().contains("mp4")) {
                openFile(targetLocation, targetLocation.getName());
                dismissDialog();
            } else if (!CommonValidationsUtils.isEmpty(url)) {
                // The action buttons are hidden so only Cancel remains while the progress bar
                // runs.
                getBtnOpen().setVisibility(View.GONE);
                getBtnDownload().setVisibility(View.GONE);
                getBtnStream().setVisibility(View.GONE);
                getProgressBar().setVisibility(View.VISIBLE);
                setStartDownload(true);
                downloadFile(url, targetLocation);
            }
        }else {
            openStream(url, targetLocation.getName());
            dismissDialog();
        }
    }

    /**
     * With the popup disabled the action runs directly, and the dialog is not dismissed
     * (dismissAfterOpen false).
     */
    public final void showDialog(DiscoverVideos data, int type,String url) {
        // With the popup enabled, the choice waits in currentOptionSelectedId, and the new dialog
        // gets this object as its listener.
        if(BuildConfigFactory.getCurrentBuildConfig().isDisclaimerPopupEnabled()) {
            currentOptionSelectedId = type;
            alertDialog = DialogUtils.showDiscoverAudioVideoDialog(getActivity(), this);
        }else {
            handleFileActions(data, type,url,false);
        }
    }

    /**
     * dismissAfterOpen true dismisses the dialog after opening or streaming. A missing local file
     * makes Open do nothing.
     */
    public final void handleFileActions(DiscoverVideos data, int id,String url,boolean dismissAfterOpen) {
        File targetLocation = new File(getS3Services().getLTdProspectPath(), data.getVideoFileName());
        if (id == R.id.ui_download_video_btn_open) {
            if (targetLocation.exists() && targetLocation.isFile()) {
                openFile(targetLocation, data.getVideoFileName());
                if (dismissAfterOpen) {
                    dismissDialog();
                }
            }
        } else if (id == R.id.ui_download_video_btn_stream) {
            openStream(url,data.getVideoFileName());
            if (dismissAfterOpen) {
                dismissDialog();
            }
        } else if (id == R.id.ui_download_video_btn_download) {
            // The Download id goes through openOrDownloadFile, without the permission check and
            // disclaimer that the Download button uses.
            openOrDownloadFile(data,url,dismissAfterOpen,targetLocation);
        }
    }

    /**
     * Opens a local file only when its path contains mp4, otherwise starts a transfer when the URL
     * is not empty. dismissAfterOpen applies only to the local case, since the download callback
     * always dismisses.
     */
    public final void openOrDownloadFile(DiscoverVideos data, String url, boolean dismissAfterOpen, File targetLocation) {
        if (targetLocation.exists() && targetLocation.isFile() && targetLocation.getPath().contains("mp4")) {
            openFile(targetLocation, data.getVideoFileName());
            if (dismissAfterOpen) {
                dismissDialog();
            }
        } else if (!CommonValidationsUtils.isEmpty(url)) {
            getBtnOpen().setVisibility(View.GONE);
            getBtnDownload().setVisibility(View.GONE);
            getBtnStream().setVisibility(View.GONE);
            getProgressBar().setVisibility(View.VISIBLE);
            downloadFile(url, targetLocation);
        }
    }

    /**
     * No request is made without an AQuery instance; the callback is stored before the request so
     * Cancel can abort it while it runs.
     */
    public final void downloadFile(String url, final File targetLocation) {
        if (getAq() != null) {
            setStartDownload(true);
            downloadCallback = new AjaxCallback<File>() {

                @Override
                public void callback(String url, File file, AjaxStatus status) {
                    // Runs whatever the status. Marking the download done first keeps Cancel from
                    // deleting the file. A failed or cancelled download launches nothing.
                    setDownload(true);
                    if (downloadCancelled || file == null) {
                        dismissDialog();
                        return;
                    }
                    // The player gets the downloaded file's own name.
                    openFile(file, file.getName());
                    dismissDialog();
                }
            };
            getAq().progress(getProgressBar()).download(url, targetLocation, downloadCallback);
        }
    }

    /**
     * Tracking comes before launching, so a view is counted even when no player exists. Type 1 is
     * passed where the audio dialog passes 0, and a missing player shows no_video_player_found.
     */
    public final void openFile(File filePath, String filname) {
        try {
            trackVideoView();
            MediaPlayerUtils.launchPlayer(getActivity(), Uri.fromFile(filePath).getPath(), filname, 1);
        } catch (ActivityNotFoundException e) {
            LPUtility.showDialogMessage(getActivity(), getActivity().getResources().getString(R.string.no_video_player_found));
            DebugHelper.printException(e);
        }
    }

    /**
     * Picks one event from the saved view names. Welcome wins and, unlike the audio dialog, is
     * also sent to DashboardNotificationsTracker. Success Stories counts only when the child name
     * differs ignoring case, so both equal to Success Stories fall to the general discover event.
     */
    public final void trackVideoView() {
        String videoAudioDescription = AppPreference.getValue(getActivity(), "discover_view_name");
        String childViewName = AppPreference.getValue(getActivity(), "discover_child_view_name");
        if (videoAudioDescription != null && videoAudioDescription.contains("Welcome")) {
            AnalyticsTracker.getInstance(getActivity()).trackWelcomeVideoEvent(data.getName() , data.getVideoId());
            DashboardNotificationsTracker.getInstance(getActivity()).trackWelcomeVideoEvent(data.getName());
        } else if (videoAudioDescription != null && videoAudioDescription.contains("Success Stories") &&
                childViewName != null && !childViewName.equalsIgnoreCase(videoAudioDescription)) {
            AnalyticsTracker.getInstance(getActivity()).trackSuccessStoryContentEvent(childViewName, data.getName(), "Video", data.getVideoId());
            DashboardNotificationsTracker.getInstance(getActivity()).trackSuccessStoryContentEvent(childViewName, data.getName(), "Video");
        } else {
            AnalyticsTracker.getInstance(getActivity()).trackDiscoverContentEvent("Video", data.getName(), data.getVideoId());
        }
    }

    /**
     * Passes the fragment and request code 9; true means permission is already held and the
     * download flow starts now, otherwise onStoragePermissionGranted resumes it.
     */
    public final void checkReadStoragePermissions() {
        if (PermissionsUtil.requestStoragePermission(getFragment(), 9))
            downloadVideo();
    }

    /**
     * Builds the URL and path afresh and sends choice 0 through the disclaimer step, so a download
     * can still wait for the popup.
     */
    public final void downloadVideo() {
        String url = getS3Services().getS3PreSignedUrl(getS3Services().getS3BucketName(), data.getVideoUrlPostfix() + "/" + data.getVideoFileName());
        File targetLocation = new File(getS3Services().getLTdProspectPath(), data.getVideoFileName());
        handleStreamDownloadDialog(0,targetLocation,url);
    }

    /**
     * Streams the presigned URL with the same tracking and missing-player message as openFile.
     */
    public final void openStream(String url, String filname) {
        try {
            trackVideoView();
            MediaPlayerUtils.launchPlayer(getActivity(), url, filname, 1);
        } catch (ActivityNotFoundException e) {
            LPUtility.showDialogMessage(getActivity(), getActivity().getResources().getString(R.string.no_video_player_found));
            DebugHelper.printException(e);
        }
    }

    public final void dismissDialog() {
        dismiss();
    }

    public void setData(DiscoverVideos data) {
        this.data = data;
    }

    @Override
    public void onStoragePermissionGranted() {
        // Resumes the download flow deferred by checkReadStoragePermissions.
        downloadVideo();
    }

    @Override
    public void onDisclaimerStatusUpdated(boolean disclaimerFlag) {
        // Stored flag read by handleStreamDownloadDialog on each Stream or Download tap.
        disclaimerStatus = disclaimerFlag;
    }

    @Override
    public void onSuccess(String tag) {
        // Only the disclaimer_dialog tag repeats the saved action with a fresh URL; other tags are
        // ignored.
        if(tag.equalsIgnoreCase("disclaimer_dialog")){
            String url = getS3Services().getS3PreSignedUrl(getS3Services().getS3BucketName(), data.getVideoUrlPostfix() + "/" + data.getVideoFileName());
            handleAcceptLicense(url);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onStoragePermissionRejected() {
    }
}
