/*
 * Wraps one WatchVideoResponse in a public response field with accessors and a toString that
 * prints the wrapped response.
 */
package com.rensatia.adv.model.watchvideo;

public class WatchVideoResponseHolder {

	public WatchVideoResponse response;

	public WatchVideoResponse getResponse() {
		return response;
	}

	public void setResponse(WatchVideoResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "WatchVideoResponseHolder [response=" + response + "]";
	}

}
