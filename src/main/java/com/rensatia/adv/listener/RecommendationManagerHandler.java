/*
 * Callback contract for loading the welcome-video recommendation, with a connectivity check,
 * dialog dismissal and error display.
 */
package com.rensatia.adv.listener;

import com.rensatia.adv.model.recommendation.Recommendation;

public interface RecommendationManagerHandler {

	void onWelcomeVideoRecommendationLoaded(Recommendation data);

	void dismissDialog();

	boolean isConnected();

	void showError();
}
