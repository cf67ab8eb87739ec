/*
 * Shows the current user's success stories, optionally for one prospect, and lets the user pick
 * which ones to keep by tapping rows, then saves that choice. The factory methods put the
 * selection option, video id and optional prospect id into the arguments, and onCreate copies them
 * into fields. onCreateView builds the list and adapter and starts the load request. onSuccess and
 * onFailure route each reply by request code: 134 loads the list, 135 saves the selected tabs and
 * 118 saves the discover configuration. The shared successStoryList holds each item's "1"/"0"
 * selected flag, which row taps flip and the Done button reads.
 */
package com.rensatia.adv.fragment.moretab.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rensatia.adv.adapter.SuccessStoryListAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.model.sstories.SuccessStoriesConfigData;
import com.rensatia.adv.model.sstories.SuccessStoriesResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.CommonValidationsUtils;

public class SuccessStoriesListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ServerConnectListener {


    public static final long serialVersionUID = 1l;

    /*
     *  UI local reference variables
     */
    public  transient ListView lvSuccessStories;

    /**
     * Replaced with a fresh empty list in initializeUIResources; later loads fill that list in
     * place and call notifyDataSetChanged rather than handing the adapter a new list.
     */
    public List<SuccessStoriesConfigData> successStoryList = new ArrayList<>();
    public SuccessStoryListAdapter adapter;

    public transient S3Services s3Services;

    /**
     * Sent together with pqvideosid in the discover configuration request (code 118), never in the
     * story requests.
     */
    public String selectedOption;

	public String pqvideosid;

	public String mProspectId;
	/**
	 * Starts true, so the first Done press while online sends the configuration request even if no
	 * row was tapped. It is cleared when that request is sent and set again by any row tap.
	 */
	public boolean isDiscoverSettingChanged=true;


    /**
     * With no PROSPECT_ID key in the arguments, getBundleValues sets mProspectId to null, so both
     * story requests then carry a null prospect id.
     */
    public static SuccessStoriesListFragment newInstance(String selectedOptionValue, String pqvideosid) {
        SuccessStoriesListFragment successStoriesListFragment = new SuccessStoriesListFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.SuccessStoriesSpecificListFragmentConstant.SELECTED_OPTION.getValue(), selectedOptionValue);
        args.putString(BundleConstants.SuccessStoriesSpecificListFragmentConstant.PQVIDEOS_ID.getValue(), pqvideosid);
        successStoriesListFragment.setArguments(args);

