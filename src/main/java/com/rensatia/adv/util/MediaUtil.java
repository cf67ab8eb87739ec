/*
 * Loads an image into an ImageView, either through AQuery or through Glide. The AQuery version
 * uses its memory and file caches and a callback that sets the bitmap and clears the view's
 * background. The Glide version shows a placeholder, caches the decoded resource on disk, and
 * hides an optional progress bar once the load succeeds or fails.
 */
package com.rensatia.adv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.visionglobalinfo.professional.R;

public class MediaUtil {


    public static void loadPicture(ImageView imageView, String url, AQuery aQuery) {
        AQuery aq = aQuery.id(imageView);
        // Enables both the memory and file caches, with 0 for target width and fallback image.
        // Overriding callback replaces AQuery's own handling, so the bitmap must be set here.
        aq.image(url, true, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            public void callback(String url, ImageView iv, Bitmap bitmap, AjaxStatus status) {
                iv.setImageBitmap(bitmap);
                // Swaps the view's background for the empty drawable once the callback runs,
                // removing any loading background set by the layout.
                iv.setBackgroundResource(R.drawable.empty);
            }
        });
    }

    public static void loadPicture(Context context, String url, final ProgressBar progressBar, ImageView target, int errorGraphic) {

        // errorGraphic is used only as the placeholder. DiskCacheStrategy.RESOURCE stores the
        // decoded result rather than the original download.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(url)
                .placeholder(errorGraphic)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


        requestBuilder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide go on with its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide set the drawable on the target itself.
                return false;
            }
        });

        // into starts the request, so the listener must be attached before this call.
        requestBuilder.into(target);


    }
}
