package com.rensatia.adv.model.course;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of a course-list reply: status and message, and the page of courses under
 * "data".
 */
public class CoursesDataHolder extends BaseResponseHolder {

    public CoursesData data;

    public CoursesData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CoursesDataHolder [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
    }
}
