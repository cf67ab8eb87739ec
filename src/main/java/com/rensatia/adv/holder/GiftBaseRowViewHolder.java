/*
 * Abstract base for gift rows. It holds the view references that a subclass fills in and the
 * display flags that an adapter sets before binding. The flags and aQuery are plain fields with
 * setters, so they must be set before a subclass reads them while binding. Nothing here resets
 * them between rows.
 */
package com.rensatia.adv.holder;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

public abstract class GiftBaseRowViewHolder extends BaseViewHolder {

	public boolean showCheckBox; 
	public boolean showQuantity;
	public boolean nextArrow;
	public boolean hasProspectLoggedIn;

	public ImageView chanelThumb;
	public TextView textViewTitle;
	public TextView textViewDis;
	public Button quantityDisplay;
	public CheckBox sendGiftCheckBox;
	public ImageView nextArrowImage;
	/**
	 * Supplied from outside for subclasses to load images with; it stays null until setaQuery is
	 * called.
	 */
	public AQuery aQuery;
	public TextView labelSku;
	public TextView unusedLabel;
    public Button resendWebgift;

    public void setaQuery(AQuery aQuery) {
		this.aQuery = aQuery;
	}

	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	public void setShowQuantity(boolean showQuantity) {
		this.showQuantity = showQuantity;
	}

	public void setNextArrow(boolean nextArrow) {
		this.nextArrow = nextArrow;
	}

	public boolean isHasProspectLoggedIn() {
		return hasProspectLoggedIn;
	}

	public void setHasProspectLoggedIn(boolean hasProspectLoggedIn) {
		this.hasProspectLoggedIn = hasProspectLoggedIn;
	}

	
	
}
