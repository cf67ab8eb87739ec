/*
 * Top-level wrapper whose response key holds an IBOResponse, stored as given and printed by
 * toString.
 */
package com.rensatia.adv.model.ibo;

public class IBOResponseHolder {

	public IBOResponse response;

	public IBOResponse getResponse() {
		return response;
	}

	public void setResponse(IBOResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "IBOResponseHolder [response=" + response + "]";
	}

}
