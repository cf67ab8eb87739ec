/*
 * Binds one document row in the discover attachments list. updateUI sets the name, builds an icon
 * URL from the item's postfix and file name through s3Services, and hands it to loadPicture.
 * loadPicture shows the icon from local storage when it is there, or else downloads it with AQuery
 * and saves the download. The row view carries its DiscoverDocuments item as a tag keyed by the
 * view's own id. onClick reads that item back and opens a DocumentDownloadDialog for it,
 * registered with the fragment.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDocuments;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.util.dialogs.DocumentDownloadDialog;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

public class DiscoverDocsRowHolder extends BaseViewHolder  implements View.OnClickListener {
	
	public TextView info;
	public ImageView icon;
	public View view;
	public S3Services s3Services;
	public final Context context;
	public final DisplayAttachmentsFragment fragment;
	
	
	public DiscoverDocsRowHolder(View view, S3Services s3Services, DisplayAttachmentsFragment fragment, Context context) {
		initComponents(view);
		this.view = view;
		this.s3Services = s3Services;
		this.fragment = fragment;
		this.context = context;
	}
	
	public void initComponents(View view){
		info = (TextView) view.findViewById(R.id.ui_discover_list_row_item_name_tv);
		icon = (ImageView) view.findViewById(R.id.ui_discover_list_row_thumbnail_iv);
    }
	
	public void updateUI(final DiscoverDocuments data){
		//Set text information
		final String name = data.getName();
		CommonValidationsUtils.trimString(name, 30, false);
		info.setText(name);
		//Load remote icon image
		AQuery aq = new AQuery(view);
		// The trailing slash joins postfix and file name into one key, e.g. postfix "docs" and
		// file "a.png" give "docs/a.png".
		String iconPostFix = data.getIconUrlPostfix() + "/";
		String iconFileName = data.getIconFileName();
		String iconURL = s3Services.getS3PreSignedUrl(s3Services.getS3BucketName(), iconPostFix+iconFileName);
		// When no URL comes back, nothing is loaded and the icon keeps whatever image the view
		// already shows.
		if (!utils.CommonValidationsUtils.isEmpty(iconURL)) {
            this.loadPicture(iconURL, data, aq);
		}
		//Set click listener
		view.setTag(view.getId() , data);
		view.setOnClickListener(this);
	}

    public final void loadPicture(String pictureURL, final DiscoverDocuments data, AQuery aquery) {
        // The stored-image lookup uses only the icon file name, so items sharing a file name share
        // one stored bitmap.
        Bitmap thumb = s3Services.getImageFromStorage(data.getIconFileName());
        //Check if we have this file in cache
        if (thumb != null) {
            icon.setImageBitmap(thumb);
            icon.setBackgroundResource(R.drawable.empty);
        } else {
            // The placeholder goes in first so a reused row does not keep showing an earlier
            // item's icon while the download runs.
            icon.setImageResource(R.drawable.placeholder);
            aquery.id(icon.getId());
            // The custom callback takes over applying the result, so the bitmap is set and saved
            // here rather than by AQuery's default handling.
            aquery.image(pictureURL, true , true , 0, 0, new BitmapAjaxCallback(){
                @Override
                public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status){
                    if(iv != null) {
                        iv.setImageBitmap(bm);
                        // A null bitmap from a failed load leaves the placeholder as background
                        // instead of the empty drawable.
                        iv.setBackgroundResource(bm != null ? R.drawable.empty : R.drawable.placeholder);
                        s3Services.saveBitmapToStorage(bm, data.getIconFileName());
                    }
                }
            });
        }
    }

	@Override
	public void onClick(View view) {
		DiscoverDocuments document = (DiscoverDocuments) view.getTag(view.getId());
		view.setBackgroundResource(R.color.gray);
        DocumentDownloadDialog downloadDialog = new DocumentDownloadDialog(this.context, s3Services, document, fragment, false, null);
        // The dialog is registered with the fragment before it is shown, so the fragment can pass
        // storage-permission results to it.
        fragment.setStoragePermissionListener(downloadDialog);
        downloadDialog.show();
        view.setBackgroundResource(R.color.white);
	}
}
