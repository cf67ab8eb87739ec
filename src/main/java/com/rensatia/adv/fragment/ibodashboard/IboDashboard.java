/*
 * Fragment that shows the user's notifications as a sectioned list that can be regrouped from a
 * sort dialog. Each resume calls fetchNotifications, which registers the fragment on the event
 * bus, shows a progress dialog and asks DashboardNotificationsTracker for last month's
 * notifications. The result arrives in onEvent, which keeps the list and passes it through
 * sortNotificationsList and then updateAdapterFromItems. The sort button opens a dialog whose
 * choice rebuilds the list and is saved in lastSortOption, so later results reuse it. onStop takes
 * the fragment off the bus again.
 */
package com.rensatia.adv.fragment.ibodashboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.rensatia.adv.adapter.NotificationListAdapter;
import com.rensatia.adv.adapter.SectionListAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.SectionListView;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.analytics.NotificationModel;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.AnalyticsConstants.NotificationListSortOptions;
import com.rensatia.adv.util.DateTimeUtils;
import com.rensatia.adv.util.EventBusUtility;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.NotificationBoardUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import utils.CommonValidationsUtils;

/**
 * Implements OnClickListener itself so the sort button can be wired to this fragment in
 * onCreateView.
 */
public class IboDashboard extends BaseFragment implements View.OnClickListener {


    public static final long serialVersionUID = 1L;

