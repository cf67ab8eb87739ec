/*
 * Binds a course step into a RecyclerView row and routes taps to a CourseStepClickListener.
 * populate stores the step and fills the title, description, type overlay icon and info line. It
 * loads the first media image as the thumbnail and shows the saved marker when a persisted
 * download record for the step is marked saved. onClick reads the stored step, so taps before the
 * first populate are ignored. Thumbnail and overlay taps go to onCourseIconClick, and taps
 * elsewhere on the row go to onCourseStepClick.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.listener.CourseStepClickListener;
import com.rensatia.adv.model.course.CourseStep;
import com.rensatia.adv.model.course.StepMedia;
import com.rensatia.adv.util.CoursesUtil;
import com.visionglobalinfo.professional.R;

public class CourseStepsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView titleTV;
    public TextView descriptionTV;
    public TextView infoTV;
    public ImageView thumbnail;
    public ImageView overlayIcon;
    public ImageView savedIcon;
    public AQuery aq;
    public CourseStepClickListener listener;
    public CourseStep step;
    public final Context context;

    public CourseStepsViewHolder(View view, Context context, CourseStepClickListener listener) {
        super(view);
        initComponents(view);
        this.listener = listener;
        this.context = context;
    }

    public final void initComponents(View view) {
        // One AQuery bound to the row view, so later aq.id calls find views by id within this row.
        aq = new AQuery(view);
        titleTV = (TextView) view.findViewById(R.id.ui_course_steps_list_item_title);
        descriptionTV = (TextView) view.findViewById(R.id.ui_course_steps_list_item_desc);
        infoTV = (TextView) view.findViewById(R.id.ui_course_steps_list_item_info);
        thumbnail = (ImageView) view.findViewById(R.id.ui_course_steps_list_item_content_thumbnail);
        overlayIcon = (ImageView) view.findViewById(R.id.ui_course_steps_list_item_img_type);
        savedIcon = (ImageView) view.findViewById(R.id.ui_step_list_row_saved_downloaded);
        thumbnail.setOnClickListener(this);
        overlayIcon.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    public void populate(CourseStep step) {
        this.step = step;
        titleTV.setText(step.getTitle());
        descriptionTV.setText(step.getDescription());
        aq.id(overlayIcon.getId()).image(CoursesUtil.getOverlayDrawable(context, step.getContentItemTypeName()));
        String typeString  = CoursesUtil.getStepTypeString(step.getContentItemTypeName()).toUpperCase();
        // Document steps are labelled PDF; the upper-cased string is compared ignoring case.
        if(typeString.equalsIgnoreCase("document")) {
            typeString = "PDF";
        }
        // Two spaces sit on each side of the bar, e.g. a document step with SKU 1042 reads "1042
        // |  PDF".
        infoTV.setText(step.getSkuId() + "  |  " + typeString);
        // With no media list, or an empty one, the thumbnail is not reloaded and keeps what the
        // view already shows.
        if(this.step.getStepMediaList() != null && !this.step.getStepMediaList().isEmpty()) {
            loadPicture(thumbnail, aq, step.getStepMediaList().get(0).getImageURL());
        }
        // The download record is looked up by a key built from the course SKU and the step nid; a
        // missing record hides the marker just like an unsaved one.
        String key = CoursesUtil.getDownloadKey(step.getCourseSkuId(), step.getNid());
        CommonDownloadDTO dto = DownloadPersistenceUtil.getDTOFromPersistance(context, key);
        if(dto != null && dto.isSaved()) {
            savedIcon.setVisibility(View.VISIBLE);
        } else {
            savedIcon.setVisibility(View.GONE);
        }
    }

    public final void loadPicture(final ImageView imageView, final AQuery aq, String urlStr) {

        // The placeholder goes in first so a reused row does not keep the previous step's image
        // while the new one loads; a null bitmap in the callback leaves the placeholder.
        imageView.setImageResource(R.drawable.placeholder);
        aq.id(imageView.getId());

        aq.image(urlStr, true, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            public void callback(String url, ImageView imageView, Bitmap bitmap,
                                 AjaxStatus status) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(step == null) {
            return;
        }
        if(v.getId() == R.id.ui_course_steps_list_item_content_thumbnail || v.getId() == R.id.ui_course_steps_list_item_img_type) {
            listener.onCourseIconClick(step);
        } else {
            listener.onCourseStepClick(step);
        }
    }
}
