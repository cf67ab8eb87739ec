/*
 * Lists the IBOs linked to the prospect id saved in preferences and opens a chat with the one
 * tapped. Setting up the view reads "prospect_id" and, when it is present, requests the list
 * through the REST client with request tag 159. A successful response binds an IBOAdapter, adds a
 * click handler that pushes ChatBoardFragment on the same tab, and stores the list in the
 * database. A failed request shows a server-not-responding message. The click-listener methods do
 * nothing.
 */
package com.rensatia.adv.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.ibo.IBO;
import com.rensatia.adv.model.ibo.IBOResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.chatutils.IBOAdapter;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class IBOListFragment extends BaseFragment implements View.OnClickListener, ServerConnectListener {
    public String tabId;
    /**
     * Replaced by each non-empty response; the item click handler indexes it by row position, so
     * it must match what the adapter shows.
     */
    public transient List<IBO> iboList;
    public transient ListView iboListView;
    public String prospectId;

    /**
     * The tab id is passed through the arguments so the chat screen opened from here is pushed
     * onto the same tab.
     */
    public static IBOListFragment newInstance(String tabId) {
        IBOListFragment dialogFragment = new IBOListFragment();
        Bundle b = new Bundle();
        b.putString(BundleConstants.IBOListFragmentConstant.TAB_ID.getValue(), tabId);
        dialogFragment.setArguments(b);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    public final void getBundleValues(Bundle bundle) {

        tabId = bundle.getString(BundleConstants.IBOListFragmentConstant.TAB_ID.getValue());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_my_ibo_list_layout, container, false);
        initializeUIResources(view);
        addOnClickListner(this);
        return view;
    }

    public void initializeUIResources(View view) {
        prospectId = AppPreference.getValue(_getActivity(), "prospect_id");
        iboListView = (ListView) view.findViewById(R.id.iboList);
        Log.d("IBOLIST", "ProspectId " + prospectId);
        // With no saved prospect id, no request is made and no progress dialog is shown, so the
        // list simply stays empty.
        if (prospectId == null || prospectId.isEmpty()) {

        } else {
            fetchIBOs();

        }
    }

    @Override
    public void onClick(View v) {

    }

    public void addOnClickListner(View.OnClickListener onClickListner) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public final void fetchIBOs() {
        startProgressDialog();
        // Tag 159 ties this request to the check in onSuccess; the progress dialog started here is
        // closed either in handleGetIBOsCallResponse or in onFailure.
        RestCallback<IBOResponseHolder> callback = new RestCallback<IBOResponseHolder>(getContext(), this, 159);
        ApplicationController.getRestClient().getApiService().getIBOs(prospectId).enqueue(callback);
    }

    @Override
    public void onSuccess(Object object, int requestTag) {
        // Only tag 159 is handled, and it is the only tag this class sends.
        if (requestTag == 159)
            handleGetIBOsCallResponse((IBOResponseHolder) object);
    }

    @Override
    public void onFailure(ServerResponse serverResponse, int requestTag) {
        // The request tag is not checked here, so any failed request shows the message and closes
        // the dialog.
        NetworkUtil.showServerNotResponding(getContext());
        stopProgressDialog();
    }

    public final void handleGetIBOsCallResponse(IBOResponseHolder isibResponse) {
        if (isibResponse != null) {
            Log.d("IBOLIST", isibResponse.toString());
            iboList = isibResponse.getResponse().getData().getMemberId();
            // A null or empty list leaves the current adapter and click handler as they were, so
            // earlier results stay on screen.
            if (iboList != null && !iboList.isEmpty()) {
                IBOAdapter adapter = new IBOAdapter(getActivity(), iboList);
                iboListView.setAdapter(adapter);
                iboListView.setFastScrollEnabled(true);
                iboListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                        Log.d("IBOLIST", "openfireid " + iboList.get(position).getOpenfireId());
                        MyChatBuddiesBeanImpl data = new MyChatBuddiesBeanImpl();
                        data.setOpfid(iboList.get(position).getOpenfireId());
                        // The chat partner is identified by the IBO's openfire id, and the display
                        // name is the first and last names joined by a space.
                        data.setName(iboList.get(position).getFirstName() + " " + iboList.get(position).getLastName());
                        _getActivity().pushFragments(tabId, ChatBoardFragment.newInstance(tabId, data), true, true);
                    }
                });

                // Stored only after the adapter and click handler are in place, and only for a
                // non-empty list.
                SMNetworkUtility.persistIBOListInDb(iboList, getContext());
            }

        }
        // Runs for both null and non-null responses, so the dialog from fetchIBOs is always closed
        // once a success callback arrives.
        stopProgressDialog();

    }
}