    public transient TextView iboMessage;
    public transient SectionListView listView;
    public transient FrameLayout notificationView;
    /**
     * Latest non-empty list received in onEvent. It is null before the first result and after an
     * empty one, and sortNotificationsList sorts it in place.
     */
    public transient List<NotificationModel> allNotifications;
    /**
     * Being non-null is the flag resetView checks, so it must be set to null whenever the adapters
     * are dropped.
     */
    public transient NotificationListAdapter arrayAdapter;
    public transient ImageButton sortBtn;
    public transient SectionListAdapter sectionAdapter;
    public transient TextView noNotificationTextView;
    /**
     * Defaults to date order. It is applied to every new result and used to preselect the matching
     * radio button when the dialog opens.
     */
    public NotificationListSortOptions lastSortOption = NotificationListSortOptions.SORT_BY_DATE;


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen always requests fresh data.
        fetchNotifications();
    }

    public final void fetchNotifications() {
        // Registering before the request is sent means the List event posted back can reach
        // onEvent.
        EventBusUtility.doBindBus(this);

        // Once the "last_notifications_update" check reports 24 hours, the tracker's notification
        // listeners are removed before a new request is made.
        if (DateTimeUtils.checkIf24HoursPassed(getActivity(), "last_notifications_update"))
            DashboardNotificationsTracker.getInstance(getActivity()).removeAllNoticationEventListeners();

        // Closes any progress dialog left from an earlier fetch before a new one is opened.
        stopProgressDialog();
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(getString(R.string.loading_notification));
            DashboardNotificationsTracker.getInstance(getActivity()).getNotificationListForLastMonth();

            // When the "analytics_fragment_open" preference is "open", the progress dialog is
            // closed at once, but the request still goes out and onEvent still handles its result.
            String analyticsFragmentStatus = AppPreference.getValue(getActivity(), "analytics_fragment_open");
            if (analyticsFragmentStatus != null && "open".equals(analyticsFragmentStatus)) {
                stopProgressDialog();
            }
        } else {
            // With no connection no request is made, so the list keeps whatever adapter it already
            // had.
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this the fragment gets no more bus events, so results that arrive while stopped
        // are not applied.
        EventBusUtility.doUnBindBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_ibo_dashboard, container, false);
        initializeUIResources(rootView);
        // Must run after initializeUIResources, because sortBtn is only assigned there.
        addOnClickListner(this);
        return rootView;
    }


    public void initializeUIResources(View view) {
        iboMessage = (TextView) view.findViewById(R.id.ibo_message_text);
        listView = (SectionListView) view.findViewById(R.id.notification_list_view);
        notificationView = (FrameLayout) view.findViewById(R.id.notifcation_sectionList);
        sortBtn = (ImageButton) view.findViewById(R.id.sort_notification_btn);
        // Lets the user tap links in the HTML message text; without it Html.fromHtml would render
        // them as plain text.
        iboMessage.setMovementMethod(LinkMovementMethod.getInstance());
        iboMessage.setText(Html.fromHtml(getString(R.string.ibo_message_updated)));
        noNotificationTextView = (TextView)view.findViewById(R.id.ibo_no_notification);
    }


    /**
     * It prepares the list of notifications along with section and updates the list adapter.
     */
    @Subscribe
    public void onEvent(List<NotificationModel> notificationModel) {
        // Closed for both empty and non-empty results, so the loading dialog never outlives a
        // response.
        stopProgressDialog();
        // A null or empty result clears the adapter and shows the empty text. allNotifications
        // is cleared as well.
        if (notificationModel == null || notificationModel.isEmpty()) {
            allNotifications = null;
            resetView();
            noNotificationTextView.setVisibility(View.VISIBLE);
            return;
        }
        allNotifications = notificationModel;
        noNotificationTextView.setVisibility(View.GONE);
        // The intro message is hidden and the list shown only for a non-empty result. An empty
        // result leaves these views as they were and only shows the empty text.
        iboMessage.setVisibility(View.GONE);
        notificationView.setVisibility(View.VISIBLE);

        // Uses the remembered option, so a refresh keeps the grouping the user last chose.
        sortNotificationsList(lastSortOption);

    }


    /**
     * It sorts the list according to the selected option from notification board screen.
     *
     * @param sortOption - sort option defined in NotificationListSortOptions enum
     */
    public final void sortNotificationsList(NotificationListSortOptions sortOption) {

        List<SectionListItem> sectionListItems = new ArrayList<SectionListItem>();

        // This is null until a non-empty event arrives, and again after an empty one; sorting
        // then leaves the list unchanged.
        if (allNotifications == null) {
            return;
        }
        // A fresh NotificationModel is the comparator here, and the sort reorders allNotifications
        // itself, not a copy.
        Collections.sort(allNotifications, new NotificationModel());

        //building data for list here with section headers
        for (NotificationModel notifications : allNotifications) {
            // Each notification adds at most one item. For example, with the customer feature
            // enabled and notifications of user types prospect, customer and prospect,
            // SORT_BY_PROSPECT yields two items and SORT_BY_CUSTOMER yields one. With the feature
            // disabled, both yield three.
            switch (sortOption) {
                case SORT_BY_DATE:
                    sectionListItems.add(NotificationBoardUtility.getNotificationListOnTheBaseOfDate(notifications));
                    break;
                case SORT_BY_TYPE:
                    sectionListItems.add(NotificationBoardUtility.getNotificationListOnTheBaseOfType(notifications));
                    break;
                case SORT_BY_PROSPECT:
                    // Both the prospect and customer cases build their items with
                    // getNotificationListOnTheBaseOfProspect; only the user-type filter differs
                    // between them.
                    if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
                        if (notifications.getUserType().equals(ApplicationConstants.UserRole.prospect.name()))
                            sectionListItems.add(NotificationBoardUtility.getNotificationListOnTheBaseOfProspect(notifications));
                    } else
                        sectionListItems.add(NotificationBoardUtility.getNotificationListOnTheBaseOfProspect(notifications));
                    break;
                case SORT_BY_CUSTOMER:
                    if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
                        if (notifications.getUserType().equals(ApplicationConstants.UserRole.customer.name()))
                            sectionListItems.add(NotificationBoardUtility.getNotificationListOnTheBaseOfProspect(notifications));
                    } else {
                        sectionListItems.add(NotificationBoardUtility.getNotificationListOnTheBaseOfProspect(notifications));
                    }
                    break;
                case ALL:
                    sectionListItems.add(NotificationBoardUtility.getAll(notifications));
                    break;
                // Any option without its own case is handled the same as ALL.
                default:
                    sectionListItems.add(NotificationBoardUtility.getAll(notifications));
                    break;
            }
        }

        // Collections.sort is stable, so for date order the second sort by time keeps the section
        // order among items that compare equal by time.
        Collections.sort(sectionListItems, NotificationBoardUtility.getSectionListItemComparator());
        if (sortOption.equals(NotificationListSortOptions.SORT_BY_DATE))
            Collections.sort(sectionListItems, NotificationBoardUtility.getTimeComparator());
        if (!sectionListItems.isEmpty()) {
            // Appends the last item again as a second reference to the same object. For example,
            // three items [A, B, C] become [A, B, C, C] before reaching the adapter.
            sectionListItems.add(sectionListItems.size(), sectionListItems.get(sectionListItems.size() - 1));
        }
        updateAdapterFromItems(sectionListItems);
    }


    /**
     * It creates a SectionList Adapter on the base of items list.
     *
     * @param sectionListItems - items list to set the section header.
     */
    public final void updateAdapterFromItems(List<SectionListItem> sectionListItems) {
        // The old adapter is emptied through resetView before new adapters replace it.
        if (arrayAdapter != null)
            resetView();
        // Fresh adapters are built on every call, and the SectionListAdapter wraps the
        // NotificationListAdapter that holds the rows.
        arrayAdapter = new NotificationListAdapter(_getActivity(), R.layout.ui_notification_row, sectionListItems);
        sectionAdapter = new SectionListAdapter(_getActivity().getLayoutInflater(), arrayAdapter);
        listView.setAdapter(sectionAdapter);
    }

    public void addOnClickListner(View.OnClickListener onClickListner) {
        sortBtn.setOnClickListener(onClickListner);
    }

    @Override
    public void onClick(View v) {
        // The sort button is the only view given this listener, so other ids are ignored.
        if (v.getId() == R.id.sort_notification_btn) {
            showSortDialogue();
        }
    }

    /**
     * Removes all the data from notification list arrayAdapter and sectionAdapter.
     */
    public final void resetView() {
        // When arrayAdapter is already null nothing happens. The list view keeps its old adapter,
        // but clearing arrayAdapter empties its rows until updateAdapterFromItems sets new ones.
        if (arrayAdapter != null) {
            arrayAdapter.clear();
            arrayAdapter = null;
            sectionAdapter = null;
        }

    }

    /**
     * this is the method used to show the dialog
     */
    public final void showSortDialogue() {

        final AppCompatDialog sortDialogue = new AppCompatDialog(getContext(), R.style.customDialogCenteredTitle);
        // Window features must be requested before setContentView, so this order is required.
        sortDialogue.supportRequestWindowFeature(1);
        sortDialogue.setContentView(R.layout.ui_sort_prospect_dialouge);


        final RadioGroup radioGroup = (RadioGroup) sortDialogue.findViewById(R.id.ui_sort_prospect_dialogue_rg);

        TextView title = sortDialogue.findViewById(R.id.title);
        title.setText(R.string.sort_btn);

        setDialogItems(sortDialogue);
        // The saved choice is checked before the listener is attached. Otherwise RadioGroup.check
        // would fire handleFilterOptionSelection and close the dialog as soon as it opened.
        setLastFilterOption(lastSortOption, radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any selection applies at once and closes the dialog, so there is no confirm
                // step.
                handleFilterOptionSelection(sortDialogue, checkedId);
            }
        });
        sortDialogue.show();
    }


    /**
     * handle the sort/filter option selection.
     */
    public final void handleFilterOptionSelection(AppCompatDialog sortDialogue, int checkedId) {
        // Each case clears the list, rebuilds it, then records the option. If allNotifications is
        // null, the list stays empty because sortNotificationsList returns before building
        // adapters. An id with no case leaves the list untouched, but the dialog still closes.
        switch (checkedId) {
            case R.id.btn_sort_by_status:
                resetView();
                sortNotificationsList(NotificationListSortOptions.SORT_BY_PROSPECT);
                lastSortOption = NotificationListSortOptions.SORT_BY_PROSPECT;
                break;
            case R.id.btn_sort_by_customer:
                resetView();
                sortNotificationsList(NotificationListSortOptions.SORT_BY_CUSTOMER);
                lastSortOption = NotificationListSortOptions.SORT_BY_CUSTOMER;
                break;
            // The "alphabatically" ids actually map to type and date, and "by_status" and
            // "ownership" map to prospect and ALL; setLastFilterOption uses the same pairs in
            // reverse.
            case R.id.btn_sort_alphabatically_l:
                resetView();
                sortNotificationsList(NotificationListSortOptions.SORT_BY_TYPE);
                lastSortOption = NotificationListSortOptions.SORT_BY_TYPE;
                break;
            case R.id.btn_sort_alphabatically:
                resetView();
                sortNotificationsList(NotificationListSortOptions.SORT_BY_DATE);
                lastSortOption = NotificationListSortOptions.SORT_BY_DATE;
                break;
            case R.id.btn_sort_ownership:
                resetView();
                sortNotificationsList(NotificationListSortOptions.ALL);
                lastSortOption = (NotificationListSortOptions.ALL);
                break;
        }
        sortDialogue.dismiss();
    }

    /**
     * This will go back to the last filter option selection.
     */
    public final void setLastFilterOption(NotificationListSortOptions lastSortOption, RadioGroup radioGroup) {

        // Mirrors the id mapping in handleFilterOptionSelection. The customer button is checked
        // even when setDialogItems has hidden it.
        if (lastSortOption == NotificationListSortOptions.SORT_BY_DATE) {
            radioGroup.check(R.id.btn_sort_alphabatically);
        } else if (lastSortOption == NotificationListSortOptions.SORT_BY_TYPE) {
            radioGroup.check(R.id.btn_sort_alphabatically_l);
        } else if (lastSortOption == NotificationListSortOptions.SORT_BY_PROSPECT) {
            radioGroup.check(R.id.btn_sort_by_status);
        } else if (lastSortOption == NotificationListSortOptions.ALL) {
            radioGroup.check(R.id.btn_sort_ownership);
        } else if (lastSortOption == NotificationListSortOptions.SORT_BY_CUSTOMER) {
            radioGroup.check(R.id.btn_sort_by_customer);
        }
    }

    public final void setDialogItems(AppCompatDialog dialog) {
        // Sets labels and hides the layout's options this screen does not handle: lead,
        // probability, most recently added, logged in and played video.
        RadioButton byDate = ((RadioButton) dialog.findViewById(R.id.btn_sort_alphabatically));
        byDate.setText(getString(R.string.sort_by_date));

        RadioButton byType = ((RadioButton) dialog.findViewById(R.id.btn_sort_alphabatically_l));
        byType.setText(getString(R.string.sort_by_type));

        RadioButton byProspect = ((RadioButton) dialog.findViewById(R.id.btn_sort_by_status));
        // byCustomer gets no text here, so it shows whatever label the layout gives it.
        RadioButton byCustomer = ((RadioButton) dialog.findViewById(R.id.btn_sort_by_customer));
        RadioButton byLead = ((RadioButton) dialog.findViewById(R.id.btn_sort_by_prospect));
        byLead.setVisibility(View.GONE);
        // Shown only when the build enables the customer feature, matching the user-type filtering
        // in sortNotificationsList.
        if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
            byCustomer.setVisibility(View.VISIBLE);
        } else {
            byCustomer.setVisibility(View.GONE);
        }

        byProspect.setText(getString(R.string.sort_by_prospect));

        RadioButton noFilter = ((RadioButton) dialog.findViewById(R.id.btn_sort_ownership));
        noFilter.setText(getString(R.string.sort_no_filter));

        dialog.findViewById(R.id.btn_sort_by_probability).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_sort_mostRecentlyAdded).setVisibility(View.GONE);

        dialog.findViewById(R.id.btn_sort_hasloggedIn).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_sort_hasPlayedVideo).setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
