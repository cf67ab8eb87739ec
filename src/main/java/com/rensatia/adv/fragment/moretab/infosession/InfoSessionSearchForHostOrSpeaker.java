/*
 * Lists either speakers or hosts fetched over the network, and can also show info sessions,
 * marking those already attached as checked. The factory methods store a speaker-or-host flag and
 * an optional mode string in the arguments. onCreate reads them into fields that pick the title,
 * the row layout and the adapter options. Each REST request carries a request code, and onSuccess
 * and onFailure route the reply by that code: 147 and 148 bring a speaker or host list that is
 * sorted and shown, while 145 and 146 bring info sessions that are matched against the attached
 * list by nid before display. The inflated view is kept in a field and reused when the view is
 * created again.
 */
package com.rensatia.adv.fragment.moretab.infosession;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatia.adv.adapter.InfoSessionAdapter;
import com.rensatia.adv.adapter.SpeakerHostListAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.infosession.InfoSessionResponseHolder;
import com.rensatia.adv.model.speaker.SpeakerHostData;
import com.rensatia.adv.model.speakerlist.SpeakerHostListResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.util.InfoSessionProcessUtil;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.Collections;
import java.util.List;

import utils.CommonValidationsUtils;

/************************************************************
 * // * File : InfoSessionSearchForHostOrSpeaker.java
 ***********************************************************/

