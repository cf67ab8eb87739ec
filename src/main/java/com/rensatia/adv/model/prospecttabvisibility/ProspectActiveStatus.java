/*
 * Holds a status flag and a list of ProspectActiveStatusData entries, both read and written
 * through plain accessors; toString prints both for logging.
 */
package com.rensatia.adv.model.prospecttabvisibility;

import java.util.List;

public class ProspectActiveStatus {

	public List<ProspectActiveStatusData> data;
	/**
	 * A primitive, so it reads false whenever nothing has set it.
	 */
	public boolean status;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<ProspectActiveStatusData> getData() {
		return data;
	}

	public void setData(List<ProspectActiveStatusData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ProspectActiveStatus [status=" + status + ", data=" + data + "]";
	}
}
