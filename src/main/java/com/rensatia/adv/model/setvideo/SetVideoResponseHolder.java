/*
 * Wraps one SetVideoResponse in the public field response, with matching accessors and a toString
 * that nests the inner response's text.
 */
package com.rensatia.adv.model.setvideo;

public class SetVideoResponseHolder {
	public SetVideoResponse response;

	public SetVideoResponse getResponse() {
		return response;
	}

	public void setResponse(SetVideoResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "SetVideoResponseHolder [response=" + response + "]";
	}
	
}
