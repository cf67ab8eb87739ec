package com.rensatia.adv.util.common;

import com.rensatia.adv.asynctask.S3Uploader;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide register of the running profile photo uploads, one per user id, so that a screen
 * built again can find the upload it started before.
 */
public final class S3PhotoHelper {

    public static S3PhotoHelper instance;

    private final Map<String, S3Uploader> tasks = new HashMap<>();

    public static S3PhotoHelper getInstance() {
        if (instance == null) {
            instance = new S3PhotoHelper();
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
