/*
 * Holds the views of an info-session list row. Whether the checkbox is looked up depends on the
 * flag passed to the constructor.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.visionglobalinfo.professional.R;

public class InfoSessionViewHolder extends BaseViewHolder {
	
	public TextView header;
	public TextView info;
	public TextView startDate;
	public TextView endDate;
	public CheckBox checkBox;
	public boolean isInfoSessionWithoutCheckbox;
	
	public InfoSessionViewHolder(View view, boolean isInfoSessionWithoutCheckbox) {
		// The flag is assigned before initComponents because initComponents reads it to decide
		// whether to look up the checkbox.
		this.isInfoSessionWithoutCheckbox = isInfoSessionWithoutCheckbox;
		initComponents(view);
	}
	
	/**
	 * Initialize row views
	 */
	public void initComponents(View view){
		header = (TextView) view.findViewById(R.id.textView1);
		info = (TextView) view.findViewById(R.id.textView2);
		endDate = (TextView) view.findViewById(R.id.tv_sessionlist_end_date);
		startDate = (TextView) view.findViewById(R.id.tv_sessionlist_start_date);
		// When the flag is true, checkBox is never assigned and stays null, so callers of
		// getCheckBox must handle null.
		if( !isInfoSessionWithoutCheckbox ){
			checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
		}
	}

	public TextView getHeader() {
		return header;
	}

	public TextView getInfo() {
		return info;
	}

	public TextView getStartDate() {
		return startDate;
	}

	public TextView getEndDate() {
		return endDate;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	
	
}
