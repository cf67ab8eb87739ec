/*
 * Carries a list of Recommendation items with a getter and no setter; the list stays null until
 * the field is written directly.
 */
package com.rensatia.adv.model.recommendation;

import java.util.ArrayList;

public class RecommendationsData {
	public ArrayList<Recommendation> recommendations;

	public ArrayList<Recommendation> getRecommendations() {
		return recommendations;
	}
}
