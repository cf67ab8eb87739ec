/*
 * Binds course items to list rows and sends taps on a row to a CourseClickListener. getView reuses
 * a row's CourseViewHolder and fills in the quantity, the arrow, the title, the SKU, the
 * description and the thumbnail from the Course at that position. It then stores that course under
 * a keyed tag so onClick can read it back. The three public flags are read on every bind or tap,
 * so a change through their setters affects rows bound or tapped after it. A tap reaches the
 * listener only when the next arrow is on and check boxes are off.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.rensatia.adv.holder.CourseViewHolder;
import com.rensatia.adv.listener.CourseClickListener;
import com.rensatia.adv.model.course.Course;
import com.rensatia.adv.util.LPUtility;
import com.visionglobalinfo.professional.R;

import java.util.List;

import utils.CommonValidationsUtils;

public class SendCoursesAdapter extends BaseArrayAdapter<Course> implements
        View.OnClickListener {
    /**
     * In this adapter showCheckBox only decides whether taps are passed on. showQuantity and
     * nextArrow decide what each bind shows.
     */
    public boolean showCheckBox, showQuantity, nextArrow;
    public CourseClickListener clickListener;

    public SendCoursesAdapter(Context context, int resourceId,
            List<Course> listCourseObjects,
            CourseClickListener pCourseClickListener) {
        super(context, resourceId, listCourseObjects);
        clickListener = pCourseClickListener;
        initData(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder courseViewHolder;

        // A null convertView means no recycled row is offered. The layout is then inflated with
        // parent for its layout params but not attached (false), and the holder is cached in the
        // plain tag, where recycled rows find it again.
        if (convertView == null) {

            convertView = getInflater().inflate(R.layout.ui_course_list_cell,
                    parent, false);

            courseViewHolder = new CourseViewHolder(convertView);
            convertView.setTag(courseViewHolder);
        } else
            courseViewHolder = (CourseViewHolder) convertView.getTag();

        // A new AQuery bound to this row is created on every call and passed to the thumbnail
        // loader.
        AQuery aQuery = new AQuery(convertView);
        Course course = getItem(position);
        setQuantityUI(courseViewHolder, course);
        setCourseNextArrow(courseViewHolder);
        setProductName(courseViewHolder, course);
        setSku(courseViewHolder, course);
        setDescription(courseViewHolder, course);
        setPictureThumbnail(courseViewHolder, aQuery, course);

        // Update tag
        convertView.setTag(convertView.getId(), course);
        // The adapter itself handles clicks for every row, so the tapped course is found through
        // the keyed tag set above and not through the row's position.
        convertView.setOnClickListener(this);

        return convertView;
    }

    public final void setPictureThumbnail(CourseViewHolder pCourseViewHolder,
            AQuery pAQuery, Course pCourse) {

        // Rows whose holder has no thumbnail view skip image loading. Otherwise the image URL is
        // stored as the image view's tag before the load starts.
        if (pCourseViewHolder.getChanelThumb() != null) {

            pCourseViewHolder.getChanelThumb().setVisibility(View.VISIBLE);
            pCourseViewHolder.getChanelThumb().setTag(pCourse.getImageUrl());
            LPUtility.loadPicture(pCourseViewHolder.getChanelThumb(),
                    pCourse.getImageUrl(), pAQuery);
        }
    }

    public final void setDescription(CourseViewHolder pCourseViewHolder,
                                Course pCurrentSelectedCourse) {

        // An empty description hides the text view with GONE, so the row collapses that space
        // instead of showing a blank line.
        if (!CommonValidationsUtils
                .isEmpty(pCurrentSelectedCourse.getDescription())) {
            pCourseViewHolder.getTextViewDis().setVisibility(View.VISIBLE);
            pCourseViewHolder.getTextViewDis().setText(
                    pCurrentSelectedCourse.getDescription());
        } else {
            pCourseViewHolder.getTextViewDis().setVisibility(View.GONE);
        }

    }

    public final void setSku(CourseViewHolder pCourseViewHolder,
                        Course pCurrentSelectedCourse) {
        if (!CommonValidationsUtils.isEmpty(pCurrentSelectedCourse.getSkuId())) {
            pCourseViewHolder.getLabelSku().setVisibility(View.VISIBLE);
            // The SKU is shown in brackets, e.g. "AB12" becomes "(AB12)". An empty or missing SKU
            // hides the label.
            pCourseViewHolder.getLabelSku().setText(
                    "(" + pCurrentSelectedCourse.getSkuId() + ")");
        } else {
            pCourseViewHolder.getLabelSku().setVisibility(View.GONE);
        }

    }

    public final void setProductName(CourseViewHolder pCourseViewHolder,
                                Course pCurrentCourseObject) {
        if (pCurrentCourseObject != null
                && !CommonValidationsUtils.isEmpty(pCurrentCourseObject
                .getTitle())) {

            pCourseViewHolder.getTextViewTitle().setVisibility(View.VISIBLE);
            pCourseViewHolder.getTextViewTitle().setText(
                    pCurrentCourseObject.getTitle());
        } else {
            // A null course or an empty title clears the text but leaves the title's current
            // visibility unchanged.
            pCourseViewHolder.getTextViewTitle().setText("");
        }

    }

    public final void setCourseNextArrow(CourseViewHolder pCourseViewHolder) {
        // INVISIBLE keeps the arrow's space in the row, so the layout stays the same whether or
        // not the arrow shows.
        if (nextArrow)
            pCourseViewHolder.getNextArrowImage().setVisibility(View.VISIBLE);
        else
            pCourseViewHolder.getNextArrowImage().setVisibility(View.INVISIBLE);
    }

    public final void setQuantityUI(CourseViewHolder pCourseViewHolder,
            Course pCurrentSelectedCourse) {
        if (showQuantity) {
            pCourseViewHolder.getQuantityDisplay().setVisibility(View.VISIBLE);
            // Unlimited courses show "∞". Otherwise the count is turned into text, so a quantity
            // of 3 shows "3".
            if (pCurrentSelectedCourse.getIsUnlimited())
                pCourseViewHolder.getQuantityDisplay().setText(
                    "∞");
            else
                pCourseViewHolder.getQuantityDisplay().setText(
                        pCurrentSelectedCourse.getQuantity() + "");
        }
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setShowQuantity(boolean pShowQuantity) {
        showQuantity = pShowQuantity;
    }

    public void setNextArrow(boolean isVisible) {
        nextArrow = isVisible;
    }

    @Override
    public void onClick(View pView) {
        Course course = (Course) pView.getTag(pView.getId());

        // Taps are ignored while check boxes are shown or the arrow is hidden. With showCheckBox
        // false and nextArrow true, the course stored on the row goes to the listener.
        if (!showCheckBox && nextArrow)
            clickListener.onCourseClicked(course);

    }
}
