/*
 * Keeps the saved and downloading flags of the current course in step with the download state of
 * its steps. The shared instance registers with CommonListenerManager for STEP objects.
 * updateDownloadStatus re-checks the course when the first step matching the reported sku is not
 * downloading. The checks read persisted DTOs and queued requests through DownloadPersistenceUtil,
 * using keys built from the course SKU and each step's nid, so setCourse and setContext must be
 * called first.
 */
package com.rensatia.adv.contentmanager;

import android.content.Context;

import com.rensatia.adv.downloadmodule.interfaces.DownloadStatusUpdateObserver;
import com.rensatia.adv.downloadmodule.listeners.CommonListenerManager;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;
import com.rensatia.adv.model.course.CourseDetail;
import com.rensatia.adv.model.course.CourseStep;
import com.rensatia.adv.util.CoursesUtil;

import java.util.List;

public class CourseDownloadManager implements DownloadStatusUpdateObserver {

    public static CourseDownloadManager courseManager;
    public Context context;

    public CourseDetail course;

    /**
     * Registration happens once, when getInstance first creates the instance.
     */
    public CourseDownloadManager() {
        CommonListenerManager.getInstance().addListeners(this, ObjectType.STEP);
    }

    public static synchronized CourseDownloadManager getInstance() {
        if (courseManager == null) {
            courseManager = new CourseDownloadManager();
        }
        return courseManager;
    }

    @Override
    public void onDataSetChanged() {
    }


    public void setCourse(CourseDetail course) {
        this.course = course;
    }

    public CourseDetail getCourse() {
        return course;
    }


    /**
     * A course becomes saved when every step is saved, and it stops downloading once none of its
     * steps has an unsaved queued request. Neither flag is set back the other way here.
     */
    public void updateCourseDownloadStatus() {

        if (AreAllStepsDownloaded()) {
            course.setSaved(true);
        }
        if (course.isDownloading() && !isAnyStepInQueue()) {
            course.setDownloading(false);
        }
    }

    /**
     * Compares every step against every queued request. It returns false when the queue is empty
     * or missing, or when the course has no step list.
     */
    public boolean isAnyStepInQueue() {
        List<DownloadRequest> downloadingQueue = DownloadPersistenceUtil.getQueuedDownloadRequests(context);

        if (downloadingQueue != null && !downloadingQueue.isEmpty() && course.getCourseSteps() != null) {
            for (CourseStep step : course.getCourseSteps()) {
                for (DownloadRequest request : downloadingQueue) {
                    if (request.getRequestedObject().getKey().equalsIgnoreCase(CoursesUtil.getDownloadKey(course.getSkuId(), step.getNid())) && !request.getRequestedObject().isSaved()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A course with an empty step list counts as fully downloaded, because the loop never runs.
     */
    public boolean AreAllStepsDownloaded() {
        List<CommonDownloadDTO> commonDownloadDTOS = DownloadPersistenceUtil.getAllDTOsFromPersistence(context);

        for (CourseStep step : course.getCourseSteps()) {
            if (!isStepSaved(CoursesUtil.getDownloadKey(course.getSkuId(), step.getNid()), commonDownloadDTOS)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keys are compared ignoring case, and a matching DTO counts only if it is saved; later DTOs
     * with the same key are still checked.
     */
    public final boolean isStepSaved(String stepKey, List<CommonDownloadDTO> commonDownloadDTOS) {
        for (CommonDownloadDTO dto : commonDownloadDTOS) {
            if (dto.getKey().equalsIgnoreCase(stepKey) && dto.isSaved()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateDownloadStatus(String sku, CommonDownloadDTO dto) {
        if (sku != null && dto != null) {
            // Only STEP downloads affect the course.
            if (dto.getType() != ObjectType.STEP) {
                return;
            }
            if (course != null) {
                if (course.getCourseSteps() != null) {
                    // Only the first step matching the sku is considered
                    for (CourseStep step : course.getCourseSteps()) {
                        if (step != null && step.getSkuId().equalsIgnoreCase(sku)) {
                            // While the matched step is still downloading, the course flags are
                            // left as they are.
                            if (!step.isDownloading()) {
                                updateCourseDownloadStatus();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
