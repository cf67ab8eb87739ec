package com.rensatia.adv.model.course;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of a course-detail reply: status and message, and the course under "data".
 */
public class CourseDetailDataHolder extends BaseResponseHolder {

    @SerializedName("data")
    public CourseDetail courseDetailData;

    public CourseDetail getCourseDetailData() {
        return courseDetailData;
    }

    @Override
    public String toString() {
        return "CourseDetailDataHolder [status=" + isStatus() + ", message=" + getMessage() + ", data="
                + courseDetailData + "]";
    }
}
