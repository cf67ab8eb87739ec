package com.rensatia.adv.model.ibo;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of the parent IBOs reply: status and message, and the IBO lists under
 * "data".
 */
public class IBOResponse extends BaseResponseHolder {

	public IBOData data;

	public IBOData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "IBOResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
