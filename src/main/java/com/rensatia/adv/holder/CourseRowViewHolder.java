/*
 * Binds a Course into a list row built on GiftBaseRowViewHolder, filling its inherited view
 * fields. The constructor looks the views up. updateUI then applies the checkbox, quantity and
 * arrow flags, writes the title, SKU and description, starts an AQuery thumbnail load and hides
 * the unused label. The flags and the aQuery instance come from the superclass and are read at
 * call time, so they need their values before updateUI runs.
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
import com.rensatia.adv.model.course.Course;
import com.rensatia.adv.util.DebugHelper;
import com.visionglobalinfo.professional.R;

import java.io.IOException;

public class CourseRowViewHolder extends GiftBaseRowViewHolder {
	
	public CourseRowViewHolder (View view) {
		initComponents(view);
	}

	public void initComponents (View view) {
		chanelThumb = (ImageView) view.findViewById(R.id.ui_ibo_course_list_cell_videoListImage);
		textViewTitle = (TextView) view.findViewById(R.id.ui_row_title);
		textViewDis = (TextView) view.findViewById(R.id.ui_ibo_course_list_cell_row_dis);
		labelSku = (TextView) view.findViewById(R.id.ui_my_own_sku);
		quantityDisplay = (Button) view.findViewById(R.id.ui_ibo_course_list_cell_quantity_display);
		sendGiftCheckBox = (CheckBox)view.findViewById(R.id.ui_send_gift_list_cell_checkBox);
		nextArrowImage = (ImageView) view.findViewById(R.id.ui_ibo_course_list_cell_next_arrow);
		unusedLabel = (TextView) view.findViewById(R.id.ui_ibo_course_list_cell_detail_unused_text);
	}
	
	public void updateUI(Course course){
		handleSendButtonVisibility();
		handleQuantityVisibility(course);
		handleArrowVisibility();
		setTitleText(course);
		setSKUText(course);
		setDescriptionText(course);
		loadGiftPicture(course);
		handleIsUnusedLabelVisibility();
	}

	/**
	 * Only ever sets the checkbox to visible; with the flag off, the visibility stays whatever the
	 * layout or an earlier bind left.
	 */
	public final void handleSendButtonVisibility() {
		if(this.showCheckBox){
			sendGiftCheckBox.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same rule as the checkbox: the quantity button is shown and filled only when the flag is on,
	 * and is otherwise left untouched.
	 */
	public final void handleQuantityVisibility(Course course) {
		if(this.showQuantity){
			quantityDisplay.setVisibility(View.VISIBLE);
			quantityDisplay.setText(String.valueOf(course.getQuantity()));
		}
	}

	public final void handleArrowVisibility() {
		if (this.nextArrow) {
			nextArrowImage.setVisibility(View.VISIBLE);
		} else {
			nextArrowImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public final void setTitleText(Course course) {
			textViewTitle.setVisibility(View.VISIBLE);
			textViewTitle.setText(course.getTitle());
	}
	
	public final void setSKUText(Course course) {
			labelSku.setVisibility(View.VISIBLE);
			// The SKU is wrapped in parentheses, e.g. SKU 1042 shows as (1042).
			labelSku.setText("("+ course.getSkuId() + ")");
	}
	
	public final void setDescriptionText(Course course) {
		    textViewDis.setVisibility(View.VISIBLE);
			textViewDis.setText(course.getDescription());
	}
	
	public final void loadGiftPicture(Course course) {
		// Skips the image when the layout has no thumbnail view; otherwise the view is tagged with
		// the image URL before the load starts.
		if (chanelThumb != null) {
			chanelThumb.setVisibility(View.VISIBLE);
			chanelThumb.setTag(course.getImageUrl());
			try {
				loadPicture(chanelThumb, course.getImageUrl(), aQuery);
			} catch (IOException e) {
				// loadPicture declares IOException, so it is reported through DebugHelper and the
				// row keeps its other content.
				DebugHelper.trackException(e);
			}
		} 
	}
	
	public final void handleIsUnusedLabelVisibility() {
		unusedLabel.setVisibility(View.INVISIBLE);
	}
	
	public final void loadPicture(final ImageView imageView, String urlStr, final AQuery aq) throws IOException {
		aq.id(imageView);

		aq.image(urlStr, true, true, 0, 0, new BitmapAjaxCallback() {
			@Override
			public void callback(String url, ImageView imageView, Bitmap bitmap,
					AjaxStatus status) {
					// Sets whatever bitmap AQuery delivers and switches the background to the
					// empty drawable.
					imageView.setImageBitmap(bitmap);	
					imageView.setBackgroundResource(R.drawable.empty);
			}
		});
	}

}
