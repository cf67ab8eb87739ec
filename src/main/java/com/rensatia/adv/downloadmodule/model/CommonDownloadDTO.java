/*
 * Holds the identity, storage location and download state of one downloadable item. Instances come
 * from the nested builder, which collapses repeated slashes in the bucket and folder before the
 * outer constructor copies its fields across. Gson writes the object, with key stored under "nid",
 * into the lists kept by DownloadPersistenceUtil. createFileNames derives the local and server
 * file names from key and streamName, and getLocalFilePath joins the local folder with the local
 * name. setSaved clears the partial flag once an item is saved.
 */
package com.rensatia.adv.downloadmodule.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;

import java.io.Serializable;

/**
 * A DTO (Data transfer object) class that's used while doing download and persisting data.
 */
public class CommonDownloadDTO implements Serializable {

    /**
     * Serialized under "nid"; persistence lookups compare this key ignoring case.
     */
    @SerializedName("nid")
    public String key;
    public String sku = "";
    public String s3Url;
    public String fileNameLocal, fileNameServer;
    public String streamName;
    public String streamBucket;
    public String streamFolder;
    public String localFolderPath;

    public boolean saved;
    public boolean partialDownloaded;
    public String title = "";
    public boolean shouldEncrypt = false;
    public ObjectType type;
    public String courseSku ="";

    /**
     * localFolderPath is not supplied by the builder, so it stays null until setLocalFolderPath is
     * called.
     */
    public CommonDownloadDTO(CommonDownloadDTOBuilder commonDownloadDTOBuilder) {
        this.key = commonDownloadDTOBuilder.nid;
        this.streamName = commonDownloadDTOBuilder.streamName;
        this.streamBucket = commonDownloadDTOBuilder.streamBucket;
        this.streamFolder = commonDownloadDTOBuilder.streamFolder;
        this.fileNameLocal = commonDownloadDTOBuilder.fileNameLocal;
        this.fileNameServer = commonDownloadDTOBuilder.fileNameServer;
        this.s3Url = commonDownloadDTOBuilder.s3Url;
        String filePath = commonDownloadDTOBuilder.filePath;
        String thumbnailURL = commonDownloadDTOBuilder.thumbnailURL;
        this.sku = commonDownloadDTOBuilder.sku;
        String thumbnailName = commonDownloadDTOBuilder.thumbnailName;
        boolean isBundle = commonDownloadDTOBuilder.isBundle;
        this.saved = commonDownloadDTOBuilder.saved;
        boolean downloading = commonDownloadDTOBuilder.downloading;
        this.partialDownloaded = commonDownloadDTOBuilder.partialDownloaded;
        this.type = commonDownloadDTOBuilder.type;
        this.title = commonDownloadDTOBuilder.title;
        this.shouldEncrypt = commonDownloadDTOBuilder.shouldEncrypt;
        this.courseSku = commonDownloadDTOBuilder.courseSku;
    }

    public String getTitle() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Returns an empty string instead of null, so callers can concatenate or test emptiness
     * without a null check.
     */
    public String getS3Url() {
        return s3Url == null ? "" : s3Url;
    }

    public String getFileNameLocal() {
        return fileNameLocal;
    }

    /**
     * Joins the two parts with no separator, so the folder must already end with one: "dl/" +
     * "mp4-12-a" gives "dl/mp4-12-a".
     */
    public String getLocalFilePath() {
        return getFileLocalFolderPath() + getFileNameLocal();
    }

    public String getFileLocalFolderPath() {
        return localFolderPath;
    }

    public void setLocalFolderPath(String localFolderPath) {
        this.localFolderPath = localFolderPath;
    }

    public boolean isPartialDownloaded() {
        return partialDownloaded;
    }

    public String getCourseSku() {
        return courseSku;
    }

    public void setPartialDownloaded(boolean partialDownloaded) {
        this.partialDownloaded = partialDownloaded;
    }

    public void setStatus(String status) {
    }

    /**
     * A saved item counts as fully downloaded, so saving clears the partial flag. Passing false
     * leaves the partial flag unchanged.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
        if (this.saved) {
            setPartialDownloaded(false);
        }
    }

    public void setDownloading(boolean downloading) {
    }

    public boolean isEncryptionEnabled() {
        return shouldEncrypt;
    }

    public String getStreamBucket() {
        return streamBucket;
    }

    /**
     * Adds a missing trailing slash, so "videos" becomes "videos/" and "videos/" is returned as
     * is. streamFolder must be set before this is called.
     */
    public String getStreamFolder() {
        if(!streamFolder.endsWith("/"))
            return streamFolder+"/";
        return streamFolder;
    }

    public String getFileNameServer() {
        return fileNameServer;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setStreamFolder(String streamFolder) {
        this.streamFolder = streamFolder;
    }

    public void setS3Url(String s3Url) {
        this.s3Url = s3Url;
    }

    /**
     * The local name is rebuilt only for a non-empty extension. With extension "mp4", key "12" and
     * streamName "a.m3u8" it becomes "mp4-12-a.m3u8"; otherwise any earlier local name is kept.
     * The server name is always the plain stream name.
     */
    public void createFileNames(Context context, String extension){
        if(extension != null && !extension.isEmpty()) {
            fileNameLocal =  extension + "-" + key + "-" + streamName;
        }
        fileNameServer = streamName;
    }

    public String getKey() {
        return key;
    }

    public ObjectType getType() {
        return type;
    }

    /**
     * Mutable builder: the constructor takes the item key, sku and URL, the setters return this
     * for chaining, and build copies the current values into a new DTO.
     */
    public static class CommonDownloadDTOBuilder {

        public String nid;
        public String sku = "";
        public String s3Url;
        public String fileNameLocal, fileNameServer;
        public String filePath;
        public String thumbnailURL;
        public String thumbnailName;
        public boolean isBundle;
        public String streamBucket;
        public String streamName;
        public String streamFolder;
        public boolean partialDownloaded;
        public boolean saved;
        public boolean downloading;
        public String title;
        public boolean shouldEncrypt = false;
        public ObjectType type;
        public String courseSku ="";

        public CommonDownloadDTOBuilder(String nid, String sku, String s3Url) {
            this.nid = nid;
            this.sku = sku;
            this.s3Url = s3Url;
        }

        public CommonDownloadDTOBuilder setStreamBucket(String streamBucket) {
            // Collapses each run of slashes into one, so "b//x///y" becomes "b/x/y". The argument
            // must not be null.
            this.streamBucket = streamBucket.replaceAll("/+","/");
            return this;
        }

        public CommonDownloadDTOBuilder setStreamFolder(String streamFolder) {
            // Same slash collapsing as the bucket; getStreamFolder on the built DTO later adds a
            // trailing slash if one is missing.
            this.streamFolder = streamFolder.replaceAll("/+","/");
            return this;
        }

        public CommonDownloadDTOBuilder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        /**
         * Each call builds a fresh DTO from the builder's current values, so one builder can
         * produce several objects.
         */
        public CommonDownloadDTO build() {
            return new CommonDownloadDTO(this);
        }

        public CommonDownloadDTOBuilder setType(ObjectType type) {
            this.type = type;
            return this;
        }

        public CommonDownloadDTOBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDownloadDTOBuilder allowEncryption(boolean shouldEncrypt){
            this.shouldEncrypt = shouldEncrypt;
            return this;
        }

        public CommonDownloadDTOBuilder setCourseSku(String courseSku) {
            this.courseSku = courseSku;
            return this;
        }
    }
}
