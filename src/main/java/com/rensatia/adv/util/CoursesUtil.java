/*
 * Parses course JSON with Gson and fills course, thumbnail and step media objects with pre-signed
 * S3 URLs built from a bucket name, a folder postfix and a file name. It also maps step type
 * strings to numeric codes and labels, and checks whether every step of a course is saved by
 * keying each step on the course SKU and step id. Per-content playback resume positions are kept
 * as a single JSON map in app preferences, so each setter reads, updates and rewrites the whole
 * map.
 */
package com.rensatia.adv.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.model.course.AbstractCourse;
import com.rensatia.adv.model.course.Course;
import com.rensatia.adv.model.course.CourseDetail;
import com.rensatia.adv.model.course.CourseDetailResponseHolder;
import com.rensatia.adv.model.course.CourseStep;
import com.rensatia.adv.model.course.CourseThumbnail;
import com.rensatia.adv.model.course.CoursesResponseHolder;
import com.rensatia.adv.model.course.Media;
import com.rensatia.adv.model.course.StepMedia;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursesUtil {

    public static CoursesResponseHolder parseCoursesResponse(String jsonResponse){
        return new Gson().fromJson(jsonResponse, CoursesResponseHolder.class);
    }

    public static CourseDetailResponseHolder parseCourseDetailResponse(String jsonResponse){
        return new Gson().fromJson(jsonResponse, CourseDetailResponseHolder.class);
    }

    /**
     * Sets each course's image URL in list order; an IOException from any course ends the loop, so
     * later courses keep their old URL, and the error is only logged.
     */
    public static void buildCoursesThumbnails(List<Course> coursesList, S3Services s3SubServiceInstance, AWSCredentials credentials){
        try{
            for (Course course : coursesList) {
                course.setImageUrl(buildCourseThumbnailUrl(course.getCourseThumbnail(), s3SubServiceInstance, credentials));
            }
        } catch (IOException e){
            DebugHelper.printException(e);
        }
    }

    public static void buildCourseThumbnail(AbstractCourse course, S3Services s3SubServiceInstance, AWSCredentials credentials){
        try{
            course.setImageUrl(buildCourseThumbnailUrl(course.getCourseThumbnail(), s3SubServiceInstance, credentials));
        } catch (IOException e){
            DebugHelper.printException(e);
        }
    }

    /**
     * Each step media item gets a media URL from its Media object; as with the thumbnails, one
     * IOException stops the remaining items.
     */
    public static void buildCourseMedia(CourseStep courseStep, S3Services s3SubServiceInstance, AWSCredentials credentials){
        try {
            List<StepMedia> stepMediaList = courseStep.getStepMediaList();
            for (StepMedia stepMedia : stepMediaList) {
                stepMedia.setMediaUrl(buildCourseMediaUrl(stepMedia.getMedia(), s3SubServiceInstance, credentials));
            }
        } catch (IOException e){
            DebugHelper.printException(e);
        }
    }

    /**
     * Unlike buildCourseMedia, this sets each media item's image URL from its image thumbnail,
     * across all steps; one IOException ends processing for every remaining step.
     */
    public static void buildCourseStepsThumbnails(List<CourseStep> courseSteps, S3Services s3SubServiceInstance, AWSCredentials credentials){
        try {
            for (CourseStep courseStep : courseSteps) {
                List<StepMedia> stepMediaList = courseStep.getStepMediaList();
                for (StepMedia stepMedia : stepMediaList) {
                    stepMedia.setImageURL(buildCourseThumbnailUrl(stepMedia.getImage(), s3SubServiceInstance, credentials));
                }
            }
        }catch (IOException e){
            DebugHelper.printException(e);
        }
    }

    /**
     * The object key is the normalized folder postfix followed by the file name, e.g. postfix
     * "courses/img" and file "a.png" give "courses/img/a.png"; a new AmazonS3Client is created
     * from the credentials on each call.
     */
    public static String buildCourseThumbnailUrl(CourseThumbnail courseThumbnail, S3Services s3SubServiceInstance, AWSCredentials credentials) throws IOException {
        return s3SubServiceInstance.getS3PreSignedUrl(courseThumbnail.getImageBucketName(), getProperMediaUrlPostfix(courseThumbnail.getImageUrlPostfix()) + courseThumbnail.getImageFileName(), new AmazonS3Client(credentials));
    }

    public static String buildCourseMediaUrl(Media media, S3Services s3SubServiceInstance, AWSCredentials credentials) throws IOException{
        return s3SubServiceInstance.getS3PreSignedUrl(media.getMediaBucketName(), getProperMediaUrlPostfix(media.getMediaUrlPostfix()) + media.getMediaFileName(), new AmazonS3Client(credentials));
    }

    /**
     * Adds a slash only when one is missing: "media" becomes "media/", while "media/" stays
     * unchanged; an empty string becomes "/".
     */
    public static String getProperMediaUrlPostfix(String mediaUrlPostfix){
        return !mediaUrlPostfix.endsWith("/")? (mediaUrlPostfix + "/") : mediaUrlPostfix;
    }

    // 1 = audio, 2 = video, 3 = PDF, 0 = unknown
    public static int getTypeOfStep(String stepType) {
        // Matching ignores case, so "mp4" or "Video" both give 2; video names are tested first,
        // then PDF, then audio, and any other string, including an empty one, yields 0.
        if (stepType.equalsIgnoreCase("MP4")
                || stepType.equalsIgnoreCase("video")
                || stepType.equalsIgnoreCase("GiftProsVideo")) {
            return 2;
        } else if(stepType.equalsIgnoreCase("PDF")){
            return 3;
        } else if(stepType.equalsIgnoreCase("MP3")
                || stepType.equalsIgnoreCase("audio")
                || stepType.equalsIgnoreCase("GiftProsMP3")) {
            return 1;
        } else{
            return 0;
        }
    }

    public static String getStepTypeString(String stepType){
        // Maps the numeric code to a label, e.g. "pdf" gives 3 and so "document"; an unknown type
        // (0) gives an empty string.
        switch (getTypeOfStep(stepType)){
            case 1: return "audio";
            case 2: return "video";
            case 3: return "document";
            default: return "";
        }
    }

    /**
     * Only the current user type decides the overlay: "IBO" in any letter case gets the lock
     * drawable, and every other type gets the play drawable; skuId does not affect the result.
     */
    public static Drawable getOverlayDrawable(Context context, String skuId){
        String userType = LPUtility.getCurrentUserType(context);
        if(userType.equalsIgnoreCase("IBO")){
            return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_overlay_lock_small, null);
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_overlay_play_small, null);
        }
    }

    /**
     * Returns 0 when no map is stored, the map is empty, or the content id has no entry; otherwise
     * it returns the stored position.
     */
    public static int getContentResumePosition(Context context, String contentId){
        Map<String, Integer> contentPositionMap = getCoursesContentPlayedDurationMap(context);
        int resumePosition = 0;
        if(contentPositionMap != null && !contentPositionMap.isEmpty() && contentPositionMap.get(contentId) != null) {
            resumePosition = contentPositionMap.get(contentId);
        }
        return resumePosition;
    }

    public static Map<String,Integer> getCoursesContentPlayedDurationMap(Context context){
        // The TypeToken carries the generic type so Gson builds a Map<String, Integer> rather than
        // a map of raw values.
        Type type = new TypeToken<Map<String, Integer>>(){}.getType();
        String value = AppPreference.getValue(context, "coursesContentPlayedDurationKey");
        return new Gson().fromJson(value, type);
    }

    /**
     * Stores 0 rather than removing the entry, so the next getContentResumePosition call returns 0
     * for this content.
     */
    public static void resetCourseContentResumePosition(Context context, String contentId) {
        setCourseContentResumePosition(context, contentId,0);
    }

    public static void setCourseContentResumePosition(Context context, String contentId, int position) {
        Map<String, Integer> contentPositionMap = CoursesUtil.getCoursesContentPlayedDurationMap(context);
        // An existing non-empty map gets the entry added or overwritten; otherwise a fresh map
        // holding only this entry replaces it.
        if(contentPositionMap != null && !contentPositionMap.isEmpty()){
            contentPositionMap.put(contentId, position);
        }else {
            contentPositionMap = new HashMap<>();
            contentPositionMap.put(contentId, position);
        }
        // The whole map is serialized back under the same key that
        // getCoursesContentPlayedDurationMap reads.
        AppPreference.saveValue(context, new Gson().toJson(contentPositionMap), "coursesContentPlayedDurationKey");
    }

    /**
     * A course counts as downloaded only when every step's key (SKU plus step nid) is saved; the
     * first unsaved step returns false, and a null or empty step list returns true.
     */
    public static boolean isCourseDownloaded(Context context, CourseDetail courseDetail){
        List<CourseStep> stepMediaList = courseDetail.getCourseSteps();
        if(stepMediaList != null && !stepMediaList.isEmpty()) {
            for (CourseStep courseStep : stepMediaList) {
                if (!DownloadPersistenceUtil.isSaved(context, CoursesUtil.getDownloadKey(courseDetail.getSkuId(), courseStep.getNid()))){
                    return false;
                }
            }
        }
        return true;
    }

    public static String getDownloadKey(String courseID, String stepID) {
        // For example, course "SKU1" and step "42" give "SKU1-42".
        return courseID+"-"+stepID;
    }

    public static String generateCourseDownloadFolderPath() {
        return FileUtils.getPrivateFileBasePath()+ BuildConfigFactory.getCurrentBuildConfig().getDownloadFolderPath();
    }

    public static String generateCourseTempFolderPath() {
        // Course files get their own "courses/" subfolder under the temporary decrypted path.
        return FileUtils.getPrivateFileBasePath()+ BuildConfigFactory.getCurrentBuildConfig().getTemporaryDecryptedFolderPath()+"courses/";
    }

    public static String getIsVideoGiftStringValue(boolean isVideoGift) {
        // Returns "1" for true and null for false, never "0".
        String videoGiftValue = null;

        if (isVideoGift) {
            videoGiftValue = "1";
        }

        return videoGiftValue;
    }

}
