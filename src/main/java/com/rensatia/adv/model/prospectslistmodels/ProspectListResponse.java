package com.rensatia.adv.model.prospectslistmodels;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of the prospect list replies: status, message and key, and the prospects
 * under "data".
 */
public class ProspectListResponse extends BaseResponseHolder {

	public int key;
	public DataHolder data;

	public int getKey() {
		return key;
	}

	public DataHolder getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ProspectListResponse [status=" + isStatus() + ", message=" + getMessage() + ", key=" + key + ", data=" + data + "]";
	}
}
