/*
 * Adds a RecommendationsDetailsResponse under the field response to whatever BaseResponseHolder
 * carries. toString labels its output ProspectRecommendationResponseHolder, not the class name,
 * and prints only response.
 */
package com.rensatia.adv.model.recommendation;

import com.rensatia.adv.model.BaseResponseHolder;

public class RecommendationResponseHolder extends BaseResponseHolder {

	public RecommendationsDetailsResponse response;

	public RecommendationsDetailsResponse getResponse() {
		return response;
	}

	public void setResponse(RecommendationsDetailsResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ProspectRecommendationResponseHolder [response=" + response + "]";
	}
}
