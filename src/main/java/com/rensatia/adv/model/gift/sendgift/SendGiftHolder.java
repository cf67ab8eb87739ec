/*
 * Mutable holder for a gift send: a list of GiftHolder entries plus sender and receiver
 * GiftMemberInfo records and an int version, exposed both as public fields and through plain
 * getters and setters.
 */
package com.rensatia.adv.model.gift.sendgift;

import com.rensatia.adv.model.gift.giftgvn.GiftMemberInfo;

import java.util.List;

public class SendGiftHolder {
	public List<GiftHolder> gifts;
	public GiftMemberInfo sender;
	public GiftMemberInfo receiver;
	/**
	 * Defaults to 0 until it is set.
	 */
	public int version;

	public List<GiftHolder> getGifts() {
		return gifts;
	}

	public void setGifts(List<GiftHolder> gifts) {
		this.gifts = gifts;
	}

	public GiftMemberInfo getSender() {
		return sender;
	}

	public void setSender(GiftMemberInfo sender) {
		this.sender = sender;
	}

	public GiftMemberInfo getReceiver() {
		return receiver;
	}

	public void setReceiver(GiftMemberInfo receiver) {
		this.receiver = receiver;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
