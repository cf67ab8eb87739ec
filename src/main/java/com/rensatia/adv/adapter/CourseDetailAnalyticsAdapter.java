/*
 * RecyclerView adapter that binds one CourseStepAnalytics per row. Each holder fills itself
 * through populate from the step at its position.
 */
package com.rensatia.adv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatia.adv.holder.CourseDetailAnalyticsViewHolder;
import com.rensatia.adv.model.analytics.CourseStepAnalytics;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class CourseDetailAnalyticsAdapter extends RecyclerView.Adapter<CourseDetailAnalyticsViewHolder> {
    public List<CourseStepAnalytics> steps;
    /**
     * Created from the first parent's context and then reused for every later row.
     */
    public LayoutInflater layoutInflater = null;

    public CourseDetailAnalyticsAdapter(List<CourseStepAnalytics> steps) {
        this.steps = steps;
    }

    @Override
    public CourseDetailAnalyticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.ui_course_analytics_list_item, parent, false);
        return new CourseDetailAnalyticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseDetailAnalyticsViewHolder holder, int position) {
        CourseStepAnalytics step = steps.get(position);
        holder.populate(step);
    }

    @Override
    public int getItemCount() {
        // The size is read from the held list each time, so a null list fails here.
        return this.steps.size();
    }
}
