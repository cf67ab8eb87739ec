/*
 * RecyclerView adapter for a course's steps. Each row's holder receives the context and the click
 * listener at creation and fills itself through populate, so taps are handled inside
 * CourseStepsViewHolder.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatia.adv.holder.CourseStepsViewHolder;
import com.rensatia.adv.listener.CourseStepClickListener;
import com.rensatia.adv.model.course.CourseStep;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class CourseStepsAdapter extends RecyclerView.Adapter<CourseStepsViewHolder> {

    public List<CourseStep> steps;
    public CourseStepClickListener listener;
    /**
     * Created from the first parent's context and then reused for every later row.
     */
    public LayoutInflater layoutInflater = null;
    public Context context;

    public CourseStepsAdapter(List<CourseStep> steps, Context context, CourseStepClickListener listener) {
        this.context = context;
        this.steps = steps;
        this.listener = listener;
    }

    @Override
    public CourseStepsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.ui_course_steps_list_item, parent, false);
        // The same context and listener objects go to every holder this adapter creates.
        return new CourseStepsViewHolder(view, context, listener);
    }

    @Override
    public void onBindViewHolder(CourseStepsViewHolder holder, int position) {
        // Positions index straight into steps, so the list must not change without the adapter
        // being notified.
        holder.populate(this.steps.get(position));
    }

    @Override
    public int getItemCount() {
        return this.steps.size();
    }
}
