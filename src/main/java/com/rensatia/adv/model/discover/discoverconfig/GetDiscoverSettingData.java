/*
 * Root of the discover settings payload that Gson fills from JSON: a list of PqvVideos under
 * "pqv_videos", one GlobalSettings and one CurrentProspectSettings. The getters return the stored
 * objects themselves, so a caller that changes the list or a settings object changes this holder's
 * state. Any key absent from the JSON leaves its field null.
 */
package com.rensatia.adv.model.discover.discoverconfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDiscoverSettingData {

	@SerializedName("pqv_videos")
	public List<PqvVideos> pqvVideos;
	@SerializedName("global_settings")
	public GlobalSettings globalSettings;
	@SerializedName("current_prospect_settings")
	public CurrentProspectSettings currentProspectSettings;
	
	
	public List<PqvVideos> getPqvVideos() {
		return pqvVideos;
	}
	public void setPqvVideos(List<PqvVideos> pqvVideos) {
		this.pqvVideos = pqvVideos;
	}
	public GlobalSettings getGlobalSettings() {
		return globalSettings;
	}
	public void setGlobalSettings(GlobalSettings globalSettings) {
		this.globalSettings = globalSettings;
	}
	public CurrentProspectSettings getCurrentProspectSettings() {
		return currentProspectSettings;
	}
	public void setCurrentProspectSettings(
			CurrentProspectSettings currentProspectSettings) {
		this.currentProspectSettings = currentProspectSettings;
	}
	/**
	 * Relies on each nested object's own toString, and on the list's toString for the videos; null
	 * parts print as "null".
	 */
	@Override
	public String toString() {
		return "GetDiscoverSettingData [pqv_videos=" + pqvVideos
				+ ", global_settings=" + globalSettings
				+ ", current_prospect_settings=" + currentProspectSettings
				+ "]";
	}

	
	

	
}
