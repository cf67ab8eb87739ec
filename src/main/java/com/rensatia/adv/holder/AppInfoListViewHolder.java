/*
 * Holds the title view of an app-info list row; updateUI writes straight into the view found by
 * the constructor.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.TextView;

import com.visionglobalinfo.professional.R;

public class AppInfoListViewHolder extends BaseViewHolder {
	public TextView title;

	public AppInfoListViewHolder (View view) {
		initComponents(view);
	}

	public void initComponents (View view) {
		title = (TextView) view.findViewById(R.id.ui_row_appinfo_title);
	}

	public void updateUI( String text ) {
		title.setText(text);
	}
}
