/*
 * Pairs a download item with an event label; the two static strings are the labels offered for
 * completion and failure.
 */
package com.rensatia.adv.downloadmodule.model;

public class DownloadEvents {
    public static String downloadCompleted = "Download Completed";
    public static String downloadFailed = "Download Failed";

    public CommonDownloadDTO commonDownloadDTO;
    /**
     * Free-form label, normally one of the two static strings above.
     */
    public String Event;

    public CommonDownloadDTO getCommonDownloadDTO() {
        return commonDownloadDTO;
    }

    public void setCommonDownloadDTO(CommonDownloadDTO commonDownloadDTO) {
        this.commonDownloadDTO = commonDownloadDTO;
    }


    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }
}
