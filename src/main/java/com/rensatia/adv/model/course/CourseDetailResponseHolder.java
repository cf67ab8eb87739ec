/*
 * Wraps a course detail payload in a single response field, which Gson fills from a top-level
 * response key.
 */
package com.rensatia.adv.model.course;

public class CourseDetailResponseHolder{

    public CourseDetailDataHolder response;

    public CourseDetailDataHolder getResponse() {
        return response;
    }


    @Override
    public String toString() {
        return "CoursesResponseHolder [response=" + response + "]";
    }
}
