/*
 * Top level of the discover tab list reply, whose status, message and tabs all sit under response.
 */
package com.rensatia.adv.model.discover.discoverlist;

public class DiscoverListResponseHolder {

	public DiscoverListResponse response;

	public DiscoverListResponse getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "DiscoverListResponseHolder [response=" + response + "]";
	}
}
