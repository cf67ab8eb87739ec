/*
 * Wraps a GroupMemberResponse under the response key; a same-named class in the groupdetail
 * package wraps GroupDetailData instead, so check the import.
 */
package com.rensatia.adv.model.groupchat;

public class GroupDetailResponseHolder {

	public GroupMemberResponse response;

	public GroupMemberResponse getResponse() {
		return response;
	}

	public void setResponse(GroupMemberResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "GroupDetailResponseHolder [response=" + response + "]";
	}
	
}
