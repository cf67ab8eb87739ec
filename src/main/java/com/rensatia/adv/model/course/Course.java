/*
 * Represents one course entry in a listing, adding price, quantity, purchase, publish and sender
 * fields to the shared course fields; CoursesData carries a list of these. AbstractCourse is not
 * Serializable, so Java serialization writes only the fields declared here. On deserialization the
 * inherited fields come back from AbstractCourse's no-arg constructor, which means null or false,
 * and imageUrl reset to "".
 */
package com.rensatia.adv.model.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Course extends AbstractCourse implements Serializable {

    @SerializedName("acquired_by")
    public String acquiredBy;

    /**
     * Read as a primitive int, so a missing key leaves 0; a missing boolean key below leaves
     * false.
     */
    @SerializedName("content_price")
    public int contentPrice;

    @SerializedName("quantity")
    public int quantity;


    @SerializedName("is_unlimited")
    public boolean isUnlimited;


    @SerializedName("image_url_prefix")
    public String imageUrlPrefix;


    @SerializedName("is_purchased")
    public boolean isPurchased;


    @SerializedName("content_item_type")
    public String contentItemType;

    @SerializedName("publish_free")
    public boolean publishFree;

    @SerializedName("sender")
    public CourseSender sender;

    public boolean getIsUnlimited() {
        return isUnlimited;
    }

    public boolean isPublishFree() {
        return publishFree;
    }

    public String getImageUrlPrefix() {
        return imageUrlPrefix;
    }

    public String getAcquiredBy() {
        return acquiredBy;
    }

    public int getContentPrice() {
        return contentPrice;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public String getContentItemType() {
        return contentItemType;
    }

    public int getQuantity() {
        return quantity;
    }

    public CourseSender getSender() {
        return sender;
    }
}
