/*
 * Adds a ChatBuddyResponseData payload to the status and message inherited from
 * BaseResponseHolder; toString reads those two through the inherited isStatus and getMessage.
 */
package com.rensatia.adv.model.groupchat;

import com.rensatia.adv.model.BaseResponseHolder;

public class ChatBuddyResponse extends BaseResponseHolder{

	public ChatBuddyResponseData data;

	public ChatBuddyResponseData getData() {
		return data;
	}

	public void setData(ChatBuddyResponseData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ChatBuddyResponse [status=" + isStatus() + ", message="
				+ getMessage() + ", data=" + data + "]";
	}
	
}
