/*
 * Holds the name and thumbnail views of a discover video row. It looks up the same two view ids as
 * the list row holder, so it works with any layout that contains those ids.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.visionglobalinfo.professional.R;

public class DiscoverVideoRowHolder extends BaseViewHolder {
	
	public TextView info;
	public ImageView icon;
	
	public DiscoverVideoRowHolder(View view) {
		initComponents(view);
	}
	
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
