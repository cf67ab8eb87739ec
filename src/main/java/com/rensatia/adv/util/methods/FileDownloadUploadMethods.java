package com.rensatia.adv.util.methods;

import android.app.Activity;
import android.graphics.Bitmap;

import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.validation.CommonValidationsUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File work done around an S3 upload from a screen.
 */
public class FileDownloadUploadMethods {

    private static final int JPEG_QUALITY = 80;

    public Activity activity;
    public S3Services s3Services;

    public FileDownloadUploadMethods(Activity activity, S3Services s3Services) {
        this.activity = activity;
        this.s3Services = s3Services;
    }

    /**
     * Replaces the picked photo with a smaller JPEG of it, scaled down and turned upright as
     * CommonValidationsUtils.decodeFile reads it, so that less is uploaded. A file that cannot be
     * read is left as it is.
     */
    public void compressImage(String filePath) {
        Bitmap bitmap = CommonValidationsUtils.decodeFile(filePath);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
    }
}
