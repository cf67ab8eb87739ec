/*
 * Wraps the course list payload in a single response field that Gson fills from the top-level
 * response key; toString embeds the payload's own toString.
 */
package com.rensatia.adv.model.course;

import java.io.Serializable;

public class CoursesResponseHolder implements Serializable  {

    public CoursesDataHolder response;

    public CoursesDataHolder getResponse() {
        return response;
    }


    @Override
    public String toString() {
        return "CoursesResponseHolder [response=" + response + "]";
    }
}
