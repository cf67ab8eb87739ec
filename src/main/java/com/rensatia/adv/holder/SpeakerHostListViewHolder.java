/*
 * Binds a speaker or host row, showing a name and a member id, and on tap requests the info
 * sessions for that member. A flag set at construction picks either the speaker endpoint with
 * request code 146 or the host endpoint with code 145. The holder is passed to RestCallback as its
 * listener, and it relays each success or failure, with its request code, to the listener it was
 * given.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.infosession.InfoSessionResponseHolder;
import com.rensatia.adv.model.speaker.SpeakerHostData;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.visionglobalinfo.professional.R;

public class SpeakerHostListViewHolder extends BaseViewHolder implements ServerConnectListener {

    public TextView name;
    public TextView value;
    public View view;
    public retrofit2.Call getInfoSessionsByHostCall;
    public retrofit2.Call getInfoSessionsBySpeakerCall;
    public Context context;
    /**
     * Set in the constructor; it decides which of the two requests a tap makes.
     */
    public boolean isCurrentlySelectedSpeaker;
    public ServerConnectListener requestListener;
    public RestCallback<InfoSessionResponseHolder> getInfoSessionsByHostCallBack;
    public RestCallback<InfoSessionResponseHolder> getInfoSessionsBySpeakerCallBack;


    public SpeakerHostListViewHolder(final View view, Context context, ServerConnectListener requestListener, boolean isCurrentlySelectedSpeaker) {
        this.view = view;
        this.context = context;
        this.requestListener = requestListener;
        this.isCurrentlySelectedSpeaker = isCurrentlySelectedSpeaker;
        initComponents(view);
    }

    @Override
    public void initComponents(View view) {
        name = (TextView) view.findViewById(R.id.ui_two_line_tv_name);
        value = (TextView) view.findViewById(R.id.ui_two_line_tv_value);
    }

    /**
     * The click listener captures this data's member id, so rebinding the holder replaces it with
     * a listener for the new member.
     */
    public void updateUI(final SpeakerHostData data) {
        name.setText(data.getFirstName() + " " + data.getLastName());
        value.setText(data.getMemberId());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInfoSessions(data.getMemberId());
            }
        });
    }

    public final void loadInfoSessions(String memberId) {
        if (isCurrentlySelectedSpeaker) {
            getInfoSessionsBySpeaker(memberId);
        } else {
            getInfoSessionsByHost(memberId);
        }

    }

    /**
     * Each call replaces the stored callback and call objects, so these fields hold only the
     * latest host request. The request is enqueued, with this holder handed to the callback as its
     * listener.
     */
    public final void getInfoSessionsByHost(String memberId) {
        getInfoSessionsByHostCallBack = new RestCallback<>(context, this, 145);
        getInfoSessionsByHostCall = ApplicationController.getRestClient().getApiService().getListOfInfoSessionForHostFromNetwork(memberId);
        getInfoSessionsByHostCall.enqueue(getInfoSessionsByHostCallBack);
    }

    /**
     * Same pattern as the host request, but it hits the speaker endpoint and tags the result with
     * code 146.
     */
    public final void getInfoSessionsBySpeaker(String memberId) {
        getInfoSessionsBySpeakerCallBack = new RestCallback<>(context, this, 146);
        getInfoSessionsBySpeakerCall = ApplicationController.getRestClient().getApiService().getListOfInfoSessionForSpeakerFromNetwork(memberId);
        getInfoSessionsBySpeakerCall.enqueue(getInfoSessionsBySpeakerCallBack);
    }


    /**
     * Passes the response through unchanged; the request code, 145 or 146, is how the receiver
     * tells which list it got.
     */
    @Override
    public void onSuccess(Object response, int requestCode) {
        requestListener.onSuccess(response, requestCode);
    }

    @Override
    public void onFailure(ServerResponse serverErrorMessage, int requestCode) {
        requestListener.onFailure(serverErrorMessage, requestCode);
    }
}
