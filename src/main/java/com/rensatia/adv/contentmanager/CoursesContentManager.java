/*
 * Opens course step content and tracks its playback. loadStepContent builds the step's media with
 * the shared S3 service and credentials, then routes by step type. Audio and video go to a player,
 * using a saved local copy in place of the remote URL when there is one. Documents open a saved
 * file, or download it again first, and then start DocumentDisplayActivity. The singleton
 * registers itself on the default EventBus when constructed, so ProgressEvents from the players
 * reach onEvent, which records progress and resume positions or completion. notificationsMap is
 * shared static state: play events store a dashboard notification id per step sku, and later
 * progress events read it back.
 */
package com.rensatia.adv.contentmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.rensatia.adv.activity.DocumentDisplayActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.model.course.CourseStep;
import com.rensatia.adv.model.course.ProgressEvent;
import com.rensatia.adv.network.requestlistner.GenericIEventListener;
import com.rensatia.adv.service.MediaService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.CoursesUtil;
import com.rensatia.adv.util.IntentLabels;
import com.rensatia.adv.util.MediaPlayerUtils;
import com.rensatia.adv.util.PermissionsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This class manages whole life cycle of course content
 * This includes player and documents
 */

public final class CoursesContentManager {

    /**
     * Java runs static initializers in the order they are written, and getAWSCredentials reads
     * this field, so it must stay above myCredentials or the credentials call would see null.
     */
    public static S3Services s3Services = new S3ServicesImpl(ApplicationController.getAppContext());
    /**
     * Built once when the class loads, from the access and secret keys that S3Services returns;
     * loadStepContent hands it to buildCourseMedia for every step.
     */
    public static AWSCredentials myCredentials = getAWSCredentials();
    /**
     * Created lazily by getInstance with no locking; the constructor also registers it on the
     * event bus.
     */
    public static CoursesContentManager instance;
    /**
     * Maps a step sku to the id returned by
     * DashboardNotificationsTracker.trackCourseStepPlayEvent; a later play of the same sku
     * overwrites it, and nothing in this class removes entries.
     */
    public static Map<String, String> notificationsMap = new HashMap<>();
    /**
     * Last document file chosen by loadStepDocument. The download callback opens the file it
     * receives, not this field.
     */
    public static File target = null;

    public static BasicAWSCredentials getAWSCredentials() {
        return new BasicAWSCredentials(s3Services.getS3AccessKey(), s3Services.getS3SecretKey());
    }

    /**
     * Registration is what makes onEvent receive ProgressEvents; doBindBus skips it if this object
     * is already registered.
     */
    public CoursesContentManager() {
        CoursesContentManager.doBindBus(this);
    }

    //singleton instances

    public static CoursesContentManager getInstance() {
        // Only the first call constructs, and therefore only the first call registers on the bus;
        // later calls return the same object.
        if (instance == null) {
            instance = new CoursesContentManager();
        }
        return instance;
    }

    /**
     * receives event from player on playing any step content
     * used by both audio and video players
     */
    @Subscribe
    public void onEvent(ProgressEvent event) {
        // Assumes every ProgressEvent carries a CourseStep; any other content type throws
        // ClassCastException before the type check.
        CourseStep step = (CourseStep) event.getContent();
        // Event types are matched ignoring case; any other type is ignored.
        if (event.getEventType().equalsIgnoreCase("media_completed_event")) {
            handleStepCompletedEvent(step);
        } else if (event.getEventType().equalsIgnoreCase("media_progress_event")) {
            handleMediaProgressEvent(step, event.getDuration());
        }
    }

