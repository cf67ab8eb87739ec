package com.rensatia.adv.holder;

import android.view.View;

/**
 * Plain holder for a row view and its divider line, both set by the caller.
 */
public class ShareUserViewHolder{
	public View row;
	public View line;
	/**
	 * @return the row
	 */
	public View getRow() {
		return row;
	}
	/**
	 * @param row the row to set
	 */
	public void setRow(View row) {
		this.row = row;
	}
	/**
	 * @return the line
	 */
	public View getLine() {
		return line;
	}
	/**
	 * @param line the line to set
	 */
	public void setLine(View line) {
		this.line = line;
	}
}
