/*
 * Launches playback for a local or remote media path. Video opens VideoPlayerActivity. Audio goes
 * through MediaService: a fresh service start when nothing matching is loaded, or
 * AudioPlayerActivity with a use-existing flag when the running service already holds the same
 * track. launchPlayer serves course steps and launchPlayerForGifts serves gift holders. The two
 * differ only in the attached object, where its sku comes from, and the context type. Each builds
 * one intent whose data, MIME type and file-path extra come from the path, then branches on the
 * state of the MediaService singleton.
 */
package com.rensatia.adv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.rensatia.adv.activity.AudioPlayerActivity;
import com.rensatia.adv.activity.VideoPlayerActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.course.CourseStep;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.service.MediaService;

import java.io.File;

public class MediaPlayerUtils {
    /**
     * Passes position 0 and no object, so no resume, content or sku extras are added.
     */
    public static void launchPlayer(final Activity activity, String path, String fileName, int mediaType) {
        launchPlayer(activity, path, fileName, mediaType, 0, null);
    }

    public static void launchPlayer(final Activity activity, String path, String fileName, int mediaType, long position, CourseStep object) {
        //Set the data using the path
        boolean isLocalFile = !path.startsWith("http");
        Uri uri;

        // media type 0 is audio, 1 is video
        Intent intent = new Intent(activity, mediaType == 1 ? VideoPlayerActivity.class : MediaService.class);

        if (isLocalFile) {
            File file = new File(path);
            uri = Uri.fromFile(file);
            intent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
            intent.setDataAndType(Uri.fromFile(file), getTypeLabel(mediaType) + "/*");
        } else {
            uri = Uri.parse(path);
            intent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
            intent.setDataAndType(Uri.parse(path), getTypeLabel(mediaType) + "/*");
        }

        //Check for existing audio object. Take care here to be sure that the paths match

        if (mediaType == 0 && MediaService.getInstance() != null &&
                MediaService.getInstance().getEmAudioPlayer() != null && MediaService.getInstance().getEmAudioPlayer().isPlaying() &&
                MediaService.getInstance().getCurrentUri() != null && uri.getPath().equalsIgnoreCase(MediaService.getInstance().getCurrentUri().getPath())) {
            // Fast path for audio that is already playing and whose URI path matches, ignoring
            // case. Only the player screen is opened, and it is launched from the application
            // context, which needs FLAG_ACTIVITY_NEW_TASK. Position and the content object are not
            // passed here, only the sku.
            Intent exIntent = new Intent(ApplicationController.getAppContext(), AudioPlayerActivity.class);
            exIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            exIntent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
            exIntent.putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(), fileName);
            exIntent.putExtra(IntentLabels.MEDIA_TYPE.getKey(), mediaType);
            exIntent.putExtra(IntentLabels.USE_EXISTING.getKey(), true);
            if (object != null) {
                exIntent.putExtra(IntentLabels.MEDIA_SKU.getKey(), object.getSkuId());
            }
            ApplicationController.getAppContext().startActivity(exIntent);
        } else {
            //Fill the extras
            intent.putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(), fileName);
            intent.putExtra(IntentLabels.MEDIA_TYPE.getKey(), mediaType);

            // Position 0 means start from the beginning, so the resume extra is left out.
            if (position != 0) {
                intent.putExtra(IntentLabels.MEDIA_POSITION_TO_RESUME.getKey(), position);
            }

            if (object != null) {
                intent.putExtra(IntentLabels.CONTENT_OBJECT.getKey(), object);
                intent.putExtra(IntentLabels.MEDIA_SKU.getKey(), object.getSkuId());
            }

