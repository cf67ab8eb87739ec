/*
 * Holds the list of IBO entries that Gson fills from the JSON key members_id, which the
 * SerializedName annotation maps onto membersId; toString prints the list under that same key
 * name.
 */
package com.rensatia.adv.model.selectmembers;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.ibo.IBO;

import java.util.List;

public class MembersDataHolder {

	@SerializedName("members_id")
	public List<IBO> membersId;


	public List<IBO> getMembersId() {
		return membersId;
	}

	public void setMembersId(List<IBO> membersId) {
		this.membersId = membersId;
	}

	@Override
	public String toString() {
		return "MembersDataHolder [members_id=" + membersId + "]";
	}
}
