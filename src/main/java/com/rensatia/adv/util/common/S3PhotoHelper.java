package com.rensatia.adv.util.common;

/**
 * Process-wide register of the running profile photo uploads, one per user id, so that a screen
 * built again can find the upload it started before: an UploadHelper of its own.
 */
public final class S3PhotoHelper extends UploadHelper {

    public static S3PhotoHelper instance;

    public static S3PhotoHelper getInstance() {
        if (instance == null) {
            instance = new S3PhotoHelper();
        }
        return instance;
    }
}
