/*
 * Shows a list of discover entries sorted by position, from one of two sources: child tabs handed
 * in through the fragment arguments, or a top-level list fetched from the server, with the stored
 * local copy used when offline. onCreateView must run initializeUIResources before
 * addOnClickListner and loadFragmentList, because both use the views it finds. For top-level
 * lists, non-IBO users on multilingual builds first fetch their language, and onSuccess(String)
 * then calls refresh; the server reply comes back through onSuccess(Object, int) to
 * handleDiscoverListResponse, which sorts, displays and stores the list. loadListView may open a
 * license dialog whose accept button is enabled only after the text is scrolled to its end,
 * through the shared readTerms, acceptBtn and uiHandler fields.
 */
package com.rensatia.adv.fragment.moretab.discover;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatia.adv.activity.ProspectRecommendationActivity;
import com.rensatia.adv.adapter.DiscoverListAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListData;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.DiscoverService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.DiscoverServiceImpl;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.CustomCommonMessageUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.ProspectLanguageUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.DiscoverTabPresist;
import com.rensatia.adv.util.common.ObservableScrollView;
import com.rensatia.adv.util.common.ScrollViewListener;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import utils.CommonValidationsUtils;

public class DiscoverHomeFragment extends BaseFragment implements View.OnClickListener, ScrollViewListener, IEventListner, ServerConnectListener {

    public static final long serialVersionUID = 1L;
    public transient DiscoverService discoverService;
    public transient S3Services s3Services;
    public transient ListView listOfDiscover;
    public transient Button settingButton;
    public transient TextView tvHeader;
    public transient ImageButton btnRefresh;
    public transient TextView back_tv;
    public transient Dialog alertDialog;
    public transient Button acceptBtn;
    public String tabId;
    public boolean isAccessedByRecommendation = false;

