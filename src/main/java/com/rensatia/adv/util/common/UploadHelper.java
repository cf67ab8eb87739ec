package com.rensatia.adv.util.common;

import com.rensatia.adv.asynctask.S3Uploader;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide register of the running intro video uploads, one per user id, so that a screen
 * built again can find the upload it started before. S3PhotoHelper is the same register for the
 * profile photo uploads.
 */
public class UploadHelper {

    public static UploadHelper instance;

    private final Map<String, S3Uploader> tasks = new HashMap<>();

    public static UploadHelper getInstance() {
        if (instance == null) {
            instance = new UploadHelper();
        }
        return instance;
    }

    public synchronized boolean isUploading(String userId) {
        return tasks.containsKey(userId);
    }

    public synchronized S3Uploader get(String userId) {
        return tasks.get(userId);
    }

    public synchronized void put(String userId, S3Uploader task) {
        tasks.put(userId, task);
    }

    public synchronized void removeTask(String userId) {
        tasks.remove(userId);
    }
}
