/*
 * Holds one DiscoverResponse in the field response so it can be passed or serialized as a single
 * Serializable object; toString delegates to the response's own toString.
 */
package com.rensatia.adv.model.discover.discoverdetails;

import java.io.Serializable;

public class DiscoverResponseHolder implements Serializable{

	public static final long serialVersionUID = 1L;

	public DiscoverResponse response;

	public DiscoverResponse getResponse() {
		return response;
	}

	public void setResponse(DiscoverResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "DiscoverResponseHolder [response=" + response + "]";
	}
	
}
