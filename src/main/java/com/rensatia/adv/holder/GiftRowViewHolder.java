/*
 * Binds a GiftHolder to a gift row. The constructor looks up all row views. updateUI then runs a
 * fixed sequence of steps that fill the texts, toggle the checkbox, arrow, quantity, unused label
 * and resend button, and start the thumbnail download. Visibility depends on the flags inherited
 * from the base holder and on two build-config switches. Those flags and aQuery must therefore be
 * set before updateUI runs.
 */
package com.rensatia.adv.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.io.IOException;

public class GiftRowViewHolder extends GiftBaseRowViewHolder {

	public GiftRowViewHolder(View view) {
		initComponents(view);
	}

	/**
	 * Initialize row views
	 */
	public void initComponents(View view) {
		this.chanelThumb = (ImageView) view.findViewById(R.id.ui_audio_list_cell_videoListImage);
		this.textViewTitle = (TextView) view.findViewById(R.id.ui_row_title);
		this.textViewDis = (TextView) view.findViewById(R.id.ui_audio_list_cell_row_dis);
		this.labelSku = (TextView) view.findViewById(R.id.ui_my_own_sku);
		this.quantityDisplay = (Button) view.findViewById(R.id.ui_audio_list_cell_quantity_display);
		this.sendGiftCheckBox = (CheckBox) view.findViewById(R.id.ui_send_gift_list_cell_checkBox);
		this.nextArrowImage = (ImageView) view.findViewById(R.id.ui_audio_list_cell_next_arrow);
		this.unusedLabel = (TextView) view.findViewById(R.id.ui_audio_list_cell_detail_unused_text);
        this.resendWebgift = (Button) view.findViewById(R.id.ui_gift_resend);
	}

	public void updateUI(GiftHolder data) {
		setDescriptionText(data);
		setSKUText(data);
		handleArrowVisibility();
		handleSendButtonVisibility();
		setTitleText(data);
		handleIsUnusedLabelVisibility(data);
		loadGiftPicture(data);
		handleQuantityVisibility(data);
        handleResendWebGiftButtonVisibility(data);
	}
    /*
     * resend gift web is only available if
     * 1. Gift is unplayed
     * 2. No prospect is logged in
     * 3. Gift web resend feature is enabled
     */
    public final void handleResendWebGiftButtonVisibility(GiftHolder data) {
        // All three conditions must hold. For example, an enabled config and an unplayed gift with
        // a prospect logged in still give INVISIBLE, which keeps the button's space in the row.
        if (BuildConfigFactory.getCurrentBuildConfig().isResendWebGiftEnabled() && !data.isPlayed()  && !isHasProspectLoggedIn()) {
            resendWebgift.setVisibility(View.VISIBLE );
        } else {
            resendWebgift.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only ever sets VISIBLE: when showCheckBox is false, the checkbox keeps whatever visibility
     * the layout or an earlier bind gave it.
     */
    public final void handleSendButtonVisibility() {
		if (showCheckBox) {
			this.sendGiftCheckBox.setVisibility(View.VISIBLE);
		}
	}

	public final void handleQuantityVisibility(GiftHolder data) {
		// Same pattern as the checkbox: when showQuantity is false the quantity view is neither
		// hidden nor updated.
		if (showQuantity) {
			quantityDisplay.setVisibility(View.VISIBLE);
			quantityDisplay.setText(data.getQuantity());
		}
	}

	public final void handleArrowVisibility() {
		if (nextArrow) {
			nextArrowImage.setVisibility(View.VISIBLE);
		} else {
			nextArrowImage.setVisibility(View.INVISIBLE);
		}
	}

	public final void setTitleText(GiftHolder data) {
		textViewTitle.setVisibility(View.VISIBLE);
		textViewTitle.setText(data.getProductName());
	}

	public final void setSKUText(GiftHolder data) {
		labelSku.setVisibility(View.VISIBLE);
		// The SKU is wrapped in parentheses, e.g. "AB12" shows as "(AB12)"; string concatenation
		// turns a null SKU into "(null)".
		labelSku.setText("(" + data.getSku() + ")");
	}

	public final void setDescriptionText(GiftHolder data) {
		textViewDis.setVisibility(View.VISIBLE);
		textViewDis.setText(data.getDescription());
	}

	public final void loadGiftPicture(GiftHolder data) {
		// The guard lets a layout without the thumbnail view skip image loading entirely.
		if (this.chanelThumb != null) {
			this.chanelThumb.setVisibility(View.VISIBLE);
			this.chanelThumb.setTag(data.getThumbnailUrl());
			try {
				loadPicture(this.chanelThumb, data.getThumbnailUrl(), this.aQuery);
			} catch (IOException e) {
				// loadPicture declares IOException; it is reported through DebugHelper so the rest
				// of updateUI still runs.
				DebugHelper.trackException(e);
			}
		}
	}

	/*
	 * text(Unused) is shown when revoke feature is enabled and gift is unplayed
	 */
	public final void handleIsUnusedLabelVisibility(GiftHolder data) {
		// Both the feature switch and an unplayed gift are needed. INVISIBLE keeps the label's
		// space, so the row layout does not shift between played and unplayed gifts.
		if (BuildConfigFactory.getCurrentBuildConfig().isRevokeGiftFeatureEnabled() && !data.isPlayed()) {
			unusedLabel.setVisibility(View.VISIBLE);
		} else {
			unusedLabel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Loads the picture from the URL into the image view
	 * 
	 * @throws java.io.IOException
	 */
	public final void loadPicture(final ImageView imageView, String pictureURL, AQuery aquery) throws IOException {
		// Points AQuery at this image view so the following image call targets it.
		aquery.id(imageView);
		aquery.image(pictureURL, true, true, 0, 0, new BitmapAjaxCallback() {
			@Override
			public void callback(String url, ImageView iv,Bitmap bm, AjaxStatus status) {
				// The callback replaces AQuery's default handling: it sets the returned bitmap
				// directly and always switches the background to the empty drawable.
				iv.setImageBitmap(bm);
				iv.setBackgroundResource(R.drawable.empty);
			}
		});
	}

    public Button getResendButton() {
        return resendWebgift;
    }
}
