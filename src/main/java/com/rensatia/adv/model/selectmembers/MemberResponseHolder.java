/*
 * Wrapper whose single public field, response, carries one MembersResponse, read and replaced
 * through plain accessors and printed by toString.
 */
package com.rensatia.adv.model.selectmembers;

public class MemberResponseHolder {

	public MembersResponse response;

	public MembersResponse getResponse() {
		return response;
	}

	public void setResponse(MembersResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "MemberResponseHolder [response=" + response + "]";
	}
}
