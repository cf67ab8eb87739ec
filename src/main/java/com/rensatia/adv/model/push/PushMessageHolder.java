/*
 * Wraps one PushResponse in a public response field; toString shows it inside a labelled bracket.
 */
package com.rensatia.adv.model.push;

public class PushMessageHolder {

	public PushResponse response;

	public PushResponse getResponse() {
		return response;
	}

	public void setResponse(PushResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "PushMessageHolder [response=" + response + "]";
	}
}
