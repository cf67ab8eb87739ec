/*
 * Commands the download queue accepts; get turns a stored ordinal back into a constant and throws
 * for an index outside the range.
 */
package com.rensatia.adv.downloadmodule.utilities;

public enum DownloadQueueActions {
    START_DOWNLOAD,
    UPDATE_DQ,
    STOP_DQ,
    PAUSE_ITEM,
    DELETE_ITEM,
    REMOVE_ITEM,
    START_DOWNLOAD_FROM_PAUSE;
    public static DownloadQueueActions get(int ordinal) {
        return values()[ordinal];
    }
}
