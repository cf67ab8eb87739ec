/*
 * Wraps one SuccessStoriesResponse in a public response field, with a getter, a setter and a
 * toString that shows the wrapped response.
 */
package com.rensatia.adv.model.sstories;

public class SuccessStoriesResponseHolder {

	public SuccessStoriesResponse response;

	public SuccessStoriesResponse getResponse() {
		return response;
	}

	public void setResponsse(SuccessStoriesResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "SSResponseHolder [response = " + response + "]";
	}

}
