/*
 * Shows one prospect's detail screen and the actions that start from it. The prospect arrives
 * through the fragment arguments or the static setter, and its id drives a server fetch of details
 * and stats. When that fetch returns, blank fields are filled from the local database, the merged
 * copy is saved, and the header text is drawn. Recommendations, if the feature is on, load after
 * that. Menu rows open other fragments, and the language and role changes each run a dialog and
 * then a request. Retrofit results come back through onSuccess and onFailure, keyed by request
 * codes 101 for details, 102 for sending a recommendation and 159 for a role update.
 */
package com.rensatia.adv.fragment.iboprospects.newprospect;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatia.adv.adapter.RecommendationAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.PersistProspectsListTask;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.base.ProfilePhotoFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftHomeFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.prospectdetails.ProspectDetailsResponseHolder;
import com.rensatia.adv.model.prospectdetails.ProspectProfileResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectStats;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.model.recommendation.SendRecommendationResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.ProspectsFroIboService;
import com.rensatia.adv.serviceprovider.RecommendationsService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.serviceprovider.impl.RecommendationsServiceImpl;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaUtil;
import com.rensatia.adv.util.ProspectLanguageUtils;
import com.rensatia.adv.util.RecommendationsUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.methods.FileDownloadUploadMethods;
import com.visionglobalinfo.professional.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonValidationsUtils;

/**
 * Acts as the click listener for its own rows, as the IEventListner for the language fetch, as the
 * send-recommendation listener given to the adapter, and as the ServerConnectListener that
 * receives every RestCallback result.
 */
public class ProspectFragment extends BaseFragment implements View.OnClickListener, IEventListner, RecommendationsUtils.sendRecommendationClickListener, ServerConnectListener {

    public static final long serialVersionUID = 1L;
    public ProspectListFragment prospectListFragment;
    public transient View view;
    /**
     * Stays null until the details response arrives, and populateFragmentDetails draws nothing
     * while it is null.
     */
    public transient LtdPAProspectStats mProspectStats;
    public transient ImageView imgProfile;
    public transient TextView txtProspectName;
    public transient TextView txtProspectNameOther;
    public transient TextView txtIboName;
    public transient TextView txtProspectPhone;
    public transient TextView txtProspectStatus;
    public transient RelativeLayout layoutProfile;
    public transient RelativeLayout layoutInvitations;
    public transient RelativeLayout layoutFollowups;
    public transient RelativeLayout layoutMessage;
    public transient RelativeLayout layoutGift;
    public transient RelativeLayout layoutAnalytic;
    public transient RelativeLayout layoutSetLanguage;
    public transient RelativeLayout layoutSwitchUserRole;
    public transient LinearLayout layoutSwitchUserRoleSeprator;
    /**
     * Static, so all instances share it; it holds the prospect as handed in, and its pid and IBO
     * id are used by every request the screen sends.
     */
    public static LtdPAProspectInfo ltdProspectInf;
    public transient ProspectsFroIboService prospectsFroIboService;
    public transient S3Services s3Services;
    /**
     * Static and shared like ltdProspectInf. It is reset to an empty object when the view is built
     * and replaced by the server's prospect in handleProspectDetails.
     */
    public static LtdPAProspectInfo mProspectInfo;
    public transient ProgressBar progressBar;
    public transient RecommendationsService recommendationsService;
    public transient RecyclerView recommendationsRV;
    public transient RecommendationAdapter adapter;
    /**
     * Filled by ProspectRecommendationsListener; after a send, the sent entry is looked up in this
     * list by id.
     */
    public ArrayList<Recommendation> recommendations;
    public transient LinearLayout recommendationsContainer;
    /**
     * Guards against a second send while one is in flight; the 102 response and failure handlers
     * clear it.
     */
    public Boolean isSendingRecommendation = false;
    /**
     * The recommendation being sent, kept so the 102 response handler can find it and report it to
     * analytics.
     */
    public transient Recommendation recommendation;
    public transient TextView switchUserText;

