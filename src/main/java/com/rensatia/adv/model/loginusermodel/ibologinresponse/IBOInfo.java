package com.rensatia.adv.model.loginusermodel.ibologinresponse;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.ibo.UserInfo;

/**
 * The logged-in IBO from the login reply: name is the IBO id, used as the user name; the
 * tokens authorize later calls.
 */
public class IBOInfo extends UserInfo {

	public String mail;
	public String name;
	public String pass;
	@SerializedName("access_token")
	public String accessToken;
	@SerializedName("refresh_token")
	public String refreshToken;
	@SerializedName("token_type")
	public String tokenType;

	public String getMail() {
		return mail;
	}

	public String getName() {
		return name;
	}

	public String getPass() {
		return pass;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	@Override
	public String toString() {
		return "IBOInfo [first_name=" + getFirstName() + ", last_name=" + getLastName() + ", openfire_id=" + getOpenfireId()
				+ ", mail=" + mail
				+ ", name=" + name
				+ ", token_type=" + tokenType + "]";
	}
}
