/*
 * Gson-mapped first data item of a prospect login reply. It adds the prospect's user info, read
 * from the user_info key, to what LoginResponseData provides, such as the config shown in
 * toString.
 */
package com.rensatia.adv.model.loginusermodel.prospectloginresponse;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.loginusermodel.LoginResponseData;

public class ProspectLoginResponseData extends LoginResponseData{

	@SerializedName("user_info")
	public ProspectUserInfo userInfo;

	public ProspectUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(ProspectUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	
	public ProspectLoginResponseData(ProspectUserInfo userInfo) {
		super();
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		return "ProspectLoginResponseData [user_info=" + userInfo + ", config="+getConfig()+"]";
	}
}
