/*
 * Binds one recommendation row that can be sent, in a RecyclerView list. populate sets the
 * dividers and a highlight from the row's position, fills the text and thumbnail, and shows either
 * a send button or a sent marker. The send button carries the sendRecommendationClickListener as a
 * tag keyed by its own id. onClick forwards the bound recommendation to that listener only while
 * it is unsent.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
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

public class RecommendationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleTV;
    public TextView descriptionTV;
    public TextView typeTV;
    public TextView categoryTV;
    public LinearLayout fromAmwayTV;
    public Button sendBt;
    public LinearLayout bottomDivider;
    public LinearLayout topDivider;
    public ImageView thumbnail;
    public ImageView recommendationHighlightIv;
    public ImageView isSentIv;
    public Recommendation recommendation;
    public AQuery aq;

    public RecommendationsViewHolder(View itemView, Context context, RecommendationsUtils.sendRecommendationClickListener sendRecommendationClickListener) {
        // super must run first because initComponents reads the divider views through the
        // inherited itemView field, which the superclass constructor sets.
        super(itemView);

        initComponents(itemView, sendRecommendationClickListener);
    }

    public final void initComponents(final View view, RecommendationsUtils.sendRecommendationClickListener sendRecommendationClickListener) {
        this.aq = new AQuery(view);

        // These two lookups go through itemView while the rest use the view argument; both refer
        // to the same view because the constructor passes itemView.
        bottomDivider = (LinearLayout) itemView.findViewById(R.id.ibo_recommendation_item_divider_bottom);
        topDivider = (LinearLayout) itemView.findViewById(R.id.ui_recommendations_list_item_divider_top);

        titleTV = (TextView) view.findViewById(R.id.ui_recommendations_list_item_content_title);
        descriptionTV = (TextView) view.findViewById(R.id.ui_recommendations_list_item_content_description);
        typeTV = (TextView) view.findViewById(R.id.ui_recommendations_list_item_content_type);
        categoryTV = (TextView) view.findViewById(R.id.ui_recommendations_list_item_content_cateogory);
        thumbnail = (ImageView) view.findViewById(R.id.ui_recommendations_list_item_content_thumbnail);
        fromAmwayTV = (LinearLayout) view.findViewById(R.id.ui_recommendations_List_item_send_recommendation_amway_tv);
        recommendationHighlightIv = (ImageView) view.findViewById(R.id.ui_recommendations_list_item_highlight_thumbnail);

        sendBt = (Button) view.findViewById(R.id.ui_recommendations_list_item_send_recommendation_bt);
        isSentIv = (ImageView) view.findViewById(R.id.ui_recommendations_list_item_send_iv);

        sendBt.setTag(sendBt.getId(), sendRecommendationClickListener);
        sendBt.setOnClickListener(this);
    }

    /**
     * indexOfAdapter is treated as the item count, so with 5 items the row at position 4 hides its
     * bottom divider. Position 0 hides its top divider and shows the highlight image, so in a
     * single-item list neither divider is shown.
     */
    public void populate(int position, int indexOfAdapter, final Recommendation recommendation) {
        this.recommendation = recommendation;
        if (position == indexOfAdapter - 1) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            topDivider.setVisibility(View.GONE);
            recommendationHighlightIv.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
            recommendationHighlightIv.setVisibility(View.GONE);
        }
        titleTV.setText(recommendation.getRecommendationTitle());
        descriptionTV.setText(recommendation.getRecommendationDescription());
        typeTV.setText(recommendation.getRecommendationContentType());
        categoryTV.setText(recommendation.getRecommendationContentGroup());
        loadPicture(thumbnail, aq, recommendation.getThumbnailUrl());
        if (RecommendationsUtils.shouldDisplayAmwayLabel(recommendation)) {
            fromAmwayTV.setVisibility(View.VISIBLE);
        } else {
            fromAmwayTV.setVisibility(View.GONE);
        }

        // Sent and unsent are exclusive: an unsent item shows the send button, and a sent one
        // swaps it for the sent icon.
        if (!this.recommendation.getSent()) {
            isSentIv.setVisibility(View.GONE);
            sendBt.setVisibility(View.VISIBLE);
        } else {
            sendBt.setVisibility(View.GONE);
            isSentIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the AQuery as a parameter, and populate passes the holder's own. The placeholder is
     * set before the load so a reused row does not show a stale thumbnail, and a null bitmap
     * leaves the placeholder in place.
     */
    public final void loadPicture(ImageView view, AQuery aq, String url) {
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

    @Override
    public void onClick(final View view) {
        RecommendationsUtils.sendRecommendationClickListener listener = (RecommendationsUtils.sendRecommendationClickListener) view.getTag(view.getId());

        // Ignores taps made before populate and taps on items already sent, so the listener only
        // ever receives an unsent recommendation.
        if (recommendation == null || recommendation.getSent()) {
            return;
        }
        listener.OnSendRecommendationClick(recommendation);
    }
}
