/*
 * Checks a batch of IBO ids with the server and lets the user choose among the valid ones. When
 * the view is created it finds its widgets, wires the two buttons, and sends the ids held in the
 * ShareGroupPresist object as one comma-joined string. The reply arrives in onSuccess under
 * request id 158. Each returned record goes either to the valid container, as a row with a
 * checkbox, or to the invalid container, as a row with a status message. Both paths also record it
 * in the shared valid or invalid list, de-duplicated by member id, and checkbox toggles edit the
 * shared selected list that the done button requires to be non-empty.
 */
package com.rensatia.adv.fragment.moretab.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.authibo.AuthenticateIBOData;
import com.rensatia.adv.model.authibo.AuthenticateIBOResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.ShareGroupPresist;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;

import utils.CommonValidationsUtils;

public class ValidateIBOsFragment extends BaseFragment implements View.OnClickListener, ServerConnectListener {

	public static final long serialVersionUID = 1L;
	/**
	 * Row containers: new rows are inserted at index 0, so the most recent result appears at the
	 * top.
	 */
	public transient LinearLayout listOFValidIbos;
	public transient LinearLayout listOFInValidIbos;
	public transient TextView validateText;
	public transient TextView inValidateText;
	public transient Button addMore;
	public transient Button doneButton;
	/**
	 * Shared state read and written by every list operation here; it outlives this fragment, so
	 * selections made here are visible to whatever screen reads the same object.
	 */
	public transient ShareGroupPresist groupPresist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ui_validate_ibos_page, container, false);

		// The order matters: addOnClickListner and valdiateIbos dereference the fields assigned
		// here and would throw NullPointerException if run first.
		initializeUIResources(rootView);
		addOnClickListner(this);
		valdiateIbos();
		return rootView;
	}

	/**
	 * initialization of all ui resources
	 * 
	 * @param rootView
	 */
	public void initializeUIResources(View rootView) {
		doneButton = rootView.findViewById(R.id.ui_validate_ibos_done_button);
		addMore = rootView.findViewById(R.id.ui_validate_ibos_add_more);
		listOFValidIbos = rootView.findViewById(R.id.ui_valid_ibos_container);
		listOFInValidIbos = rootView.findViewById(R.id.ui_invalid_ibos_container);
		LinearLayout noIBOAdded = rootView.findViewById(R.id.ui_valid_ibos_no_profile);
		validateText = rootView.findViewById(R.id.ui_validate_ibos_tv_validate);
		inValidateText = rootView.findViewById(R.id.ui_valid_ibos_tv_invalidate);
		groupPresist = ShareGroupPresist.getInstance();
	}

	/**
	 * method for add onclick listner with all ui components
	 * 
	 * @param listner
	 */
	public void addOnClickListner(View.OnClickListener listner) {
		doneButton.setOnClickListener(listner);
		addMore.setOnClickListener(listner);

	}

	/**
	 * Load all valid ibo into list
	 * 
	 * @param data
	 */
	public void loadListOFValidProspects(AuthenticateIBOData data) {

		// A null record or one with an empty member id adds neither a row nor a list entry.
		if (data != null && !CommonValidationsUtils.isEmpty(data.getMemberId())) {

			LayoutInflater inflater = _getActivity().getLayoutInflater();

			// view for ibo id and name
			final View newRow = inflater.inflate(R.layout.ui_add_prospect_row, listOFValidIbos, false);
			// view for line
			validateText.setVisibility(View.VISIBLE);
			View horiView = inflater.inflate(R.layout.ui_line, listOFValidIbos, false);
			// checkbox for toggle to ibo
			final CheckBox checkBox = (CheckBox) newRow.findViewById(R.id.ui_add_prospect_select_valid_ibo);
			TextView iboIdName = (TextView) newRow.findViewById(R.id.ui_add_prospect_tv);
			checkBox.setVisibility(View.VISIBLE);
			ImageButton imgButton = newRow.findViewById(R.id.ui_add_prospect_img);
			imgButton.setVisibility(View.GONE);
			// For first name Ann, last name Lee and member id 123, this shows "Ann Lee (123)".
			iboIdName.setText(data.getFirstName() + " " + data.getLastName() + " (" + data.getMemberId() + ")");
			imgButton.setFocusable(false);

			// The row is attached before the listener is set; the checkbox starts unchecked, so
			// nothing is selected until the user taps it.
			addToValidIBOList(data, newRow, horiView);

			// The record travels on the checkbox tag, and the listener reads it back from the
			// button it receives.
			checkBox.setTag(data);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {

					AuthenticateIBOData tag = (AuthenticateIBOData) paramCompoundButton.getTag();

					if (paramBoolean) {

						// A check adds the record only when no selected entry has the same member
						// id, so re-checking a row does not add a duplicate.
						if (!isExistInSelectedIBO(tag)) {
							groupPresist.getSelectedValidIbos().add(tag);
						}
					} else {
						// Unchecking removes by the list's own equality on the tagged object, not
						// by member id.
						groupPresist.getSelectedValidIbos().remove(tag);
					}

				}
			});

		}
	}

	/**
	 * Creates the shared valid list on first use and adds the record only if no entry has the same
	 * member id. The row is always added to the container, even for a duplicate. A separator goes
	 * at index 1, just under the new top row, once the list holds more than one entry. For
	 * example, the first record gives size 1 and no line; the second gives size 2, so the line
	 * sits between the new row and the first one.
	 */
	public final void addToValidIBOList(AuthenticateIBOData data, View newRow, View horiView) {

		if (groupPresist.getValidIbos() == null) {
			groupPresist.setValidIbos(new ArrayList<AuthenticateIBOData>());
		}

		boolean isexist = false;
		for (AuthenticateIBOData authenticateIBOData : groupPresist.getValidIbos()) {

			if (authenticateIBOData.getMemberId().contentEquals(data.getMemberId())) {
				isexist = true;
				break;
			}
		}

		if (!isexist) {
			groupPresist.getValidIbos().add(data);
		}

		listOFValidIbos.addView(newRow, 0);
		if (groupPresist.getValidIbos().size() > 1) {

			listOFValidIbos.addView(horiView, 1);

		}

	}

	/**
	 * checks whether an ibo with the same member id is already selected
	 * 
	 * @param data
	 * @return true if already selected
	 */
	public final boolean isExistInSelectedIBO(AuthenticateIBOData data) {

		// Linear scan comparing member ids with contentEquals; it returns false for an empty
		// selected list.
		boolean isexist = false;
		for (AuthenticateIBOData authenticateIBOData : groupPresist.getSelectedValidIbos()) {

			if (authenticateIBOData.getMemberId().contentEquals(data.getMemberId())) {
				isexist = true;
				break;
			}
		}

		return isexist;

	}


	/**
	 * Load all invalid ibo into list
	 * 
	 * @param data
	 */
	public void loadListOFInValidProspects(AuthenticateIBOData data) {

		// Same guard as the valid path: null records or an empty member id are ignored.
		if (data != null &&!CommonValidationsUtils.isEmpty(data.getMemberId())) {

			LayoutInflater inflater = _getActivity().getLayoutInflater();
			final View newRow = inflater.inflate(R.layout.ui_add_prospect_row, listOFInValidIbos, false);
			inValidateText.setVisibility(View.VISIBLE);
			View horiView = inflater.inflate(R.layout.ui_line, listOFInValidIbos, false);

			TextView iboIdName = (TextView) newRow.findViewById(R.id.ui_add_prospect_tv);
			TextView infoText = (TextView) newRow.findViewById(R.id.ui_add_prospect_detail);
			infoText.setVisibility(View.VISIBLE);
			ImageButton imgButton = newRow.findViewById(R.id.ui_add_prospect_img);
			imgButton.setVisibility(View.GONE);
			iboIdName.setText(data.getFirstName() + " " + data.getLastName() + "(" + data.getMemberId() + ")");
			// Fills the detail line from the record's exists, upline and profile flags.
			setInfoText(data, infoText);

			// Despite its name, this call stores the record in the shared invalid list and the
			// invalid container.
			addToValidIBOsList(data, newRow, horiView);
		}
	}

	/**
	 * adds the ibo to the invalid list and its row to the invalid container
	 * 
	 * @param data
	 * @param newRow
	 * @param horiView
	 */
	public final void addToValidIBOsList(AuthenticateIBOData data, View newRow, View horiView) {
		// Mirrors addToValidIBOList: it creates the list lazily, de-duplicates by member id,
		// always inserts the row at the top, and adds a separator once the list has more than one
		// entry.
		if (groupPresist.getInValidIbos()==null) {
			groupPresist.setInValidIbos(new ArrayList<AuthenticateIBOData>());
		}
		boolean isexist = false;
		for (AuthenticateIBOData authenticateIBOData : groupPresist.getInValidIbos()) {
			
			if (authenticateIBOData.getMemberId().contentEquals(data.getMemberId())) {
				isexist = true;
				break;
			}
		}
		
		if (!isexist) {
			groupPresist.getInValidIbos().add(data);
		}
		
		
		listOFInValidIbos.addView(newRow,0);
		if(groupPresist.getInValidIbos().size()>1){
			listOFInValidIbos.addView(horiView,1);
		}
	}

	/**
	 * set the correct information about validation status check
	 * 
	 * @param data
	 * @param infoTv
	 */
	public final void setInfoText(AuthenticateIBOData data, TextView infoTv) {

		// exists 0 always gives the invalid-id text. Otherwise, upline 1 with profile 0 gives the
		// no-business-profile text, and upline other than 1 with profile 0 or 1 gives the
		// not-in-upline text. For example, exists 1, isUpline 0 and bProfile 1 shows
		// not_in_upline.
		if (data.getExists() == 0) {
			infoTv.setText(getContext().getString(R.string.invalid_id));
		} else {
			if (data.getIsUpline() == 1 && data.getBProfile() == 0) {
				infoTv.setText(getContext().getString(R.string.upline_not_buisiness_profile));
			} else if (data.getIsUpline() != 1 && data.getBProfile() == 0) {
				infoTv.setText(getContext().getString(R.string.not_in_upline));
			} else if (data.getIsUpline() != 1 && data.getBProfile() == 1) {
				infoTv.setText(getContext().getString(R.string.not_in_upline));
			}
		}

	}

	@Override
	public void onClick(View view) {

		// Dispatches on the clicked view's id; only the two buttons registered in
		// addOnClickListner reach here.
		switch (view.getId()) {

		case (R.id.ui_validate_ibos_done_button):
				doneBtnAction();
			break;

		case (R.id.ui_validate_ibos_add_more):
			
			addMoreIbos();

			break;

		}
	}

	public final void addMoreIbos() {

		// Pops one fragment and leaves every shared list as it is.
		getIboTabActivity().popFragments();

	}

	public final void doneBtnAction() {
		// Finishing needs at least one checked valid IBO. Otherwise only a dialog is shown, and
		// the shared lists and the back stack stay untouched.
		if (!groupPresist.getSelectedValidIbos().isEmpty()) {
			// Clears the invalid results and the requested ids while keeping the valid and
			// selected lists.
			ShareGroupPresist.getInstance().setInValidIbos(null);
			ShareGroupPresist.getInstance().setIbos(null);
			getIboTabActivity().popFragments();
			// The second pop also removes the screen beneath this one.
			getIboTabActivity().popFragments();
		} else {
			LPUtility.showDialogMessage(getContext(), getActivity().getString(R.string.select_valid_ibo_msg));
		}
	}

	/**
	 * web call to validate all ibos
	 */
	public final void valdiateIbos() {

		// With no connection, no request is sent and no progress dialog is started.
		if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
			// This dialog is stopped in onFailure, or at the end of
			// handleValidateIBOsCallResponse.
			startProgressDialog();
			StringBuilder ibosString = new StringBuilder();
			if (groupPresist.getIbos() != null) {
				for (String ibo : groupPresist.getIbos()) {

					ibosString.append(ibo);
					ibosString.append(",");
				}
			}
			// Drops the trailing comma: ids A1 and B2 become "A1,B2". A null or empty id list
			// sends an empty string.
			if (ibosString.length() > 0) {
				ibosString.deleteCharAt(ibosString.length() - 1);
			}

			// Request id 158 is what onSuccess matches to route the reply here.
			RestCallback<AuthenticateIBOResponseHolder> restCallback = new RestCallback<>(getContext(),
					this, 158);
			ApplicationController.getRestClient().getApiService()
					.validateIbosOnNetwork(ibosString.toString(), LPUtility.getCurrentUserId(getContext()),
							AppPreference.getValue(getContext(), "password"))
					.enqueue(restCallback);

		} else {
			LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
		}
	}

	@Override
	public void onSuccess(Object data, int requestId) {

		// Replies with any other request id are ignored.
		if (requestId == 158) {
			handleValidateIBOsCallResponse((AuthenticateIBOResponseHolder) data);
		}
	}

	@Override
	public void onFailure(ServerResponse errorMessage, int requestId) {
		// On failure, no rows are added and the shared lists keep their earlier contents.
		stopProgressDialog();
		NetworkUtil.showServerNotResponding(getContext());
	}

	/**
	 * seperate validate ibos service reponse into valid and invalid
	 * 
	 * @param authenticateIBOResponseHolder
	 */
	public final void handleValidateIBOsCallResponse(AuthenticateIBOResponseHolder authenticateIBOResponseHolder) {

		// A null holder, response or data list skips all rows but still reaches
		// stopProgressDialog.
		if (authenticateIBOResponseHolder != null && authenticateIBOResponseHolder.getResponse() != null
				&& authenticateIBOResponseHolder.getResponse().getData() != null) {

			for (AuthenticateIBOData data : authenticateIBOResponseHolder.getResponse().getData()) {
				
				// only existing upline members with a business profile are valid
				if (data.getExists() == 0) {
					loadListOFInValidProspects(data);
				} else if(data.getBProfile() != 0 && data.getIsUpline()==1){
					loadListOFValidProspects(data);
				}else{
					loadListOFInValidProspects(data);
				}
				
			
			}
			// Writes the filled valid and invalid lists back into the instance returned by
			// getInstance().
			ShareGroupPresist.getInstance().setValidIbos(groupPresist.getValidIbos());
			ShareGroupPresist.getInstance().setInValidIbos(groupPresist.getInValidIbos());
			
		}
		
		// Runs whether or not any data was present, closing the dialog opened in valdiateIbos.
		stopProgressDialog();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
