/*
 * Wraps the reply to sending a course in a single response field of the shared BaseResponseHolder
 * type.
 */
package com.rensatia.adv.model.course;

import com.rensatia.adv.model.BaseResponseHolder;

public class SendCourseResponseHolder {
    public BaseResponseHolder response;

    public BaseResponseHolder getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "SendCourseResponseHolder [response=" + response + "]";
    }

}
