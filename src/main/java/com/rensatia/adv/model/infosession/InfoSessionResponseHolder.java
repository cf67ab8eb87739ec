/*
 * Wraps one InfoSessionResponse in a field named response; toString delegates to that object's own
 * toString and prints null when it is unset.
 */
package com.rensatia.adv.model.infosession;

/**
 * This class holds <code>InfoSessionResponse</code> as member
 */
public class InfoSessionResponseHolder {

	public InfoSessionResponse response;

	public InfoSessionResponse getResponse() {
		return response;
	}

	public void setResponse(InfoSessionResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "InfoSessionResponseHolder [response=" + response + "]";
	}

}
