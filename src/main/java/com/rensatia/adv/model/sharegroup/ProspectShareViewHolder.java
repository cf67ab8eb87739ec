/*
 * Bundles the state kept for one prospect-share list row: the row View, a separate line View, the
 * AuthenticateIBOData shown in it and an IBO id string. The getters are final, so subclasses
 * cannot override them, and the iboId field is set through setIboList.
 */
package com.rensatia.adv.model.sharegroup;

import android.view.View;

import com.rensatia.adv.model.authibo.AuthenticateIBOData;

public class ProspectShareViewHolder {

	public View row;
	public View line;
	public AuthenticateIBOData authenticateIBOData;
	public String iboId;

	public final View getRow() {
		return row;
	}

	public void setRow(View row) {
		this.row = row;
	}

	public final View getLine() {
		return line;
	}

	public void setLine(View line) {
		this.line = line;
	}

	public final AuthenticateIBOData getAuthenticateIBOData() {
		return authenticateIBOData;
	}

	public void setAuthenticateIBOData(AuthenticateIBOData authenticateIBOData) {
		this.authenticateIBOData = authenticateIBOData;
	}

	public final String getIboId() {
		return iboId;
	}

	public void setIboList(String iboId) {
		this.iboId = iboId;
	}

}
