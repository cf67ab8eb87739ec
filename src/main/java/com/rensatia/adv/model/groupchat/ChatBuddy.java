/*
 * Gson-mapped chat contact: annotated fields take the snake_case JSON keys named in their
 * annotations, the rest bind by field name, and toString prints every field for logging.
 */
package com.rensatia.adv.model.groupchat;

import com.google.gson.annotations.SerializedName;

public class ChatBuddy {

	public String pid;
	@SerializedName("first_name")
	public String firstName;
	@SerializedName("last_name")
	public String lastName;
	@SerializedName("openfire_id")
	public String openfireId;
	public String type;
	@SerializedName("ibo_id")
	public String iboId;
	/**
	 * Stored flag, set through setIBO and printed by toString; the isIBO() getter does not read
	 * it.
	 */
	public boolean isIBO;
	/**
	 * Selection state with no serialized name, so Gson binds it by field name if that key appears
	 * in the JSON.
	 */
	public boolean isSelected;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getOpenfireId() {
		return openfireId;
	}

	public void setOpenfireId(String openfireId) {
		this.openfireId = openfireId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIboId() {
		return iboId;
	}

	public void setIboId(String iboId) {
		this.iboId = iboId;
	}

	public boolean isIBO() {
		// Computed from the data: true only when iboId is non-null and non-empty and pid is null,
		// so ibo_id "12" with no pid gives true, while any pid gives false.
		return iboId != null && !iboId.isEmpty() && pid == null;
	}

	public void setIBO(boolean isIBO) {
		this.isIBO = isIBO;
	}

	@Override
	public String toString() {
		return "ChatBuddy [pid=" + pid + ", first_name=" + firstName
				+ ", last_name=" + lastName + ", openfire_id=" + openfireId
				+ ", type=" + type + ", ibo_id=" + iboId + ", isIBO=" + isIBO
				+ ", isSelected=" + isSelected + "]";
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