    /**
     * Posts the IBO id, prospect id and chosen language as form pairs. A success reply goes to
     * handleLanguageUpdateResponse; a cancel only closes the progress dialog and shows no message.
     */
    public final void setProspectLanguageCall(final String selectedLanguage) {
        String url = GetServiceUrlUtil.getInstance(getActivity()).getUrl(Constants.SET_PROSPECT_LANGUAGE, 0);
        final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("ibo_id", ltdProspectInf.getIboId()));
        pairs.add(new BasicNameValuePair("prospect_id", ltdProspectInf.getPid()));
        pairs.add(new BasicNameValuePair("language", selectedLanguage));
        startProgressDialog(getActivity().getString(R.string.updating));
        SMNetworkUtility.performPost(url, pairs, new IEventListner() {
            @Override
            public void onSuccess(String response) {
                handleLanguageUpdateResponse(response, selectedLanguage);
            }

            @Override
            public void onCancel() {
                stopProgressDialog();
            }
        });

    }

    /**
     * Treats a JSON reply with a "response" key as success, and only then stores the language
     * locally and persists it. A reply without that key, or malformed JSON, changes nothing and
     * shows no dialog; the JSON error is only tracked.
     */
    public final void handleLanguageUpdateResponse(String response, String selectedLanguage) {
        stopProgressDialog();
        try {
            JSONObject profileInfoJson = new JSONObject(response);
            if (profileInfoJson.has("response")) {
                ltdProspectInf.setLanguage(selectedLanguage);
                prospectsFroIboService.updateProspectStatus(ltdProspectInf);
                DialogUtils.showDialogMessage(getActivity(), getContext().getString(R.string.successfully_updated));
            }
        } catch (JSONException ex) {
            DebugHelper.trackException(ex);
        }
    }

    /**
     * Serializes the prospect into the arguments; onCreate reads it back into the static
     * ltdProspectInf before the view is built.
     */
    public static ProspectFragment newInstance(LtdPAProspectInfo ltdProspectInf) {
        ProspectFragment fragment = new ProspectFragment();
        Bundle args = new Bundle();
        args.putSerializable(BundleConstants.ProspectFragmentConstant.LTD_PA_PROSPECT_INFO.getValue(), ltdProspectInf);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list screen that is told about a deletion; the delete dialog's OK button calls it
     * without a null check, so it must be set first.
     */
    public void setListener(ProspectListFragment prospectListFragment) {
        this.prospectListFragment = prospectListFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before listeners are set and before the load starts, because both of
        // those read the fields that initializeUIResources fills.
        view = inflater.inflate(R.layout.ui_prospect_info, container, false);

        initializeUIResources(view);
        setClickListeners();

        handleProspectDetailsLoad();

        return view;
    }

    public final void handleProspectDetailsLoad() {
        loadProspectDetails();
 }


    /**
     * When offline, shows a dialog and sends nothing. Otherwise it enqueues the stats call with
     * request code 101, whose result is handled by handleProspectDetails, or by onFailure on
     * error.
     */
    public final void loadProspectDetails() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(getString(R.string.retrieving_statistics));
            final RestCallback<ProspectDetailsResponseHolder> callback = new RestCallback<>(getContext(), this, 101);
            ApplicationController.getRestClient().getApiService().fetchProspectsSats(ltdProspectInf.getPid()).enqueue(callback);
        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));

        }
    }

    /**
     * Runs from the details callback, so isAdded skips the request and its progress dialog if the
     * fragment has left its activity by then.
     */
    public final void getProspectRecommendations() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            if(isAdded()) {
                startProgressDialog(getString(R.string.loading_prospect_recommendations));
                recommendationsService.fetchRecommendationsForIBO(getContext(),
                        new ProspectRecommendationsListener(), ltdProspectInf.getPid(), ltdProspectInf.getIboId());
            }
        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            getBundleValues(bundle);
        }
    }

    /**
     * Overwrites the shared static prospect with whatever this instance was created with.
     */
    public final void getBundleValues(Bundle bundle) {
        ltdProspectInf = (LtdPAProspectInfo) bundle.getSerializable(BundleConstants.ProspectFragmentConstant.LTD_PA_PROSPECT_INFO.getValue());

    }

    /**
     * Creates the service objects on every view creation and resets mProspectInfo to an empty
     * prospect. Until details arrive, the picture click and the recommendation check therefore
     * work on that empty object.
     */
    public void initializeUIResources(View view) {
        this.recommendationsService = new RecommendationsServiceImpl();
        this.prospectsFroIboService = new ProspectsForIboServiceImpl(getContext());
        this.s3Services = new S3ServicesImpl(getContext());
        this.imgProfile = view.findViewById(R.id.ivProfilePicture);
        this.txtProspectName = view.findViewById(R.id.tvProspectName);
        this.txtProspectNameOther = view.findViewById(R.id.tvProspectNameOther);
        this.txtIboName = view.findViewById(R.id.tv_ibo_name);
        this.txtProspectPhone = view.findViewById(R.id.tvProspectPhone);
        this.txtProspectStatus = view.findViewById(R.id.tvProspectStatus);
        this.layoutProfile = view.findViewById(R.id.profile);
        this.layoutInvitations = view.findViewById(R.id.invitations);
        this.layoutFollowups = view.findViewById(R.id.followups);
        this.layoutMessage = view.findViewById(R.id.message);
        this.layoutGift = view.findViewById(R.id.gift);
        this.layoutAnalytic = view.findViewById(R.id.analytic);
        this.layoutSetLanguage = view.findViewById(R.id.prospect_language);
        this.progressBar = view.findViewById(R.id.progressBar1);
        mProspectInfo = new LtdPAProspectInfo();
        new FileDownloadUploadMethods(_getActivity(), s3Services);

        recommendationsRV = view.findViewById(R.id.ibo_recommendations_rv);
        recommendationsContainer = view.findViewById(R.id.recommendations_container);

        switchUserText = view.findViewById(R.id.switch_user_text);
        layoutSwitchUserRole = view.findViewById(R.id.switch_role_layout);
        layoutSwitchUserRoleSeprator = view.findViewById(R.id.switch_user_seprator);
        // These visibility helpers run last because they read layout fields bound above.
        handleUIIfGiftingEnabled(view);
        handleUIIfMultiLingual(view);
        handleSwitchRoleVisibility();

    }

    /**
     * With the customer feature off, the switch row, its separator and its label are hidden.
     * Otherwise the label offers the opposite of the current role: a prospect whose role equals
     * the parsed customer value is offered a switch to prospect.
     */
    public final void handleSwitchRoleVisibility() {
        if(!BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
            layoutSwitchUserRoleSeprator.setVisibility(View.GONE);
            layoutSwitchUserRole.setVisibility(View.GONE);
            switchUserText.setVisibility(View.GONE);
        } else {
            if(ltdProspectInf.getUserRole() == Integer.parseInt(ApplicationConstants.UserRole.customer.getValue())) {
                switchUserText.setText(getString(R.string.switch_to_prospect));
            } else {
                switchUserText.setText(getString(R.string.switch_to_customer));
            }
        }
    }

    /**
     * The follow-up and message rows get this listener too, but onClick has no case for their ids.
     */
    public final void setClickListeners() {
        layoutProfile.setOnClickListener(this);
        layoutInvitations.setOnClickListener(this);
        layoutFollowups.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutGift.setOnClickListener(this);
        layoutAnalytic.setOnClickListener(this);
        layoutSetLanguage.setOnClickListener(this);
        imgProfile.setOnClickListener(this);
        layoutSwitchUserRole.setOnClickListener(this);
    }

    /**
     * Hides the gift row together with its separator so no empty divider is left.
     */
    public final void handleUIIfGiftingEnabled(View view) {
        if (!BuildConfigFactory.getCurrentBuildConfig().isGiftingEnable()) {
            layoutGift.setVisibility(View.GONE);
            view.findViewById(R.id.giftSeprator).setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the language row: both the row and its separator are hidden when the build
     * lacks multilingual support.
     */
    public final void handleUIIfMultiLingual(View view) {
        if (!BuildConfigFactory.getCurrentBuildConfig().isMultiLingualSupported()) {
            layoutSetLanguage.setVisibility(View.GONE);
            view.findViewById(R.id.languageSeprator).setVisibility(View.GONE);
        }
    }

    /**
     * Loads recommendations only when the feature is on and the prospect is not shared with the
     * current user, as decided by the current user id.
     */
    public final void handleRecommendations() {
        if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {
            if (mProspectInfo != null && !mProspectInfo.isSharedProspect(LPUtility.getCurrentUserId(getContext()))) {
                this.getProspectRecommendations();
            }
        }
    }

    /**
     * Draws nothing until both the server prospect and its stats exist. The second line reads
     * "City, State" when both are set, just "City" when only the city is set, and is hidden when
     * the city is empty even if a state exists. A status of "delete", in any case, opens the
     * deletion dialog.
     */
    public final void populateFragmentDetails() {
        if (mProspectInfo != null && mProspectStats != null) {
            txtProspectName.setVisibility(View.VISIBLE);
            txtProspectName.setText(mProspectInfo.getFirstName() + " " + mProspectInfo.getLastName());
            if (!CommonValidationsUtils.isEmpty(mProspectInfo.getCity())) {
                txtProspectNameOther.setVisibility(View.VISIBLE);
                txtProspectNameOther.setText(mProspectInfo.getCity());

                if (!CommonValidationsUtils.isEmpty(mProspectInfo.getState())) {
                    txtProspectNameOther.setText(mProspectInfo.getCity() + ", " + mProspectInfo.getState());
                }
            } else {
                txtProspectNameOther.setVisibility(View.GONE);
            }
            if (!CommonValidationsUtils.isEmpty(mProspectInfo.getCellNo())) {
                txtProspectPhone.setVisibility(View.VISIBLE);
                txtProspectPhone.setText(mProspectInfo.getCellNo());
            } else {
                txtProspectPhone.setVisibility(View.GONE);
            }
            if (!CommonValidationsUtils.isEmpty(mProspectInfo.getStatus())) {
                txtProspectStatus.setVisibility(View.VISIBLE);
                setNameAndRoleToTextView();
                if ("delete".equalsIgnoreCase(mProspectInfo.getStatus())) {
                    showDeleteProspectDialog();
                }
            } else {
                txtProspectStatus.setVisibility(View.GONE);
            }
            if (!CommonValidationsUtils.isEmpty(mProspectInfo.getIboFirstName())) {
                txtIboName.setVisibility(View.VISIBLE);
                txtIboName.setText(getString(R.string.ibo_name_txt) + " : " + mProspectInfo.getIboFirstName() + " " + mProspectInfo.getIboLastName());
            } else {
                txtIboName.setVisibility(View.GONE);
            }


        }


    }

    /**
     * Builds the status label from mProspectInfo; with the customer feature on, the role name is
     * appended in quotes, e.g. status "active" for a customer gives the status prefix, then active
     * "customer label".
     */
    public final void setNameAndRoleToTextView() {
        if(BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
            if (mProspectInfo.getUserRole() == Integer.valueOf(ApplicationConstants.UserRole.customer.getValue())) {
                txtProspectStatus.setText(getString(R.string.status_with_colon) + mProspectInfo.getStatus() + " \"" + getString(R.string.customer_role) + "\"");
            } else {
                txtProspectStatus.setText(getString(R.string.status_with_colon) + mProspectInfo.getStatus() + " \"" + getString(R.string.prospect_role) + "\"");
            }
        } else {
            txtProspectStatus.setText(getString(R.string.status_with_colon) + mProspectInfo.getStatus());

        }
    }

    /**
     * Deletes the local row before any dialog is shown, even when the activity is gone.
     * sqlEscapeString wraps the pid in single quotes and doubles any quote inside it. The dialog
     * cannot be cancelled, so OK is the only way out; it tells the list screen and then pops this
     * fragment.
     */
    public final void showDeleteProspectDialog() {
        String deleteQuery = "delete from PROSPECT_INFO where PID = " + DatabaseUtils.sqlEscapeString(String.valueOf(ltdProspectInf.getPid()));
        DBAdapter.getInstance(getActivity()).deleteItem(deleteQuery);
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.customDialogCenteredTitle);
            builder.setTitle(getString(R.string.delete));
            builder.setMessage(getString(R.string.prospect_has_been_deleted));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.btn_ok_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    prospectListFragment.onProspectDeleted();
                    _getActivity().popFragments();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Looks up the profile picture URL for the pid; an IOException is only logged. A null URL
     * leaves the current image in place.
     */
    public final void refresh() {
        String remoteFile = null;
        try {
            remoteFile = s3Services.getProspectProfileUrlFromS3(ltdProspectInf.getPid());
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
        if (remoteFile != null) {
            MediaUtil.loadPicture(getContext(), remoteFile, progressBar, imgProfile, R.drawable.ico_photo);
        }
    }

    /**
     * Routes each row click by view id; every target fragment is pushed onto the same tab stack.
     */
    @Override
    public void onClick(View v) {
        Fragment fragmentToLoad;
        Bundle args = new Bundle();
        switch (v.getId()) {
            // Profile and invitations also pass the pid as PROSPECT_ID and grey the tapped row's
            // background.
            case R.id.profile:
                args.putString("PROSPECT_ID", ltdProspectInf.getPid());
                fragmentToLoad = ProspectProfileFragment.newInstance(false);
                fragmentToLoad.setArguments(args);
                layoutProfile.setBackgroundResource(R.color.gray);
                _getActivity().pushFragments("tab_ibo_prospect_identifier", fragmentToLoad, true, true);
                break;
            case R.id.invitations:
                args.putString("PROSPECT_ID", ltdProspectInf.getPid());
                fragmentToLoad = InvitationFragment.newInstance(ltdProspectInf);
                fragmentToLoad.setArguments(args);
                layoutInvitations.setBackgroundResource(R.color.gray);
                _getActivity().pushFragments("tab_ibo_prospect_identifier", fragmentToLoad, true, true);
                break;
            case R.id.gift:
                _getActivity().pushFragments("tab_ibo_prospect_identifier", GiftHomeFragment.newInstance(ltdProspectInf.getPid(), ltdProspectInf.hasLoggedIn()), true, true);
                break;
            case R.id.analytic:
                String emailOrPhoneNumber;
                // Prefers the email and falls back to the cell number when the email is null or
                // empty, e.g. email "" with cell "555" passes "555".
                if (ltdProspectInf.getEmail() != null && !ltdProspectInf.getEmail().isEmpty()){
                    emailOrPhoneNumber = ltdProspectInf.getEmail();
                } else {
                    emailOrPhoneNumber = ltdProspectInf.getCellNo();
                }
                _getActivity().pushFragments("tab_ibo_prospect_identifier", AnalyticsFragment.newInstance(ltdProspectInf.getOpenfireId(),ltdProspectInf.getIboId(), ltdProspectInf.getFullName(), emailOrPhoneNumber), true, true);
                break;
            case R.id.ivProfilePicture:
                // Uses the pid of the server copy, which is empty until the details response has
                // replaced mProspectInfo.
                _getActivity().pushFragments("tab_ibo_prospect_identifier", ProfilePhotoFragment.newInstance(mProspectInfo.getPid()), true, true);
                break;
            case R.id.prospect_language:
                getProspectLanguage();
                break;

            case R.id.switch_role_layout:
                switchUserRole();
                break;

        }
    }

    /**
     * Fills the FROM-Role and TO-Role placeholders of the alert text with the current and the
     * target role names. Yes runs updateUserRole, and No does nothing.
     */
    public final void switchUserRole() {
        String alertMessage = getResources().getString(R.string.switch_role_alert_message);
        // Capitalizes the enum constant name, e.g. name "prospect" becomes "P" + "rospect" =
        // "Prospect".
        String prospectRoleName = ApplicationConstants.UserRole.prospect.name().substring(0,1).toUpperCase() + ApplicationConstants.UserRole.prospect.name().substring(1).toLowerCase();
        String customerRoleName = ApplicationConstants.UserRole.customer.name().substring(0,1).toUpperCase() + ApplicationConstants.UserRole.customer.name().substring(1).toLowerCase();

        if(ltdProspectInf.getUserRole() == Integer.parseInt(ApplicationConstants.UserRole.customer.getValue())) {
            alertMessage = alertMessage.replace("FROM-Role", customerRoleName);
            alertMessage = alertMessage.replace("TO-Role", prospectRoleName);
        } else {
            alertMessage = alertMessage.replace("FROM-Role", prospectRoleName);
            alertMessage = alertMessage.replace("TO-Role", customerRoleName);
        }


        DialogUtils.showDialogWithCallBack(getActivity(),
                getResources().getString(R.string.switch_role_alert_title),
                alertMessage,
                new IEventListner() {
                    @Override
                    public void onSuccess(String response) {
                        updateUserRole();
                    }

                    @Override
                    public void onCancel() {
                     }
                },
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no));

    }



    /**
     * Passes this fragment as the callback, so the fetched language arrives in onSuccess(String)
     * and a failure arrives in onCancel below.
     */
    public final void getProspectLanguage() {
        startProgressDialog(getActivity().getString(R.string.fetching_prospect_language));
        ProspectLanguageUtils.getProspectLanguage(getActivity(),this,ltdProspectInf.getPid());
    }

    /**
     * Parses the fetched language; a null result closes the progress dialog and shows nothing.
     * Otherwise the selection dialog opens with the current language, and a pick reaches
     * setLanguageListener.
     */
    @Override
    public void onSuccess(String response) {
        stopProgressDialog();
        String lang=null;
        lang = ProspectLanguageUtils.parseLanguageResponse(getActivity(),response);
        if (lang != null) {
            DialogUtils.showLanguageSelectionDialog(getActivity(), setLanguageListener, false, lang);
        }
    }

    /**
     * Called when the language fetch fails; it closes the progress dialog and shows the
     * server-not-responding message.
     */
    @Override
    public void onCancel() {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    /**
     * Built with the instance: a chosen language code goes straight to setProspectLanguageCall,
     * and a cancel shows the server-not-responding message.
     */
    public transient IEventListner setLanguageListener = new IEventListner() {
        @Override
        public void onSuccess(String selectedLangCode) {
            setProspectLanguageCall(selectedLangCode);
        }

        @Override
        public void onCancel() {
            NetworkUtil.showServerNotResponding(getContext());
        }
    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * For each of three fields, a value the server left empty is filled from the list copy, or
     * from the database row when the list copy is also empty. Example: server giftSent null, list
     * null, database "true" gives "true"; server null, list "false" gives "false" and the database
     * is ignored.
     */
    public final void setMissingParams() {
        LtdPAProspectInfo localProspect = ProspectsForIboServiceImpl.getProspectInfoFromDB(ltdProspectInf.getPid(), getActivity());

        // already giftSent =true
        // API response giftSent =null
        // currently edited prospect giftSent =null
        // set DB value in giftSent variable
        if (mProspectInfo != null && CommonValidationsUtils.isEmpty(mProspectInfo.getGiftSent())) {
            mProspectInfo.setGiftSent(isValidValue(ltdProspectInf.getGiftSent() , localProspect) ? localProspect.getGiftSent() : ltdProspectInf.getGiftSent());
        }
        //already giftPlayed =true
        // API response giftPlayed =null
        // currently edited prospect giftPlayed =null
        // set DB value in giftPlayed variable
        if (mProspectInfo != null && CommonValidationsUtils.isEmpty(mProspectInfo.getGiftPlayed())) {
            mProspectInfo.setGiftPlayed(isValidValue(ltdProspectInf.getGiftPlayed() , localProspect) ? localProspect.getGiftPlayed() : ltdProspectInf.getGiftPlayed());
        }
        //already lastInvitationTime =true
        // API response lastInvitationTime =null
        // currently edited prospect lastInvitationTime =null
        // set DB value in lastInvitationTime variable
        if (mProspectInfo != null && CommonValidationsUtils.isEmpty(mProspectInfo.getLastInvitationTime())) {
            mProspectInfo.setLastInvitationTime(isValidValue(ltdProspectInf.getLastInvitationTime() , localProspect) ? localProspect.getLastInvitationTime() : ltdProspectInf.getLastInvitationTime());
        }
    }

    /**
     * A true result means "use the database value": the list copy's value is empty and a database
     * row exists.
     */
    public final boolean isValidValue( String currentValue, LtdPAProspectInfo localProspect) {
        return CommonValidationsUtils.isEmpty(currentValue) && localProspect != null;
    }

    /**
     * Ignores taps while a send is in flight. The progress dialog is shown with false as its
     * second argument, and the recommendation is kept for the 102 handler.
     */
    @Override
    public void OnSendRecommendationClick(Recommendation recommendation) {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            if (isSendingRecommendation) {
                return; // if recommendation is already being sent then do nothing
            }

            startProgressDialog(getString(R.string.sending_recommendation), false);
            isSendingRecommendation = true;
            this.recommendation = recommendation;
            final RestCallback<SendRecommendationResponseHolder> sendRecoCallback = new RestCallback<>(getContext(), this, 102);
            ApplicationController.getRestClient().getApiService().sendRecommendation(ltdProspectInf.getPid(), ltdProspectInf.getIboId(), recommendation.getRecommendationId().toString()).enqueue(sendRecoCallback);
        } else {
            isSendingRecommendation = false;
            DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));

        }
    }

    /**
     * Dispatches by request code. The 101 and 102 handlers close the progress dialog themselves,
     * case 159 closes it here first, and any other code is ignored.
     */
    @Override
    public void onSuccess(Object responseObject, int requestCode) {
        switch (requestCode) {

            case 101:
                handleProspectDetails((ProspectDetailsResponseHolder) responseObject);
                break;

            case 102:
                handleSendRecommendationResponse((SendRecommendationResponseHolder) responseObject);
                break;

            case 159:
                stopProgressDialog();
                handleProspectResponse((ProspectProfileResponseHolder) responseObject);
                break;


        }
    }

    @Override
    public void onFailure(ServerResponse serverResponse, int requestCode) {
        // Codes other than 131, 101, 159 and 102 only stop the progress dialog without a message.
        switch (requestCode) {
            case 131:
            case 101:
            case 159:
                NetworkUtil.showServerNotResponding(getContext());
                break;
            case 102:
                handleSendRecommendationFailure(serverResponse);
                break;
        }
        // Runs after every case, including the 102 path, whose handler has already closed the
        // dialog.
        stopProgressDialog();
    }

    /**
     * The fetched prospect replaces the shared server copy and takes the IBO names from the list
     * copy. After that come the blank-field merge, the locale save, the database write and the
     * drawing. The picture refresh runs for any non-null response, even one without a prospect.
     */
    public final void handleProspectDetails(ProspectDetailsResponseHolder response) {
        if (response != null && response.getResponse() != null && response.getResponse().getData() != null && response.getResponse().getData().getProspect() != null) {
            mProspectInfo = response.getResponse().getData().getProspect();
            mProspectStats = mProspectInfo.getMstats();
            mProspectInfo.setIboFirstName(ltdProspectInf.getIboFirstName());
            mProspectInfo.setIboLastName(ltdProspectInf.getIboLastName());

            // Must run after the replacement and before the database write, so the saved row keeps
            // its gift and invitation values.
            setMissingParams();
            setLocalLangForProspect(mProspectInfo.getLanguage());
            prospectsFroIboService.updateProspectStatus(mProspectInfo);
            populateFragmentDetails();
        }
        if(response != null) {
            refresh();
        }

        stopProgressDialog();

        if(BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {

            handleRecommendations();
        }
    }

    /**
     * Reports the send to analytics, then finds the sent entry in the list by id. When the server
     * status is true, the entry is marked sent and the list redrawn; the server message is shown
     * either way. If the id is not in the list, the generic server message is shown instead.
     */
    public final void handleSendRecommendationResponse(SendRecommendationResponseHolder response) {
        AnalyticsTracker.getInstance(_getActivity()).trackSendRecommendationEvent(
                ltdProspectInf.getPid(), recommendation.getRecommendationExternalId());
        Recommendation sentRecommendation = RecommendationsUtils.findRecommendationById(recommendation.getRecommendationId(), recommendations);
        if (sentRecommendation != null) {
            if (response.getResponse().getStatus()) {
                sentRecommendation.setSent(true);
                adapter.notifyDataSetChanged();
            }
            DialogUtils.showDialogMessage(getContext(), response.getResponse().getMessage());
        } else {
            NetworkUtil.showServerNotResponding(getContext());
        }
        isSendingRecommendation = false;
        stopProgressDialog();
    }

    /**
     * Shows the server's message when it is non-empty, otherwise the generic message, after
     * clearing the in-flight flag.
     */
    public final void handleSendRecommendationFailure(ServerResponse serverResponse) {
        isSendingRecommendation = false;
        stopProgressDialog();
        if (serverResponse != null && serverResponse.getMessage() != null && !serverResponse.getMessage().isEmpty()) {
            DialogUtils.showDialogMessage(getContext(), serverResponse.getMessage());
        } else {
            NetworkUtil.showServerNotResponding(getContext());
        }
    }
    /**
     * Closing the dialog here and in onStop keeps a progress dialog from outliving the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopProgressDialog();
    }

    /**
     * An inner class so it can write the fragment's recommendation fields; the private constructor
     * means only this fragment creates it.
     */
    public class ProspectRecommendationsListener implements IEventListner {
        private ProspectRecommendationsListener() {
        }

        @Override
        public void onSuccess(String response) {
            try {
                ProspectFragment.this.recommendations = RecommendationsUtils.parseRecommendations(response);
                if (recommendations == null || recommendations.isEmpty()) { // if no recommendations exist then keep the view hidden
                    return;
                }

                ProspectFragment.this.recommendationsContainer.setVisibility(View.VISIBLE);
                ProspectFragment.this.adapter = new RecommendationAdapter(ProspectFragment.this.recommendations, getActivity(), ProspectFragment.this);
                ProspectFragment.this.recommendationsRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                ProspectFragment.this.recommendationsRV.setNestedScrollingEnabled(false);
                ProspectFragment.this.recommendationsRV.setAdapter(ProspectFragment.this.adapter);
            } catch (Exception ex) {
                DebugHelper.printException(ex);
                NetworkUtil.showServerNotResponding(getContext());
            } finally {
                stopProgressDialog();
            }
        }

        @Override
        public void onCancel() {
            stopProgressDialog();
            NetworkUtil.showServerNotResponding(getContext());
        }
    }

    /**
     * Points both static fields at the same object, so changes made through one show through the
     * other until a details response replaces mProspectInfo.
     */
    public static void setProspectInfo(LtdPAProspectInfo prospectInfo){
        ltdProspectInf = prospectInfo;
        mProspectInfo = prospectInfo;
    }


    /**
     * Stores the prospect's language in preferences under "custom_locale_for_call".
     */
    public final void setLocalLangForProspect(String lang) {
        AppPreference.saveValue(getContext(), lang, "custom_locale_for_call");
    }

    /**
     * Flips the role with 1 - role, so 0 becomes 1 and 1 becomes 0, and sends it with request code
     * 159. A null prospect sends nothing and shows no message.
     */
    public final void updateUserRole() {
        final int request = 159;
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            if (ltdProspectInf != null) {
                    startProgressDialog(ApplicationConstants.DialogMessages.UPDATING.getValue());
                    final HashMap<String, String> options = new HashMap<>();
                    // Toggling the role
                    options.put("role", String.valueOf(1 - ltdProspectInf.getUserRole()));
                    final RestCallback<ProspectProfileResponseHolder> callback = new RestCallback<>(this.getContext(), this, request);
                    ApplicationController.getRestClient().getApiService().updateUserRole(ltdProspectInf.getPid(), options).enqueue(callback);

            }
        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * A false status shows the server's message; a true status takes the returned user info as the
     * new state.
     */
    public final void handleProspectResponse(ProspectProfileResponseHolder response) {
        if (response.getResponse().isStatus()) {
            this.saveLatestProspectData(response);
        } else {
            getCommonMessagesUtils().okBtnDialog(response.getResponse().getMessage(), getActivity());
        }
    }

    /**
     * The returned user takes the IBO names from the list copy, then is persisted in the
     * background and tracked. The switch label then offers the opposite of the new role: 0 means
     * prospect, so it offers customer. The role is copied into both static copies before the
     * status label is redrawn.
     */
    public final void saveLatestProspectData(ProspectProfileResponseHolder response) {
        final LtdPAProspectInfo ibo = response.getResponse().getData().getUserInfo();
        ltdProspectInf.setUser_role(ibo.getUserRole());

        ibo.setIboFirstName(ltdProspectInf.getIboFirstName());
        ibo.setIboLastName(ltdProspectInf.getIboLastName());

        new PersistProspectsListTask(DBAdapter.getInstance(getContext()), ibo).execute();
        AnalyticsTracker.getInstance(getContext()).trackCreateOrUpdateProspectEvent(ibo.getIboId(), ibo.getPid(), false);
        DialogUtils.showDialogMessage(getContext(), response.getResponse().getMessage());
        // Joins the uppercased build prefix with the IBO id, e.g. prefix "abc" and id "42" give
        // "ABC42".
        final String increaseUserRole = BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix().toUpperCase() + ibo.getIboId();
        final String fromRole, toRole;
        if (ibo.getUserRole() == 0) {
            switchUserText.setText(getString(R.string.switch_to_customer));
            fromRole = ApplicationConstants.UserRole.prospect.name();
            toRole = ApplicationConstants.UserRole.customer.name();
        } else {
            switchUserText.setText(getString(R.string.switch_to_prospect));
            fromRole = ApplicationConstants.UserRole.customer.name();
            toRole = ApplicationConstants.UserRole.prospect.name();

        }
        mProspectInfo.setUser_role(ibo.getUserRole());
        setNameAndRoleToTextView();
        AnalyticsTracker.getInstance(getContext()).writeProspectRole(fromRole, ibo.getOpenfireId(), increaseUserRole);
        AnalyticsTracker.getInstance(getContext()).trackUserSwitchRoleEvent(ltdProspectInf.getPid(), fromRole, toRole);
    }

}
