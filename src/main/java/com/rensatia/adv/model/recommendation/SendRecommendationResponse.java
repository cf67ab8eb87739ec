/*
 * Carries a status flag, a message and an integer key, all boxed, so absent values stay null. Only
 * getters exist, so the fields are filled by direct or reflective writes.
 */
package com.rensatia.adv.model.recommendation;

public class SendRecommendationResponse {

	public Boolean status;
	public String message;
	public Integer key;

	public Boolean getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Integer getKey() {
		return key;
	}

	@Override
	public String toString() {
		return "SendRecommendationResponse [status=" + status + ", message= " + message + ", key=" + key + "]";
	}
}
