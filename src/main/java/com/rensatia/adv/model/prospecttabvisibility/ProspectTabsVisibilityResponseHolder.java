/*
 * Wraps one ProspectTabsVisibilityResponse in a public field named response with a getter and
 * setter; toString prints the wrapped value through its own toString, or null when unset.
 */
package com.rensatia.adv.model.prospecttabvisibility;

public class ProspectTabsVisibilityResponseHolder {

	public ProspectTabsVisibilityResponse response;

	public ProspectTabsVisibilityResponse getResponse() {
		return response;
	}

	public void setResponse(ProspectTabsVisibilityResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ProspectTabsVisibilityResponseHolder [response=" + response + "]";
	}
}
