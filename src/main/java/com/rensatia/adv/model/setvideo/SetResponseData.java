package com.rensatia.adv.model.setvideo;

import com.google.gson.annotations.SerializedName;

/**
 * The data part of the set-video reply: the stored video and the folder intro videos go to.
 */
public class SetResponseData {

	@SerializedName("video")
	public String video;
	@SerializedName("intro_video_destination_url")
	public String introVideoDestinationUrl;

	public String getVideo() {
		return video;
	}

	public String getIntroVideoDestinationUrl() {
		return introVideoDestinationUrl;
	}

	@Override
	public String toString() {
		return "SetResponseData [video=" + video + ", intro_video_destination_url=" + introVideoDestinationUrl + "]";
	}
}
