/*
 * Lets the user pick, globally or for one prospect, which of two display options and which welcome
 * video the Discover tab uses, loading the current choice from the server and saving it back. A
 * null prospectId selects the global layout, the more tab for success stories and local caching of
 * the loaded values, while a non-null one selects the prospect layout and the prospect tab.
 * onCreateView must run initializeUIResources before updateUI and the listener setup, since both
 * use the views it finds. The load request (code 117) and the save request (code 118) come back
 * through onSuccess and onFailure, which branch on those codes. The video radio buttons are built
 * at run time from the server list, and each carries its PqvVideos as its tag, which save and the
 * success stories button read back.
 */
package com.rensatia.adv.fragment.moretab.discover;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.widget.CompoundButtonCompat;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.model.discover.discoverconfig.CurrentProspectSettings;
import com.rensatia.adv.model.discover.discoverconfig.GetDiscoverSettingResponseHolder;
import com.rensatia.adv.model.discover.discoverconfig.GlobalSettings;
import com.rensatia.adv.model.discover.discoverconfig.PqvVideos;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.util.Collections;
import java.util.List;

import utils.CommonValidationsUtils;

public class DiscoverSettingsFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ServerConnectListener {

    public static final long serialVersionUID = 1;

    /**
     * The view fields are transient and hold views only after onCreateView has run
     * initializeUIResources.
     */
    public transient Button btnShowSuccessStories;
    public transient RadioButton option1;
    public transient RadioButton option2;
    public transient RadioGroup radioGroup;
    public transient Button btnSave;

    /**
     * Null means global settings, otherwise settings for this one prospect. It picks the layout,
     * the prospect argument of the load and save calls, which load handler runs and which tab
     * success stories open in.
     */
    public String prospectId;

    public DiscoverSettingsFragment() {
    }