public class InfoSessionSearchForHostOrSpeaker extends BaseFragment implements View.OnClickListener,
                                                                               ServerConnectListener
{

    public static final long serialVersionUID = 1L;

    /**
     * Inflated root, kept across view re-creation so that onCreateView builds the UI and starts a
     * load only the first time.
     */
    public transient View view;

    public transient TextView tvTitle;

    public transient ListView listOfInfoServices;

    /**
     * Adapter for info session rows; it stays null until a non-empty info session list has been
     * shown, and it is what the done button hands on.
     */
    public transient InfoSessionAdapter adapter;

    public transient Button doneButton;

    public transient ImageButton btnRefresh;

    /**
     * Row layout for info sessions: the plain row in more-fragment mode, the checkbox row when no
     * mode string was given.
     */
    public int rowResource;

    /**
     * Passed to the info session adapter; it is set only in more-fragment mode and is otherwise
     * null.
     */
    public String tabId;

    /**
     * True requests and titles speakers, false hosts.
     */
    public boolean isCurrentlySelectedSpeaker;

    /**
     * Passed to the info session adapter; it is cleared only in more-fragment mode.
     */
    public boolean onlyPreview = true;

    /**
     * Makes the browse header win over the select header once info sessions arrive.
     */
    public boolean isFromMoreFragment;


    /**
     * Without a mode string the fragment uses the checkbox row layout.
     */
    public static InfoSessionSearchForHostOrSpeaker newInstance(
            boolean isCurrentlySelected)
    {
        InfoSessionSearchForHostOrSpeaker fragment = new InfoSessionSearchForHostOrSpeaker();
        Bundle args = new Bundle();
        args.putBoolean("EXTRAS_KEY_IS_SPEAKER_OR_HOST", isCurrentlySelected);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The mode string is compared with FROM MORE FRAGMENT ignoring case; any other value leaves
     * the mode fields at their defaults.
     */
    public static InfoSessionSearchForHostOrSpeaker newInstance(String tab_ibo_more,
                                                                boolean isCurrentlySelected)
    {
        InfoSessionSearchForHostOrSpeaker fragment = new InfoSessionSearchForHostOrSpeaker();
        Bundle args = new Bundle();
        args.putString("EXTRAS KEY", tab_ibo_more);
        args.putBoolean("EXTRAS_KEY_IS_SPEAKER_OR_HOST", isCurrentlySelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            getBundleValues(getArguments());
        }
    }

    /**
     * The flag reads as false when absent. A bundle without the mode key gets the checkbox row.
     * One whose mode equals FROM MORE FRAGMENT gets the plain row, the more tab id and full rows.
     * A mode key with any other value changes none of these fields.
     */
    public final void getBundleValues(Bundle bundle)
    {
        if (bundle != null)
        {
            isCurrentlySelectedSpeaker = bundle
                    .getBoolean("EXTRAS_KEY_IS_SPEAKER_OR_HOST");
        }
        if (bundle != null && bundle.containsKey("EXTRAS KEY"))
        {
            if (bundle.getString("EXTRAS KEY")
                    .equalsIgnoreCase("FROM MORE FRAGMENT"))
            {
                isFromMoreFragment = true;
                rowResource = R.layout.ui_info_session_row;
                tabId = "tab_ibo_more";
                onlyPreview = false;
            }
        }
        else
        {
            rowResource = R.layout.ui_info_session_row_checkbox;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Only the first call inflates and sends a request; later calls return the cached view
        // with its current adapter.
        if (view == null)
        {
            view = inflater.inflate(R.layout.ui_info_session_list, container, false);
            initializeUIResources(view);
            setTitle();
            addOnClickListner(this);
            listOfInfoServices.setAdapter(null);
            loadListOfHostsOrSpeakers();
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        ViewUtils.removeExtraneousChildern(view);
        super.onDestroyView();
    }

    public void initializeUIResources(View view)
    {
        tvTitle = (TextView) view.findViewById(R.id.textView7);
        listOfInfoServices = (ListView) view.findViewById(R.id.lsitOfInfoServices);
        doneButton = (Button) view.findViewById(R.id.doneButton);
        btnRefresh = (ImageButton) view.findViewById(R.id.refresh_btn);
        // The done button stays hidden until an info session list is ready, and the search field
        // container is hidden throughout this screen.
        doneButton.setVisibility(View.GONE);
        view.findViewById(R.id.rl_searchFiledContainer_infoSessionList).setVisibility(View.GONE);
    }

    /**
     * Called at creation and on refresh, which puts back the speaker or host header after an info
     * session reply has replaced it.
     */
    public final void setTitle()
    {
        String title = "";
        if (isCurrentlySelectedSpeaker)
        {
            title = getResources().getString(R.string.info_session_list_header_speakers);
        }
        else
        {
            title = getResources().getString(R.string.info_session_list_header_host);
        }
        tvTitle.setText(title);
    }

    public void addOnClickListner(View.OnClickListener onClickListener)
    {
        doneButton.setOnClickListener(onClickListener);
        btnRefresh.setOnClickListener(onClickListener);

    }

    public void loadListOfHostsOrSpeakers()
    {
        // Offline, no request is made and the current list stays. Online, the progress dialog is
        // started here and is dismissed by the matching response or failure handler.
        if (CommonValidationsUtils.checkInternetConnection(getActivity()))
        {
            startProgressDialog(isCurrentlySelectedSpeaker ? ApplicationConstants.DialogMessages.GET_SPEAKERS.getValue()
                                        : ApplicationConstants.DialogMessages.GET_HOSTS.getValue());
            if (isCurrentlySelectedSpeaker)
            {
                getListOfSpeakersFromNetwork();
            }
            else
            {
                getListOfHostsFromNetwork();
            }
        }
        else
        {
            LPUtility.showDialogMessage(_getActivity(),
                                        getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * Swaps in a new InfoSessionAdapter on the UI thread; a null or empty list returns early,
     * leaving the list view as it was.
     */
    public final void loadListView(final List<InfoSessionBeanImpl> infoSessionResponseDataList)
    {
        _getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run()
            {

                if (infoSessionResponseDataList == null || infoSessionResponseDataList.isEmpty())
                {
                    return;
                }
                adapter = new InfoSessionAdapter(_getActivity(),
                                                 rowResource,
                                                 infoSessionResponseDataList,
                                                 null,
                                                 tabId,
                                                 onlyPreview);
                listOfInfoServices.setAdapter(adapter);
                listOfInfoServices.setFastScrollEnabled(true);
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.doneButton:
            // Hands the current info session adapter to the selection utility.
            InfoSessionProcessUtil.onInfoSessionSelectionComplete(adapter, _getActivity());
            break;
        case R.id.refresh_btn:
            // Restores the speaker or host title before reloading, since an info session reply may
            // have set another header.
            setTitle();
            loadListOfHostsOrSpeakers();
            break;
        }
    }

    /**
     * Sorts the given list in place, using a new SpeakerHostData as the comparator. It then
     * replaces whatever adapter the list held with a two-line row adapter that receives this
     * fragment and the speaker flag.
     */
    public final void loadListOfHostsOrSpeakers(List<SpeakerHostData> speakerHostData)
    {
        Collections.sort(speakerHostData, new SpeakerHostData());
        SpeakerHostListAdapter speakerListAdapter = new SpeakerHostListAdapter(_getActivity(),
                                                                               R.layout.ui_two_line_row,
                                                                               speakerHostData,
                                                                               this,
                                                                               isCurrentlySelectedSpeaker);
        listOfInfoServices.setAdapter(speakerListAdapter);
        listOfInfoServices.setFastScrollEnabled(true);
    }

    /**
     * A null holder, response or data, or an empty list, only dismisses the progress dialog. The title and list stay
     * as they were.
     */
    public final void handleGetInfoSessionsByhostOrSpeakerResponse(InfoSessionResponseHolder resultWrapper)
    {
        if (resultWrapper == null || resultWrapper.getResponse() == null ||
            resultWrapper.getResponse()
                    .getData() == null || resultWrapper.getResponse().getData().isEmpty())
        {
            stopProgressDialog();
            // Nothing to do
            return;
        }
        else
        {

            if (isFromMoreFragment)
            {
                tvTitle.setText(getResources().getString(R.string.browse_info_session_list_header));
            }
            else
            {
                tvTitle.setText(getResources().getString(R.string.select_info_session_list_header));
            }
            handleInfoSessionListData(resultWrapper);
        }
    }

    public final void handleInfoSessionListData(InfoSessionResponseHolder resultWrapper)
    {
        final List<InfoSessionBeanImpl> infoSessionResponseDataList = resultWrapper.getResponse()
                .getData();
        // Sessions already attached, read from the shared TemplatesViewFields instance; when this
        // is null, nothing is pre-checked.
        List<InfoSessionBeanImpl> attachedInfoSessionsList = TemplatesViewFields.getInstance(true)
                .getInfoSessionResponseDataList();
        // Repeats the emptiness check so the method also holds when called directly; the dialog is
        // dismissed on this path.
        if (infoSessionResponseDataList == null || infoSessionResponseDataList.isEmpty())
        {
            stopProgressDialog();
            return;
        }
        populateAttachedInfoSessionsList(infoSessionResponseDataList, attachedInfoSessionsList);
    }

    public final void populateAttachedInfoSessionsList(final List<InfoSessionBeanImpl> infoSessionResponseDataList,
                                                       List<InfoSessionBeanImpl> attachedInfoSessionsList)
    {

        // Marks each fetched session whose nid matches, ignoring case, the nid of any attached
        // session; the inner loop stops at the first match. For fetched nids A, B, C and attached
        // b, only B is checked. The fetched list's own objects are changed.
        if (attachedInfoSessionsList != null)
        {
            for (int infoList = 0; infoList < infoSessionResponseDataList.size(); infoList++)
            {
                for (int attachedInfoList = 0; attachedInfoList < attachedInfoSessionsList.size(); attachedInfoList++)
                {
                    if (infoSessionResponseDataList.get(infoList)
                            .getNid()
                            .equalsIgnoreCase(attachedInfoSessionsList.get(attachedInfoList)
                                                      .getNid()))
                    {
                        infoSessionResponseDataList.get(infoList)
                                .setChecked(true);
                        break;

                    }
                }
            }
        }
        // The done button appears before the list is loaded, and loadListView posts once more to
        // the UI thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run()
            {

                doneButton.setVisibility(View.VISIBLE);
                loadListView(infoSessionResponseDataList);
            }
        });
    }

    public final void getListOfSpeakersFromNetwork()
    {
        // Request code 147 tags the reply so that onSuccess routes it to the speaker/host handler.
        RestCallback<SpeakerHostListResponseHolder> callback = new RestCallback<SpeakerHostListResponseHolder>(getContext(),
                                                                                                               this,
                                                                                                               147);
        ApplicationController.getRestClient()
                .getApiService()
                .getListOfSpeakersFromNetwork()
                .enqueue(callback);
    }

    public final void getListOfHostsFromNetwork()
    {
        // Same path as for speakers, with code 148 for hosts.
        RestCallback<SpeakerHostListResponseHolder> callback = new RestCallback<SpeakerHostListResponseHolder>(getContext(),
                                                                                                               this,
                                                                                                               148);
        ApplicationController.getRestClient()
                .getApiService()
                .getListOfHostsFromNetwork()
                .enqueue(callback);
    }

    public final void handleGetHostsOrSpeakersListResponse(SpeakerHostListResponseHolder resultWrapper)
    {
        // Dismissed up front so that every return below leaves no dialog open.
        stopProgressDialog();
        if (resultWrapper == null || resultWrapper.getResponse() == null ||
            resultWrapper.getResponse()
                    .getData() == null)
        {
            stopProgressDialog();
            // Nothing to do
            return;
        }

        List<SpeakerHostData> speakerListResponse = resultWrapper.getResponse()
                .getData();
        // An empty list returns without touching the current adapter or title.
        if (speakerListResponse == null || speakerListResponse.isEmpty())
        {
            return;
        }

        loadListOfHostsOrSpeakers(speakerListResponse);
    }

    /* SERVER CALLBACKS */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onSuccess(Object object, int requestCode)
    {
        // The cast depends on the code: 145 and 146 carry info session holders, 147 and 148 carry
        // speaker/host list holders, and any other code is ignored.
        switch (requestCode)
        {

        case 145:
        case 146:
            handleGetInfoSessionsByhostOrSpeakerResponse((InfoSessionResponseHolder) object);
            break;

        case 147:
        case 148:
            handleGetHostsOrSpeakersListResponse((SpeakerHostListResponseHolder) object);
            break;
        }

    }

    @Override
    public void onFailure(ServerResponse serverResponse, int requestCode)
    {
        // Only these four codes dismiss the dialog and show the server message; other codes are
        // ignored.
        switch (requestCode)
        {

        case 147:
        case 148:
        case 145:
        case 146:
            stopProgressDialog();
            NetworkUtil.showServerNotResponding(getContext());
            break;
        }
    }

}
