package com.rensatia.adv.model.groupdetails;

import com.google.gson.annotations.SerializedName;

/**
 * One member of a share group: the id of the prospect in it.
 */
public class GroupResponseData {

	@SerializedName("member_id")
	public String memberId;

	public String getMemberId() {
		return memberId;
	}

	@Override
	public String toString() {
		return "GroupResponseData [member_id=" + memberId + "]";
	}
}
