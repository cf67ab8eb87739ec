package com.rensatia.adv.fragment.iboprospects.newprospect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatia.adv.adapter.AnalyticsAdapter;
import com.rensatia.adv.adapter.CourseDetailAnalyticsAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.UserReportAnalyticsClickListener;
import com.rensatia.adv.model.analytics.AnalyticsCourseInfo;
import com.rensatia.adv.model.analytics.AnalyticsData;
import com.rensatia.adv.model.analytics.AnalyticsInfoObj;
import com.rensatia.adv.model.analytics.CourseStepAnalytics;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.EventBusUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.CommonValidationsUtils;

/**
 * A prospect's usage report, read from the analytics database under the prospect's IBO: logins,
 * app opens, welcome video, web gifts, info sessions, gifts, success stories, other discover
 * content and courses. Tapping a course opens the same fragment in course mode, which lists that
 * course's steps. Opened from a push with a content id, the report opens that course's steps as
 * soon as the data arrives.
 * While the report is on screen, "analytics_fragment_open" is "open" and
 * "analytics_fragment_active" is true.
 */
public class AnalyticsFragment extends BaseFragment implements UserReportAnalyticsClickListener {

    public static final long serialVersionUID = 1L;
    public String fireId;
    public String iboId;
    public String contentId;
    public String prospectName;
    public String prospectEmail;
    /**
     * Set only in course mode.
     */
    public AnalyticsCourseInfo courseInfo;
    public transient TextView tvProspectName;
    public transient TextView tvProspectEmail;
    public transient TextView tvNoData;
    public transient ExpandableListView analyticsList;
    public transient LinearLayout courseContainer;
    public transient TextView tvCourseTitle;
    public transient TextView tvCourseProgress;
    public transient RecyclerView courseStepsRv;

