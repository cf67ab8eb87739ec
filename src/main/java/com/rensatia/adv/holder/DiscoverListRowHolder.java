/*
 * Holds the name TextView and thumbnail ImageView of a discover list row. Both are looked up once
 * in the constructor, so an adapter can reuse them through the getters without calling
 * findViewById again.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.visionglobalinfo.professional.R;

public class DiscoverListRowHolder extends BaseViewHolder {
	
	public TextView info;
	public ImageView icon;
	
	public DiscoverListRowHolder(View view) {
		initComponents(view);
	}
	
	/**
	 * Initialize row views
	 */
	public void initComponents(View view){
		info = (TextView) view.findViewById(R.id.ui_discover_list_row_item_name_tv);
		icon = (ImageView) view.findViewById(R.id.ui_discover_list_row_thumbnail_iv);
    }

	public TextView getInfo() {
		return info;
	}

	public ImageView getIcon() {
		return icon;
	}

	
}
