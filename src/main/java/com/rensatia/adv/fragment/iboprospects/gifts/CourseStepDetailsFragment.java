package com.rensatia.adv.fragment.iboprospects.gifts;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.course.CourseStep;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.CoursesUtil;
import com.visionglobalinfo.professional.R;

/**
 * One step of a received course, shown to the prospect. Viewing and downloading are handed back
 * to the course detail screen that opened it: viewing opens the content the same way as the
 * step's icon there, and a confirmed download returns to that screen, where its progress shows.
 */
public class CourseStepDetailsFragment extends BaseFragment implements View.OnClickListener {

    public static final long serialVersionUID = 1L;
    public CourseStep courseStep;
    public String prospectId;
    /**
     * The course detail screen below this one on the stack. It stays alive there, so it is kept
     * as a reference rather than passed in the arguments.
     */
    public transient CourseDetailFragment parentFragment;
    public transient AQuery aq;
    public transient TextView titleTv;
    public transient TextView descriptionTv;
    public transient TextView infoTv;
    public transient TextView senderTv;
    public transient ImageView thumbnail;
    public transient ImageView overlayIcon;
    public transient Button viewButton;
    public transient Button downloadButton;

    public static CourseStepDetailsFragment getNewInstance(CourseStep step, String prospectId, CourseDetailFragment parentFragment) {
        CourseStepDetailsFragment fragment = new CourseStepDetailsFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.CourseStepDetailsFragmentConstant.PROSPECT_ID.getValue(), prospectId);
        args.putSerializable(BundleConstants.CourseStepDetailsFragmentConstant.COURSE_DETAILS_VALUE.getValue(), step);
        fragment.setArguments(args);
        fragment.parentFragment = parentFragment;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    public final void getBundleValues(Bundle bundle) {
        courseStep = (CourseStep) bundle.getSerializable(BundleConstants.CourseStepDetailsFragmentConstant.COURSE_DETAILS_VALUE.getValue());
        prospectId = bundle.getString(BundleConstants.CourseStepDetailsFragmentConstant.PROSPECT_ID.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_course_step_details, container, false);
        initializeUIResources(view);
        addOnClickListner(this);
        displayStepDetails();
        return view;
    }

    /**
     * A step downloaded while another screen was shown hides the download button on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        invalidateDownloadState();
    }

    /**
     * A download prompt left unconfirmed must not send the course screen back later.
     */
    @Override
    public void onPause() {
        CourseDetailFragment.ShouldGoBackToCourseDetailsScreen = false;
        super.onPause();
    }

    public void initializeUIResources(View view) {
        aq = new AQuery(view);
        titleTv = (TextView) view.findViewById(R.id.ui_course_step_details_title);
        descriptionTv = (TextView) view.findViewById(R.id.ui_course_step_details_desc);
        infoTv = (TextView) view.findViewById(R.id.ui_course_step_details_info);
        senderTv = (TextView) view.findViewById(R.id.ui_course_step_details_sender);
        thumbnail = (ImageView) view.findViewById(R.id.ui_course_step_details_thumbnail);
        overlayIcon = (ImageView) view.findViewById(R.id.ui_course_step_details_img_type);
        viewButton = (Button) view.findViewById(R.id.ui_course_step_details_view_btn);
        downloadButton = (Button) view.findViewById(R.id.ui_course_step_details_download_btn);
        viewButton.setText(R.string.view_course_step);
        downloadButton.setText(R.string.download);
    }

    public void addOnClickListner(View.OnClickListener listener) {
        thumbnail.setOnClickListener(listener);
        overlayIcon.setOnClickListener(listener);
        viewButton.setOnClickListener(listener);
        downloadButton.setOnClickListener(listener);
    }

    /**
     * Same texts as the step's row on the course screen, plus the sender's name.
     */
    public final void displayStepDetails() {
        titleTv.setText(courseStep.getTitle());
        descriptionTv.setText(courseStep.getDescription());
        String typeString = CoursesUtil.getStepTypeString(courseStep.getContentItemTypeName()).toUpperCase();
        if (typeString.equalsIgnoreCase("document")) {
            typeString = "PDF";
        }
        infoTv.setText(courseStep.getSkuId() + "  |  " + typeString);
        if (courseStep.getSenderName() != null && !courseStep.getSenderName().isEmpty()) {
            senderTv.setText(getString(R.string.gift_sent_by) + " " + courseStep.getSenderName());
        } else {
            senderTv.setVisibility(View.GONE);
        }
        aq.id(overlayIcon.getId()).image(CoursesUtil.getOverlayDrawable(getContext(), courseStep.getContentItemTypeName()));
        if (courseStep.getStepMediaList() != null && !courseStep.getStepMediaList().isEmpty()) {
            loadPicture(courseStep.getStepMediaList().get(0).getImageURL());
        }
        invalidateDownloadState();
    }

    public final void loadPicture(String imageUrl) {
        thumbnail.setImageResource(R.drawable.placeholder);
        aq.id(thumbnail.getId()).image(imageUrl, true, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                if (bm != null) {
                    iv.setImageBitmap(bm);
                }
            }
        });
    }

    /**
     * The download button shows only while the step has no saved download, keyed by course sku
     * and step nid as on the course screen.
     */
    public final void invalidateDownloadState() {
        if (downloadButton == null) {
            return;
        }
        CommonDownloadDTO dto = DownloadPersistenceUtil.getDTOFromPersistance(getContext(), CoursesUtil.getDownloadKey(courseStep.getCourseSkuId(), courseStep.getNid()));
        downloadButton.setVisibility(dto != null && dto.isSaved() ? View.GONE : View.VISIBLE);
    }

    /**
     * Without the course screen, for example after the process was recreated, taps do nothing.
     */
    @Override
    public void onClick(View v) {
        if (parentFragment == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ui_course_step_details_thumbnail:
            case R.id.ui_course_step_details_img_type:
            case R.id.ui_course_step_details_view_btn:
                parentFragment.onCourseIconClick(courseStep);
                break;
            case R.id.ui_course_step_details_download_btn:
                // The course screen downloads its clicked step, which is this one. On confirm it
                // pops back to itself first, because this screen is staged here.
                CourseDetailFragment.stageGoBackToCourseDetailsScreen();
                parentFragment.showDownloadPrompt();
                break;
            default:
                break;
        }
    }
}
