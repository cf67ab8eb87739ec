/*
 * Group detail payload: a list of GroupDetail records plus two IBO lists, one from the member_ibos
 * key and one from member_prospect, so IBOs and prospects arrive as the same type and differ only
 * in which list holds them.
 */
package com.rensatia.adv.model.groupchat.groupdetail;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.ibo.IBO;

import java.util.List;

public class GroupDetailResponse {

	public List<GroupDetail> group;
	@SerializedName("member_ibos")
	public List<IBO> memberIbos;
	@SerializedName("member_prospect")
	public List<IBO> memberProspect;

	public List<GroupDetail> getGroup() {
		return group;
	}

	public void setGroup(List<GroupDetail> group) {
		this.group = group;
	}

	public List<IBO> getMemberIbos() {
		return memberIbos;
	}

	public void setMemberIbos(List<IBO> memberIbos) {
		this.memberIbos = memberIbos;
	}

	public List<IBO> getMemberProspect() {
		return memberProspect;
	}

	public void setMemberProspect(List<IBO> memberProspect) {
		this.memberProspect = memberProspect;
	}

}
