package com.rensatia.adv.model.discover.discoverconfig;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of the discover display settings reply: status and message, and the
 * settings under "data".
 */
public class GetDiscoverSettingsResponse extends BaseResponseHolder {

	public GetDiscoverSettingData data;

	public GetDiscoverSettingData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "GetDiscoverSettingsResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
