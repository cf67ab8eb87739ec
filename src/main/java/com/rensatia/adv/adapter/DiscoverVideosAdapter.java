/*
 * Binds each video item to a list row that shows its name and a thumbnail, and opens a download
 * dialog when the row is tapped. The thumbnail is read first from local storage by file name. If
 * it is not there, it is fetched through AQuery from a pre-signed S3 URL and then saved back to
 * storage. For a few tab or detail ids, the download dialog is preceded by a disclaimer dialog
 * that is given this adapter. Its accept button is enabled only after onScrollEnd posts to
 * uiHandler, which also sets readTerms. The acceptance callback then checks readTerms.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.holder.DiscoverVideoRowHolder;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverVideos;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.util.CustomCommonMessageUtils;
import com.rensatia.adv.util.common.ScrollViewListener;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.DiscoverVideoDialog;
import com.rensatia.adv.util.dialogs.countrypicker.DisclaimerDialog;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

import java.io.Serializable;
import java.util.List;

import utils.AppDebuger;

public class DiscoverVideosAdapter extends BaseArrayAdapter<DiscoverVideos> implements Serializable, ScrollViewListener {

    public static final long serialVersionUID = 1L;

    /**
     * Transient, like disclaimerDialog, so neither is written by Java serialization, and both come
     * back null after deserialization.
     */
    public transient Handler uiHandler;

    public transient DisclaimerDialog disclaimerDialog;

    /**
     * Set to true only by uiHandler and never reset in this class, so once set it also holds for
     * any later disclaimer dialog opened from this adapter.
     */
    public boolean readTerms;

    public S3Services s3Services;
    public final DisplayAttachmentsFragment fragment;
    public String discoverDetailId;
    public String mainTabId;

	public DiscoverVideosAdapter(Context context, int resource,
                                 List<DiscoverVideos> list, S3Services services, String detailId, String mainTabId, DisplayAttachmentsFragment fragment) {
		super(context, resource, list);
		AppDebuger.init();

		  //Ui handler
		  uiHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) 
				{
					//Disclaimer Section
					if(msg.what <= 15 && disclaimerDialog.getAcceptButton() != null)
					{
						readTerms = true;
						disclaimerDialog.getAcceptButton().setPressed(true);
						disclaimerDialog.getAcceptButton().setEnabled(true);
					}
				}
			};
		       
		
		
		initData(context);
        s3Services = services;
        this.discoverDetailId = detailId;
        this.mainTabId = mainTabId;
        this.fragment = fragment;
	}

	@Override
    public View getView(final int position, View view, ViewGroup parent) {
		final DiscoverVideoRowHolder holder;
		// A new row is inflated only when there is no recycled view; the holder rides on the
		// view's tag so recycled rows skip the view lookups.
		if (view == null) {
			view = getInflater().inflate(R.layout.ui_discover_list_row, parent,
					false);
			
			holder = new DiscoverVideoRowHolder(view);
			view.setTag(holder);
		} else {
			holder = (DiscoverVideoRowHolder) view.getTag();
		}
		
		final DiscoverVideos data = getItem(position);

		TextView info = holder.getInfo();
		String name = data.getName();
		
		CommonValidationsUtils.trimString(name, 30,false);
		info.setText(name);

		AQuery aq = new AQuery(view);
		// The object key joins the thumbnail prefix and file name with a slash, e.g. prefix "a/b"
		// and file "c.jpg" give "a/b/c.jpg".
		String thumbnailURL = s3Services.getS3PreSignedUrl(s3Services.getS3BucketName(), data.getThumbUrlPostfix()+"/"+data.getThumbFileName());
		// With an empty URL nothing is loaded, and a recycled row keeps whatever icon it showed
		// before.
		if(!utils.CommonValidationsUtils.isEmpty(thumbnailURL)) {
            loadPicture(holder, thumbnailURL, data, aq);
        }

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                v.setBackgroundResource(R.color.gray);
                showRespectiveDialog(data);
                v.setBackgroundResource(R.color.white);
            }
		});
		return view;
	}

    public final void showRespectiveDialog(DiscoverVideos data) {
        // The disclaimer path needs a non-empty mainTabId. It then matches either one mainTabId or
        // one of two discoverDetailId values. discoverDetailId is only compared once mainTabId is
        // known to be non-empty.
        if(!utils.CommonValidationsUtils.isEmpty(mainTabId) && (mainTabId.contentEquals("27039") || discoverDetailId.contentEquals("27082") || discoverDetailId.contentEquals("27053"))) {
            showDialog(data);
        } else {
            showDownloadDialog(data);
        }
    }

    public final void showDialog(final DiscoverVideos data) {
        // When the build config turns the disclaimer popup off, the download dialog opens
        // directly.
        if(BuildConfigFactory.getCurrentBuildConfig().isDisclaimerPopupEnabled()) {
            disclaimerDialog = new DisclaimerDialog(getmContext(), ApplicationConstants.DisclosureConstants.DISCLOSURE.getValues(), new IEventListner() {

                @Override
                public void onSuccess(String s) {
                    // Without readTerms the user only gets a toast and the disclaimer stays open.
                    // With it, the download dialog is shown first and the disclaimer is then
                    // cancelled.
                    if(readTerms) {
                        showDownloadDialog(data);
                        disclaimerDialog.getAlertDialog().cancel();
                    } else {
                        new CustomCommonMessageUtils(getmContext()).toastMessage(getmContext().getString(R.string.license_full_text));
                    }
                }

                @Override
                public void onCancel() {
                }
            }, "disclaimer_dialog", DiscoverVideosAdapter.this);
            disclaimerDialog.getAlertDialog().show();
        } else {
            showDownloadDialog(data);
        }
    }

    public final void showDownloadDialog(DiscoverVideos data) {
        DiscoverVideoDialog downloadDialog = new DiscoverVideoDialog(getmContext(), getS3Services(), data, discoverDetailId, fragment);
        // The fragment keeps one storage permission listener, so each new download dialog replaces
        // the previous one as the receiver of permission results.
        fragment.setStoragePermissionListener(downloadDialog);
        downloadDialog.show();
    }

    /**
     * Load image with thumbnail url and S3 pre-signed url
     */
    public final void loadPicture(final DiscoverVideoRowHolder holder, String thumbnailURL, final DiscoverVideos data, final AQuery aq) {
        // A stored bitmap skips the network fetch entirely; the lookup key is the thumbnail file
        // name alone, without its prefix.
        final Bitmap thumbImage = s3Services.getImageFromStorage(data.getThumbFileName());
        if (thumbImage != null) {
            holder.getIcon().setImageBitmap(thumbImage);
            holder.getIcon().setBackgroundResource(R.drawable.empty);
        } else {
            holder.getIcon().setImageResource(R.drawable.placeholder);
            // aq.id selects the row's icon by its id inside this row. aq.image then loads the URL
            // with AQuery's memory and file caches enabled, showing the placeholder until the
            // callback runs.
            aq.id(holder.getIcon().getId());
            aq.image(thumbnailURL, true, true, 0, 0, new BitmapAjaxCallback() {

                @Override

                public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {

                    if (bm != null) {
                        iv.setImageBitmap(bm);
                        iv.setBackgroundResource(R.drawable.empty);
                        // Saving under the same file name lets the next bind of this item hit the
                        // storage lookup above instead of the network.
                        s3Services.saveBitmapToStorage(bm, data.getThumbFileName());//Save in image to device
                    } else {
                        iv.setImageResource(R.drawable.placeholder);
                    }


                }

            });
        }
    }

    public S3Services getS3Services() {
        return s3Services;
    }

    @Override
    public void onScrollEnd() {
        // Sends what = 1, which passes uiHandler's "15 or less" check and enables the disclaimer's
        // accept button.
        uiHandler.sendEmptyMessage(1);
    }
}
