/*
 * Serializable holder for a course sender, filled by Gson from member_id, first_name and
 * last_name. It has getters only, so once parsed its values change only through the public fields.
 */
package com.rensatia.adv.model.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The member who sent a course.
 */
public class CourseSender implements Serializable {

    @SerializedName("member_id")
    public String memberId;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    public String getMemberId() {
        return memberId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public String toString() {
        return "CourseSender [memberId=" + memberId + ", firstName=" + firstName + ", lastName=" + lastName + "]";
    }
}
