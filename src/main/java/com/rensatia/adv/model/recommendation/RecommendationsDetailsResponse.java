/*
 * Extends BaseResponseHolder with an integer key and an ArrayList of Recommendation items.
 * toString reads the inherited status and message through isStatus and getMessage, then adds data
 * and key under the label ProspectRecommendationsResponse.
 */
package com.rensatia.adv.model.recommendation;

import com.rensatia.adv.model.BaseResponseHolder;

import java.util.ArrayList;

public class RecommendationsDetailsResponse extends BaseResponseHolder {

	/**
	 * Boxed, so an absent value stays null rather than zero.
	 */
	public Integer key;
	public ArrayList<Recommendation> data;

	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	public ArrayList<Recommendation> getData() {
		return data;
	}

	public void setData(ArrayList<Recommendation> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ProspectRecommendationsResponse [status=" + isStatus() + ", message=" + getMessage() + ", data=" + data + ", key=" + key + "]";
	}
}
