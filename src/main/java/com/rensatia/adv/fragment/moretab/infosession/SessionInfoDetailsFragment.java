/*
 * Shows one info session's details, taking the session bean from the fragment arguments and then
 * fetching the full event record from the server. onCreate reads the bean into data. onCreateView
 * binds the views, wires the clicks, hides the join button and calls refresh to start the details
 * request. Both server calls report back through onSuccess or onFailure, using the request code
 * given to their RestCallback to pick handleEventDetails or handleJoinInfoSessionResponse. A
 * successful details response fills the labels and speaker rows and is also saved through
 * SessionInfoService. Users for whom isUserIBO is false get a reduced view and are the only ones
 * offered the join button.
 */
package com.rensatia.adv.fragment.moretab.infosession;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.speakers.EvenDetail;
import com.rensatia.adv.model.speakers.EventDetailData;
import com.rensatia.adv.model.speakers.EventDetailsResponseHolder;
import com.rensatia.adv.model.speakers.SpeakerListData;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.SessionInfoService;
import com.rensatia.adv.serviceprovider.impl.SessionInfoServiceImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.Collections;

import utils.CommonValidationsUtils;

public class SessionInfoDetailsFragment extends BaseFragment implements
        View.OnClickListener, ServerConnectListener {

    public static final long serialVersionUID = 1L;
    public transient TextView host;
    public transient TextView description;
    public transient TextView startDate;
    public transient TextView endDate;
    public transient TextView streetAddress;
    public transient TextView city;
    public transient TextView state;
    public transient TextView country;
    public transient TextView zip;
    public transient TextView phone;
    public transient LinearLayout layoutListOfSpeakers;
    /**
     * Session bean read from the arguments; its getNid is the id sent in both requests, and its
     * getName, not the server record, supplies the page header.
     */
    public transient InfoSessionBeanImpl data;
    public transient Button btnJoinInfoSesssion;
    public transient TextView email;
    public transient ImageButton refreshBtn;
    public transient SessionInfoService sessionInfoRequestService;
    public transient TextView infoSessionHeader;

    /**
     * Stores the bean as a Serializable under the bundle key that getBundleValues reads back, so
     * the session survives the fragment being recreated from its arguments.
     */
    public static SessionInfoDetailsFragment newInstance(
            InfoSessionBeanImpl data) {
        SessionInfoDetailsFragment sessionInfoDetailsFragment = new SessionInfoDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(
                BundleConstants.SessionInfoDetailsFragmentConstant.INFO_SESSION_BEAN.getValue(),
                data);
        sessionInfoDetailsFragment.setArguments(args);
        return sessionInfoDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments data stays null, and refresh then calls data.getNid(), so this
        // fragment needs to be created through newInstance.
        if (getArguments() != null)
            getBundleValues(getArguments());
    }

    public final void getBundleValues(Bundle arguments) {
        data = ((InfoSessionBeanImpl) arguments
                .getSerializable(BundleConstants.SessionInfoDetailsFragmentConstant.INFO_SESSION_BEAN
                        .getValue()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View parentViewGroup = inflater.inflate(R.layout.ui_session_details,
                container, false);
        initializeUIResources(parentViewGroup);
        addOnClickListner(this);
        // The join button stays hidden until a details response with data arrives;
        // handleEventDetails then shows it only when isUserIBO is false.
        btnJoinInfoSesssion.setVisibility(View.GONE);
        handleInfoSessionsDetailsLoad();
        return parentViewGroup;
    }

    /**
     * The initial load and the refresh button both end in refresh, so they follow the same
     * connectivity check and request path.
     */
    public final void handleInfoSessionsDetailsLoad() {
        loadInfoSessionDetails();
    }

    public final void loadInfoSessionDetails() {
        refresh();
    }

    public final void refresh() {
        // The loading dialog is started only when a request is actually enqueued; when offline,
        // only a message is shown, so no dialog is left open.
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.LOADING.getValue());
            getEventDetails(data.getNid());
        } else
            LPUtility.showDialogMessage(
                    _getActivity(),
                    getResources()
                            .getString(R.string.network_is_not_availabe));
    }

    public void initializeUIResources(View parentViewGroup) {

        LinearLayout phoneLayout = (LinearLayout) parentViewGroup
                .findViewById(R.id.phone);

        // The service is created together with the views, and handleEventDetails uses it to store
        // each response, so a response can only be handled after the view has been created.
        sessionInfoRequestService = new SessionInfoServiceImpl(getContext());
        infoSessionHeader = (TextView) parentViewGroup
                .findViewById(R.id.textView2);
        host = (TextView) parentViewGroup.findViewById(R.id.tvhost);
        description = (TextView) parentViewGroup
                .findViewById(R.id.tvdescription);
        startDate = (TextView) parentViewGroup.findViewById(R.id.tvstartdate);
        endDate = (TextView) parentViewGroup.findViewById(R.id.tvenddate);
        city = (TextView) parentViewGroup.findViewById(R.id.tvcity);
        zip = (TextView) parentViewGroup.findViewById(R.id.tvzip);
        state = (TextView) parentViewGroup.findViewById(R.id.tvstate);
        country = (TextView) parentViewGroup.findViewById(R.id.tvcountry);
        streetAddress = (TextView) parentViewGroup.findViewById(R.id.tvstreet_address);
        phone = (TextView) parentViewGroup.findViewById(R.id.tvphone);
        email = (TextView) parentViewGroup
                .findViewById(R.id.tv_sessiondetail_email_value);

        layoutListOfSpeakers = (LinearLayout) parentViewGroup
                .findViewById(R.id.listOfSpeakers);
        refreshBtn = (ImageButton) parentViewGroup
                .findViewById(R.id.refresh_btn);

        btnJoinInfoSesssion = (Button) parentViewGroup
                .findViewById(R.id.sendMessage);

        // For users where isUserIBO is false, the contact, host, date, description and speaker
        // sections are removed with GONE. The refresh button is set to INVISIBLE instead, so it
        // keeps its space in the layout.
        if (!LPUtility.isUserIBO(getContext())) {
            phoneLayout.setVisibility(View.GONE);
            layoutListOfSpeakers.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.INVISIBLE);
            parentViewGroup.findViewById(R.id.description).setVisibility(
                    View.GONE);
            parentViewGroup.findViewById(R.id.startdate).setVisibility(
                    View.GONE);
            parentViewGroup.findViewById(R.id.enddate).setVisibility(View.GONE);
            parentViewGroup.findViewById(R.id.tv).setVisibility(View.GONE);
            host.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
            parentViewGroup.findViewById(R.id.tvhostlabel).setVisibility(
                    View.GONE);
            parentViewGroup.findViewById(R.id.tv_sessiondetail_email)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Only the join and refresh buttons get the listener here; the phone and email labels get it
     * later, and only when they hold a real value.
     */
    public void addOnClickListner(View.OnClickListener onclick) {
        btnJoinInfoSesssion.setOnClickListener(onclick);
        refreshBtn.setOnClickListener(onclick);
    }

    public final void onJoinSessionInfoAction() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            // Sends the session nid along with the prospect_id stored in preferences. The button
            // is hidden so it cannot be tapped again while the request is running, and it stays
            // hidden whatever the outcome.
            joinInfoSession(data.getNid(),
                    AppPreference.getValue(_getActivity(), "prospect_id"));
            startProgressDialog(ApplicationConstants.DialogMessages.JOINING_SESSION.getValue());
            btnJoinInfoSesssion.setVisibility(View.GONE);
        } else
            LPUtility.showDialogMessage(
                    _getActivity(),
                    getResources()
                            .getString(R.string.network_is_not_availabe));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sendMessage:
            onJoinSessionInfoAction();
            break;

        case R.id.refresh_btn:
            refresh();
            break;
        // The phone and email labels receive clicks only after setPhoneText or setEmailText has
        // attached the listener for a non-empty value, so "N/A" is never handed to the dialer or
        // the mail app.
        case R.id.tvphone:
            launchDialler();
            break;
        case R.id.tv_sessiondetail_email_value:
            final String mail = email.getText().toString();
            LPUtility.launchEmail(_getActivity(), mail);

        }
    }

    public final void launchDialler() {
        // The number is read back from the label text and trimmed before the call is launched.
        final String number = phone.getText().toString().trim();
        LPUtility.launchCall(getActivity(), number);
    }

    /**
     * The parameter data is the server record and shadows the field. this.data is the argument
     * bean that supplies the header. Each text field falls back to "N/A" when its value is empty,
     * and both dates go through getFormatedDateForInfoSession.
     */
    public final void laodPage(EventDetailData data) {

        final EvenDetail eventDetail = data.getEventDetail();

        if (data != null) {

            String name = this.data.getName();
            com.rensatia.adv.util.validation.CommonValidationsUtils.trimString(name, 30, false);
            infoSessionHeader.setText(name);

            host.setText(!CommonValidationsUtils.isEmpty(eventDetail.getHost()) ? eventDetail.getHost()
                    : "N/A");
            description
                    .setText(!CommonValidationsUtils.isEmpty(eventDetail.getDescription()) ? eventDetail
                            .getDescription()
                            : "N/A");

            startDate.setText(com.rensatia.adv.util.validation.CommonValidationsUtils
                    .getFormatedDateForInfoSession(eventDetail.getStartDate()));

            endDate.setText(com.rensatia.adv.util.validation.CommonValidationsUtils
                    .getFormatedDateForInfoSession(eventDetail.getEndDate()));
            city.setText(!CommonValidationsUtils.isEmpty(eventDetail.getCity()) ? eventDetail.getCity()
                    : "N/A");
            zip.setText(!CommonValidationsUtils.isEmpty(eventDetail.getZip()) ? eventDetail.getZip()
                    : "N/A");
            state.setText(!CommonValidationsUtils.isEmpty(eventDetail.getState()) ? eventDetail
                    .getState() : "N/A");
            country.setText(!CommonValidationsUtils.isEmpty(eventDetail.getCountry()) ? eventDetail
                    .getCountry() : "N/A");
            streetAddress.setText(!CommonValidationsUtils.isEmpty(eventDetail.getStreetAddress()) ? eventDetail
                    .getStreetAddress() : "N/A");
            setPhoneText(eventDetail);
            setEmailText(eventDetail);
            // The speaker rows are built last, after all the header and contact fields are filled.
            addSpeakersToLayout(data);
        }
    }

    /**
     * The layout is cleared and rebuilt only when the response has at least one speaker; an empty
     * or null list leaves any rows already shown. A SpeakerListData instance serves as the
     * comparator. Each speaker is stamped with the event's nid before its row is added.
     */
    public final void addSpeakersToLayout(EventDetailData data) {
        if (data.getEventSpeakers() != null
                && !data.getEventSpeakers().isEmpty()) {
            layoutListOfSpeakers.removeAllViews();
            // Collections.sort reorders the response's own list in place, so the stored copy keeps
            // the sorted order.
            Collections.sort(data.getEventSpeakers(), new SpeakerListData());
            for (SpeakerListData speaker : data.getEventSpeakers()) {
                speaker.setNid(data.getEventDetail().getNid());
                addSpeaker(speaker);
            }
        }
    }

    /**
     * The email label becomes clickable only when a value is present; otherwise it shows "N/A" and
     * receives no clicks.
     */
    public final void setEmailText(EvenDetail eventDetail) {
        if (!CommonValidationsUtils.isEmpty(eventDetail.getEmail())) {
            email.setText(eventDetail.getEmail());
            email.setOnClickListener(this);
        } else
            email.setText("N/A");
    }

    /**
     * Same rule as the email label: only a real number makes the phone label clickable and able to
     * launch the dialer.
     */
    public final void setPhoneText(EvenDetail eventDetail) {
        if (!CommonValidationsUtils.isEmpty(eventDetail.getPhone())) {
            phone.setText(eventDetail.getPhone());
            phone.setOnClickListener(this);
        } else
            phone.setText("N/A");

    }

    /**
     * Each speaker adds two children to the layout: the inflated row and a separator. For example,
     * three speakers yield six children. The row is inflated with attachToRoot false and added
     * explicitly so its layout params come from layoutListOfSpeakers.
     */
    public final void addSpeaker(SpeakerListData data) {
        View speakerInflatedView = _getActivity().getLayoutInflater()
                .inflate(R.layout.ui_speaker_list_row,
                        layoutListOfSpeakers, false);
        TextView speakerName = (TextView) speakerInflatedView
                .findViewById(R.id.textView1);
        TextView speakerDate = (TextView) speakerInflatedView
                .findViewById(R.id.textView2);
        String spkName = "Speaker: " + data.getFirstName() + " "
                + data.getLastName();
        com.rensatia.adv.util.validation.CommonValidationsUtils.trimString(spkName, 30, false);
        speakerName.setText(spkName);
        speakerDate.setText(com.rensatia.adv.util.validation.CommonValidationsUtils
                .getFormatedDateForInfoSession(data.getStartDate()));
        layoutListOfSpeakers.addView(speakerInflatedView);

        // Separator line below each speaker row
        ImageView line = new ImageView(getContext());

        line.setBackgroundColor(getResources().getColor(R.color.dark_silver));
        // The separator is one pixel high and spans the full width of the speaker list.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lp);
        layoutListOfSpeakers.addView(line);
    }

    /**
     * The request runs asynchronously. The code passed to RestCallback comes back as urlconstant
     * in onSuccess, which is how the response is routed to handleEventDetails.
     */
    public final void getEventDetails(String nid) {
        RestCallback<EventDetailsResponseHolder> callback = new RestCallback<EventDetailsResponseHolder>(
                getContext(), this, 143);
        ApplicationController.getRestClient().getApiService()
                .getEventDetails(nid).enqueue(callback);
    }

    /**
     * Uses the join request code so that onSuccess routes the reply to
     * handleJoinInfoSessionResponse.
     */
    public final void joinInfoSession(String id, String prospectId) {
        RestCallback<CommonMessgaeHolder> callback = new RestCallback<CommonMessgaeHolder>(
                getContext(), this, 144);
        ApplicationController
                .getRestClient()
                .getApiService()
                .joinInfoSessionEvent(id,
                        prospectId).enqueue(callback);
    }

    /**
     * Only a response that contains data fills the page, reveals the join button for users where
     * isUserIBO is false, stamps every speaker with the event nid and stores the record locally.
     * The progress dialog is stopped whether or not data was present.
     */
    public final void handleEventDetails(EventDetailsResponseHolder response) {
        if (response != null && response.getResponse() != null) {

            if (response.getResponse().getData() != null) {
                laodPage(response.getResponse().getData());
                // Joining uses the prospect's id, so only a prospect is offered the button.
                if (!LPUtility.isUserIBO(getContext())) {
                    btnJoinInfoSesssion.setVisibility(View.VISIBLE);
                }
                if (response.getResponse().getData().getEventSpeakers() != null
                        && !response.getResponse().getData().getEventSpeakers()
                                .isEmpty()) {
                    for (SpeakerListData spk : response.getResponse().getData()
                            .getEventSpeakers()) {
                        spk.setNid(response.getResponse().getData()
                                .getEventDetail().getNid());
                    }
                }
                // The record is saved only after the speakers carry the event nid, so the stored
                // speakers are linked to this event.
                sessionInfoRequestService
                        .insertInfoSessionDetails(response.getResponse()
                                .getData());
            }
            stopProgressDialog();
        }
        stopProgressDialog();
    }

    /**
     * A confirmation dialog appears only when the status is true and a message is present. In
     * every other case the dialog is simply stopped, and the join button stays hidden from
     * onJoinSessionInfoAction.
     */
    public final void handleJoinInfoSessionResponse(CommonMessgaeHolder response) {
        if (response != null && response.getResponse() != null
                && response.getResponse().getMessage() != null
                && response.getResponse().isStatus()) {

            getCommonMessagesUtils().okBtnDialog(
                    ApplicationConstants.DialogMessages.INFO_SESSION_JOINED.getValue(),
                    _getActivity());
        }
        stopProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // 143: event details request, 144: join info session request
    @Override
    public void onSuccess(Object data, int urlconstant) {
        // Codes other than the two request codes are ignored, so an unexpected callback leaves the
        // page unchanged.
        if (urlconstant == 143) {
            handleEventDetails((EventDetailsResponseHolder) data);
        } else if (urlconstant == 144) {
            handleJoinInfoSessionResponse((CommonMessgaeHolder) data);
        }
    }

    @Override
    public void onFailure(ServerResponse serverResponse, int requestId) {
        // A failure of either request ends the same way: the progress dialog is stopped and a
        // generic server message is shown, with no retry.
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }
}
