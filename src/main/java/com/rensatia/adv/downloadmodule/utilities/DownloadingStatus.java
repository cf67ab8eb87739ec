/*
 * Download states of a queue entry. The first four carry a display message, and the rest leave
 * message null. get maps a stored ordinal, as passed to DownloadRequest.init, back to a constant,
 * so reordering the constants changes what stored numbers mean.
 */
package com.rensatia.adv.downloadmodule.utilities;

public enum DownloadingStatus {

    DOWNLOADING("Downloading", "Downloading..."),
    PAUSED("Paused", "Paused"),
    WAITING("Waiting", "Queued"),
    FAILED("Failed", "Failed"),
    PAUSED_REQUEST("Paused_request"),
    DOWNLOAD_REQUEST("Download_request"),
    DELETE_REQUEST("Delete_request"),
    DELETED("Deleted"),
    COMPLETED("Completed"),
    UNSPECIFIED("unspecified");

    public String message;

    /**
     * Used by states with no display text; message stays null, so message() returns null for them.
     */
    DownloadingStatus(String initial) {
    }

    DownloadingStatus(String initial, String message) {
        this.message = message;
    }

    public String message() {
        return message;
    }
    /**
     * Throws ArrayIndexOutOfBoundsException for an ordinal outside 0 to 9.
     */
    public static DownloadingStatus get(int ordinal) {
        return values()[ordinal];
    }


}