    /**
     * Orders entries ascending by getPosition, so positions 3, 1, 2 become 1, 2, 3. Comparing
     * instead of subtracting cannot overflow on extreme values, and equal positions return 0, so
     * Collections.sort, which is stable, keeps their incoming order.
     */
    public transient Comparator<DiscoverListData> discoverListSort = new Comparator<DiscoverListData>() {
        @Override
        public int compare(DiscoverListData lhs, DiscoverListData rhs) {
            int lhsPosition = lhs.getPosition();
            int rhsPosition = rhs.getPosition();
            if (lhsPosition > rhsPosition) {
                return 1;
            } else if (lhsPosition < rhsPosition) {
                return -1;
            } else {
                return 0;
            }
        }
    };
    public boolean readTerms = false;
    /**
     * Built without a Looper, so it runs on the thread that creates the fragment. onScrollEnd
     * sends what=1, which passes the check below and marks the terms as read.
     */
    public transient Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any code up to 15 counts as reaching the end; this class only ever sends 1.
            if (msg.what <= 15) {
                // acceptBtn stays null until showLicenseDialouge has built the dialog, so an early
                // message changes nothing.
                if (acceptBtn != null) {
                    readTerms = true;
                    acceptBtn.setPressed(true);
                    acceptBtn.setEnabled(true);

                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.ui_discover_main, container, false);
        initializeUIResources(rootView);
        addOnClickListner(this);
        loadFragmentList();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void initializeUIResources(View rootView) {
        discoverService = new DiscoverServiceImpl(getContext());
        s3Services = new S3ServicesImpl(this.getContext());
        listOfDiscover = (ListView) rootView.findViewById(R.id.ui_discover_main_list_of_discover);
        settingButton = (Button) rootView.findViewById(R.id.ui_discover_main_setting_button);
        tvHeader = (TextView) rootView.findViewById(R.id.ui_discover_main_header_tv);
        btnRefresh = (ImageButton) rootView.findViewById(R.id.ui_discover_main_refresh_btn);
        back_tv = (TextView) rootView.findViewById(R.id.ui_discover_main_back_btn);
        // The back control is shown only when the host is ProspectRecommendationActivity; its
        // click forwards to that activity's onBackPressed.
        if (getCompatibleActivity() instanceof ProspectRecommendationActivity) {
            back_tv.setVisibility(View.VISIBLE);
        }
        // Settings is offered only to IBO users, and the child-tab branch of loadFragmentList
        // hides it again.
        if (LPUtility.isUserIBO(getContext())) {
            settingButton.setVisibility(View.VISIBLE);
        }

    }

    public void addOnClickListner(View.OnClickListener onClickListener) {
        settingButton.setOnClickListener(onClickListener);
        btnRefresh.setOnClickListener(onClickListener);
        back_tv.setOnClickListener(onClickListener);
    }

    @Override
    public boolean onBackPressed() {
        // Clears the stored discover view name before the default back handling runs.
        AppPreference.saveValue(this.getActivity(), null, "discover_view_name");
        return super.onBackPressed();
    }

    public final void loadFragmentList() {
        Bundle data = getArguments();
        DiscoverListData tabData = null;

        // The recommendation flag is read separately from the tab data, so it can apply to both
        // the child-tab and the top-level list, and it is passed to every adapter.
        if(data!=null && data.containsKey(ApplicationConstants.DiscoverTabConstants
                .IS_ACCESSED_BY_RECOMMENDATION.getValue())){
            isAccessedByRecommendation = data.getBoolean(ApplicationConstants.DiscoverTabConstants
                    .IS_ACCESSED_BY_RECOMMENDATION.getValue());

        }

        // Arguments with tab data mean the list comes from a parent entry's children, so no server
        // request is made.
        if (data != null && data.containsKey(ApplicationConstants.DiscoverTabConstants.TAB_DATA.getValue())) {
            //This is for child tab
            tabData = (DiscoverListData) data.getSerializable(ApplicationConstants.DiscoverTabConstants.TAB_DATA.getValue());
            if (data.containsKey(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue())) {
                tabId = data.getString(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue());
            }

            //We need to show child tabs if they are available
            if (tabData.getChildTabs() != null && !tabData.getChildTabs().isEmpty()) {
                Collections.sort(tabData.getChildTabs(), discoverListSort);
                // Any tab whose name contains "Success Stories" shows the build-config label
                // instead of its own name.
                if (tabData.getName().contains("Success Stories")) {
                    tvHeader.setText(BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getDashboardSuccessStoryLabel());
                } else {
                    tvHeader.setText(tabData.getName());
                }                tvHeader.setVisibility(View.VISIBLE);
                // Refresh is hidden here because these entries come from the arguments, not the
                // server.
                btnRefresh.setVisibility(View.GONE);
                loadListView(tabData.getChildTabs());
            }
            settingButton.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            // The spinner is stopped later by onSuccess(String), onCancel, onFailure,
            // handleDiscoverListResponse or the offline branch of refresh.
            startProgressDialog();
            // Passes this fragment as the listener, so the language reply arrives in
            // onSuccess(String) or onCancel, and only onSuccess goes on to refresh.
            if (!LPUtility.isUserIBO(getContext()) && BuildConfigFactory.getCurrentBuildConfig().isMultiLingualSupported()) {
                ProspectLanguageUtils.getProspectLanguage(getContext(),this,AppPreference.getValue(getContext(), "prospect_id"));
            }else {
                refresh();
            }
        }
    }

    public final void refresh() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            //Remove hidden folder list
            AppPreference.removeHiddenFolders();

            // Request code 115 tags this call; onSuccess(Object, int) does not check it.
            RestCallback<DiscoverListResponseHolder> callback = new RestCallback<DiscoverListResponseHolder>(getContext(), this, 115);
            Call<DiscoverListResponseHolder> call = null;
            // Non-IBO users send their stored ibo_id and prospect_id, while IBO users send nulls
            // for both.
            if (!LPUtility.isUserIBO(getContext())) {
                call = ApplicationController.getRestClient().getApiService().getListOFDiscover(AppPreference.getValue(getContext(), "ibo_id"), AppPreference.getValue(getContext(), "prospect_id"));
            } else {
                call = ApplicationController.getRestClient().getApiService().getListOFDiscover(null,null);
            }
            call.enqueue(callback);
        } else {
            // Offline, the user is warned and the list is rebuilt from the copy that
            // handleDiscoverListResponse saved to the database.
            stopProgressDialog();
            LPUtility.showDialogMessage(_getActivity(),getString(R.string.network_is_not_availabe));
            loadListView(discoverService.getDiscoveryListFromDb());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ui_discover_main_refresh_btn:
                refresh();
                break;
            case R.id.ui_discover_main_setting_button:
                settingButtonClicked();
                break;
            // The two license dialog buttons reach this switch because showLicenseDialouge
            // registers this fragment as their listener.
            case R.id.ui_license_agreement_accept:
                handleAcceptButtonClick();
                break;
            case R.id.ui_license_agreement_decline:
                handleDeclineButtonClick();
                break;
            case R.id.ui_discover_main_back_btn:
                getCompatibleActivity().onBackPressed();
                break;
        }

    }

    public final void handleDeclineButtonClick() {
        // IBO users leave by popping fragments, and other users are switched to tab 0. Because
        // agreement_shown is not saved, the dialog can appear again on a later load.
        if (LPUtility.getCurrentUserType(getContext()).equalsIgnoreCase("IBO")) {
            getCompatibleActivity().popFragments();
        } else {
            getCompatibleActivity().switchTab(0);
        }
        alertDialog.cancel();
    }

    public final void handleAcceptButtonClick() {
        // Accept works only after the scroll end was reached. It saves "1", the value
        // showLicenseDialouge checks before skipping the dialog.
        if (readTerms) {
            AppPreference.saveValue(getContext(), "1", "agreement_shown");
            alertDialog.cancel();
        } else
            new CustomCommonMessageUtils(getContext()).toastMessage(getString(R.string.license_full_text));
    }

    public final void settingButtonClicked() {
        _getActivity().pushFragments("tab_ibo_more", new DiscoverSettingsFragment(), true, true);
    }


    public final void loadListView(List<DiscoverListData> list) {
        // The dialog is considered only for more than one entry and when not returning through a
        // back press; a single entry never triggers it. The back-press flag is reset in both
        // branches, so the next load counts as fresh.
        if (list.size() > 1 && !DiscoverTabPresist.getInstance().isBackButtonPress()) {
            DiscoverTabPresist.getInstance().setBackButtonPress(false);
            showLicenseDialouge();
        }else {
            DiscoverTabPresist.getInstance().setBackButtonPress(false);
        }
        // tabId is set only for child tabs, so the adapter gets it only in that case.
        if (!CommonValidationsUtils.isEmpty(tabId)) {
            DiscoverListAdapter adapter = new DiscoverListAdapter(getActivity(),
                    R.layout.ui_discover_list_row, list, s3Services,tabId,isAccessedByRecommendation);
            listOfDiscover.setAdapter(adapter);
        } else {
            DiscoverListAdapter adapter = new DiscoverListAdapter(getActivity(),
                    R.layout.ui_discover_list_row, list, s3Services,isAccessedByRecommendation);
            listOfDiscover.setAdapter(adapter);
        }
    }

    @Override
    public void onSuccess(String response) {
        stopProgressDialog();
        // The locale is stored only when it is present and differs, ignoring case, from the
        // current one. Refresh runs either way, even when the locale is null.
        String locale = ProspectLanguageUtils.parseLanguageResponse(getActivity(), response);
        if (locale != null) {
            if(!locale.equalsIgnoreCase(GetServiceUrlUtil.getInstance(getContext()).getLocale()))
                GetServiceUrlUtil.getInstance(getContext()).setLocale(locale);
        }
        refresh();
    }

    @Override
    public void onCancel() {
        // On cancel, no refresh follows and only the server-not-responding notice is shown.
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    public final void showLicenseDialouge() {
        String value = AppPreference.getValue(getContext(), "agreement_shown");

        // The dialog needs all of these: agreement_shown empty or not "1", the disclaimer popup
        // enabled in the build config, no dialog already showing, and the fragment visible.
        if((CommonValidationsUtils.isEmpty(value) || !value.contentEquals("1"))){
        	if(BuildConfigFactory.getCurrentBuildConfig().isDisclaimerPopupEnabled()) {
                if ((alertDialog == null || !alertDialog.isShowing()) && isVisible()) {
                    alertDialog = new Dialog((Context) getCompatibleActivity());
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View view = alertDialog.getLayoutInflater().inflate(R.layout.ui_license_agreement, null);
                    alertDialog.setContentView(view);
                    ObservableScrollView observableScrollView = (ObservableScrollView) alertDialog.findViewById(R.id.ui_license_agreement_scroll);
                    Button declineBtn = (Button) alertDialog.findViewById(R.id.ui_license_agreement_decline);
                    acceptBtn = (Button) alertDialog.findViewById(R.id.ui_license_agreement_accept);
                    TextView textView = (TextView) alertDialog.findViewById(R.id.ui_license_agreement_text);
                    textView.setText(Html.fromHtml(getString(R.string.agreement_text)));
                    // The dialog cannot be dismissed, so the user must choose accept or decline.
                    alertDialog.setCancelable(false);
                    // Reaching the end of the scroll calls onScrollEnd, which enables accept
                    // through uiHandler.
                    observableScrollView.setScrollViewListener(this);
                    acceptBtn.setOnClickListener(this);
                    declineBtn.setOnClickListener(this);
                    alertDialog.show();
                    // A width of -1 is MATCH_PARENT, so the dialog spans the screen and wraps its
                    // height; it is set after show so the window exists.
                    alertDialog.getWindow().setLayout(-1, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }            
        }
    }

    @Override
    public void onScrollEnd() {
        // The signal is posted through the handler rather than changing the button directly.
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(Object objResponseHolder, int requestCode) {
        // The cast holds because refresh is the only RestCallback this fragment creates.
        handleDiscoverListResponse((DiscoverListResponseHolder) objResponseHolder);
    }

    @Override
    public void onFailure(ServerResponse response, int requestCode) {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    public final void handleDiscoverListResponse(DiscoverListResponseHolder discoverListResponseHolder) {
        // The list is shown only when the message is non-null, the status is true and data is
        // present. Otherwise nothing is displayed, but the spinner still stops.
        if (discoverListResponseHolder != null)
            if (discoverListResponseHolder.getResponse().getMessage() != null) {
                if (discoverListResponseHolder.getResponse().isStatus()) {
                    if (discoverListResponseHolder.getResponse().getData() != null) {
                        List<DiscoverListData> data = discoverListResponseHolder.getResponse().getData();
                        // The list is sorted before it is displayed and stored, so the offline
                        // copy keeps position order.
                        Collections.sort(data, discoverListSort);
                        loadListView(data);
                        discoverService.insertDiscoveryList(data);
                    }
                }
            }
        stopProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is cancelled so it does not outlive the fragment that owns it.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }
}
