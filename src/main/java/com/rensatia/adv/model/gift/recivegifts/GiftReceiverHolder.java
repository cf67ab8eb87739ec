package com.rensatia.adv.model.gift.recivegifts;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * Reply of the received-gifts call. Gifting replies carry status, message and data at the top
 * level, with no "response" wrapper.
 */
public class GiftReceiverHolder extends BaseResponseHolder {

	public GiftReceiverDataHolder data;

	public GiftReceiverDataHolder getData() {
		return data;
	}

	@Override
	public String toString() {
		return "GiftReceiverHolder [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