    /**
     * Stores prospectId in the arguments bundle so it survives recreation; passing null gives the
     * global settings screen.
     */
    public static DiscoverSettingsFragment newInstance(String prospectId) {
        DiscoverSettingsFragment discoverSettingsFragment = new DiscoverSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstants.DiscoverAttachmentsSettingsConstant.PROSPECT_ID.getValue(), prospectId);
        discoverSettingsFragment.setArguments(bundle);
        return discoverSettingsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getBundleValues(getArguments());

        }
    }

    /**
     * Any bundle without the prospect id key resets prospectId to null, which switches the screen
     * to global mode.
     */
    public final void getBundleValues(Bundle arguments) {
        if (arguments != null && arguments.containsKey(BundleConstants.DiscoverAttachmentsSettingsConstant.PROSPECT_ID.getValue())) {
            this.prospectId = arguments.getString(BundleConstants.DiscoverAttachmentsSettingsConstant.PROSPECT_ID.getValue());
        } else {
            this.prospectId = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout depends on prospectId, so getBundleValues in onCreate must have run first.
        View rootView = inflater.inflate(getLayoutID(), container, false);
        initializeUIResources(rootView);
        updateUI();
        addOnClickListner(this);
        // Loading starts last, after the listeners are attached, so the response handlers find
        // every view in place.
        loadSettingsFromServer();
        return rootView;
    }

    public final int getLayoutID() {
        if (prospectId == null)
            return R.layout.ui_discover_global_settings;
        else
            return R.layout.ui_discover_specific_settings;
    }

    /**
     * Starts the success stories button hidden and empties the video group, so only buttons built
     * from the server list end up in it.
     */
    public final void updateUI() {
        btnShowSuccessStories.setText(BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getShowSuccessStoriesLabel());
        btnShowSuccessStories.setVisibility(View.GONE);
        radioGroup.removeAllViews();
    }

	/*
     * Initialize the resources
	 */
    public void initializeUIResources(View v) {
        btnShowSuccessStories = v.findViewById(R.id.ui_discover_settings_success_stories_button);
        option1 = v.findViewById(R.id.ui_discover_settings_option_one);
        option2 = v.findViewById(R.id.ui_discover_settings_option_two);
        radioGroup = v.findViewById(R.id.ui_discover_settings_welcome_videos_radio_group);
        btnSave = v.findViewById(R.id.ui_discover_settings_button);

    }

    /**
     * Requests the current settings with request code 117, which onSuccess routes to
     * handleDiscoverConfigResponse. Without a connection only a message is shown and the video
     * group stays empty.
     */
    public final void loadSettingsFromServer() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(getResources().getString(R.string.load_settings));
            RestCallback<GetDiscoverSettingResponseHolder> restCallback = new RestCallback<GetDiscoverSettingResponseHolder>(getContext(), this, 117);
            ApplicationController.getRestClient().getApiService().getDiscoverConfiguration(LPUtility.getCurrentUserId(getContext()),
                    prospectId).enqueue(restCallback);
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }

    }


    /**
     * displayMode "2" checks option2 and any other value checks option1, matching the "1" or "2"
     * that getSelectedOption sends back; displayMode must not be null. Videos are sorted with the
     * PqvVideos comparator before buttons are built, so the on-screen order is the comparator's
     * order.
     */
    public final void loadSetting(List<PqvVideos> listFromServer, String displayMode, String selectedPqvVideoId) {
        if (displayMode.contentEquals(String.valueOf(2))) {
            option2.setChecked(true);
        } else {
            option1.setChecked(true);
        }
        if (listFromServer != null && !listFromServer.isEmpty()) {

            Collections.sort(listFromServer, new PqvVideos());

            boolean isDefaultItemSelected = selectRadioButtonForItem(listFromServer, selectedPqvVideoId, false, 48);

            selectFirstItemAsDefaultIfUnSelected(isDefaultItemSelected);

        }
    }


    /**
     * Builds one tinted button per video with the video id as its view id, so each videoId must
     * parse as an int. Passed as 48, i checks the first button and then becomes 49, so only the
     * first is checked this way. A button whose id matches selectedPqvVideoId, which must not be
     * null, is checked too, and the group keeps one checked child, so the match takes over.
     * Example: sorted ids 5 and 7 with selected "7" leave 7 checked and return true; with selected
     * "9", 5 stays checked and it returns false.
     */
    public final boolean selectRadioButtonForItem(List<PqvVideos> listFromServer, String selectedPqvVideoId, boolean isDefaultItemSelected, int i) {
        for (PqvVideos item : listFromServer) {
            RadioButton rb = new RadioButton(getContext());
            CompoundButtonCompat.setButtonTintList(rb, new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked},
                    },
                    new int[]{

                            getContext().getResources().getColor(R.color.head_color),
                            getContext().getResources().getColor(R.color.head_color)
                    }
            ));
            rb.setText(item.getName());
            rb.setTextColor(getContext().getResources().getColor(R.color.black));
            rb.setTextSize(15);
            rb.setId(Integer.valueOf(item.getVideoId()));
            if (i == 48) {
                rb.setChecked(true);
                i++;
            }
            if (item.getVideoId().contentEquals(selectedPqvVideoId)) {
                isDefaultItemSelected = true;
                rb.setChecked(true);
            }
            // The tag is how getPqvVideoFromRadioButton recovers the video for save and for
            // success stories.
            rb.setTag(item);
            radioGroup.addView(rb);
        }
        return isDefaultItemSelected;
    }


    /**
     * When no video matched, this sets the selected state of the first child, which is separate
     * from the checked state that button already got in the loop.
     */
    public final void selectFirstItemAsDefaultIfUnSelected(boolean isDefaultItemSelected) {
        if (!isDefaultItemSelected)
            radioGroup.getChildAt(0).setSelected(true);
    }

    public void addOnClickListner(View.OnClickListener onClick) {
        btnSave.setOnClickListener(onClick);
        btnShowSuccessStories.setOnClickListener(onClick);
        option1.setOnClickListener(onClick);
        option2.setOnClickListener(onClick);
        // The group listener fires on video changes, while option1 and option2 clicks go through
        // onClick.
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_discover_settings_success_stories_button:
                showSuccessStories();
                break;
            case R.id.ui_discover_settings_option_one:
                showFirstOptionSelected();
                break;
            case R.id.ui_discover_settings_option_two:
                showSecondOptionSelected();
                break;
            case R.id.ui_discover_settings_button:
                openDiscoverSettings();
                break;
        }
    }


    public final void openDiscoverSettings() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            saveDiscoverTabSettings();
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }

    }

    public final void showSecondOptionSelected() {
        if (option2.isChecked())
            btnShowSuccessStories.setVisibility(View.VISIBLE);
        else
            btnShowSuccessStories.setVisibility(View.GONE);
    }

    public final void showFirstOptionSelected() {
        if (option1.isChecked())
            btnShowSuccessStories.setVisibility(View.GONE);
    }

    public final void showSuccessStories() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            showSuccessStoriesClicked();
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * Sends the chosen display option and the checked video's id with request code 118. If no
     * video is checked, no button is found, so the dialog just closes and no request is sent.
     */
    public final void saveDiscoverTabSettings() {
        startProgressDialog(getResources().getString(R.string.save_settings));
        String selecteOptionIs = getSelectedOption();
        RadioButton selectedRadioButton = getCurrentlySelectedRadioButton();
        PqvVideos pqvVideoForSelectedRadioButton = getPqvVideoFromRadioButton(selectedRadioButton);
        if (pqvVideoForSelectedRadioButton != null) {
            // Save stays disabled until the save request succeeds or fails, which blocks a
            // second save while one is pending.
            btnSave.setEnabled(false);
            RestCallback<CommonMessgaeHolder> restCallback = new RestCallback<CommonMessgaeHolder>(getContext(), this, 118);
            ApplicationController.getRestClient().getApiService().setDiscoverConfiguration(LPUtility.getCurrentUserId(getContext()), prospectId,
                    pqvVideoForSelectedRadioButton.getVideoId(), selecteOptionIs).enqueue(restCallback);
        } else {
            stopProgressDialog();
        }
    }

    public final PqvVideos getPqvVideoFromRadioButton(RadioButton rb) {
        PqvVideos selectedPqbVideo = (rb == null || rb.getTag() == null) ? null : (PqvVideos) rb.getTag();
        return selectedPqbVideo;
    }

    public final RadioButton getCurrentlySelectedRadioButton() {
        // The id is -1 when no button in the group is checked.
        int selectedChildId = radioGroup.getCheckedRadioButtonId();
        RadioButton rb = radioGroup.findViewById(selectedChildId);
        return rb;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs on every video change and derives the button's visibility from option1 alone, not
        // from which video is checked.
        btnShowSuccessStories.setVisibility(option1.isChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the success stories list for the checked video; with no video checked nothing happens.
     */
    public final void showSuccessStoriesClicked() {
        String selecteOptionIs = getSelectedOption();
        RadioButton selectedRadioButton = getCurrentlySelectedRadioButton();
        PqvVideos pqvVideoForSelectedRadioButton = getPqvVideoFromRadioButton(selectedRadioButton);
        if (pqvVideoForSelectedRadioButton != null) {
            if (prospectId == null) {
                openGlobalSuccessStoriesListFragment(selecteOptionIs, pqvVideoForSelectedRadioButton);
            } else {
                openSpecificSuccessStoriesListFragment(selecteOptionIs, pqvVideoForSelectedRadioButton);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final String getSelectedOption() {
        // Returns "1" or "2", the same strings loadSetting compares displayMode against.
        return option1.isChecked() ? String.valueOf(1) : String.valueOf(2);
    }


    /**
     * Prospect lists go onto the prospect tab's stack and global ones onto the more tab's, each
     * with the display option and video id.
     */
    public final void openSpecificSuccessStoriesListFragment(String selecteOptionIs, PqvVideos pqvVideoForSelectedRadioButton) {
        SuccessStoriesListFragment discoverVideosListFragment = SuccessStoriesListFragment.newInstance(selecteOptionIs, pqvVideoForSelectedRadioButton.getVideoId(), prospectId);
        getIboTabActivity().pushFragments("tab_ibo_prospect_identifier", discoverVideosListFragment, true, true);
    }

    public final void openGlobalSuccessStoriesListFragment(String selecteOptionIs, PqvVideos pqvVideoForSelectedRadioButton) {
        SuccessStoriesListFragment discoverVideosListFragment = SuccessStoriesListFragment.newInstance(selecteOptionIs, pqvVideoForSelectedRadioButton.getVideoId());
        getIboTabActivity().pushFragments("tab_ibo_more", discoverVideosListFragment, true, true);
    }

    /**
     * Runs only when prospectId is non-null; a missing currentProspectSettings leaves the screen
     * as updateUI left it.
     */
    public final void loadSettingsForProspect(GetDiscoverSettingResponseHolder holder) {
        CurrentProspectSettings currentProspectSettings = holder.getResponse().getData().getCurrentProspectSettings();
        if (currentProspectSettings != null) {
            List<PqvVideos> listFromServer = getPqvVideosFromResultObject(holder);
            loadSetting(listFromServer, currentProspectSettings.getDisplyMode(), currentProspectSettings.getPqvVideoId());
        }
    }

    public final List<PqvVideos> getPqvVideosFromResultObject(GetDiscoverSettingResponseHolder holder) {
        return holder.getResponse().getData().getPqvVideos();
    }

    /**
     * Global values are cached in AppPreference before the buttons are built, and only on this
     * global path.
     */
    public final void loadGlobalSettings(GetDiscoverSettingResponseHolder holder) {
        GlobalSettings globalSetting = holder.getResponse().getData().getGlobalSettings();
        if (globalSetting != null) {
            List<PqvVideos> pqvVideosFromResultObject = getPqvVideosFromResultObject(holder);
            saveGlobalSettingsLocally(globalSetting);
            loadSetting(pqvVideosFromResultObject, globalSetting.getDisplyMode(), globalSetting.getPqvVideoId());

        }
    }

    public final void saveGlobalSettingsLocally(GlobalSettings globalSetting) {
        // Stored under the keys "disply_mode" and "pqv_video_id".
        AppPreference.saveValue(getContext(), globalSetting.getDisplyMode(), "disply_mode");
        AppPreference.saveValue(getContext(), globalSetting.getPqvVideoId(), "pqv_video_id");
    }

    @Override
    public void onPause() {
        // Closes any open progress dialog when the screen pauses; a request still in flight
        // reaches onSuccess or onFailure later.
        stopProgressDialog();
        super.onPause();
    }


    @Override
    public void onSuccess(Object successObject, int requestCode) {
        // Each branch closes the dialog after handling its response; any other code leaves the
        // dialog open.
        switch (requestCode) {
            case 118:
                handleDiscoverSetConfigResponse((CommonMessgaeHolder) successObject);
                stopProgressDialog();
                break;
            case 117:
                handleDiscoverConfigResponse((GetDiscoverSettingResponseHolder) successObject);
                stopProgressDialog();
        }
    }

    @Override
    public void onFailure(ServerResponse data, int requestCode) {
        // Handles every request code: a failed load or save closes the dialog and shows the
        // server message, and a failed save also re-enables Save.
        stopProgressDialog();
        if (requestCode == 118)
            btnSave.setEnabled(true);
        NetworkUtil.showServerNotResponding(getContext());
    }

    public final void handleDiscoverConfigResponse(GetDiscoverSettingResponseHolder holder) {
        // A response with no message, a false status or no data is dropped, and onSuccess still
        // closes the dialog.
        if (holder != null && holder.getResponse().getMessage() != null && holder.getResponse().isStatus() && holder.getResponse().getData() != null) {
            if (prospectId == null)
                loadGlobalSettings(holder);
            else
                loadSettingsForProspect(holder);

        }
    }


    /**
     * Save is re-enabled whatever the status, but the confirmation appears only when the status is
     * true.
     */
    public final void handleDiscoverSetConfigResponse(CommonMessgaeHolder commonMessgaeHolder) {
        if (commonMessgaeHolder != null && commonMessgaeHolder.getResponse() != null && commonMessgaeHolder.getResponse().isStatus()) {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.discover_globle_settings_save));
        }
        btnSave.setEnabled(true);
    }

}
