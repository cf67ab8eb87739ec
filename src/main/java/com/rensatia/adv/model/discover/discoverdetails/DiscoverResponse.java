package com.rensatia.adv.model.discover.discoverdetails;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of a discover tab detail reply: status and message, and the tab details
 * under "data".
 */
public class DiscoverResponse extends BaseResponseHolder {

	public static final long serialVersionUID = 1L;

	public DiscoverDetailsData data;

	public DiscoverDetailsData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "DiscoverResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
