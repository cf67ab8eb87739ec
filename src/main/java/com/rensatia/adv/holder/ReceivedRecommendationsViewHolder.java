/*
 * Binds one received recommendation card in a RecyclerView and reports taps to a
 * ReceivedRecommendationClickListener. initComponents finds the views and stores the listener as a
 * tag on the item view, keyed by that view's id. populate fills the text, a type overlay, an
 * asynchronously loaded thumbnail, a label and a new-item dot. onClick reads the listener back and
 * passes it the recommendation bound most recently.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.util.RecommendationsUtils;
import com.visionglobalinfo.professional.R;

public class ReceivedRecommendationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleTV;
    public TextView descriptionTV;
    public TextView typeTV;
    public TextView categoryTV;
    public LinearLayout fromAmwayTV;
    public ImageView thumbnail;
    public ImageView typeIcon;
    public ImageView newRecommendationDot;
    public Recommendation recommendation;
    public AQuery aq;
    public Context context;

    public ReceivedRecommendationsViewHolder(View itemView, Context context, RecommendationsUtils.ReceivedRecommendationClickListener clickListener) {
        super(itemView);
        initComponents(itemView, clickListener);
        this.context = context;
    }

    /**
     * The constructor passes the holder's item view as view, so the tag and click handler are set
     * on the whole card.
     */
    public final void initComponents(final View view, RecommendationsUtils.ReceivedRecommendationClickListener clickListener) {
        this.aq = new AQuery(view);
        titleTV = (TextView) view.findViewById(R.id.ui_received_recommendations_list_item_content_title);
        descriptionTV = (TextView) view.findViewById(R.id.ui_received_recommendations_list_item_content_description);
        typeTV = (TextView) view.findViewById(R.id.ui_received_recommendations_list_item_content_type);
        categoryTV = (TextView) view.findViewById(R.id.ui_received_recommendations_list_item_content_cateogory);
        fromAmwayTV = (LinearLayout) view.findViewById(R.id.ui_received_recommendations_list_item_amway_tv);
        thumbnail = (ImageView) view.findViewById(R.id.ui_received_recommendations_list_item_content_thumbnail);
        newRecommendationDot = (ImageView) view.findViewById(R.id.ui_received_recommendations_list_item_new_rec_dot);
        typeIcon = (ImageView) view.findViewById(R.id.ui_received_recommendations_img_type);
        newRecommendationDot = (ImageView) view.findViewById(R.id.ui_received_recommendations_list_item_new_rec_dot);
        view.setTag(view.getId(), clickListener);
        view.setOnClickListener(this);
    }

    /**
     * A click has no effect until this runs, because onClick ignores taps while no recommendation
     * is stored. The recommendation type is unboxed with intValue to pick the overlay drawable.
     */
    public void populate(final Recommendation recommendation) {
        this.recommendation = recommendation;
        titleTV.setText(recommendation.getRecommendationTitle());
        descriptionTV.setText(recommendation.getRecommendationDescription());
        typeTV.setText(recommendation.getRecommendationContentType());
        categoryTV.setText(recommendation.getRecommendationContentGroup());
        aq.id(typeIcon.getId()).image(RecommendationsUtils.getOverlayDrawable(context, recommendation.getRecommendationType().intValue()));
        loadPicture(thumbnail, recommendation.getThumbnailUrl());
        if (RecommendationsUtils.shouldDisplayAmwayLabel(recommendation)) {
            fromAmwayTV.setVisibility(View.VISIBLE);
        } else {
            fromAmwayTV.setVisibility(View.GONE);
        }
        // The new-item dot is hidden for the welcome video card and for any recommendation id
        // already recorded as seen. INVISIBLE keeps the dot's space in the layout, unlike GONE.
        if (this.recommendation.isWelcomeVideoCard() || RecommendationsUtils.isRecommendationSeen(context, this.recommendation.getRecommendationId())) {
            newRecommendationDot.setVisibility(View.INVISIBLE);
        } else {
            newRecommendationDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the placeholder first so a reused card does not show the previous thumbnail while the
     * new one loads. AQuery loads the url with memory and file caching on. The callback only
     * replaces the image when a bitmap arrives, so a failed load leaves the placeholder.
     */
    public final void loadPicture(ImageView view, String url) {
        view.setImageResource(R.drawable.placeholder);
        aq.id(view.getId()).image(url, true, true, 0, 0, new BitmapAjaxCallback() {

            @Override
            public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                if (bm != null) {
                    iv.setImageBitmap(bm);
                }
            }
        });
    }

    /**
     * Returns without calling the listener when nothing has been populated yet.
     */
    @Override
    public void onClick(final View view) {
        RecommendationsUtils.ReceivedRecommendationClickListener listener = (RecommendationsUtils.ReceivedRecommendationClickListener) view.getTag(view.getId());
        if (recommendation == null) {
            return;
        }
        listener.OnRecommendationClick(recommendation);
    }
}
