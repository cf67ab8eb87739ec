/*
 * Payload listing IBO records under the ibos and member_id keys and the owners as UserInfo, with a
 * toString that prints all three lists.
 */
package com.rensatia.adv.model.ibo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IBOData {

	/**
	 * No annotation, so Gson binds this to the ibos key by field name; its accessors are spelled
	 * getIBOs and setIBOs.
	 */
	public List<IBO> ibos;
	public List<UserInfo> owner;
	@SerializedName("member_id")
	public List<IBO> memberId;

	public List<IBO> getIBOs() {
		return ibos;
	}

	public void setIBOs(List<IBO> ibos) {
		this.ibos = ibos;
	}

	public List<UserInfo> getOwner() {
		return owner;
	}

	public void setOwner(List<UserInfo> owner) {
		this.owner = owner;
	}

	public List<IBO> getMemberId() {
		return memberId;
	}

	public void setMemberId(List<IBO> memberId) {
		this.memberId = memberId;
	}

	@Override
	public String toString() {
		return "IBOData [ibos=" + ibos + ",owner=" + owner + ",member_id="
				+ memberId + "]";
	}
}
