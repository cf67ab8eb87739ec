package com.rensatia.adv.listener;

import com.rensatia.adv.model.analytics.AnalyticsInfoObj;

/**
 * Told which analytics row of the user report was clicked.
 */
public interface UserReportAnalyticsClickListener {

    void onClick(AnalyticsInfoObj analyticsInfoObj);
}
