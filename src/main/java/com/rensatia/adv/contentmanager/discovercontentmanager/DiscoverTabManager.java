/*
 * Loads the discover tab list and tab details from the server, records which tab was opened, and
 * navigates to the discover fragments. getListOfDiscoverItems and getDiscoverTabDetails enqueue
 * Retrofit calls tagged with request flags 115 and 116. This class receives the results as
 * ServerConnectListener and forwards them to the ContentResponseHandler under codes 13 and 14.
 * logEventOnFirebaseBasedOnViewName saves the opened tab's name to the "discover_view_name" or
 * "discover_child_view_name" preference, which the audio and video managers read when choosing
 * their view events.
 */
package com.rensatia.adv.contentmanager.discovercontentmanager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.moretab.discover.DiscoverDetailsFragment;
import com.rensatia.adv.fragment.moretab.discover.DiscoverHomeFragment;
import com.rensatia.adv.listener.CommonFragmentFacade;
import com.rensatia.adv.listener.ContentResponseHandler;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDetailsData;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListData;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListResponseHolder;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.DiscoverService;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;

import java.util.List;

/**
 * This class is responsible to provide generic methods of getting discover tab data.
 *
 */

public class DiscoverTabManager extends DiscoverContentManager implements ServerConnectListener{

    public DiscoverTabManager(Context context, DiscoverService discoverService, ContentResponseHandler responseListener, Fragment fragment) {
        super(context, discoverService, responseListener, fragment);
    }

    /**
     * Matches on the string form of the id, because tab ids are held as strings: tabId 42 matches
     * "42" but not "042". Returns null when the response or its data list is missing, or when
     * nothing matches.
     */
    public DiscoverListData findTab(Integer tabId, DiscoverListResponseHolder listResponseHolder) {
        if (listResponseHolder.getResponse() == null || listResponseHolder.getResponse().getData() == null)
            return null;
        List<DiscoverListData> discoverListData = listResponseHolder.getResponse().getData();
        for (DiscoverListData listData : discoverListData) {
            if (listData.getTabId().equals(tabId.toString()))
                return listData;
        }
        return null;
    }

    public DiscoverListData findTab(String tabName, DiscoverListResponseHolder listResponseHolder) {
        if (listResponseHolder.getResponse() == null || listResponseHolder.getResponse().getData() == null)
            return null;
        List<DiscoverListData> discoverListData = listResponseHolder.getResponse().getData();
        for (DiscoverListData listData : discoverListData) {
            // The name match ignores case, so "faq" finds a tab named "FAQ". The first match wins.
            if (listData.getName().equalsIgnoreCase(tabName))
                return listData;
        }
        return null;
    }

    /**
     * This method fetches data related to discover tab from server
     */
    public void getDiscoverTabDetails(String tabId) {
        // Flag 116 lets onSuccess tell this detail response apart from the list response. The call
        // and callback are kept in the shared base-class fields.
        getDiscoverDetailsCallBack = new RestCallback<>(context, this, 116);
        // Sends the tab id together with the "ibo_id" and "prospect_id" values stored in
        // preferences.
        getDiscoverDetailsCall = ApplicationController.getRestClient().getApiService().getDiscoverDetails(tabId, AppPreference.getValue(context, "ibo_id"),AppPreference.getValue(context, "prospect_id"));
        getDiscoverDetailsCall.enqueue(getDiscoverDetailsCallBack);
    }

    public void getListOfDiscoverItems() {
        // Flag 115 marks the list request when onSuccess routes the result.
        getDiscoverListCallBack = new RestCallback<>(context, this, 115);
        getDiscoverListCall = ApplicationController.getRestClient().getApiService().getListOFDiscover(AppPreference.getValue(context, "ibo_id"),AppPreference.getValue(context, "prospect_id"));
        getDiscoverListCall.enqueue(getDiscoverListCallBack);
    }

    public void logEventOnFirebaseBasedOnViewName(String viewName, DiscoverDetailsData discoverTabData) {
        // A null viewName skips both named branches and falls to the general case, even if the
        // tab's own name contains "Success Stories". Otherwise, either name containing "Success
        // Stories" selects the success-story branch, which is checked before "FAQ".
        if (viewName != null && ((viewName).contains("Success Stories") || discoverTabData.getName().contains("Success Stories")))
        {
            // Stored as the child view name, so later audio and video events are logged as
            // success-story content under this tab.
            AppPreference.saveValue(context, discoverTabData.getName(), "discover_child_view_name");
            AnalyticsTracker.getInstance(context).trackSuccessStoryOpenEvent(discoverTabData.getName(), discoverTabData.getTabId());
            DashboardNotificationsTracker.getInstance(context).trackSuccessStoryOpenEvent(discoverTabData.getName());
        }
        else if (viewName != null && "FAQ".equalsIgnoreCase(viewName))
        {
            // FAQ tabs are only written to the debug log. No preference is saved and no analytics
            // event is sent.
            Log.d("Name", discoverTabData.getName());
        }
        else
        {
            // Becomes the current tab name that the audio and video managers compare against
            // "Welcome" and "Success Stories".
            AppPreference.saveValue(context, discoverTabData.getName(), "discover_view_name");
            AnalyticsTracker.getInstance(context).trackDiscoverTabEvent(discoverTabData.getName(), discoverTabData.getTabId());
            DashboardNotificationsTracker.getInstance(context).trackDiscoverTabEvent(discoverTabData.getName());
        }
    }

    /***
     * This method is responsible to start discover details fragment.
     */
    public void openDiscoverDetailsFragment(Boolean setTitle, DiscoverDetailsData data) {
        Fragment fragment = new DiscoverDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue(), data.getTabId());
        bundle.putBoolean(ApplicationConstants.DiscoverTabConstants.IS_ACCESSED_BY_RECOMMENDATION.getValue(), true);
        if (setTitle) {
            // The title is the last space-separated word of the tab name. For example, "Success
            // Stories" gives "Stories", and a one-word name is used whole.
            String[] title = data.getName().split(" ");
            bundle.putString(ApplicationConstants.DiscoverTabConstants.TITLE.getValue(), title[title.length - 1]);
        }
        // The main tab id is a fixed value rather than one taken from data.
        bundle.putString(BundleConstants.DiscoverAttachmentsParamConstant.MAIN_TAB_ID.getValue(), Integer.toString(27039));
        fragment.setArguments(bundle);
        ((CommonFragmentFacade) (context)).pushFragments("tab_ibo_more", fragment, true, true);
    }

    public void openDiscoverHome(DiscoverListData discoverListData) {
        Fragment discoverHomeFragment = new DiscoverHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ApplicationConstants.DiscoverTabConstants.IS_ACCESSED_BY_RECOMMENDATION.getValue(), true);
        // The whole list entry is passed as a serializable argument along with its id.
        args.putString(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue(), discoverListData.getTabId());
        args.putSerializable(ApplicationConstants.DiscoverTabConstants.TAB_DATA.getValue(), discoverListData);
        discoverHomeFragment.setArguments(args);
        ((CommonFragmentFacade) (context)).pushFragments("tab_ibo_more", discoverHomeFragment, true, true);
    }

    @Override
    public void onSuccess(Object response, int reqFlag) {
        // Flags other than 115 and 116 are ignored.
        switch (reqFlag) {
            case 115:
                responseListener.onSuccess(13, response);
                break;
            case 116:
                responseListener.onSuccess(14, response);
                break;
        }
    }

    @Override
    public void onFailure(ServerResponse errorResponse, int reqFlag) {
        // Both requests report failures the same way, passing only the server message.
        responseListener.onFailure(errorResponse.getMessage());
    }
}
