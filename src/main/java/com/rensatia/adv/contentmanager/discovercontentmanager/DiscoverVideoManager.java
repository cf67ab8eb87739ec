/*
 * Plays a discover video once the user has accepted a disclaimer, then records the view.
 * playDiscoverVideo builds the presigned S3 URL and checks the disclaimerStatus inherited from
 * DiscoverContentManager. When the status is false and the build enables the popup, playback waits
 * until the user accepts the DisclaimerDialog. openVideoStream logs the view through
 * trackVideoView and launches the player. findDiscoverVideo looks up an item by id.
 */
package com.rensatia.adv.contentmanager.discovercontentmanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.listener.ContentResponseHandler;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverVideos;
import com.rensatia.adv.serviceprovider.DiscoverService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.MediaPlayerUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.countrypicker.DisclaimerDialog;

import java.io.File;
import java.util.List;

public class DiscoverVideoManager extends DiscoverContentManager {

    public DiscoverVideoManager(Context context, DiscoverService discoverService, ContentResponseHandler responseListener, Fragment fragment) {
        super(context, discoverService, responseListener, fragment);
    }

    /**
     * This method is responsible for streaming and playing discover video,
     * showing the disclaimer first when it has not been accepted yet.
     */

    public void playDiscoverVideo(final DiscoverVideos discoverVideo, S3Services s3Services) {
        // Computed up front and declared final so the dialog's listener can use them once the user
        // accepts.
        final String videoSignedUrl = s3Services.getS3PreSignedUrl(s3Services.getS3BucketName(), discoverVideo.getVideoUrlPostfix() + "/" + discoverVideo.getVideoFileName());
        final File videoFile = new File(s3Services.getLTdProspectPath(), discoverVideo.getVideoFileName());
        // There are three outcomes. If already accepted, the video plays at once. If the popup is
        // enabled, the dialog is shown and the video plays only on acceptance. If the popup is
        // disabled, acceptance is recorded and the video plays.
        if (!disclaimerStatus) {
            if (BuildConfigFactory.getCurrentBuildConfig().isDisclaimerPopupEnabled()) {
                disclaimerDialog = new DisclaimerDialog(context, ApplicationConstants.DisclosureConstants.DISCLAIMER.getValues(), new IEventListner() {
                    @Override
                    public void onSuccess(String message) {
                        // The order matters: the dialog is closed, the accepted status is
                        // reported, and then playback starts.
                        disclaimerDialog.getAlertDialog().cancel();
                        updateDisclaimerStatus(true);
                        openVideoStream(discoverVideo, videoSignedUrl, videoFile.getName());
                    }
                    @Override
                    public void onCancel() {
                        // Declining plays nothing and asks the response handler to dismiss its
                        // dialog.
                        responseListener.dismissDialog();
                    }
                }, "disclaimer_dialog", null);
                disclaimerDialog.getAlertDialog().show();
            } else {
                updateDisclaimerStatus(true);
                openVideoStream(discoverVideo, videoSignedUrl, videoFile.getName());
            }
        } else {
            openVideoStream(discoverVideo, videoSignedUrl, videoFile.getName());
        }
    }

    public void openVideoStream(DiscoverVideos discoverVideo, String videoSignedUrl, String videoFileName) {
        try {
            trackVideoView(discoverVideo);
            // Passes 1 as the last player argument, where the audio manager passes 0. The cast
            // requires context to be an Activity.
            MediaPlayerUtils.launchPlayer((Activity) context, videoSignedUrl, videoFileName, 1);
        } catch (ActivityNotFoundException e) {
            // Unlike the audio path, a missing player is reported to the response handler with a
            // null message instead of a dialog shown here.
            responseListener.onFailure(null);
            DebugHelper.printException(e);
        }

    }

    /**
     * This is responsible to log event on firebase.
     */
    public void trackVideoView(DiscoverVideos discoverVideo) {
        String currentTabName = AppPreference.getValue(context, "discover_view_name");
        String childTabName = AppPreference.getValue(context, "discover_child_view_name");

        // Follows the same branch rules as the audio tracking, except that welcome videos are also
        // sent to DashboardNotificationsTracker.
        if (currentTabName != null && currentTabName.contains("Welcome")) {
            AnalyticsTracker.getInstance(context).trackWelcomeVideoEvent(discoverVideo.getName(), discoverVideo.getVideoId());
            DashboardNotificationsTracker.getInstance(context).trackWelcomeVideoEvent(discoverVideo.getName());
        } else if (currentTabName != null && currentTabName.contains("Success Stories") && (childTabName != null && !childTabName.equalsIgnoreCase(currentTabName))) {
            AnalyticsTracker.getInstance(context).trackSuccessStoryContentEvent(childTabName, discoverVideo.getName(), "Video", discoverVideo.getVideoId());
            DashboardNotificationsTracker.getInstance(context).trackSuccessStoryContentEvent(childTabName, discoverVideo.getName(), "Video");
        } else {
            AnalyticsTracker.getInstance(context).trackDiscoverContentEvent("Video", discoverVideo.getName(), discoverVideo.getVideoId());
        }
    }

    /**
     * Linear search that returns the first video whose id equals videoId. It returns null for a
     * null or empty list, or when nothing matches.
     */
    public DiscoverVideos findDiscoverVideo(String videoId, List<DiscoverVideos> DiscoverVideos) {
        if (!(DiscoverVideos == null || DiscoverVideos.isEmpty())) {
            for (DiscoverVideos video : DiscoverVideos) {
                if (video.getVideoId().equals(videoId))
                    return video;
            }
        }
        return null;
    }
}
