package com.rensatia.adv.model.gift.recivegifts;

import com.rensatia.adv.model.gift.giftgvn.GiftMemberInfo;

import java.util.List;

/**
 * The gifts of a received-gifts reply and the member who received them.
 */
public class GiftReceiverDataHolder {

	public List<GiftHolder> gifts;
	public GiftMemberInfo receiver;

	public List<GiftHolder> getGifts() {
		return gifts;
	}

	public void setGifts(List<GiftHolder> gifts) {
		this.gifts = gifts;
	}

	public void setReceiver(GiftMemberInfo receiver) {
		this.receiver = receiver;
	}

	@Override
	public String toString() {
		return "GiftReceiverDataHolder [gifts=" + gifts + ", receiver=" + receiver + "]";
	}
}
