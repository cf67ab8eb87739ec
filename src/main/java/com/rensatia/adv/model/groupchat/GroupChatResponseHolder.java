/*
 * Top-level wrapper for a JSON object whose response key holds a GroupChatResponse; it only stores
 * and prints it.
 */
package com.rensatia.adv.model.groupchat;

public class GroupChatResponseHolder {

	public GroupChatResponse response;

	public GroupChatResponse getResponse() {
		return response;
	}

	public void setResponse(GroupChatResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "GroupChatResponseHolder [response=" + response + "]";
	}
	
	
}
