/*
 * Adds the openfire_id key to the BaseInfo fields; toString prints only the first name, last name
 * and openfireId.
 */
package com.rensatia.adv.model.ibo;

import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseInfo
{
	@SerializedName("openfire_id")
	public String openfireId;

	public String getOpenfireId() {
		return openfireId;
	}

	public void setOpenfireId(String openfireId) {
		this.openfireId = openfireId;
	}

	@Override
	public String toString() {
		return "IBO [first_name=" + getFirstName() + ", last_name="
				+ getLastName() + ", openfire_id=" + openfireId
				 + "]";
	}
}
