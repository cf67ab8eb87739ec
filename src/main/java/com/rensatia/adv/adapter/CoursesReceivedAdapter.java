/*
 * Renders a list of courses in the shared course cell and turns row taps into course callbacks.
 * getView binds the display flags and the course through the row holder. It then stores the course
 * on the row view, keyed by the view's own id, so the adapter can read it back when it acts as
 * click listener. Taps reach the listener only when check boxes are hidden and the next arrow is
 * shown.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.rensatia.adv.holder.CourseRowViewHolder;
import com.rensatia.adv.listener.CourseClickListener;
import com.rensatia.adv.model.course.Course;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class CoursesReceivedAdapter extends BaseArrayAdapter<Course>
    implements View.OnClickListener {

	public boolean showCheckBox = false;
	public boolean showQuantity = false;
	public boolean nextArrow = false;
    public CourseClickListener listener;

	public CoursesReceivedAdapter(Context context, int textViewResourceId,
                                  List<Course> entries, boolean showCheckBox, boolean showQuantity,
                                  boolean nextArrow, CourseClickListener listener) {
		super(context, textViewResourceId, entries);
        initData(context);
        this.showCheckBox = showCheckBox;
		this.showQuantity = showQuantity;
		this.nextArrow = nextArrow;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CourseRowViewHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ui_course_list_cell, parent, false);
            holder = new CourseRowViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseRowViewHolder) convertView.getTag();
        }

		AQuery query = new AQuery(convertView);
        Course course = getItem(position);
		if (course != null) {
			holder.setaQuery(query);
			holder.setNextArrow(nextArrow);
			holder.setShowCheckBox(showCheckBox);
			holder.setShowQuantity(showQuantity);
			holder.updateUI(course);
		}

        // The course is stored even when it is null, so a recycled row never keeps the course from
        // its previous position.
        convertView.setTag(convertView.getId(), course);
        convertView.setOnClickListener(this);

		return convertView;

	}

	@Override
	public void onClick(View v) {
        Course course = (Course) v.getTag(v.getId());
        // Rows in check-box mode, or rows without the next arrow, ignore taps.
        if (!showCheckBox && nextArrow) {
            listener.onCourseClicked(course);
        }
	}

}
