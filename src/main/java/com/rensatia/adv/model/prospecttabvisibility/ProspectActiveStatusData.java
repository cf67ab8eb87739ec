package com.rensatia.adv.model.prospecttabvisibility;

/**
 * The status of one prospect, e.g. "Optout".
 */
public class ProspectActiveStatusData {

	public String status;

	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "ProspectActiveStatusData [status=" + status + "]";
	}
}
