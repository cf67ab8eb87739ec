package com.rensatia.adv.fragment.gift;

/**
 * A gift play or completion event recorded while offline, kept in preferences (as JSON) until it
 * can be logged. Only one record of each kind is kept, so a later event overwrites the fields of
 * the earlier one. duration is in seconds.
 */
public class FirebaseGiftPlayNotificationDTO {

    public String productName;
    public String dashboardMessage;
    public long duration;
    public String humanReadableTime;
    public String timeStamp;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDashboardMessage() {
        return dashboardMessage;
    }

    public void setDashboardMessage(String dashboardMessage) {
        this.dashboardMessage = dashboardMessage;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getHumanReadableTime() {
        return humanReadableTime;
    }

    public void setHumanReadableTime(String humanReadableTime) {
        this.humanReadableTime = humanReadableTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
