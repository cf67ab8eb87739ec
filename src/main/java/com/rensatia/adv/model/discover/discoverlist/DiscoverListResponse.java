package com.rensatia.adv.model.discover.discoverlist;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.List;

/**
 * The "response" part of the discover tab list reply: status and message, and the tabs under
 * "data".
 */
public class DiscoverListResponse extends BaseResponseHolder {

	public List<DiscoverListData> data;

	public List<DiscoverListData> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "DiscoverListResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
