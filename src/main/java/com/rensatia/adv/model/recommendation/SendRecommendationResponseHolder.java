/*
 * Wraps one SendRecommendationResponse in a response field that has a getter but no setter;
 * toString embeds the wrapped object's text.
 */
package com.rensatia.adv.model.recommendation;

public class SendRecommendationResponseHolder {

	public SendRecommendationResponse response;

	public SendRecommendationResponse getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "SendRecommendationResponseHolder [response=" + response + "]";
	}
}
