/*
 * Binds one success-story record to a list row. The constructor looks up the row's views, so they
 * must exist before updateUI runs. updateUI builds a presigned S3 URL for the icon, stores it on
 * the record, loads the picture, and sets the checkbox and caption. loadPicture uses a bitmap
 * saved under the icon file name when one exists. Otherwise it downloads through AQuery and saves
 * the result under that same name, so later binds of the same icon skip the network.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.model.sstories.SuccessStoriesConfigData;
import com.rensatia.adv.serviceprovider.S3Services;
import com.visionglobalinfo.professional.R;

import utils.CommonValidationsUtils;

public class SuccessStoriesViewHolder extends BaseViewHolder {
    public View view;
    public Context context;
    public S3Services s3Services;
    public RelativeLayout rlContainer;
    public CheckBox checkBox;
    public ImageView ivThumbnail;
    public TextView tvDescription;

    public SuccessStoriesViewHolder(View view, Context context, S3Services s3Services) {
        this.view = view;
        this.context = context;
        this.s3Services = s3Services;

        // updateUI dereferences every view field, so the lookups must happen here, before any
        // bind.
        initComponents(view);
    }

    public void updateUI(SuccessStoriesConfigData successStoryObj) {
        // The background is set on every bind, so a reused row always starts white whatever state
        // it held before.
        rlContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        AQuery aq = new AQuery(view);
        // The object key is the record's icon path and file name joined with a slash, for example
        // prefix "a/b" and file "x.png" give "a/b/x.png".
        String imageUrl = s3Services.getS3PreSignedUrl(
                s3Services.getS3BucketName(), successStoryObj.getIconUrlPostfix() + "/" + successStoryObj.getIconFileName());
        // The full URL is written back onto the record, so whoever holds the record can read it
        // after this bind.
        successStoryObj.setIconCompleteURL(imageUrl);
        // When no URL is produced, neither the stored copy nor the network is tried, and the
        // thumbnail keeps whatever image it had.
        if (!CommonValidationsUtils.isEmpty(imageUrl))
            loadPicture(ivThumbnail, imageUrl, successStoryObj, aq);
        // Only a selected value of "1" (any case) checks the box; "0", null or any other value
        // leaves it unchecked.
        if ("1".equalsIgnoreCase(successStoryObj.getSelected())) {
            checkBox.setChecked(true);
        } else if("0".equalsIgnoreCase(successStoryObj.getSelected())) {
            checkBox.setChecked(false);
        }else{
            checkBox.setChecked(false);
        }
        tvDescription.setText(successStoryObj.getName());
    }

    public void initComponents(View view){

        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_itemContainer_itemSuccessStoriesGlobalList);
        checkBox = (CheckBox) view.findViewById(R.id.cb_itemSuccessStoriesGlobalList);
        ivThumbnail = (ImageView) view.findViewById(R.id.iv_itemSuccessStoriesGlobalList);
        tvDescription = (TextView) view.findViewById(R.id.tv_itemSuccessStoriesGlobalList);
    }

    // Uses the locally cached icon when present, otherwise downloads it and caches the result.
    public final void loadPicture(final ImageView view, final String imageUrl, final SuccessStoriesConfigData successStoryObj, AQuery aq) {
        Bitmap bitmap = s3Services.getImageFromStorage(successStoryObj.getIconFileName());
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            // AQuery is asked to use its memory and file caches. The callback then handles the
            // bitmap instead of AQuery setting it alone.
            aq.id(view.getId()).image(imageUrl, true, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                public void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status) {
                    // A failed download delivers a null bitmap, and the view is then left as it
                    // was, with nothing saved.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        s3Services.saveBitmapToStorage(bitmap, successStoryObj.getIconFileName());
                    }
                }
            });
        }
    }

}
