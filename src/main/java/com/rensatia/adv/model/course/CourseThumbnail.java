/*
 * Serializable holder that Gson fills from image_bucket_name, image_url_postfix and
 * image_file_name; the three parts are read back only through getters, and toString prints all
 * three.
 */
package com.rensatia.adv.model.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a course or step thumbnail sits in S3: bucket, key prefix and file name.
 */
public class CourseThumbnail implements Serializable {

    /**
     * Each part stays null when its key is absent from the reply, since Gson leaves unmatched
     * fields at their default.
     */
    @SerializedName("image_bucket_name")
    public String imageBucketName;

    @SerializedName("image_url_postfix")
    public String imageUrlPostfix;

    @SerializedName("image_file_name")
    public String imageFileName;

    public String getImageBucketName() {
        return imageBucketName;
    }

    public String getImageUrlPostfix() {
        return imageUrlPostfix;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    @Override
    public String toString() {
        return "CourseThumbnail [imageBucketName=" + imageBucketName + ", imageUrlPostfix=" + imageUrlPostfix
                + ", imageFileName=" + imageFileName + "]";
    }
}
