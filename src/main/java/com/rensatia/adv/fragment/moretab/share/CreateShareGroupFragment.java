/*
 * Lets the user name a new share group and creates it on the server. onCreateView wires the create
 * and cancel buttons and clears the cached group name. The create button checks that the name is
 * not empty, shows a progress dialog and enqueues the request. The answer comes back through
 * onSuccess or onFailure on this fragment, and both stop the dialog. A successful reply stores the
 * name and the returned group id in ShareGroupPresist and replaces this screen with
 * UpdateGroupProspect.
 */
package com.rensatia.adv.fragment.moretab.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.ShareProspectResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.ShareGroupPresist;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import utils.CommonValidationsUtils;

public class CreateShareGroupFragment extends BaseFragment implements
		OnClickListener, ServerConnectListener {
	public transient Button btnCreateShareGroup;
	public transient Button btnCancel;
	public transient EditText edtGroupName;

	public static final long serialVersionUID = 1L;

	public CreateShareGroupFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_create_share_group, container,
				false);
		initializeUIResources(view);
		addOnClickListner(this);
		createGroup();
		return view;
	}
	
	public final void createGroup() {
		// Empties the shared name so that, until creation succeeds, no name from an earlier group
		// stays cached.
		ShareGroupPresist.getInstance().setGroupName("");
	}

	public void initializeUIResources(View view) {
		btnCreateShareGroup = (Button) view
				.findViewById(R.id.ui_create_share_group_btn);

		edtGroupName = (EditText) view
				.findViewById(R.id.ui_create_share_group_et);
		btnCancel = (Button) view
				.findViewById(R.id.ui_create_share_group_cancel_btn);
	}

	public void addOnClickListner(OnClickListener clickListner) {
		btnCreateShareGroup.setOnClickListener(clickListner);
		btnCancel.setOnClickListener(clickListner);
	}

	public final void createShareGroupAction() {
		if (CommonValidationsUtils.isEmpty(edtGroupName.getText().toString())) {
			getCommonMessagesUtils()
					.okBtnDialog(
							ApplicationConstants.ShareProspectGroupConstants.EMPTY_GROUP_NAME
									.getValue(), _getActivity());
		} 
		else{
			startProgressDialog(ApplicationConstants.DialogMessages.CREATE_SHARE_GROUP.getValue());
			// The request code given here must match the case in onSuccess, which dispatches on
			// it.
			RestCallback<ShareProspectResponseHolder> callback = new RestCallback<ShareProspectResponseHolder>(
					getContext(), this,
					157);
			// Sends the username saved under "username", the typed name, and empty strings for the
			// other two arguments.
			ApplicationController.getRestClient().getApiService()
					.createOrUpdateOnNetwork(
							AppPreference.getValue(_getActivity(), "username"), 
							"", edtGroupName.getText().toString(), "").enqueue(callback);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ui_create_share_group_btn:
			createShareGroupAction();
			break;
		case R.id.ui_create_share_group_cancel_btn:
			_getActivity().popFragments();
			break;
		default:
			break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onSuccess(Object response, int requestCode) {
		switch (requestCode) {
		case 157:
			handleCreateOrUpdateGroupCallResponse((ShareProspectResponseHolder) response);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onFailure(ServerResponse response, int requestID) {
		stopProgressDialog();
		NetworkUtil.showServerNotResponding(getContext());
	}

	public final void handleCreateOrUpdateGroupCallResponse(ShareProspectResponseHolder response) {
		stopProgressDialog();
		// A reply with false status stops the progress dialog and leaves the user on this screen
		// with no message.
		if (response != null && response.getResponse().isStatus()) {
			ShareGroupPresist presist = ShareGroupPresist.getInstance();
			// The name is read from the field again here, so the text present when the reply
			// arrives is what gets stored.
			presist.setGroupName(edtGroupName.getText().toString());
			presist.setGroupId(response.getResponse().getData());
			// Popping before pushing keeps this screen off the back stack, so pressing back on the
			// update screen does not return here.
			getIboTabActivity().popFragments();
			getIboTabActivity().pushFragments("tab_ibo_more", new UpdateGroupProspect(), true, true);
		} 
	}

}
