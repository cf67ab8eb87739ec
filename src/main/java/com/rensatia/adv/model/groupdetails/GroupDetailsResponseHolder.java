/*
 * Top-level wrapper whose response key holds a GroupResponseDataHolder; it only stores that object
 * and includes it in toString.
 */
package com.rensatia.adv.model.groupdetails;

public class GroupDetailsResponseHolder {

	public GroupResponseDataHolder response;

	public GroupResponseDataHolder getResponse() {
		return response;
	}

	public void setResponse(GroupResponseDataHolder response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "GroupDetailsResponseHolder [response=" + response + "]";
	}

}
