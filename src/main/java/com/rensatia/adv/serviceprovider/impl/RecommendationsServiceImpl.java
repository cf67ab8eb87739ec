/*
 * Requests recommendations for a prospect and IBO pair from the server and delivers them to the
 * caller's listener. Both public methods delegate to getRecommendations and differ only in the
 * is_received flag they pass, 0 for the IBO call and 1 for the prospect call.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;
import android.net.Uri;

import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.serviceprovider.RecommendationsService;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.GetServiceUrlUtil;

public class RecommendationsServiceImpl implements RecommendationsService{
    @Override
    public void fetchRecommendationsForIBO(Context context, IEventListner callback, String prospectId, String iboId) {
        getRecommendations(context ,callback , prospectId, iboId, 0);
    }

    @Override
    public void fetchRecommendationsForProsepect(Context context, IEventListner callback, String prospectId, String iboId) {
        getRecommendations(context ,callback , prospectId, iboId, 1);
    }

    public final void getRecommendations(Context context, IEventListner eventListner, String prospectId, String iboId, Integer isReceived){
        String URL = GetServiceUrlUtil.getInstance(context).
                getUrl(Constants.GET_RECOMMENDATIONS, 0);
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        builder.appendQueryParameter("ibo_id", iboId);
        builder.appendQueryParameter("prospect_id", prospectId);
        // Uri.Builder encodes query values, so ids with reserved characters are escaped; the flag
        // is sent as its decimal text.
        builder.appendQueryParameter("is_received", isReceived.toString());
        String url = builder.build().toString();
        SMNetworkUtility.performGet(url, eventListner);
    }
}
