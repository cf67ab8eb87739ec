/*
 * Links one step's media record and thumbnail image, read from JSON, with its position. imageURL
 * and mediaUrl are unannotated fields that app code stores through setters.
 */
package com.rensatia.adv.model.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StepMedia implements Serializable {

    @SerializedName("media")
    public Media media;

    @SerializedName("image")
    public CourseThumbnail image;

    @SerializedName("position")
    public int position;


    /**
     * Not computed from media or image in this class; they hold only what setImageURL and
     * setMediaUrl store.
     */
    public String imageURL;
    public String mediaUrl;


    public String getImageURL() {
        return imageURL;
    }


    public Media getMedia() {
        return media;
    }

    public CourseThumbnail getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }


    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }


    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