    public static AnalyticsFragment newInstance(String fireId, String iboId, String name, String emailOrCell) {
        AnalyticsFragment fragment = new AnalyticsFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.AnalyticsFragmentConstant.FIRE_ID.getValue(), fireId);
        args.putString(BundleConstants.AnalyticsFragmentConstant.IBO_ID.getValue(), iboId);
        args.putString(BundleConstants.AnalyticsFragmentConstant.PROS_NAME.getValue(), name);
        args.putString(BundleConstants.AnalyticsFragmentConstant.PROS_EMAIL.getValue(), emailOrCell);
        fragment.setArguments(args);
        return fragment;
    }

    public static AnalyticsFragment newInstance(String fireId, String iboId, String contentId, String name, String emailOrCell) {
        AnalyticsFragment fragment = newInstance(fireId, iboId, name, emailOrCell);
        fragment.getArguments().putString(BundleConstants.AnalyticsFragmentConstant.COURSE_DETAIL_CONTENT_ID.getValue(), contentId);
        return fragment;
    }

    /**
     * Course mode: the steps of one course from a report already loaded.
     */
    public static AnalyticsFragment newInstance(AnalyticsCourseInfo courseInfo, String name, String emailOrCell) {
        AnalyticsFragment fragment = new AnalyticsFragment();
        Bundle args = new Bundle();
        args.putSerializable(BundleConstants.AnalyticsFragmentConstant.COURSE_DETAIL_ANALYTICS_KEY.getValue(), courseInfo);
        args.putString(BundleConstants.AnalyticsFragmentConstant.PROS_NAME.getValue(), name);
        args.putString(BundleConstants.AnalyticsFragmentConstant.PROS_EMAIL.getValue(), emailOrCell);
        fragment.setArguments(args);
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
        fireId = bundle.getString(BundleConstants.AnalyticsFragmentConstant.FIRE_ID.getValue());
        iboId = bundle.getString(BundleConstants.AnalyticsFragmentConstant.IBO_ID.getValue());
        contentId = bundle.getString(BundleConstants.AnalyticsFragmentConstant.COURSE_DETAIL_CONTENT_ID.getValue());
        prospectName = bundle.getString(BundleConstants.AnalyticsFragmentConstant.PROS_NAME.getValue());
        prospectEmail = bundle.getString(BundleConstants.AnalyticsFragmentConstant.PROS_EMAIL.getValue());
        courseInfo = (AnalyticsCourseInfo) bundle.getSerializable(BundleConstants.AnalyticsFragmentConstant.COURSE_DETAIL_ANALYTICS_KEY.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_analytics, container, false);
        initializeUIResources(view);
        if (courseInfo != null) {
            displayCourseAnalytics();
        }
        return view;
    }

    public void initializeUIResources(View view) {
        tvProspectName = (TextView) view.findViewById(R.id.ui_analytics_prospect_name);
        tvProspectEmail = (TextView) view.findViewById(R.id.ui_analytics_prospect_email);
        tvNoData = (TextView) view.findViewById(R.id.ui_analytics_no_data);
        analyticsList = (ExpandableListView) view.findViewById(R.id.ui_analytics_list);
        courseContainer = (LinearLayout) view.findViewById(R.id.ui_analytics_course_container);
        tvCourseTitle = (TextView) view.findViewById(R.id.ui_analytics_course_title);
        tvCourseProgress = (TextView) view.findViewById(R.id.ui_analytics_course_progress);
        courseStepsRv = (RecyclerView) view.findViewById(R.id.ui_analytics_course_steps_rv);
        tvProspectName.setText(prospectName);
        tvProspectEmail.setText(prospectEmail);
        tvNoData.setVisibility(View.GONE);
        analyticsList.setVisibility(courseInfo == null ? View.VISIBLE : View.GONE);
        courseContainer.setVisibility(courseInfo == null ? View.GONE : View.VISIBLE);
    }

    /**
     * The report is read again on every resume; the listeners are dropped again on pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (courseInfo == null) {
            saveFragmentState(true);
            fetchAnalytics();
        }
    }

    @Override
    public void onPause() {
        if (courseInfo == null) {
            saveFragmentState(false);
            EventBusUtility.doUnBindBus(this);
            AnalyticsTracker.getInstance(getContext()).destroyListeners();
            stopProgressDialog();
        }
        super.onPause();
    }

    /**
     * The dashboard reads "analytics_fragment_open" to drop its loading dialog while the report is
     * open; the tab activity resets "analytics_fragment_active" when it is created.
     */
    public final void saveFragmentState(boolean isOpen) {
        AppPreference.saveValue(getActivity(), isOpen ? "open" : "closed", "analytics_fragment_open");
        AppPreference.saveData(getActivity(), isOpen, "analytics_fragment_active");
    }

    /**
     * The prospect's node lies under its own IBO, so the IBO id picks the node and the prospect's
     * id, upper-cased as prospects write it, picks the child. Without a prospect id there is no
     * node to read.
     */
    public final void fetchAnalytics() {
        if (fireId == null) {
            tvNoData.setVisibility(View.VISIBLE);
            analyticsList.setVisibility(View.GONE);
        } else if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            EventBusUtility.doBindBus(this);
            startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_STATISTICS.getValue());
            AnalyticsTracker.getInstance(getContext()).getEvents(fireId.toUpperCase(), iboId);
        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * Data for any other prospect node is ignored. A node without data shows the empty text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnalyticsData analyticsData) {
        if (analyticsData == null || (analyticsData.getProspectInfo() != null
                && !fireId.equalsIgnoreCase(analyticsData.getProspectInfo().getProspectId()))) {
            return;
        }
        stopProgressDialog();
        if (analyticsData.getIboId() == null || analyticsData.getProspectInfo() == null) {
            tvNoData.setVisibility(View.VISIBLE);
            analyticsList.setVisibility(View.GONE);
            return;
        }
        tvNoData.setVisibility(View.GONE);
        analyticsList.setVisibility(View.VISIBLE);
        AnalyticsAdapter adapter = new AnalyticsAdapter(analyticsData, getContext());
        adapter.setItemClickListener(this);
        analyticsList.setAdapter(adapter);
        openCourseForContentId(analyticsData.getProspectInfo().getCourses());
    }

    /**
     * Runs once: the content id is cleared, so a later reload stays on the report.
     */
    public final void openCourseForContentId(List<AnalyticsCourseInfo> courses) {
        if (contentId == null || courses == null) {
            return;
        }
        for (AnalyticsCourseInfo course : courses) {
            if (contentId.equalsIgnoreCase(course.getSku())) {
                contentId = null;
                openCourseAnalytics(course);
                return;
            }
        }
    }

    /**
     * Only course rows are clickable in the report.
     */
    @Override
    public void onClick(AnalyticsInfoObj analyticsInfoObj) {
        if (analyticsInfoObj instanceof AnalyticsCourseInfo) {
            openCourseAnalytics((AnalyticsCourseInfo) analyticsInfoObj);
        }
    }

    public final void openCourseAnalytics(AnalyticsCourseInfo course) {
        _getActivity().pushFragments("tab_ibo_prospect_identifier", newInstance(course, prospectName, prospectEmail), true, true);
    }

    /**
     * Progress needs a step total above zero, so it is left empty otherwise.
     */
    public final void displayCourseAnalytics() {
        tvCourseTitle.setText(courseInfo.getName());
        if (courseInfo.getTotalStepsCount() != null && courseInfo.getTotalStepsCount() > 0) {
            tvCourseProgress.setText(courseInfo.getProgress(getContext()));
        }
        List<CourseStepAnalytics> steps = courseInfo.getCourseSteps() != null ? courseInfo.getCourseSteps() : new ArrayList<CourseStepAnalytics>();
        courseStepsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseStepsRv.setAdapter(new CourseDetailAnalyticsAdapter(steps));
    }
}
