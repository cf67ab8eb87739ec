package com.rensatia.adv.listener;

import com.rensatia.adv.model.course.CourseStep;

/**
 * Told which course step was clicked: the row itself or its icon.
 */
public interface CourseStepClickListener {

    void onCourseStepClick(CourseStep step);

    void onCourseIconClick(CourseStep step);
}
