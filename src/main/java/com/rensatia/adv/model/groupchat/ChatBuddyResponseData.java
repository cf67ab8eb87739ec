/*
 * Payload of a chat-buddy response, split into three lists: prospect and member_id entries
 * deserialize as ChatBuddy, while owner entries use UserInfo instead.
 */
package com.rensatia.adv.model.groupchat;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.ibo.UserInfo;

import java.util.List;

public class ChatBuddyResponseData {

	public List<ChatBuddy> prospect;
	/**
	 * The JSON key member_id holds a list of ChatBuddy objects, not a single id value.
	 */
	@SerializedName("member_id")
	public List<ChatBuddy> memberId;
	public List<UserInfo> owner;

	public List<ChatBuddy> getProspect() {
		return prospect;
	}

	public void setProspect(List<ChatBuddy> prospect) {
		this.prospect = prospect;
	}

	public List<ChatBuddy> getMemberId() {
		return memberId;
	}

	public void setMemberId(List<ChatBuddy> memberId) {
		this.memberId = memberId;
	}

	public List<UserInfo> getOwner() {
		return owner;
	}

	public void setOwner(List<UserInfo> owner) {
		this.owner = owner;
	}

	@Override
	public String toString() {
		return "ChatBuddyResponseData [prospect=" + prospect + ", member_id="
				+ memberId + ", owner=" + owner + "]";
	}
}
