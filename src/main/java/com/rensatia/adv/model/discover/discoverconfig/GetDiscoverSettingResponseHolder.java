/*
 * Wraps one GetDiscoverSettingsResponse; its field has no @SerializedName, so Gson maps it from a
 * JSON key spelled exactly "response".
 */
package com.rensatia.adv.model.discover.discoverconfig;

public class GetDiscoverSettingResponseHolder {

	public GetDiscoverSettingsResponse response;

	public GetDiscoverSettingsResponse getResponse() {
		return response;
	}

	public void setResponse(GetDiscoverSettingsResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "DiscoverSettingResponseHolder [response=" + response + "]";
	}

	
	
	
}
