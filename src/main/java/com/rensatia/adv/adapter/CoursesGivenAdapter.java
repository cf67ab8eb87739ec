/*
 * Renders course rows for a list whose entries are section items that wrap courses. Each getView
 * call reuses or inflates the shared course cell. It unwraps the Course from its SectionListItem,
 * passes the three display flags to the row holder and then asks the holder to redraw.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.rensatia.adv.holder.CourseRowViewHolder;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.course.Course;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class CoursesGivenAdapter extends BaseArrayAdapter<SectionListItem>  {

    /**
     * These flags are fixed at construction and pushed into the holder on every bind, so a
     * recycled holder always shows this adapter's settings.
     */
    public boolean showCheckBox = false;
    public boolean showQuantity = false;
    public boolean nextArrow = false;
    public CoursesGivenAdapter(Context context, int textViewResourceId,
                               List<SectionListItem> entries, boolean showCheckBox, boolean showQuantity, boolean nextArrow) {
        super(context, textViewResourceId, entries);
        initData(context);
        this.showCheckBox = showCheckBox;
        this.showQuantity = showQuantity;
        this.nextArrow = nextArrow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AQuery query = new AQuery(convertView);
        CourseRowViewHolder holder;

        // A new view gets its holder stored as the view's tag, and a recycled view hands that
        // holder back.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ui_course_list_cell, parent, false);
            holder = new CourseRowViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseRowViewHolder) convertView.getTag();
        }

        SectionListItem sectionItem = getItem(position);
        // A null section item returns the row as inflated or recycled, without binding any course.
        if (sectionItem == null)
            return convertView;
        // The cast requires every section item in this adapter to wrap a Course.
        Course course = (Course) sectionItem.getItem();
        holder.setaQuery(query);
        holder.setShowQuantity(showQuantity);
        holder.setShowCheckBox(showCheckBox);
        holder.setNextArrow(nextArrow);

        holder.updateUI(course);
        return convertView;

    }
}
