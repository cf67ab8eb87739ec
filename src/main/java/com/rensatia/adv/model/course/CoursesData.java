/*
 * Holds one page of a course listing: the page number, the total page count and the courses on
 * that page.
 */
package com.rensatia.adv.model.course;

import java.io.Serializable;
import java.util.List;

public class CoursesData implements Serializable {
    /**
     * Boxed Integers, so a missing value stays null, and unboxing it to int throws
     * NullPointerException.
     */
    public Integer totalPages;
    public Integer pageNo;
    public List<Course> courses;

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public List<Course> getCourses() {
        return courses;
    }
}
