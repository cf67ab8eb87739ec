/*
 * Holds the prospect-level display settings that Gson reads from the "current_prospect_settings"
 * JSON object. The display mode is kept as an int but handed out as text.
 */
package com.rensatia.adv.model.discover.discoverconfig;

import com.google.gson.annotations.SerializedName;

public class CurrentProspectSettings {

	@SerializedName("disply_mode")
	public int displyMode;                   /**display mode**/
	@SerializedName("pqv_video_id")
	public String pqvVideoId;                /**video id of PQV video**/

	
	/**
	 * String.valueOf turns the int into text, so a display mode absent from the JSON comes back as
	 * "0" rather than null.
	 */
	public String getDisplyMode() {
		return String.valueOf(displyMode);
	}
	public void setDisplyMode(int displyMode) {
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
		return "CurrentProspectSettings [disply_mode=" + displyMode
				+ ", pqv_video_id=" + pqvVideoId + "]";
	}

	
	
}
