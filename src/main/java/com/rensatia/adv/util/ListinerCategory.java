/*
 * Fixed set of listener categories: search, download, attachment editing, media, focus.
 */
package com.rensatia.adv.util;

public enum ListinerCategory {
    SEARCH,
    DOWNLOAD,
    EDIT_ATTACHMENT,
    MEDIA,
    FOCUS

}
