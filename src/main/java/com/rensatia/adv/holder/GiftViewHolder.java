/*
 * Holds the views of a gift row, including a download-status image, for an adapter that fills them
 * through the getters. Unlike GiftRowViewHolder, it has no binding logic and no display flags.
 * Each lookup happens once in the constructor, so a view missing from the inflated layout stays
 * null and its getter returns null.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.visionglobalinfo.professional.R;

public class GiftViewHolder extends BaseViewHolder {

	public ImageView chanelThumb;
	public TextView textViewTitle;
	public TextView textViewDis;
	public Button   quantityDisplay;
	public CheckBox sendGiftCheckBox;
	public ImageView nextArrowImage;
	public TextView  labelSku;
	public ImageView giftDownloadStatus;


	public GiftViewHolder(View view) {
		initComponents(view);
	}
	
	/**
	 * Initialize row views
	 */
	public void initComponents(View view){
		chanelThumb=(ImageView)view.findViewById(R.id.ui_audio_list_cell_videoListImage);
		textViewDis=(TextView)view.findViewById(R.id.ui_audio_list_cell_row_dis);
		textViewTitle=(TextView)view.findViewById(R.id.ui_row_title);
		quantityDisplay = (Button) view.findViewById(R.id.ui_audio_list_cell_quantity_display);
		labelSku =  (TextView)view.findViewById(R.id.ui_my_own_sku);
		nextArrowImage = (ImageView) view.findViewById(R.id.ui_audio_list_cell_next_arrow);
		sendGiftCheckBox = (CheckBox) view.findViewById(R.id.ui_send_gift_list_cell_checkBox);
		// Only this gift holder looks up the download-status image. A layout without
		// gift_download_status leaves it null, and getDownloadStatusImage then returns null.
		giftDownloadStatus = (ImageView) view.findViewById(R.id.gift_download_status);
	}

	public ImageView getChanelThumb() {
		return chanelThumb;
	}

	public TextView getTextViewTitle() {
		return textViewTitle;
	}
	public TextView getLabelSku() {
		return labelSku;
	}
	public TextView getTextViewDis() {
		return textViewDis;
	}

	public Button getQuantityDisplay() {
		return quantityDisplay;
	}

	public CheckBox getSendGiftCheckBox() {
		return sendGiftCheckBox;
	}

	public ImageView getNextArrowImage() {
		return nextArrowImage;
	}
	public ImageView getDownloadStatusImage() {
		return giftDownloadStatus;	}
	
}
