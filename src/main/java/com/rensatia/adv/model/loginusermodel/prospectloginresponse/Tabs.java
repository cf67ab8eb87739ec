/*
 * Holds the three tab values the server sends for a prospect (discover, info_session and
 * register), which ProspectLoginResponse saves unchanged as preferences.
 */
package com.rensatia.adv.model.loginusermodel.prospectloginresponse;

import com.google.gson.annotations.SerializedName;

public class Tabs {
	public String discover;
	@SerializedName("info_session")
    public String infoSession;
	public String register;
	
	
	
	 /**
	  * This is the only constructor and there is no no-argument one, so Gson builds instances
	  * without calling it.
	  */
	 public Tabs(String discover, String infoSession, String register) {
		super();
		this.discover = discover;
		this.infoSession = infoSession;
		this.register = register;
	}
	public String getDiscover() {
		return discover;
	}
	public void setDiscover(String discover) {
		this.discover = discover;
	}
	public String getInfoSession() {
		return infoSession;
	}
	public void setInfoSession(String infoSession) {
		this.infoSession = infoSession;
	}
	public String getRegister() {
		return register;
	}
	public void setRegister(String register) {
		this.register = register;
	}
	 @Override
	public String toString() {
		 return "Tabs [discover=" + discover + ", info_session=" + infoSession + ", register=" + register + "]";
	 }
}
