/*
 * Top-level wrapper for a JSON object whose response key holds a ChatBuddyResponse; it only
 * carries and prints that object.
 */
package com.rensatia.adv.model.groupchat;

public class ChatBuddyResponseHolder {

	public ChatBuddyResponse response;

	public ChatBuddyResponse getResponse() {
		return response;
	}

	public void setResponse(ChatBuddyResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ChatBuddyResponseHolder [response=" + response + "]";
	}
	
}