        return successStoriesListFragment;
    }

	/**
	 * Same as the two-argument factory but also stores the prospect id, which is passed to the
	 * load and save requests.
	 */
	public static SuccessStoriesListFragment newInstance(String selectedOptionValue, String pqvideosid,String prospectId) {
		SuccessStoriesListFragment successStoriesListFragment = new SuccessStoriesListFragment();
		Bundle args = new Bundle();
		args.putString(BundleConstants.SuccessStoriesSpecificListFragmentConstant.SELECTED_OPTION.getValue(), selectedOptionValue);
		args.putString(BundleConstants.SuccessStoriesSpecificListFragmentConstant.PQVIDEOS_ID.getValue(), pqvideosid);
		args.putString(BundleConstants.SuccessStoriesSpecificListFragmentConstant.PROSPECT_ID.getValue(), prospectId);
		successStoriesListFragment.setArguments(args);

		return successStoriesListFragment;
	}

    /**
     * A missing option or video key leaves that field unchanged, but a missing prospect key resets
     * mProspectId to null; null arguments change nothing.
     */
    public final void getBundleValues(Bundle args) {
        if (args != null) {
            if (args.containsKey(BundleConstants.SuccessStoriesSpecificListFragmentConstant.SELECTED_OPTION.getValue())) {
                selectedOption = args.getString(BundleConstants.SuccessStoriesSpecificListFragmentConstant.SELECTED_OPTION.getValue());
            }
            if (args.containsKey(BundleConstants.SuccessStoriesSpecificListFragmentConstant.PQVIDEOS_ID.getValue())) {
                pqvideosid = args.getString(BundleConstants.SuccessStoriesSpecificListFragmentConstant.PQVIDEOS_ID.getValue());
            }
			if (args.containsKey(BundleConstants.SuccessStoriesSpecificListFragmentConstant.PROSPECT_ID.getValue())) {
				mProspectId = args.getString(BundleConstants.SuccessStoriesSpecificListFragmentConstant.PROSPECT_ID.getValue());
			}
			else {
				mProspectId=null;
			}
        }
    }

    /**
     * Required empty public constructor.
     */
    public SuccessStoriesListFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    // Must exist before initializeUIResources runs, because the adapter is built with this
	    // instance.
	    s3Services = new S3ServicesImpl(getContext());
        View fragmentView = inflater.inflate(R.layout.ui_success_stories_list_view, container, false);
        initializeUIResources(fragmentView);
        return fragmentView;
    }

    @SuppressWarnings("unchecked")
    public void initializeUIResources(View fragmentView) {
        Button btn_done = (Button) fragmentView.findViewById(R.id.btn_done_successStoriesList);
        btn_done.setOnClickListener(this);

        lvSuccessStories = (ListView) fragmentView.findViewById(R.id.lv_successStoriesList);
        lvSuccessStories.setOnItemClickListener(this);

        // Sorting the new empty list does nothing; order only matters after
        // populateSuccessStoryList adds items and sorts again.
        successStoryList = new ArrayList<SuccessStoriesConfigData>();
        // SuccessStoriesConfigData instance is used as the comparator that decides row order.
        Collections.sort(successStoryList, new SuccessStoriesConfigData());
        adapter = new SuccessStoryListAdapter(getContext(), successStoryList,s3Services);

        lvSuccessStories.setAdapter(adapter);

	    // Runs on every view creation, so returning to this fragment reloads the list from the
	    // server.
	    loadSuccessStoriesFromNetwork(mProspectId);
    }

    /**
     * populate success story list into list view
     *
     * @param dataList
     */
    public final void populateSuccessStoryList(List<SuccessStoriesConfigData> dataList) {

        //check for an edge case where the Fragment data source may contain data
        if (successStoryList != null && !successStoryList.isEmpty()) {
            // Clearing before addAll makes each load replace the rows instead of appending
            // duplicates from an earlier response.
            successStoryList.clear();//Empty the list if there are data available from previous calls
        }

        // The caller passes only non-null data, so addAll receives a list; rows are re-sorted
        // before the adapter is told to refresh.
        if (successStoryList != null) {
            successStoryList.addAll(dataList);
            Collections.sort(successStoryList, new SuccessStoriesConfigData());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_done_successStoriesList) {
            doneButtonClicked();

        }
    }

    public final void doneButtonClicked() {
        String tabIdsList = "";
        // Builds a comma-led id string from rows whose flag equals "1" (case-insensitive); for
        // example, selected tabs 3 and 7 give ",3,7".
        for (int i = 0; i < successStoryList.size(); i++) {
            if ("1".equalsIgnoreCase(successStoryList.get(i).getSelected())) {
                tabIdsList = tabIdsList.concat("," + successStoryList.get(i).getTabId());
            }
        }

        // Empty means no row is selected, so only a toast is shown and nothing is sent.
        if (tabIdsList.isEmpty()) {
	        LPUtility.showToast(getContext(), BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getSuccessStoriesSelectionAlertMsg());
        } else {
	        updateSuccessStoriesSettingOnNetwork(tabIdsList,mProspectId);
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		isDiscoverSettingChanged=true;
		// Toggles the flag: "1" becomes "0", and any other value, including null, becomes "1".
		if ("1".equalsIgnoreCase(successStoryList.get(position).getSelected())) {
			successStoryList.get(position).setSelected("0");
			// The adapter's own list item is updated too, so the redrawn row reflects the new
			// state.
			adapter.getSuccessStoryList().get(position).setSelected("0");
		} else {
			successStoryList.get(position).setSelected("1");
			adapter.getSuccessStoryList().get(position).setSelected("1");
		}

        updateItemAtPosition(position);

    }

    public final void updateItemAtPosition(int position) {
        // getChildAt indexes only visible rows, so the first visible position is subtracted; for
        // example, position 12 with first visible 10 gives child 2.
        View v = lvSuccessStories.getChildAt(position - lvSuccessStories.getFirstVisiblePosition());
        adapter.updateView(v, position);
    }

    /**
     * update success story setting
     * @param tabidList
     * @param prospectId
     */
    public final void updateSuccessStoriesSettingOnNetwork(String tabidList , String prospectId) {
        // Without a connection only a dialog is shown; no request is sent and
        // isDiscoverSettingChanged keeps its value.
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            // One progress dialog covers up to two requests; whichever callback returns first
            // stops it.
            startProgressDialog(ApplicationConstants.DialogMessages.SAVING_SETTINGS.getValue());
	        if(isDiscoverSettingChanged)
	        {
		        // Cleared before sending, so a failed configuration save is not retried on the
		        // next Done unless a row is tapped again.
		        isDiscoverSettingChanged=false;
		        final RestCallback restCallback = new RestCallback<CommonMessgaeHolder>(getContext(), this, 118);
		        ApplicationController.getRestClient().getApiService().setDiscoverConfiguration(LPUtility.getCurrentUserId(getContext()),
				        prospectId,pqvideosid, selectedOption).enqueue(restCallback);
	        }

            // Sent on every online Done press, whether or not the configuration request went out.
            final RestCallback restCallback = new RestCallback<CommonMessgaeHolder>(getContext(), this, 135);
            ApplicationController.getRestClient().getApiService().updateSuccessStoriesSettingOnNetwork(LPUtility.getCurrentUserId(getContext()),
		            prospectId, tabidList).enqueue(restCallback);
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));

        }
    }

	/**
	 * Retrieves success stories list from the network
	 */
	public final void loadSuccessStoriesFromNetwork(String prospectId) {

		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
			startProgressDialog(BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getRetrievingSuccessStoriesMsg());
			// Code 134 makes onSuccess cast the reply to SuccessStoriesResponseHolder.
			final RestCallback restCallback = new RestCallback<SuccessStoriesResponseHolder>(getContext(), this, 134);
			ApplicationController.getRestClient().getApiService().getSuccessStoriesListFromNetwork(LPUtility.getCurrentUserId(getContext()), prospectId).enqueue(restCallback);
		} else {
			LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
		}

	}


    @Override
    public void onPause() {
        // Hides any open progress dialog when the fragment pauses, even while a request is still
        // pending.
        stopProgressDialog();
        super.onPause();
    }

    @Override
    public void onSuccess(Object apiResponse, int requestCode) {
           // Codes other than 134, 135 and 118 are ignored, but the progress dialog is still
           // stopped.
           switch (requestCode) {
	        case 134:
		        handleGetProspectSuccessStoriesResponse((SuccessStoriesResponseHolder) apiResponse);
		        break;
	        case 135:
		        handleUpdateProspectSuccessStoriesResponse((CommonMessgaeHolder) apiResponse);
		        break;
	        case 118:
		        handleDiscoverSetConfigResponse((CommonMessgaeHolder) apiResponse);
		        break;
        }

        stopProgressDialog();
    }

    @Override
    public void onFailure(ServerResponse serverResponse, int requestCode) {
           // Each request code gets its own failure message; a failed load shows the
           // server-not-responding notice.
           switch (requestCode) {
	        case 134:
		        NetworkUtil.showServerNotResponding(getContext());
		        break;
	        case 135:
		        LPUtility.showDialogMessage(getContext(), ApplicationConstants.DialogMessages.STORIES_SETTING_UPDATED_FAILURE.getValue());
				break;
	        case 118:
		        LPUtility.showToast(getContext(),getResources().getString(R.string.discover_globle_settings_save_failure));
				break;

        }

        stopProgressDialog();
    }


	public final void handleDiscoverSetConfigResponse(CommonMessgaeHolder commonMessgaeHolder) {
		// A toast appears only when the response reports a true status; any other reply is silent.
		if(commonMessgaeHolder !=null && commonMessgaeHolder.getResponse() !=null && commonMessgaeHolder.getResponse().isStatus()){
			LPUtility.showToast(getContext(),getResources().getString(R.string.discover_globle_settings_save));
		}
	}

	public final void handleGetProspectSuccessStoriesResponse(SuccessStoriesResponseHolder successStoriesResponseHolder) {

		// A null holder shows nothing; a holder with no response or no data shows the empty-list
		// message instead.
		if (successStoriesResponseHolder != null) {
			if (successStoriesResponseHolder.getResponse() != null && successStoriesResponseHolder.getResponse().getData() != null) {
				populateSuccessStoryList(successStoriesResponseHolder.getResponse().getData());
			}
			else
			{
				LPUtility.showDialogMessage(getContext(), BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getSuccessStoryEmptyListMsg());
			}
		}

	}

	public final void handleUpdateProspectSuccessStoriesResponse(CommonMessgaeHolder commonMessgaeHolder) {

		if (commonMessgaeHolder != null) {
			// On a successful save the fragment pops itself off the stack; a false status keeps
			// the user here with a failure dialog.
			if (commonMessgaeHolder.getResponse() != null && commonMessgaeHolder.getResponse().isStatus()) {
				LPUtility.showToast(getContext(), ApplicationConstants.DialogMessages.STORIES_SETTING_UPDATED_SUCCESS.getValue());
				_getActivity().popFragments();
			} else {
				LPUtility.showDialogMessage(getContext(), ApplicationConstants.DialogMessages.STORIES_SETTING_UPDATED_FAILURE.getValue());
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
