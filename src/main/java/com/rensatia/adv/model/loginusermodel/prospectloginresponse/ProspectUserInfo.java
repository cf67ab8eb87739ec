/*
 * Gson fills these fields by their own names, except iboId, which comes from the "ibo_id" key; the
 * class exposes only getters and a toString that prints every field, inherited names included.
 */
package com.rensatia.adv.model.loginusermodel.prospectloginresponse;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.ibo.UserInfo;

/**
 * The logged-in prospect from the login reply, with the IBO it belongs to, its role and its
 * stats.
 */
public class ProspectUserInfo extends UserInfo {

	public String pid;
	public String email;
	@SerializedName("ibo_id")
	public String iboId;
	public String language;
	/**
	 * Because role is a primitive, an absent "role" key reads as 0 rather than null.
	 */
	public int role;
	/**
	 * This is null when the reply has no stats object, and toString then prints "null".
	 */
	public Stats stats;

	public String getPid() {
		return pid;
	}

	public String getEmail() {
		return email;
	}

	public String getIboId() {
		return iboId;
	}

	public String getLanguage() {
		return language;
	}

	public int getRole() {
		return role;
	}

	public Stats getStats() {
		return stats;
	}

	@Override
	public String toString() {
		return "ProspectUserInfo [first_name=" + getFirstName() + ", last_name=" + getLastName() + ", openfire_id=" + getOpenfireId()
				+ ", pid=" + pid
				+ ", email=" + email
				+ ", ibo_id=" + iboId
				+ ", language=" + language
				+ ", role=" + role
				+ ", stats=" + stats + "]";
	}
}
