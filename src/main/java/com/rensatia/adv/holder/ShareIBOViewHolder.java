package com.rensatia.adv.holder;

import android.view.View;

import com.rensatia.adv.model.authibo.AuthenticateIBOData;

/**
 * Row and divider line of an IBO in a share list, with the IBO it shows.
 */
public class ShareIBOViewHolder extends ShareUserViewHolder{
	public AuthenticateIBOData authenticateIBOData;

	public ShareIBOViewHolder(View row, View line, AuthenticateIBOData authenticateIBOData) {
		setRow(row);
		setLine(line);
		this.authenticateIBOData = authenticateIBOData;
	}

	/**
	 * @return the authenticateIBOData
	 */
	public AuthenticateIBOData getAuthenticateIBOData() {
		return authenticateIBOData;
	}
}
