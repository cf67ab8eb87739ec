/*
 * Shows the recommendations a prospect has received as a list, taking them from the fragment
 * arguments on the first resume and from a network fetch after that. A fetched response is parsed
 * in onSuccess and passed to handleReceivedRecommendations. If the result is empty, the
 * RecommendationManager is asked to load a welcome video, which comes back through
 * onWelcomeVideoRecommendationLoaded as a one-item list. A tapped item goes through
 * handleRecommendationContent to the same manager, which also receives storage permission results.
 * A shared-preference flag is set on resume and cleared on stop unless recommendations are still
 * pending.
 */
package com.rensatia.adv.fragment.moretab.Recommendations;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatia.adv.adapter.ReceivedRecommendationAdapter;
import com.rensatia.adv.contentmanager.RecommendationManager;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.RecommendationManagerHandler;
import com.rensatia.adv.listener.StoragePermissionListener;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.serviceprovider.RecommendationsService;
import com.rensatia.adv.serviceprovider.impl.RecommendationsServiceImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.RecommendationsUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Calendar;

import utils.CommonValidationsUtils;

/**
 * The fragment is its own click listener, adapter item listener, manager handler and event
 * listener, so the done button, item taps, manager callbacks and network results all come back to
 * this one instance.
 */
public class ReceivedRecommendationsFragment extends BaseFragment implements View.OnClickListener, RecommendationsUtils.ReceivedRecommendationClickListener, RecommendationManagerHandler, IEventListner {

    public RecommendationsService recommendationsService;
    public RecyclerView recommendationsRV;
    /**
     * Replaced as a whole by the arguments list, a parsed response or a one-item welcome list;
     * showRecommendations and handleReceivedRecommendations both read it.
     */
    public ArrayList<Recommendation> recommendations;
    public TextView doneBtn, senderNameTv;
    public RecommendationManager recommendationManager = null;
    /**
     * Points at the same object as recommendationManager, so permission results reach the manager.
     */
    public StoragePermissionListener storagePermissionListener;
    /**
     * Stays false until the first non-empty list is shown, so the viewed event is logged at most
     * once per fragment instance.
     */
    public  Boolean hasStarted=false;

    public ReceivedRecommendationsFragment() {
        // Required empty public constructor
    }

