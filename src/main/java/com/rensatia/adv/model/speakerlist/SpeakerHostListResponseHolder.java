/*
 * Wraps one SpeakerHostListResponse from the speaker package in the public field response, with a
 * plain getter and setter.
 */
package com.rensatia.adv.model.speakerlist;

import com.rensatia.adv.model.speaker.SpeakerHostListResponse;

public class SpeakerHostListResponseHolder {

	public SpeakerHostListResponse response;

	public SpeakerHostListResponse getResponse() {
		return response;
	}

	public void setResponse(SpeakerHostListResponse response) {
		this.response = response;
	}
}
