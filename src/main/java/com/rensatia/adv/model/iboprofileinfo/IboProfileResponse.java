package com.rensatia.adv.model.iboprofileinfo;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.List;

/**
 * The "response" part of the business profile reply: status and message, and the profiles under
 * "data".
 */
public class IboProfileResponse extends BaseResponseHolder {

	public List<IboBusinessProfile> data;

	public List<IboBusinessProfile> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "IboProfileResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
