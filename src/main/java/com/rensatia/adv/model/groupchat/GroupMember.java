/*
 * Group chat member that reuses the IBO fields and adds the group id cgid and an is_ibo marker.
 */
package com.rensatia.adv.model.groupchat;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.ibo.IBO;

public class GroupMember extends IBO {

	public String cgid;
	@SerializedName("is_ibo")
	public String isIbo;

	@Override
	public String toString() {
		return "GroupMember [cgid=" + cgid + ", member_id=" + getMemberId()
				+ ", is_ibo=" + isIbo + ", openfire_id=" + getOpenfireId()
				+ ", first_name=" + getFirstName() + ", last_name="
				+ getLastName() + "]";
	}

	public String getCgid() {
		return cgid;
	}

	public void setCgid(String cgid) {
		this.cgid = cgid;
	}

	public String getIsIbo() {
		return isIbo;
	}

	public void setIsIbo(String isIbo) {
		this.isIbo = isIbo;
	}

}
