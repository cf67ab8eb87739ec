package com.rensatia.adv.model.watchvideo;

import com.rensatia.adv.model.BaseResponseHolder;

/**
 * The "response" part of the intro-video-watched reply: status and message.
 */
public class WatchVideoResponse extends BaseResponseHolder {

	@Override
	public String toString() {
		return "WatchVideoResponse [status=" + isStatus() + ", message=" + getMessage() + "]";
	}
}
