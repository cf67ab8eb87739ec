package com.rensatia.adv.model.sstories;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.List;

/**
 * The "response" part of the success stories reply: status and message, and the stories under
 * "data".
 */
public class SuccessStoriesResponse extends BaseResponseHolder {

	public List<SuccessStoriesConfigData> data;

	public List<SuccessStoriesConfigData> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "SuccessStoriesResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + "]";
	}
}
