/*
 * Wraps a GroupDetailData under the response key, unlike the same-named groupchat class, which
 * wraps GroupMemberResponse; toString prints the wrapped object.
 */
package com.rensatia.adv.model.groupchat.groupdetail;

public class GroupDetailResponseHolder {

	public GroupDetailData response;

	public GroupDetailData getResponse() {
		return response;
	}

	public void setResponse(GroupDetailData response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "GroupDetailResponseHolder [response=" + response + "]";
	}
	
}
