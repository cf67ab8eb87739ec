/*
 * Wraps one ProspectActiveStatus in a public field named response; toString embeds the wrapped
 * object's own toString, or the text null when nothing is set.
 */
package com.rensatia.adv.model.prospecttabvisibility;

public class ProspectActiveStatusResponse {

	public ProspectActiveStatus response;

	public ProspectActiveStatus getResponse() {
		return response;
	}

	public void setResponse(ProspectActiveStatus response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ProspectActiveStatusResponse [response=" + response + "]";
	}
}