    /**
     * tracks playback progress of a step and stores its resume position
     */
    public final void handleMediaProgressEvent(CourseStep step, int duration) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(ApplicationController.getAppContext());
        analyticsTracker.trackCourseStepProgress(step.getCourseSkuId(), step.getSkuId(), (long) duration);
        // An id exists only if handleMediaPlayEvent ran for this sku earlier in the process;
        // without one, the dashboard update is skipped but analytics and the resume position are
        // still recorded.
        String id = notificationsMap.get(step.getSkuId());
        if (id != null && !id.isEmpty()) {

            DashboardNotificationsTracker.getInstance(ApplicationController.getAppContext()).
                    updateCourseStepPlayEvent(id, step.getCourseSkuId(), step.getSkuId(),
                            (long) duration, CoursesUtil.getTypeOfStep(step.getContentItemTypeName()));

        }
        // The reported duration becomes the resume position, which loadStepAudio and loadStepVideo
        // read back through getContentResumePosition on the next launch.
        CoursesUtil.setCourseContentResumePosition(ApplicationController.getAppContext(), step.getSkuId(), duration);
    }

    /**
     * tracks that step content started playing and keeps the notification id for later updates
     */
    public final void handleMediaPlayEvent(CourseStep step) {
        AnalyticsTracker.getInstance(ApplicationController.getAppContext()).trackCourseStepPlayedEvent
                (step.getCourseSkuId(), step.getSkuId(), step.getTitle(), step.getContentItemTypeName());
        String id = DashboardNotificationsTracker.getInstance(ApplicationController.getAppContext()).trackCourseStepPlayEvent
                (step.getCourseSkuId(), step.getSkuId(), CoursesUtil.getTypeOfStep(step.getContentItemTypeName()));
        // Replaces any earlier id for the same sku, so later progress updates go to the most
        // recent play's notification.
        notificationsMap.put(step.getSkuId(), id);

    }

    /**
     * tracks step completion and resets resume position of audio and video steps
     */
    public final void handleStepCompletedEvent(CourseStep step) {
        AnalyticsTracker.getInstance(ApplicationController.getAppContext()).trackCourseStepCompletedEvent(step.getCourseSkuId(), step.getSkuId());
        DashboardNotificationsTracker.getInstance(ApplicationController.getAppContext()).trackCourseStepCompletedEvent(step.getCourseSkuId(), step.getSkuId());

        // Only types 1 and 2, the ones loadStepContent sends to the audio and video players, have
        // a resume position to clear; type 3 documents keep none.
        int stepType = CoursesUtil.getTypeOfStep(step.getContentItemTypeName());
        if (stepType == 1 || stepType == 2)
            CoursesUtil.resetCourseContentResumePosition(ApplicationController.getAppContext(), step.getSkuId());
    }

    /**
     * tracks that step content is viewed
     */
    public static void trackCourseStepViewEvent(CourseStep step) {
        AnalyticsTracker.getInstance(ApplicationController.getAppContext()).trackCourseStepPlayedEvent(step.getCourseSkuId(), step.getSkuId(), step.getTitle(), step.getContentItemTypeName());
        DashboardNotificationsTracker.getInstance(ApplicationController.getAppContext()).
                trackCourseStepViewEvent(step.getCourseSkuId(), step.getSkuId());
    }

    /**
     * builds media in step object
     * loads step content
     */
    public void loadStepContent(final Activity context, final CourseStep courseStepDetail, final ProgressBar progressBar, final GenericIEventListener listener) {

        // Must run before the switch because every branch reads getStepMediaList().get(0); an
        // empty media list throws IndexOutOfBoundsException there.
        CoursesUtil.buildCourseMedia(courseStepDetail, s3Services, myCredentials);
        int stepType = CoursesUtil.getTypeOfStep(courseStepDetail.getContentItemTypeName());
        // A type other than 1, 2 or 3 does nothing and does not notify the listener.
        switch (stepType) {
            case 1:
                loadStepAudio(context, courseStepDetail);
                break;
            case 2:
                loadStepVideo(context, courseStepDetail);
                break;
            case 3:
                loadStepDocument(context, courseStepDetail, progressBar, listener);
                break;
        }
    }

    /**
     * if document is saved, opens the local file or downloads it first; otherwise cancels
     */
    public static void loadStepDocument(final Activity context, final CourseStep courseStepDetail, final ProgressBar progressBar, final GenericIEventListener listener) {

        // When requestStoragePermission returns false, the method ends silently: nothing opens and
        // the listener is not called. The value 9 is passed through unchanged.
        if (PermissionsUtil.requestStoragePermission(context, 9)) {
            // The key is built from the course sku and the nid, the same key the audio and video
            // loaders use.
            CommonDownloadDTO model = DownloadPersistenceUtil.getDTOFromPersistance(context, CoursesUtil.getDownloadKey(courseStepDetail.getCourseSkuId(), courseStepDetail.getNid()));
            if (model != null && model.isSaved()) {
                target = new File(getDTOLocalFilePath(model));
                // A saved record whose file is missing or not a regular file falls through to a
                // fresh download into the same path.
                if (validateFile(target)) {
                    openFile(context, courseStepDetail, target);
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                AQuery aq = new AQuery(context);
                // Downloads the first media URL over the stored local path; the callback runs
                // later, after this method has returned.
                aq.download(courseStepDetail.getStepMediaList().get(0).getMediaUrl(), target, new AjaxCallback<File>() {
                            @Override
                            public void callback(String url, File file, AjaxStatus status) {
                                progressBar.setVisibility(View.GONE);
                                // Opens only on HTTP 200 with a valid file; any other outcome just
                                // hides the progress bar and does not notify the listener.
                                if (status.getCode() == 200 && validateFile(file)) {
                                    openFile(context, courseStepDetail, file);
                                }
                            }
                        }
                );

            } else {
                // With no saved record the document is neither downloaded nor opened; the listener
                // gets onCancel with 106.
                listener.onCancel(106);
            }
        }
    }

    public static boolean validateFile(File target) {
        return target != null && target.exists() && target.isFile();
    }

    public static void openFile(Activity context, CourseStep courseStepDetail, File target) {
        // Counted as a view on every open, whether the file was already local or just downloaded.
        trackCourseStepViewEvent(courseStepDetail);
        Intent intent = new Intent(context, DocumentDisplayActivity.class);
        intent.putExtra("filePath", target.getAbsolutePath());
        intent.putExtra("title", courseStepDetail.getTitle());
        intent.putExtra(IntentLabels.CONTENT_OBJECT.getKey(), courseStepDetail);
        context.startActivity(intent);
    }

    /**
     * reads last resume position
     * reads generated local url
     * launches video player
     */
    public static void loadStepVideo(Activity context, CourseStep courseStepDetail) {

        int resumeTime = CoursesUtil.getContentResumePosition(context, courseStepDetail.getSkuId());
        CommonDownloadDTO dtoFromPersistance = DownloadPersistenceUtil.getDTOFromPersistance(context, CoursesUtil.getDownloadKey(courseStepDetail.getCourseSkuId(), courseStepDetail.getNid()));
        // A saved record selects the local path without checking that the file exists, unlike
        // loadStepDocument; otherwise the first media URL is streamed.
        String url = (dtoFromPersistance != null && dtoFromPersistance.isSaved()) ? getDTOLocalFilePath(dtoFromPersistance) : courseStepDetail.getStepMediaList().get(0).getMediaUrl();
        // Passes 1 here, where loadStepAudio passes 0, along with the stored resume time.
        MediaPlayerUtils.launchPlayer(context, url, courseStepDetail.getTitle(), 1, resumeTime, courseStepDetail);

        // Going through getInstance both records the play and ensures the singleton is registered
        // for the progress events the player will send.
        getInstance().handleMediaPlayEvent(courseStepDetail);
    }

    /**
     * reads last resume position
     * reads generated local url
     * launches audio player
     */
    public static void loadStepAudio(Activity context, CourseStep courseStepDetail) {
        int resumeTime = CoursesUtil.getContentResumePosition(context, courseStepDetail.getSkuId());
        CommonDownloadDTO dtoFromPersistance = DownloadPersistenceUtil.getDTOFromPersistance(context, CoursesUtil.getDownloadKey(courseStepDetail.getCourseSkuId(), courseStepDetail.getNid()));
        String url = (dtoFromPersistance != null && dtoFromPersistance.isSaved()) ? getDTOLocalFilePath(dtoFromPersistance) : courseStepDetail.getStepMediaList().get(0).getMediaUrl();
        MediaPlayerUtils.launchPlayer(context, url, courseStepDetail.getTitle(), 0, resumeTime, courseStepDetail);
        getInstance().handleMediaPlayEvent(courseStepDetail);
    }

    /**
     * registers for event bus messages
     */
    public static void doBindBus(CoursesContentManager obj) {
        // Skipping an already registered subscriber keeps repeated construction or calls from
        // registering the same object twice.
        if (EventBus.getDefault().isRegistered(obj)) {
            return;
        }
        EventBus.getDefault().register(obj);
    }

    /**
     * checks whether the given item is being played by the media service
     *
     * @return true or false
     */
    public static boolean isStepAudioBeingPlayed(String itemId) {
        // Returns false without asking when no MediaService instance exists.
        return MediaService.getInstance() != null && MediaService.getInstance().isItemBeingPlayed(itemId);

    }

    /**
     * returns local file path key
     *
     * @param dto input downloaded
     * @return path based on condition encrypted or not
     */
    public static String getDTOLocalFilePath(CommonDownloadDTO dto) {
        // The encrypted case is plain concatenation with no separator inserted: a folder "/tmp/c/"
        // and name "a.mp3" give "/tmp/c/a.mp3".
        return dto.isEncryptionEnabled() ? CoursesUtil.generateCourseTempFolderPath() + dto.getFileNameLocal()
                : dto.getLocalFilePath();
    }
}
