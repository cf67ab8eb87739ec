/*
 * Backs an expandable list of a prospect's analytics, with one group per tracked activity.
 * getGroupCount assigns each enabled section a group position, skipping sections whose
 * build-config flag is off. The other lookups then match a position against those stored index
 * fields to pick the matching list in analyticsDataObject. Each child row reuses one layout with
 * three rows of views, and a section helper chosen by the group title decides which rows show.
 * Course rows and the gifts info button send clicks back through onClick to the registered
 * UserReportAnalyticsClickListener or a toast.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatia.adv.holder.AnalyticsChildViewHolder;
import com.rensatia.adv.listener.UserReportAnalyticsClickListener;
import com.rensatia.adv.model.analytics.AnalyticsCourseInfo;
import com.rensatia.adv.model.analytics.AnalyticsData;
import com.rensatia.adv.model.analytics.AnalyticsInfoObj;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

public class AnalyticsAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    public LayoutInflater inflater;
    /**
     * Group positions of each section. They start at -1, which no real position equals, and get
     * their values in getGroupCount. Every other lookup compares positions against them, so they
     * only match once getGroupCount has run.
     */
    public int loginIndex = -1;
    public int appOpenedIndex = -1;
    public int welcomeVideoIndex = -1;
    public int infoSessionsIndex = -1;
    public int giftsIndex = -1;
    public int successStoriesIndex = -1;
    public int otherDiscoverIndex = -1;
    public int webGiftsIndex = -1;
    public int coursesIndex = -1;

    /**
     * Source of every child list; each lookup reads it through getProspectInfo().
     */
    public AnalyticsData analyticsDataObject;
    public Context context;
    /**
     * Receives the model of a tapped course row; stays null until setItemClickListener is called.
     */
    public UserReportAnalyticsClickListener clickListener;

    public AnalyticsAdapter(AnalyticsData analyticsDataObject, Context context) {
        this.analyticsDataObject = analyticsDataObject;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemClickListener(UserReportAnalyticsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getGroupCount() {
        // Hands out positions in a fixed order and skips disabled sections. With every flag on:
        // login 0, app opened 1, welcome video 2, web gifts 3, info sessions 4, gifts 5, success
        // stories 6, other discover 7, courses 8, and the count is 9. With web gifting and courses
        // off, info sessions becomes 3, gifts 4, success stories 5, other discover 6, and the
        // count is 7.
        int count = 0;
        loginIndex = count++;
        appOpenedIndex = count++;
        welcomeVideoIndex = count++;
        if (BuildConfigFactory.getCurrentBuildConfig().isSupportWebGifting()) {
            webGiftsIndex = count++;
        }

        // When info sessions are off, the count so far is only logged, and infoSessionsIndex keeps
        // its earlier value.
        if (!BuildConfigFactory.getCurrentBuildConfig().isInfoSessionEnable()) {
            DebugHelper.printData(context.getClass().getName(), "count " + count);
        } else {
            infoSessionsIndex = count++;
        }

        if (!BuildConfigFactory.getCurrentBuildConfig().isGiftingEnable()) {
            DebugHelper.printData(context.getClass().getName(), "count " + count);
        } else {
            giftsIndex = count++;
        }

        successStoriesIndex = count++;
        otherDiscoverIndex = count++;
        if (BuildConfigFactory.getCurrentBuildConfig().isCoursesFeatureEnabled()) {
            coursesIndex = count++;
        }

        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Starts at 1, so a position that matches no section index reports one child.
        int chlidrenCount = 1;

        if (groupPosition == loginIndex)
            chlidrenCount = analyticsDataObject.getProspectInfo().getLoginInfo().size();
        else if (groupPosition == appOpenedIndex)
            chlidrenCount = analyticsDataObject.getProspectInfo().getAppInfo().size();
        else if (groupPosition == welcomeVideoIndex)
            chlidrenCount = analyticsDataObject.getProspectInfo().getWelcomeVideoInfo().size();
        else if (groupPosition == webGiftsIndex)
            chlidrenCount = analyticsDataObject.getProspectInfo().getWebGifts().size();
        else if (groupPosition == infoSessionsIndex)
            chlidrenCount = analyticsDataObject.getProspectInfo().getInfoSession().size();
        else if (groupPosition == giftsIndex)
            chlidrenCount = analyticsDataObject.getProspectInfo().getGifts().size();
        else if (groupPosition == successStoriesIndex)
            chlidrenCount = analyticsDataObject.getProspectInfo().getSuccessStories().size();
        else if (groupPosition == otherDiscoverIndex)
            chlidrenCount = analyticsDataObject.getProspectInfo().getOtherDiscovers().size();
        else if (groupPosition == coursesIndex)
            chlidrenCount = analyticsDataObject.getProspectInfo().getCourses().size();

        // an empty group still shows one placeholder child
        return chlidrenCount != 0 ? chlidrenCount : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {

        // Titles are numbered from 1, so position 3 becomes "4. " followed by the label.
        // getChildView matches these titles to choose a section layout.
        if (groupPosition == loginIndex) {
            return groupPosition + 1 + ". " + context.getString(R.string.analytics_group_login);
        } else if (groupPosition == appOpenedIndex) {
            return groupPosition + 1 + ". " + context.getString(R.string.analytics_group_app_opened);
        } else if (groupPosition == welcomeVideoIndex) {
            return groupPosition + 1 + ". " + context.getString(R.string.analytics_group_welcome_video);
        } else if (groupPosition == webGiftsIndex) {
            return groupPosition + 1 + ". " + context.getString(R.string.analytics_group_web_gifts);
        } else if (groupPosition == infoSessionsIndex) {
            return groupPosition + 1 + ". " + context.getString(R.string.analytics_group_info_sessions);
        } else if (groupPosition == giftsIndex) {
            return groupPosition + 1 + ". " + context.getString(R.string.analytics_group_gifts);
        } else if (groupPosition == successStoriesIndex) {
            // This label comes from the build config's success-stories strings, not from a string
            // resource.
            return groupPosition + 1 + ". " +
                    BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getAnalyticsGroupSuccessStoriesLabel();
        } else if (groupPosition == otherDiscoverIndex) {
            return groupPosition + 1 + ". " + context.getString(R.string.analytics_group_other_discover);
        } else if (groupPosition == coursesIndex) {
            return groupPosition + 1 + ". " + context.getString(R.string.use_report_section_courses);
        }

        // An empty title is returned for a position that matches no section.
        return "";
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AnalyticsInfoObj object = null;
        // sectionName is set before each list access so the catch block below can still use it.
        String sectionName = "";

        try {
            if (groupPosition == loginIndex) {
                sectionName = context.getString(R.string.section_name_app_not_logged_in);
                object = analyticsDataObject.getProspectInfo().getLoginInfo().get(childPosition);
            } else if (groupPosition == appOpenedIndex) {
                sectionName = context.getString(R.string.section_name_dys_not_opened);
                object = analyticsDataObject.getProspectInfo().getAppInfo().get(childPosition);
            } else if (groupPosition == welcomeVideoIndex) {
                sectionName = context.getString(R.string.section_name_no_videos_watched);
                object = analyticsDataObject.getProspectInfo().getWelcomeVideoInfo().get(childPosition);
            } else if (groupPosition == webGiftsIndex) {
                sectionName = context.getString(R.string.section_name_no_web_gifts);
                object = analyticsDataObject.getProspectInfo().getWebGifts().get(childPosition);
            } else if (groupPosition == infoSessionsIndex) {
                sectionName = context.getString(R.string.section_name_no_info_session_viewed);
                object = analyticsDataObject.getProspectInfo().getInfoSession().get(childPosition);
            } else if (groupPosition == giftsIndex) {
                sectionName = context.getString(R.string.section_name_no_gifts_listened);
                object = analyticsDataObject.getProspectInfo().getGifts().get(childPosition);
            } else if (groupPosition == successStoriesIndex) {
                sectionName = BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getNoSuccessStoriesViewedMsg();
                object = analyticsDataObject.getProspectInfo().getSuccessStories().get(childPosition);
            } else if (groupPosition == otherDiscoverIndex) {
                sectionName = context.getString(R.string.section_name_no_discover_tab_viewed);
                object = analyticsDataObject.getProspectInfo().getOtherDiscovers().get(childPosition);
            } else if (groupPosition == coursesIndex) {
                sectionName = context.getString(R.string.section_name_no_courses_viewed);
                object = analyticsDataObject.getProspectInfo().getCourses().get(childPosition);
            }
        } catch (IndexOutOfBoundsException e) {
            // An empty section still reports one child (see getChildrenCount), so get(0) on its
            // empty list throws. That child becomes a blank model whose name is the section's
            // "nothing recorded" message, and its null count steers getChildView to the empty
            // layout.
            AnalyticsInfoObj blank = new AnalyticsInfoObj();
            blank.setCount(null);
            blank.setFirstTime(null);
            blank.setLastTime(null);
            blank.setName(sectionName);
            object = blank;
        }

        // This is null when the group position matches no section index.
        return object;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so ids of children in different groups can be the same number.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group view is inflated on every call, and convertView is not reused.
        View groupView = inflater.inflate(R.layout.ui_analytics_group_view, null);
        TextView tvGroupTitle = groupView.findViewById(R.id.ui_tv_groupTitle_analyticsGroupView);
        tvGroupTitle.setText("" + getGroup(groupPosition));
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View itemView, ViewGroup parent) {
        // The holder is kept in the view's tag so recycled rows skip the view lookups.
        AnalyticsChildViewHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.ui_analytics_child_app_opened_view, null);
            holder = new AnalyticsChildViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (AnalyticsChildViewHolder) itemView.getTag();
        }

        // need to unhide all data views after once child visible false!
        handleUIElementsVisibility(itemView, holder);
        // only course rows set a row click listener below
        itemView.setOnClickListener(null);
        itemView.setClickable(false);

        // Which layout is used depends on the model. A model with a count goes to a section chosen
        // by its group title. A model without a count but with an opened value in the gifts group
        // goes to the gifts layout. Any other non-null model goes to the empty layout.
        AnalyticsInfoObj model = (AnalyticsInfoObj) getChild(groupPosition, childPosition);

        if (model != null && model.getCount() != null) {
            String textHeader = model.getName();
            // Sections are found by checking whether the group title contains a label. The checks
            // run in order and the first match wins, so moving them can change which layout a
            // title gets.
            if (getGroup(groupPosition).toString().contains(context.getString(R.string.analytics_group_login))) {
                setLoginSection(itemView, holder, model);
            }
            if (getGroup(groupPosition).toString().contains(context.getString(R.string.analytics_group_login))) {
                setLoginSection(itemView, holder, model);
            } else if (getGroup(groupPosition).toString().contains(context.getString(R.string.analytics_group_info_sessions))) {

                setInfoSessionSection(itemView, holder, model, textHeader);

            } else if (getGroup(groupPosition).toString().contains(context.getString(R.string.analytics_group_app_opened))) {

                setAppOpenedSection(itemView, holder, model);

            } else if (getGroup(groupPosition).toString().contains(context.getString(R.string.analytics_group_web_gifts))) {
                setWebGiftsSection(itemView, holder, model);
            } else if (getGroup(groupPosition).toString().contains(context.getString(R.string.use_report_section_courses))) {

                setCoursesSection(itemView, holder, model);
            } else if (getGroup(groupPosition).toString().contains(context.getString(R.string.analytics_group_gifts))) {

                setGiftsSection(itemView, holder, model);
            } else {
                // This branch covers welcome video, success stories and other discover, which have
                // no layout of their own.
                setDefaultSection(itemView, holder, model, textHeader);
            }

        } else if (model != null && model.getOpened() != null &&
                getGroup(groupPosition).toString().contains(context.getString(R.string.analytics_group_gifts))) {
            // gifts section without a play count
            setGiftsSection(itemView, holder, model);
        } else if (model != null) {
            // when data not available for List<T>
            setEmptySection(itemView, holder, model);

        }

        return itemView;
    }

    // default header section
    public final void setDefaultSection(View itemView, AnalyticsChildViewHolder holder,
                                        AnalyticsInfoObj model, String textHeader) {
        // hide second layout elements
        itemView.findViewById(R.id.ui_rl_secondRow_analyticsChildView).setVisibility(View.GONE);

        // Visibility of the count label and count view is set here again, because the date view's
        // visibility was already reset by handleUIElementsVisibility.
        holder.getHeader().setText(textHeader);
        holder.getCountViewLabel().setVisibility(View.VISIBLE);
        holder.getCountView().setVisibility(View.VISIBLE);
        holder.getDateView().setText(model.getLastTimeLongString());
        holder.getCountView().setText("" + model.getCount());
    }

    public final void setEmptySection(View itemView, AnalyticsChildViewHolder holder,
                                      AnalyticsInfoObj model) {
        // hide second layout elements
        itemView.findViewById(R.id.ui_rl_secondRow_analyticsChildView).setVisibility(View.GONE);
        // remove elements from default header section
        holder.getHeader().setText(model.getName());
        // INVISIBLE, unlike GONE, keeps the space of the hidden views, so empty rows keep the same
        // height as filled rows.
        holder.getCountViewLabel().setVisibility(View.INVISIBLE);
        holder.getCountView().setVisibility(View.INVISIBLE);
        holder.getDateView().setVisibility(View.INVISIBLE);
    }

    // app opened section
    public final void setAppOpenedSection(View itemView, AnalyticsChildViewHolder holder, AnalyticsInfoObj model) {
        // initiate all second layout elements
        itemView.findViewById(R.id.ui_rl_secondRow_analyticsChildView).setVisibility(View.VISIBLE);
        // The second row may have been hidden by an earlier use of this recycled view, so its
        // views are shown again here.
        holder.getHeader1().setVisibility(View.VISIBLE);
        holder.getCountView1().setVisibility(View.VISIBLE);
        holder.getCountViewLabel1().setVisibility(View.VISIBLE);

        holder.getHeader().setText(context.getResources().getString(R.string.first_time));
        holder.getHeader1().setText(context.getResources().getString(R.string.last_time));

        holder.getDateView().setText(model.getFirstTimeLongString());
        holder.getDateView1().setText(model.getLastTimeLongString());
        // This "1" is never seen, because both branches below hide the first row's count.
        holder.getCountView().setText("1");
        holder.getCountView1().setText("" + model.getCount());

        // When the first-open time is missing or empty, the date text is replaced with the "not
        // available" string.
        if (model.getFirstTimeLongString() != null && !model.getFirstTimeLongString().isEmpty()) {
            holder.getCountViewLabel().setVisibility(View.INVISIBLE);
            holder.getCountView().setVisibility(View.INVISIBLE);
        } else {
            // no data specific format for not available!
            holder.getCountViewLabel().setVisibility(View.INVISIBLE);
            holder.getCountView().setVisibility(View.INVISIBLE);
            holder.getDateView().setText(context.getResources().getString(R.string.not_available));
        }

        // When the last-open time is present, the second row keeps showing the model's count
        // beside it.
        if (model.getLastTimeLongString() != null && !model.getLastTimeLongString().isEmpty()) {

        } else {
            // no data specific format for not available!
            holder.getCountViewLabel1().setVisibility(View.INVISIBLE);
            holder.getCountView1().setVisibility(View.INVISIBLE);
            holder.getDateView1().setText(context.getResources().getString(R.string.not_available));
        }
    }

    // info session section
    public final void setInfoSessionSection(View itemView, AnalyticsChildViewHolder holder,
                                            AnalyticsInfoObj model, String textHeader) {
        // fill default header section
        holder.getHeader().setText(textHeader);
        // The header, last-time date and count stay in the first row. The second and third rows
        // are removed.
        holder.getDateView().setText(model.getLastTimeLongString());
        holder.getCountView().setText("" + model.getCount());

        // hide/remove second layout elements
        itemView.findViewById(R.id.ui_rl_secondRow_analyticsChildView).setVisibility(View.GONE);
        // hide third layout elements
        itemView.findViewById(R.id.ui_rl_thirdRow_analyticsChildView).setVisibility(View.GONE);
    }

    // login section
    public final void setLoginSection(View itemView, AnalyticsChildViewHolder holder, AnalyticsInfoObj model) {
        // Login rows reuse the info-session layout, with the "last time" string as the header
        // instead of the model name.
        setInfoSessionSection(itemView, holder, model,
                context.getResources().getString(R.string.last_time));
    }

    /**
     * Brings a recycled row back to its default state: first and second rows shown, count and date
     * visible, third row gone. Each section helper then hides what it does not need. Without this
     * step, a row recycled from the gifts or empty layout would keep that layout's hidden views.
     */
    public final void handleUIElementsVisibility(View itemView, AnalyticsChildViewHolder holder) {
        // reset data section
        holder.getCountViewLabel().setVisibility(View.VISIBLE);
        holder.getCountView().setVisibility(View.VISIBLE);
        holder.getDateView().setVisibility(View.VISIBLE);

        // first row section
        itemView.findViewById(R.id.ui_rl_firstRow_analyticsChildView).setVisibility(View.VISIBLE);

        // second row section
        itemView.findViewById(R.id.ui_rl_secondRow_analyticsChildView).setVisibility(View.VISIBLE);

        // third row for gifts section
        itemView.findViewById(R.id.ui_rl_thirdRow_analyticsChildView).setVisibility(View.GONE);
    }

    // gifts section
    public final void setGiftsSection(View itemView, AnalyticsChildViewHolder holder, AnalyticsInfoObj model) {
        // hide first and second layout elements
        itemView.findViewById(R.id.ui_rl_firstRow_analyticsChildView).setVisibility(View.GONE);
        // Gift rows use only the third row.
        itemView.findViewById(R.id.ui_rl_secondRow_analyticsChildView).setVisibility(View.GONE);
        // unhide third layout elements
        itemView.findViewById(R.id.ui_rl_thirdRow_analyticsChildView).setVisibility(View.VISIBLE);

        // A missing completed, opened or played value is shown as "0", and a missing or empty
        // duration as "00:00".
        if (model.getCompleted() != null) {
            holder.getCompletedCount().setText(model.getCompleted().toString());
        } else {
            holder.getCompletedCount().setText("0");
        }

        if (model.getOpened() != null) {
            holder.getOpenedCount().setText(model.getOpened().toString());
        } else {
            holder.getOpenedCount().setText("0");
        }

        if (model.getCount() != null) {
            holder.getPlayedCount().setText(model.getCount().toString());
        } else {
            holder.getPlayedCount().setText("0");
        }

        if (model.getDuration() != null && !model.getDuration().isEmpty()) {
            holder.getDurationTime().setText(model.getDuration());
        } else {
            holder.getDurationTime().setText("00:00");
        }

        holder.getTitle().setText(model.getName());
        holder.getTime().setText(model.getLastPlayed());

        // add click listener to info button
        holder.getInfoText().setOnClickListener(this);
    }

    public final void setWebGiftsSection(View itemView, AnalyticsChildViewHolder holder, AnalyticsInfoObj model) {
        // hide first and second layout elements
        itemView.findViewById(R.id.ui_rl_firstRow_analyticsChildView).setVisibility(View.GONE);
        itemView.findViewById(R.id.ui_rl_secondRow_analyticsChildView).setVisibility(View.GONE);

        // unhide third layout elements
        itemView.findViewById(R.id.ui_rl_thirdRow_analyticsChildView).setVisibility(View.VISIBLE);

        // Played, opened, completed and duration are all read directly, with no fallback text.
        holder.getCompletedCount().setText(model.getCompleted().toString());
        holder.getPlayedCount().setText(model.getPlayed().toString());
        holder.getOpenedCount().setText(model.getOpened().toString());
        holder.getDurationTime().setText(model.getDuration());

        holder.getTitle().setText(model.getName());
        holder.getCompletedCount().setText(model.getCompleted().toString());
        holder.getTime().setText(model.getLastPlayed());
    }

    public final void setCoursesSection(View itemView, AnalyticsChildViewHolder holder, AnalyticsInfoObj model) {
        // The cast requires every item in the courses list to be an AnalyticsCourseInfo.
        AnalyticsCourseInfo courseInfo = (AnalyticsCourseInfo) model;

        // unhide top row and show course name, last opened date and times opened
        itemView.findViewById(R.id.ui_rl_firstRow_analyticsChildView).setVisibility(View.VISIBLE);

        // hide/remove second layout elements
        itemView.findViewById(R.id.ui_rl_secondRow_analyticsChildView).setVisibility(View.GONE);
        // hide third layout elements
        itemView.findViewById(R.id.ui_rl_thirdRow_analyticsChildView).setVisibility(View.GONE);

        // fill default header section
        holder.getDateView().setText(courseInfo.getLastTimeLongString());
        holder.getHeader().setText(courseInfo.getName());
        // The count slot here shows how many times the course was opened, not the model's count.
        holder.getCountView().setText(courseInfo.getOpened().toString());

        // add click listener
        itemView.setTag(itemView.getId(), courseInfo);
        // The model is stored under the row's own id, and onClick reads it back with that same
        // key. getChildView clears this listener on every bind, so only course rows stay
        // clickable.
        itemView.setOnClickListener(this);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable, so the list sends them no child-click events. Rows that
        // react to taps use the view listeners set in the section helpers.
        return false;
    }

    @Override
    public void onClick(View view) {
        // With no listener registered, every click is ignored, including the info-button toast.
        if (clickListener == null) {
            return;
        }

        if (view.getId() == R.id.ui_tv_info_analyticsChildView) {
            Toast.makeText(context, R.string.analytics_message, Toast.LENGTH_SHORT).show();
        } else {
            // For any view other than the info button, this expects the model tagged by
            // setCoursesSection under the view's id.
            AnalyticsInfoObj model = (AnalyticsInfoObj) view.getTag(view.getId());
            clickListener.onClick(model);
        }
    }
}
