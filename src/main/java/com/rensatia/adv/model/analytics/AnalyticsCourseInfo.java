/*
 * Course-level analytics record: it extends AnalyticsInfoObj with a SKU, a total step count and a
 * list of per-step CourseStepAnalytics. A step counts as done when its completed count is above
 * zero. getProgress and getCompletionStatus both build on getCompletedStepsCount.
 */
package com.rensatia.adv.model.analytics;

import android.content.Context;

import com.visionglobalinfo.professional.R;

import java.io.Serializable;
import java.util.List;

public class AnalyticsCourseInfo extends AnalyticsInfoObj implements Serializable {

    public String sku;
    public Long totalStepsCount;
    public List<CourseStepAnalytics> courseSteps;

    public Long getTotalStepsCount() {
        return totalStepsCount;
    }

    public void setTotalStepsCount(Long totalAppsCount) {
        this.totalStepsCount = totalAppsCount;
    }

    public List<CourseStepAnalytics> getCourseSteps() {
        return courseSteps;
    }

    public void setCourseSteps(List<CourseStepAnalytics> courseSteps) {
        this.courseSteps = courseSteps;
    }

    /**
     * Sets every inherited counter and time to 0, duration to "" and the name to a fixed
     * placeholder, so the inherited getters return non-null values.
     */
    public AnalyticsCourseInfo(Long totalStepsCount, List<CourseStepAnalytics> courseSteps) {
        this.totalStepsCount = totalStepsCount;
        this.courseSteps = courseSteps;

        setCount(0l);
        setLastPlayed(0l);
        setPlayed(0l);
        setOpened(0l);
        setDuration("");
        setName("Course1");
        setCompleted(0L);
        setLastTime(0l);
        setFirstTime(0l);
    }

    /**
     * Leaves every field null, including the inherited ones.
     */
    public AnalyticsCourseInfo() {

    }

    /**
     * Counts steps with a completed count above zero, not the sum of completions; a null step list
     * gives 0.
     */
    public Long getCompletedStepsCount() {
        Long count = 0l;
        if (courseSteps != null) {
            for (CourseStepAnalytics courseStepAnalytics : courseSteps) {
                if (courseStepAnalytics.getCompletedCount() > 0l) {
                    count++;
                }
            }
        }
        return count;
    }

    public String getProgress(Context context) {
        // Example: 3 of 8 steps done gives 3/8.0*100 = 37.5, which Math.round turns into 38,
        // giving "38% " plus the text of R.string.complete. The step count comes from the list,
        // while the divisor is totalStepsCount.
        return Math.round(getCompletedStepsCount()/(double)totalStepsCount*100) + "% " + context.getString(R.string.complete);
    }

    public boolean getCompletionStatus(){
        if (courseSteps==null){
            return false;
        }

        // Compares against the list size, not totalStepsCount, so an empty non-null list counts as
        // complete (0 >= 0).
        if (getCompletedStepsCount() >= courseSteps.size()){
            return true;
        }
        return false;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
