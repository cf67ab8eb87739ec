/*
 * Stores the parts Gson reads for locating one media file: a URL prefix, a bucket name, a URL
 * postfix and a file name, each from its own snake_case JSON key. The class only keeps these parts
 * and never joins them into a URL. The setters let app code replace any part after parsing.
 */
package com.rensatia.adv.model.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable{

    @SerializedName("media_url_prefix")

    public String mediaUrlPrefix;

    @SerializedName("media_bucket_name")

    public String mediaBucketName;

    @SerializedName("media_url_postfix")

    public String mediaUrlPostfix;

    @SerializedName("media_file_name")

    public String mediaFileName;


    public String getMediaUrlPrefix() {
        return mediaUrlPrefix;
    }

    public void setMediaUrlPrefix(String mediaUrlPrefix) {
        this.mediaUrlPrefix = mediaUrlPrefix;
    }

    public String getMediaBucketName() {
        return mediaBucketName;
    }

    public void setMediaBucketName(String mediaBucketName) {
        this.mediaBucketName = mediaBucketName;
    }

    public String getMediaUrlPostfix() {
        return mediaUrlPostfix;
    }

    public void setMediaUrlPostfix(String mediaUrlPostfix) {
        this.mediaUrlPostfix = mediaUrlPostfix;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }
}
