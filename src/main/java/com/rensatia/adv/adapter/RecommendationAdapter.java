/*
 * Feeds a RecyclerView with recommendations shown inside a ProspectFragment. The inflater is
 * created on the first onCreateViewHolder and reused. Each RecommendationsViewHolder gets the
 * constructor's context and the fragment. During binding, the holder receives the row's position
 * and the total row count alongside the recommendation.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectFragment;
import com.rensatia.adv.holder.RecommendationsViewHolder;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationsViewHolder> {

    public Context context;
    public List<Recommendation> recommendations;
    /**
     * Null until the first onCreateViewHolder, which creates it from the parent's context.
     */
    public LayoutInflater layoutInflater = null;
    public ProspectFragment fragment;

    public RecommendationAdapter(List<Recommendation> recommendations,
                                 Context context, ProspectFragment fragment) {
        this.context = context;
        this.recommendations = recommendations;
        this.fragment = fragment;
    }

    @Override
    public RecommendationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.ui_recommendations_list_item, parent, false);
        // The holder gets the fragment and the constructor's context, not the parent's context
        // used for inflation.
        return new RecommendationsViewHolder(view, context, fragment);
    }

    @Override
    public void onBindViewHolder(RecommendationsViewHolder holder, int position) {
        Recommendation recommendation = recommendations.get(position);
        // getItemCount is read at bind time, so the count reflects the list as it is during this
        // bind.
        holder.populate(position, getItemCount(), recommendation);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return recommendations.size();
    }


}
