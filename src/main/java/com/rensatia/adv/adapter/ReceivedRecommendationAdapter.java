/*
 * Feeds a RecyclerView with received recommendations, one row per list entry. The inflater is
 * created on the first onCreateViewHolder and reused. Each ReceivedRecommendationsViewHolder gets
 * the constructor's context and click listener, and onBindViewHolder has it populate itself from
 * the recommendation at that position.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatia.adv.holder.ReceivedRecommendationsViewHolder;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.util.RecommendationsUtils;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class ReceivedRecommendationAdapter extends RecyclerView.Adapter<ReceivedRecommendationsViewHolder> {

    public Context context;
    public List<Recommendation> recommendations;
    /**
     * Null until the first onCreateViewHolder, which creates it from the parent's context.
     */
    public LayoutInflater layoutInflater = null;
    public RecommendationsUtils.ReceivedRecommendationClickListener listener;

    public ReceivedRecommendationAdapter(List<Recommendation> recommendations,
                                         Context context, RecommendationsUtils.ReceivedRecommendationClickListener listener) {
        this.context = context;
        this.recommendations = recommendations;
        this.listener = listener;
    }

    @Override
    public ReceivedRecommendationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.ui_received_recommendations_list_item, parent, false);
        // The holder gets the context passed to the constructor, not the parent's context used for
        // inflation.
        return new ReceivedRecommendationsViewHolder(view, context, listener);
    }

    @Override
    public void onBindViewHolder(ReceivedRecommendationsViewHolder holder, int position) {
        // The position must lie within `recommendations`. RecyclerView only asks for positions
        // below getItemCount.
        holder.populate(recommendations.get(position));

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return recommendations.size();
    }


}
