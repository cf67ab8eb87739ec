package com.rensatia.adv.model.speaker;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.List;

/**
 * The "response" part of the speaker and host list replies: status and message, and the people
 * under "data".
 */
public class SpeakerHostListResponse extends BaseResponseHolder {

	public List<SpeakerHostData> data;

	public List<SpeakerHostData> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "SpeakerHostListResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
