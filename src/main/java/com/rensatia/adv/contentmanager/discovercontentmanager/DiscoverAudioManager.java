/*
 * Plays a discover audio item and records that it was viewed. playDiscoverAudio builds a presigned
 * S3 URL from the item's path postfix and file name. openAudioStream then logs the view and hands
 * that URL to the media player. trackAudioView picks the analytics event from tab names that
 * DiscoverTabManager saved in preferences, so the event logged depends on which tab was last
 * opened. findDiscoverAudio is a lookup helper for callers that hold a list of items.
 */
package com.rensatia.adv.contentmanager.discovercontentmanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.listener.ContentResponseHandler;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverAudios;
import com.rensatia.adv.serviceprovider.DiscoverService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaPlayerUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import java.io.File;
import java.util.List;

public class DiscoverAudioManager extends DiscoverContentManager {

    public DiscoverAudioManager(Context context, DiscoverService discoverService, ContentResponseHandler responseListener, Fragment fragment) {
        super(context, discoverService, responseListener, fragment);
    }

    /**
     * Linear search that returns the first item whose id equals audioId. It returns null for a
     * null or empty list, or when nothing matches.
     */
    public DiscoverAudios findDiscoverAudio(String audioId, List<DiscoverAudios> discoverAudios) {
        if (!(discoverAudios == null || discoverAudios.isEmpty())) {
            for (DiscoverAudios audio : discoverAudios) {
                if (audio.getAudioId().equals(audioId))
                    return audio;
            }
        }
        return null;
    }

    /**
     * This method is responsible for streaming and playing discover audio.
     */
    public void playDiscoverAudio(DiscoverAudios discoverAudio, S3Services s3Services) {
        // The object key is the postfix and the file name joined by a slash. For example, postfix
        // "media/welcome" and name "intro.mp3" give "media/welcome/intro.mp3".
        String audioSignedUrl = s3Services.getS3PreSignedUrl(s3Services.getS3BucketName(), discoverAudio.getAudioUrlPostfix() + "/" + discoverAudio.getAudioFileName());
        // Only this File's name is used below, so nothing is read from or written to this path.
        File audioFile = new File(s3Services.getLTdProspectPath(), discoverAudio.getAudioFileName());
        openAudioStream(discoverAudio, audioSignedUrl, audioFile.getName());
    }

    public void openAudioStream(DiscoverAudios discoverAudio, String audioSignedUrl, String audioFileName) {
        try {
            // Tracking runs before the launch, so the view is logged even when no player is found.
            // The cast requires context to be an Activity.
            trackAudioView(discoverAudio);
            MediaPlayerUtils.launchPlayer((Activity) context, audioSignedUrl, audioFileName, 0);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app can handle the player launch.
            LPUtility.showDialogMessage(context, context.getResources().getString(R.string.no_audio_player_found));
            DebugHelper.printException(e);
        }
    }

    /**
     * This method is used to log event on firebase.
     */
    public void trackAudioView(DiscoverAudios discoverAudio) {
        String currentTabName = AppPreference.getValue(context, "discover_view_name");
        String childTabName = AppPreference.getValue(context, "discover_child_view_name");

        // A "Welcome" tab name takes priority over the other branches. Example: if the saved tab
        // name is "Success Stories" and the child name is "Story A", the second branch logs a
        // success-story event under "Story A". If the child name is missing, or equals the tab
        // name ignoring case, the general discover event is logged instead.
        if (currentTabName != null && currentTabName.contains("Welcome")) {
            AnalyticsTracker.getInstance(context).trackWelcomeAudioEvent(discoverAudio.getName(), discoverAudio.getAudioId());
        } else if (currentTabName != null && currentTabName.contains("Success Stories") && (childTabName != null && !childTabName.equalsIgnoreCase(currentTabName))) {
            AnalyticsTracker.getInstance(context).trackSuccessStoryContentEvent(childTabName, discoverAudio.getName(), "Audio", discoverAudio.getAudioId());
            DashboardNotificationsTracker.getInstance(context).trackSuccessStoryContentEvent(childTabName, discoverAudio.getName(), "Audio");
        } else {
            AnalyticsTracker.getInstance(context).trackDiscoverContentEvent("Audio", discoverAudio.getName(), discoverAudio.getAudioId());
        }
    }
}