            // stop the running service if it plays something else, otherwise reuse it
            if (mediaType == 0) {
                // The service exists but failed the fast path, for example because it is paused or
                // has no player. Here the full URIs are compared with equals, which is
                // case-sensitive, unlike the path check above.
                if (MediaService.getInstance() != null) {
                    Uri current = MediaService.getInstance().getCurrentUri();
                    Uri tobe = (Uri) intent.getParcelableExtra(IntentLabels.MEDIA_FILE_PATH.getKey());
                    if (!tobe.equals(current)) {
                        // The old instance is stopped before the new intent starts the service
                        // again with the new track.
                        MediaService.getInstance().stopSelf();
                        startService(intent, activity);
                    } else {
                        // setClass retargets the same intent from the service to the player
                        // screen, so every extra filled above is carried over.
                        intent.setClass(activity, AudioPlayerActivity.class);
                        intent.putExtra(IntentLabels.USE_EXISTING.getKey(), true);
                        activity.startActivity(intent);
                    }
                } else {
                    startService(intent, activity);
                }
            } else {
                // Video never touches MediaService and always opens its own player activity.
                activity.startActivity(intent);
            }
        }
    }

    //GIFTS

    public static void launchPlayerForGifts(Context activity, String path, String fileName, int mediaType, long position, GiftHolder object) {
        //Set the data using the path
        boolean isLocalFile = !path.startsWith("http");
        Uri uri;

        // Same flow as launchPlayer, but it takes any Context, the object is a GiftHolder, and the
        // sku comes from getSku.
        Intent intent = new Intent(activity, mediaType == 1 ? VideoPlayerActivity.class : MediaService.class);

        if (isLocalFile) {
            File file = new File(path);
            uri = Uri.fromFile(file);
            intent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
            intent.setDataAndType(Uri.fromFile(file), getTypeLabel(mediaType) + "/*");
        } else {
            uri = Uri.parse(path);
            intent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
            intent.setDataAndType(Uri.parse(path), getTypeLabel(mediaType) + "/*");
        }

        //Check for existing audio object. Take care here to be sure that the paths match

        if (mediaType == 0 && MediaService.getInstance() != null &&
                MediaService.getInstance().getEmAudioPlayer() != null && MediaService.getInstance().getEmAudioPlayer().isPlaying() &&
                MediaService.getInstance().getCurrentUri() != null && uri.getPath().equalsIgnoreCase(MediaService.getInstance().getCurrentUri().getPath())) {
            // Fast path for matching audio that is already playing. It opens the player through
            // the application context with FLAG_ACTIVITY_NEW_TASK.
            Intent exIntent = new Intent(ApplicationController.getAppContext(), AudioPlayerActivity.class);
            exIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            exIntent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
            exIntent.putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(), fileName);
            exIntent.putExtra(IntentLabels.MEDIA_TYPE.getKey(), mediaType);
            exIntent.putExtra(IntentLabels.USE_EXISTING.getKey(), true);
            if (object != null) {
                exIntent.putExtra(IntentLabels.MEDIA_SKU.getKey(), object.getSku());
            }
            ApplicationController.getAppContext().startActivity(exIntent);
        } else {
            //Fill the extras
            intent.putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(), fileName);
            intent.putExtra(IntentLabels.MEDIA_TYPE.getKey(), mediaType);

            if (position != 0) {
                intent.putExtra(IntentLabels.MEDIA_POSITION_TO_RESUME.getKey(), position);
            }

            if (object != null) {
                intent.putExtra(IntentLabels.CONTENT_OBJECT.getKey(), object);
                intent.putExtra(IntentLabels.MEDIA_SKU.getKey(), object.getSku());
            }

            if (mediaType == 0) {
                if (MediaService.getInstance() != null) {
                    Uri current = MediaService.getInstance().getCurrentUri();
                    Uri tobe = (Uri) intent.getParcelableExtra(IntentLabels.MEDIA_FILE_PATH.getKey());
                    // A different track stops the running service and restarts it. The same track
                    // reuses it through AudioPlayerActivity.
                    if (!tobe.equals(current)) {
                        MediaService.getInstance().stopSelf();
                        startService(intent, activity);
                    } else {
                        intent.setClass(activity, AudioPlayerActivity.class);
                        intent.putExtra(IntentLabels.USE_EXISTING.getKey(), true);
                       activity.startActivity(intent);
                    }
                } else {
                    startService(intent, activity);
                }
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * From API 26 (O) on, the service must be started as a foreground service, and the platform
     * then expects it to call startForeground soon after. Older versions use a plain start.
     */
    public static void startService(Intent intent, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Only 0 maps to "audio". Every other value, including 1, maps to "video".
     */
    public static String getTypeLabel(int mediaType) {
        return mediaType == 0 ? "audio" : "video";
    }

}
