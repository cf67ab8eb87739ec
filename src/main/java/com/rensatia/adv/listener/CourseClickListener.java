package com.rensatia.adv.listener;

import com.rensatia.adv.model.course.Course;

/**
 * Told which course row was clicked.
 */
public interface CourseClickListener {

    void onCourseClicked(Course course);
}
