/*
 * Wraps a single ProspectListResponse, set through the constructor and then read or replaced
 * through the accessors; toString prints it inside the holder's own label.
 */
package com.rensatia.adv.model.prospectslistmodels;

public class ProspectListResponseHolder {
	
	public ProspectListResponse response;

	public ProspectListResponseHolder(ProspectListResponse response) {
		super();
		this.response = response;
	}

	/**
	 * @return the response
	 */
	public ProspectListResponse getResponse() {
		return response;
	}

	/**
	 * @param response the response to set
	 */
	public void setResponse(ProspectListResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ProspectListResponseHolder [response=" + response + "]";
	}
	
	

}
