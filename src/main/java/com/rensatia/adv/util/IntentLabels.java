/*
 * Fixed string keys for intent extras and bundle entries, where getKey returns the string each
 * constant was built with.
 */
package com.rensatia.adv.util;

/**
 * This enum will define keys for intents.
 */

public enum IntentLabels {

    QUICK_MESSAGE_BODY("quickMessageBody"),

    ALLOW_LOGIN("allowlogin"), BUNDLE_KEY_MESSAGE_DELETED("MessageToBeDeleted"),

    MEDIA_FILE_PATH("path"), MEDIA_FILE_TYPE("type"), MEDIA_FILE_NAME("displayName"), USE_EXISTING("useExisting"),
    MEDIA_POSITION_TO_RESUME("mediaPositionToResume"), CONTENT_OBJECT("contentObject"), MEDIA_TYPE("mediaType"), MEDIA_SKU("mediaSku");

    /**
     * Public and non-final, so it can be read or reassigned directly as well as through getKey.
     */
    public String value;

    IntentLabels(String value) {
        this.value = value;
    }

    public String getKey() {
        return this.value;
    }
}
