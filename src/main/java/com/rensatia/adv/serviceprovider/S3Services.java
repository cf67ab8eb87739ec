/*
 * Declares the S3 storage contract: creating pre-signed URLs, exposing the transfer manager,
 * bucket name and access credentials, building object keys and file names for IBO and prospect
 * profile images and intro videos, turning keys into URLs, starting uploads, and saving or loading
 * bitmaps in local storage. Because it extends Serializable, an implementation must itself be
 * serializable to be stored or passed in serialized form.
 */
package com.rensatia.adv.serviceprovider;

import android.graphics.Bitmap;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.AmazonS3;

import java.io.IOException;
import java.io.Serializable;

public interface S3Services extends Serializable {
    public String getS3PreSignedUrl(String contentType, String extension);

    /**
     * This overload takes the S3 client to use and may throw IOException, which the two-argument
     * form does not declare.
     */
    public String getS3PreSignedUrl(String contentType, String extension, AmazonS3 s3Client) throws IOException;

    public TransferManager getTransferManager();

    public java.lang.String getS3BucketName();

    public String getS3SecretKey();

    public String getS3AccessKey();

    public String getIboProfilePickey(String iboNumber);

    public String getIboProfileIntoVediokey(String iboId);

    public String getProspectProfilekey(String prospectId);

    public String getIboProfileUrlFromS3(String fileKey) throws IOException;

    public String getIboIntroVideoUrlFromS3Destination() throws IOException;

    public String getProspectProfileUrlFromS3(String fileKey) throws IOException;

    public String getIboProfileImageName(String imageFormat);

    public String getProfilePicImageName(String imageFormat);

    public String getLTdProspectPath();


    public Upload uploadFileToS3(String keyName, String absolutePath ,String nameToDisplay);

    public Upload uploadPhotoToS3(String keyName, String absolutePath ,String nameToDisplay);

    public void saveBitmapToStorage(Bitmap bmp,String name);

    public Bitmap getImageFromStorage(String name);
}
