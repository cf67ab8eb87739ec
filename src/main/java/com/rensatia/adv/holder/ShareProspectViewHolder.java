package com.rensatia.adv.holder;

import android.view.View;

import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

/**
 * Row and divider line of a prospect in a share list, with the prospect it shows.
 */
public class ShareProspectViewHolder extends ShareUserViewHolder{
	public LtdPAProspectInfo prospectsHolder;

	public ShareProspectViewHolder(View row, View line, LtdPAProspectInfo prospectsHolder) {
		setRow(row);
		setLine(line);
		this.prospectsHolder = prospectsHolder;
	}

	/**
	 * @return the prospectsHolder
	 */
	public LtdPAProspectInfo getProspectsHolder() {
		return prospectsHolder;
	}
}
