/*
 * Defines the course fields shared by the list and detail models. Gson fills the annotated fields
 * from JSON keys such as sku_id and nid. saved, downloading and imageUrl have no annotation, so
 * Gson matches them only by their Java names, and the setters let app code set them.
 */
package com.rensatia.adv.model.course;

import com.google.gson.annotations.SerializedName;

public abstract class AbstractCourse {
    @SerializedName("sku_id")
    public String skuId;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public CourseThumbnail courseThumbnail;

    @SerializedName("nid")
    public String nid;

    /**
     * Local state flags; they default to false.
     */
    public boolean saved;

    public boolean downloading;

    /**
     * Starts as an empty string rather than null, so reading getImageUrl before setImageUrl yields
     * "".
     */
    public String imageUrl="";

    public String getSkuId() {
        return skuId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public CourseThumbnail getCourseThumbnail() {
        return courseThumbnail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getNid() {
        return nid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }


    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }


    public boolean isSaved() {
        return saved;
    }


    public boolean isDownloading() {
        return downloading;
    }
}
