package com.rensatia.adv.model.infosession;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.List;

/**
 * The "response" part of an info session list reply: status and message, and the sessions under
 * "data".
 */
public class InfoSessionResponse extends BaseResponseHolder {

	public List<InfoSessionBeanImpl> data;

	public List<InfoSessionBeanImpl> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "InfoSessionResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
