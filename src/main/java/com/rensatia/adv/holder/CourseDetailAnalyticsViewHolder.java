/*
 * Binds one course step's analytics into a RecyclerView row. The constructor looks up every view
 * once. populate then writes the title, last-opened time, opened and completed counts and a type
 * label. It shows one of two info containers by step type: documents get a viewed count, and other
 * types get a duration and a played count.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatia.adv.model.analytics.CourseStepAnalytics;
import com.rensatia.adv.util.CoursesUtil;
import com.visionglobalinfo.professional.R;

public class CourseDetailAnalyticsViewHolder extends RecyclerView.ViewHolder {

    public TextView stepTitle;
    public TextView lastOpened;
    public RelativeLayout mediaInfoContainer;
    public RelativeLayout viewedInfoContainer;
    public TextView progress;
    public TextView openedCount;
    public TextView completionStatus;
    public TextView playedCount;
    public TextView viewedCount;
    public TextView stepType;

    public CourseDetailAnalyticsViewHolder(View view) {
        super(view);
        stepTitle = (TextView) view.findViewById(R.id.ui_course_analytics_list_item_step_title);
        lastOpened = (TextView) view.findViewById(R.id.ui_course_analytics_list_item_step_last_opened_time);
        progress = (TextView) view.findViewById(R.id.ui_course_analytics_list_item_step_duration);
        openedCount = (TextView) view.findViewById(R.id.ui_course_analytics_list_item_step_opened_count);
        completionStatus = (TextView) view.findViewById(R.id.ui_course_analytics_list_item_completed_count);

        mediaInfoContainer = (RelativeLayout) view.findViewById(R.id.media_info_container);
        playedCount = (TextView) view.findViewById(R.id.ui_course_analytics_list_item_played_count);
        viewedCount = (TextView) view.findViewById(R.id.ui_course_analytics_list_item_viewed_count);
        stepType = (TextView) view.findViewById(R.id.ui_course_analytics_list_item_step_type);

        viewedInfoContainer = (RelativeLayout) view.findViewById(R.id.ui_course_analytics_viewed_info_container);
    }

    public void populate(CourseStepAnalytics stepAnalyticsData) {
        stepTitle.setText(stepAnalyticsData.getTitle());
        lastOpened.setText(stepAnalyticsData.getLastTimeOpened());
        // Counts go through String.valueOf so setText receives text; an int passed directly would
        // be read as a string resource id.
        openedCount.setText(String.valueOf(stepAnalyticsData.getOpenedCount()));
        completionStatus.setText(String.valueOf(stepAnalyticsData.getCompletedCount()));
        // The label is the step-type string upper-cased after a dash, e.g. "audio" becomes "-
        // AUDIO".
        stepType.setText("- " + CoursesUtil.getStepTypeString(stepAnalyticsData.getType()).toUpperCase());
        // The match ignores case. Both containers get an explicit visibility in each branch, so a
        // recycled row never keeps the other type's container showing.
        if(CoursesUtil.getStepTypeString(stepAnalyticsData.getType()).equalsIgnoreCase("document")) {
            mediaInfoContainer.setVisibility(View.GONE);
            viewedInfoContainer.setVisibility(View.VISIBLE);
            // Documents reuse the played count as their viewed count.
            viewedCount.setText(String.valueOf(stepAnalyticsData.getPlayedCount()));
        } else {
            viewedInfoContainer.setVisibility(View.GONE);
            mediaInfoContainer.setVisibility(View.VISIBLE);
            progress.setText(stepAnalyticsData.getMaxDurationToShow());
            playedCount.setText(String.valueOf(stepAnalyticsData.getPlayedCount()));
        }
    }
}
