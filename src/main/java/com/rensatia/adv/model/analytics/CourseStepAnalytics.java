/*
 * Analytics for one course step: a title, a type, counters for completed, opened and played
 * events, the last open time, and a maximum duration with a display string. The counters are
 * primitive longs, so they start at 0 and can never be null. AnalyticsCourseInfo counts a step as
 * done when completedCount is above 0.
 */
package com.rensatia.adv.model.analytics;

import com.rensatia.adv.util.DateTimeUtils;

import java.io.Serializable;

public class CourseStepAnalytics implements Serializable {

    public String title;

    public String type;

    /**
     * getCompletedStepsCount in AnalyticsCourseInfo checks only whether this is above 0, so 1 and
     * 5 count the same.
     */
    public long completedCount;
    public long openedCount;
    public long playedCount;

    public long lastTimeOpened;

    /**
     * maxDuration and maxDurationToShow are set on their own; nothing here derives one from the
     * other.
     */
    public long maxDuration;

    public String maxDurationToShow;

    /**
     * The same pattern string that AnalyticsInfoObj uses, so step and record times print alike.
     */
    public String dateFormat = "MM-dd-yyyy hh:mm a";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(long completedCount) {
        this.completedCount = completedCount;
    }

    public long getOpenedCount() {
        return openedCount;
    }

    public void setOpenedCount(long openedCount) {
        this.openedCount = openedCount;
    }

    public long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(long playedCount) {
        this.playedCount = playedCount;
    }

    /**
     * Returns formatted text, not the stored long; a value never set is still 0 and is formatted
     * as such.
     */
    public String getLastTimeOpened() {
        return DateTimeUtils.convertTimeToDate(lastTimeOpened, dateFormat);
    }

    public void setLastTimeOpened(long lastTimeOpened) {
        this.lastTimeOpened = lastTimeOpened;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public String getMaxDurationToShow() {
        return maxDurationToShow;
    }

    public void setMaxDurationToShow(String maxDurationToShow) {
        this.maxDurationToShow = maxDurationToShow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
