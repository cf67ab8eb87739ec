/*
 * Represents a course's full detail with its list of steps. After Gson fills it,
 * setCourseSkuOnSteps copies the course sku into each step. As with Course, Java serialization
 * here skips the inherited AbstractCourse fields.
 */
package com.rensatia.adv.model.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseDetail extends AbstractCourse implements Serializable{

    @SerializedName("content_item_type_name")
    public String contentTypeName;


    @SerializedName("steps")
    public List<CourseStep> courseSteps;

    public String getContentTypeName() {
        return contentTypeName;
    }

    public List<CourseStep> getCourseSteps() {
        return courseSteps;
    }

    public void setCourseSteps(List<CourseStep> courseSteps) {
        this.courseSteps = courseSteps;
    }


    /**
     * Call it after skuId and courseSteps are set. A null step list is skipped, and a null skuId
     * is copied into each step as null.
     */
    public void setCourseSkuOnSteps() {

        if (courseSteps != null) {
            for (CourseStep step : courseSteps) {
                step.setCourseSkuId(skuId);
            }
        }
    }
}
