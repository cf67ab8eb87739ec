package com.rensatia.adv.model.gift.giftquantity;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * Reply of the gifts-sent-quantity call: status and message at the top level, and the gifts
 * under data.d.ReturnValue.
 */
public class GiftQuantityHolder extends BaseResponseHolder {

	public GiftQuantityDataHolder data;

	public GiftQuantityDataHolder getData() {
		return data;
	}

	public void setData(GiftQuantityDataHolder data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GiftQuantityHolder [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
