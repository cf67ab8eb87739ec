/*
 * Holds the app-wide display settings that Gson reads from the "global_settings" object. It uses
 * the same JSON keys as CurrentProspectSettings but stores the display mode as a String, so a
 * missing value stays null.
 */
package com.rensatia.adv.model.discover.discoverconfig;

import com.google.gson.annotations.SerializedName;

public class GlobalSettings {
	
	@SerializedName("disply_mode")
	public String displyMode;                   /**display mode**/
	@SerializedName("pqv_video_id")
	public String pqvVideoId;                   /**video id of PQV video**/
	
	
	public String getDisplyMode() {
		return displyMode;
	}
	public void setDisplyMode(String displyMode) {
		this.displyMode = displyMode;
	}
	public String getPqvVideoId() {
		return pqvVideoId;
	}
	public void setPqvVideoId(String pqvVideoId) {
		this.pqvVideoId = pqvVideoId;
	}
	@Override
	public String toString() {
		return "GlobalSettings [disply_mode=" + displyMode + ", pqv_video_id="
				+ pqvVideoId + "]";
	}
	
	
}
