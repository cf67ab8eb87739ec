/*
 * Describes one step of a course as Gson reads it from JSON: type, version, position, the step's
 * own sku and its list of media entries. It also holds fields the app fills itself.
 * CourseDetail.setCourseSkuOnSteps sets courseSkuId, senderName has its own setter, and saved and
 * downloading track local state. The app-side fields have no annotation, so Gson matches them only
 * by their Java names.
 */
package com.rensatia.adv.model.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseStep implements Serializable{

    @SerializedName("content_item_type_id")
    public int contentItemTypeId;


    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;


    @SerializedName("nid")
    public String nid;


    @SerializedName("version")
    public int version;


    @SerializedName("content_item_type_name")
    public String contentItemTypeName;

    @SerializedName("position")
    public int position;

    /**
     * The step's own sku, separate from courseSkuId, which holds the sku of the parent course.
     */
    @SerializedName("sku_id")

    public String skuId;


    /**
     * Not read from JSON; CourseDetail.setCourseSkuOnSteps copies the parent course's skuId into
     * it.
     */
    public String courseSkuId;

    public String senderName;

    /**
     * Local flags, false by default.
     */
    public boolean saved;

    public boolean downloading;

    /**
     * Filled from the JSON key media_data and returned by getStepMediaList; it stays null when the
     * key is absent.
     */
    @SerializedName("media_data")
    public List<StepMedia> media;

    public String getSkuId() {
        return skuId;
    }


    public List<StepMedia> getStepMediaList() {
        return media;
    }

    public int getContentItemTypeId() {
        return contentItemTypeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getNid() {
        return nid;
    }

    public int getVersion() {
        return version;
    }

    public String getContentItemTypeName() {
        return contentItemTypeName;
    }

    public int getPosition() {
        return position;
    }

    public String getCourseSkuId() {
        return courseSkuId;
    }

    public void setCourseSkuId(String courseSkuId) {
        this.courseSkuId = courseSkuId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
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
