package com.rensatia.adv.serviceprovider;

import android.content.Context;

import com.rensatia.adv.listener.IEventListner;

/**
 * Contract for fetching recommendations of a prospect: those the IBO made and those the prospect
 * received. The server's answer is reported through the IEventListner passed in.
 */
public interface RecommendationsService {

    public void fetchRecommendationsForIBO(Context context, IEventListner callback, String prospectId, String iboId);

    public void fetchRecommendationsForProsepect(Context context, IEventListner callback, String prospectId, String iboId);
}
