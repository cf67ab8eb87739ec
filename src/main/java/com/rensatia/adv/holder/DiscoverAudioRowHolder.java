/*
 * Binds one discover audio attachment into a list row and opens the download flow on tap. updateUI
 * stores the item and shows its name and thumbnail. The thumbnail comes from local storage or,
 * failing that, from an S3 pre-signed URL through AQuery, and is then written back to storage. On
 * certain tabs, when the build config enables it, a tap goes through a disclaimer dialog first.
 * The download dialog opens only after readTerms is set, which uiHandler does once this holder,
 * passed to the dialog as its scroll listener, gets onScrollEnd.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverAudios;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDetailsData;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.util.CustomCommonMessageUtils;
import com.rensatia.adv.util.common.ScrollViewListener;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.DiscoverAudioDialog;
import com.rensatia.adv.util.dialogs.countrypicker.DisclaimerDialog;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

public class DiscoverAudioRowHolder extends BaseViewHolder implements View.OnClickListener, ScrollViewListener {
    public Context context;
    public ImageView icon;
    public TextView info;
    public DisclaimerDialog disclaimerDialog;
    public boolean readTerms;
    public S3Services s3Services;
    public DiscoverAudios data;
    public DiscoverDetailsData discoverDetails;
    public String mainTabId;
    public final DisplayAttachmentsFragment fragment;

    /**
     * Created without a Looper argument, the handler runs on the thread that constructs the
     * holder. It sets readTerms and enables the accept button only when the dialog's accept button
     * exists.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what <= 15) {
                if (disclaimerDialog.getAcceptButton() != null) {
                    readTerms = true;
                    disclaimerDialog.getAcceptButton().setPressed(true);
                    disclaimerDialog.getAcceptButton().setEnabled(true);
                }
            }
        }
    };

    //CONSTRUCTOR
    public DiscoverAudioRowHolder (View view, Context context, S3Services s3Services, DiscoverDetailsData discoverDetails, String mainTabId, DisplayAttachmentsFragment fragment) {
        initComponents(view);
        addClickListener(view);
        this.context = context;
        this.s3Services = s3Services;
        this.discoverDetails = discoverDetails;
        this.mainTabId = mainTabId;
        this.fragment = fragment;
    }

    public final void addClickListener(View view) {
        view.setOnClickListener(this);
    }

    public void initComponents (View view) {
        info = (TextView) view.findViewById(R.id.ui_discover_list_row_item_name_tv);
        icon = (ImageView) view.findViewById(R.id.ui_discover_list_row_thumbnail_iv);
    }

    public void updateUI(final DiscoverAudios data) {
        // Kept for onClick, which passes the last bound item to the dialogs.
        this.data = data;
        TextView textView = info;
        String shortedText = data.getName();
        CommonValidationsUtils.trimString(shortedText, 30, false);
        textView.setText(shortedText);

        AQuery aQuery = new AQuery(context);

        // The object key joins the thumb path postfix and file name with a slash, e.g.
        // thumbs/audio and a.png give thumbs/audio/a.png, and is signed for the configured bucket.
        String completeURL = s3Services.getS3PreSignedUrl(s3Services.getS3BucketName(),data.getThumbUrlPostfix() + "/" +data.getThumbFileName());
        // This CommonValidationsUtils is the one in package utils, not the imported com.rensatia.adv
        // class.
        if(!utils.CommonValidationsUtils.isEmpty(completeURL)) {
            loadPicture(completeURL, data, aQuery);
        }
    }

    public final void showDialog(final DiscoverAudios data) {
        // When the build config disables the popup, the tap goes straight to the download dialog,
        // as on other tabs.
        if(BuildConfigFactory.getCurrentBuildConfig().isDisclaimerPopupEnabled()) {
            disclaimerDialog = new DisclaimerDialog(context, ApplicationConstants.DisclosureConstants.DISCLOSURE.getValues(), new IEventListner() {
                @Override
                public void onSuccess(String msg) {
                    // Accept proceeds only once the disclaimer has been scrolled to its end;
                    // otherwise a toast shows the license text and the dialog is not cancelled
                    // here.
                    if(readTerms) {
                        showDownloadDialog(data);
                        disclaimerDialog.getAlertDialog().cancel();
                    } else {
                        new CustomCommonMessageUtils(context).toastMessage(context.getString(R.string.license_full_text));
                    }
                }

                @Override
                public void onCancel() {

                }
            }, "disclaimer_dialog", this);

            disclaimerDialog.getAlertDialog().show();
        } else {
            showDownloadDialog(data);
        }
    }

    public final void showDownloadDialog(DiscoverAudios data) {
        DiscoverAudioDialog discoverAudioDialog = new DiscoverAudioDialog(context, s3Services, data, discoverDetails, fragment);
        // The new dialog is registered with the fragment as its storage-permission listener before
        // it is shown.
        fragment.setStoragePermissionListener(discoverAudioDialog);
        discoverAudioDialog.show();
    }

    public final void loadPicture(final String urlStr, final DiscoverAudios audios, AQuery aq) {
        // Storage is checked by thumb file name first, so a stored thumbnail skips the network
        // request.
        final Bitmap bitmap = s3Services.getImageFromStorage(audios.getThumbFileName());
        if(bitmap != null) {
            icon.setImageBitmap(bitmap);
            icon.setBackgroundResource(R.drawable.empty);
        } else {
            icon.setImageResource(R.drawable.placeholder);
            aq.id(icon);
            aq.image(urlStr, true, true, 0, 0, new BitmapAjaxCallback() {
                public void callback(String url, ImageView imageView, Bitmap bitmap,
                                     AjaxStatus status) {
                    if(bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setBackgroundResource(R.drawable.empty);
                        // A downloaded thumbnail is saved under its file name so the next bind
                        // finds it in storage; a failed load keeps the placeholder.
                        s3Services.saveBitmapToStorage(bitmap, audios.getThumbFileName());
                    } else {
                        imageView.setImageResource(R.drawable.placeholder);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        view.setBackgroundResource(R.color.gray);
        String tabId = discoverDetails.getTabId();
        // The disclaimer path is taken when the main tab id or the details' own tab id matches one
        // of the fixed ids; every other tab opens the download dialog directly.
        if(mainTabId.contentEquals("27039") || tabId.contentEquals("27082") || tabId.contentEquals("27053")) {
            showDialog(data);
        } else {
            showDownloadDialog(data);
        }
        view.setBackgroundResource(R.color.white);
    }

    @Override
    public void onScrollEnd() {
        // Message 1 falls within the handler's accepted range, so reaching the scroll end marks
        // the terms read.
        uiHandler.sendEmptyMessage(1);
    }
}
