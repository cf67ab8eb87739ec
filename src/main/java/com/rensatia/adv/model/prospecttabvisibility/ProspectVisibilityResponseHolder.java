/*
 * Wraps one ProspectVisibilityResponse in a public response field with a getter and setter;
 * toString shows the wrapped value inside a labelled bracket, or null when unset.
 */
package com.rensatia.adv.model.prospecttabvisibility;

public class ProspectVisibilityResponseHolder {

	public ProspectVisibilityResponse response;

	public ProspectVisibilityResponse getResponse() {
		return response;
	}

	public void setResponse(ProspectVisibilityResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ProspectVisibilityResponseHolder [response=" + response + "]";
	}
}