    /**
     * The list is stored under the "recommendations" key that onResume reads; passing null makes
     * the first resume fetch from the network instead.
     */
    public static ReceivedRecommendationsFragment getNewInstance(String tabId, ArrayList<Recommendation> recommendations) {
        ReceivedRecommendationsFragment receivedRecommendationsFragment = new ReceivedRecommendationsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstants.SettingsFragmentConstant.TAB_ID.getValue(), tabId);
        bundle.putSerializable("recommendations", recommendations);
        receivedRecommendationsFragment.setArguments(bundle);
        return receivedRecommendationsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_received_recommendations, container, false);
        recommendationsService = new RecommendationsServiceImpl();
        // This fragment is passed for both callback arguments, and the assignment on the next line
        // needs the manager to exist first.
        recommendationManager = new RecommendationManager(getContext(), this, this);
        storagePermissionListener = recommendationManager;
        initializeUIResources(view);
        addOnClickListner(this);
        return view;
    }

    public void initializeUIResources(View v) {
        recommendationsRV = v.findViewById(R.id.ui_received_recommendations_rv);
        doneBtn = v.findViewById(R.id.ui_received_recommendations_done_btn);
        senderNameTv = v.findViewById(R.id.ui_received_recommendations_sender_tv);
    }

    public void addOnClickListner(View.OnClickListener onClickListener) {
        doneBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ui_received_recommendations_done_btn:
                // Done simply acts as back navigation.
                getCompatibleActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void OnRecommendationClick(Recommendation recommendation) {
        Context context = getContext();
        // Both a connection and a logged-in user are required; if either is missing, the
        // network-unavailable message is shown.
        if (CommonValidationsUtils.checkInternetConnection(getActivity()) && LPUtility.checkIfUserAlreadyLoggedIn(context)) {
            // This dialog stays open while the manager works and is closed through dismissDialog.
            startProgressDialog(ApplicationConstants.DialogMessages.LOADING.getValue(), false);
            handleRecommendationContent(recommendation);
        } else {
            LPUtility.showDialogMessage(getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    public final void handleRecommendationContent(Recommendation recommendation) {
        if (recommendation.isWelcomeVideoCard()) {
            recommendationManager.playWelcomeVideo(recommendation);
        } else {
            recommendationManager.handleProspectRecommendation(recommendation);
        }
    }

    @Override
    public void onSuccess(final String response) {
        try {
            // Any exception, parse errors included, shows the server-not-responding message. The
            // finally block closes the progress dialog on both paths, even when an empty result
            // goes on to load the welcome video.
            recommendations = RecommendationsUtils.parseRecommendations(response);
            handleReceivedRecommendations();
        } catch (Exception e) {
            DebugHelper.printException(e);
            NetworkUtil.showServerNotResponding(getContext());
        } finally {
            stopProgressDialog();
        }
    }

    @SuppressWarnings("static-access")
    @Override
    public void onCancel() {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    public final void getReceivedRecommendations() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(getString(R.string.loading_prospect_recommendations));
            // The prospect and IBO ids are read from preferences; the outcome arrives in onSuccess
            // or onCancel.
            recommendationsService.fetchRecommendationsForProsepect(getContext(), this, AppPreference.getValue(getContext(), "prospect_id"), AppPreference.getValue(getContext(), "ibo_id"));
        } else {
            DialogUtils.showDialogMessage(getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    public final synchronized void showRecommendations() {
        // The ids are cached with the current time in milliseconds before the emptiness check, so
        // this call also runs for a null or empty list.
        RecommendationsUtils.cacheRecommendationIds(getContext(), recommendations, Calendar.getInstance().getTimeInMillis());

        if (recommendations != null && !recommendations.isEmpty()) {
            senderNameTv.setText(getString(R.string.ui_received_recommendations_from) + " " + LPUtility.getIBOName(getContext()));
            recommendationsRV.setVisibility(View.VISIBLE);
            ReceivedRecommendationAdapter receivedRecommendationAdapter = new ReceivedRecommendationAdapter(recommendations, getActivity(), this);
            recommendationsRV.setLayoutManager(new LinearLayoutManager(getActivity()));
            recommendationsRV.setNestedScrollingEnabled(false);
            recommendationsRV.setAdapter(receivedRecommendationAdapter);
            // A later call, such as after a refetch on resume, finds hasStarted true and skips the
            // viewed event.
            if(!hasStarted) {
                recommendationManager.logRecommendationsViewedEvent();
            }

                if(!hasStarted){
                hasStarted=true;

                     }
            // The progress dialog is closed only in the non-empty branch.
            stopProgressDialog();
        } else {
            // When there is nothing to show, the sender header is cleared and the list is hidden.
            senderNameTv.setText("");
            recommendationsRV.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissDialog(){
        stopProgressDialog();
    }

    @Override
    public void showError() {
        NetworkUtil.showServerNotResponding(getContext());
    }

    @Override
    public void onWelcomeVideoRecommendationLoaded(Recommendation recommendation) {
        // A null welcome recommendation leaves the screen as it was.
        if (recommendation != null) {
            recommendations = new ArrayList<>();
            recommendations.add(recommendation);
            showRecommendations();
        }
    }

    @Override
    public boolean isConnected() {
        Context context = getActivity();
        return CommonValidationsUtils.checkInternetConnection(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the recommendations tab as active and clears the pending flag before loading.
        saveFragmentState(true);
        RecommendationsUtils.setRecommendationsPending(getActivity(), false);

        // Arguments must be present, as getNewInstance provides. The entry is cleared after use,
        // so only the first resume shows the passed list and every later resume fetches from the
        // network.
        recommendations = (ArrayList<Recommendation>) getArguments().getSerializable("recommendations");
        if (recommendations != null) {
            getArguments().putSerializable("recommendations", null);
            showRecommendations();
        } else {
            getReceivedRecommendations();
        }
    }

    public final void saveFragmentState(boolean saveData) {
        // The boolean is stored under the "PROSPECT_TAB_RECOMMENDATIONS" preference key.
        AppPreference.saveData(getActivity(), saveData, "PROSPECT_TAB_RECOMMENDATIONS");
    }

    @Override
    public void onStop() {
        super.onStop();
        stopProgressDialog();
        // Dialogs are closed on stop. The tab flag is cleared only when no recommendations are
        // pending, so pending ones keep it set.
        recommendationManager.dismissOpenDialogs();
        if (!RecommendationsUtils.areRecommendationsPending(getContext())) {
            saveFragmentState(false);
        }
    }

    @Override
    public void onDestroy() {
        stopProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty permissions array, for example when the request is interrupted, is ignored.
        if (permissions.length == 0) {
            return;
        }
        // Only the first requested permission and its first result are checked.
        switch (permissions[0]) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // request code 9 asks for the internal directory to be created
                    if (requestCode == 9) {
                        LPUtility.createAndGetInternalDirectoryPath();
                    }
                    // The manager is told about the grant whatever the request code; only code 9
                    // also creates the directory.
                    storagePermissionListener.onStoragePermissionGranted();
                } else {
                    storagePermissionListener.onStoragePermissionRejected();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A null or empty list falls back to the welcome video, which returns through
     * onWelcomeVideoRecommendationLoaded and then reaches showRecommendations.
     */
    public final void handleReceivedRecommendations() {
        if (recommendations == null || recommendations.isEmpty()) {
            recommendationManager.loadWelcomeVideo();
        } else {
            showRecommendations();

        }
    }

}
