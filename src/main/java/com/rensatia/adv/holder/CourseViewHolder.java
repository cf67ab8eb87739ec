/*
 * Looks up the views of a course list row and exposes them through getters, without binding any
 * data itself. It uses the same view ids as CourseRowViewHolder, and each field is null when the
 * layout lacks its id.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.visionglobalinfo.professional.R;

public class CourseViewHolder extends BaseViewHolder {
	public ImageView chanelThumb;
	public TextView textViewTitle;
	public TextView labelSku;
	public TextView textViewDis;
	public ImageView nextArrowImage;
	/**
	 * quantityDisplay is a Button, so that id must name a Button or the cast in initComponents
	 * throws ClassCastException.
	 */
	public Button quantityDisplay;

	public CourseViewHolder(View view) {
		initComponents(view);
	}

	public void initComponents(View view) {
		chanelThumb = (ImageView) view
				.findViewById(R.id.ui_ibo_course_list_cell_videoListImage);
		textViewTitle = (TextView) view.findViewById(R.id.ui_row_title);
		textViewDis = (TextView) view
				.findViewById(R.id.ui_ibo_course_list_cell_row_dis);
		labelSku = (TextView) view.findViewById(R.id.ui_my_own_sku);
		CheckBox sendGiftCheckBox = (CheckBox) view
				.findViewById(R.id.ui_send_gift_list_cell_checkBox);
		quantityDisplay = (Button) view
				.findViewById(R.id.ui_ibo_course_list_cell_quantity_display);
		nextArrowImage = (ImageView) view
				.findViewById(R.id.ui_ibo_course_list_cell_next_arrow);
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

	public ImageView getNextArrowImage() {
		return nextArrowImage;
	}
	
	public Button getQuantityDisplay() {
		return quantityDisplay;
	}

}
