/*
 * Notification about a prospect: message text, type strings, prospect ID and name, a time value, a
 * numeric subtype, optional course and step SKUs, a duration and a user type. The class is its own
 * Comparator and orders notifications by timeStamp, newest first.
 */
package com.rensatia.adv.model.analytics;

import java.sql.Timestamp;
import java.util.Comparator;

public class NotificationModel implements Comparator<NotificationModel> {

    public String message;
    public String type;
    public String prospectId;
    public String prospectName;
    public Long timeStamp;
    public Long subType;
    public String courseSku;
    public String stepSku;
    public Long duration;
    public String userType;


    /**
     * subType and duration start at 0 rather than null; the SKUs are set to null, the same as
     * their default; timeStamp stays null.
     */
    public NotificationModel() {
        subType = 0L;
        courseSku = null;
        stepSku = null;
        duration = 0L;
    }

    /**
     * The final getters cannot be overridden in a subclass, unlike the setters and the remaining
     * getters.
     */
    public final String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public final String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public final String getProspectId() {
        return prospectId;
    }

    public void setProspectId(String prospectId) {
        this.prospectId = prospectId;
    }

    public final String getProspectName() {
        return prospectName;
    }

    public void setProspectName(String prospectName) {
        this.prospectName = prospectName;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Long getTimeStampLong() {
        return timeStamp;
    }

    public Long getSubType() {
        return subType;
    }

    public void setSubType(Long subType) {
        this.subType = subType;
    }

    public String getCourseSku() {
        return courseSku;
    }

    public void setCourseSku(String courseSku) {
        this.courseSku = courseSku;
    }

    public String getStepSku() {
        return stepSku;
    }

    public void setStepSku(String stepSku) {
        this.stepSku = stepSku;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    // Returns 1 if o1 is older than o2, 0 if equal, otherwise -1 (newest first)
    @Override
    public int compare(NotificationModel o1, NotificationModel o2) {

        // Starts at -1, so the case neither branch catches, o1 later than o2, returns -1 and puts
        // o1 first.
        int day = -1;
        try
        {
            // Unboxing to long means a null timeStamp throws NullPointerException here, which the
            // catch below does not handle.
            long o1Time = o1.getTimeStampLong();
            long o2Time = o2.getTimeStampLong();
            // Example: o1 at 1000 and o2 at 2000 gives 1, so o2 sorts first; swapped, neither
            // branch matches and -1 stays.
            if (new Timestamp(o1Time).before(new Timestamp(o2Time))) {
                day= 1;
            } else if (o1Time == o2Time) {
                day = 0;
            }
        }catch (NumberFormatException e)
        {

        }
        return day;
    }

    @Override
    public String toString() {
        // courseSku, stepSku, duration and userType are not part of the text.
        return "NotificationModel{" +
                "message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", prospectId='" + prospectId + '\'' +
                ", prospectName='" + prospectName + '\'' +
                ", timeStamp=" + timeStamp +
                ", subType=" + subType +
                '}';
    }
}
