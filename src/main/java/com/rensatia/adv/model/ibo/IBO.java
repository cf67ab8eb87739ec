package com.rensatia.adv.model.ibo;

import com.google.gson.annotations.SerializedName;

/**
 * An IBO as listed in replies: member id, openfire id and names.
 */
public class IBO extends UserInfo
{
	@SerializedName("member_id")
	public String memberId;

	public String getMemberId() {
		return memberId;
	}

	@Override
	public String toString() {
		return "IBO [member_id=" + memberId + ", first_name=" + getFirstName() + ", last_name="
				+ getLastName() + ", openfire_id=" + getOpenfireId() + "]";
	}
}
