/*
 * Shows the prospects stored in the local database as a checkable list and writes the user's
 * choice into ShareGroupPresist. onCreateView wires the Done button and asks the persistence
 * service for the rows. The reply comes back through onSuccess, which builds the adapter and ticks
 * every prospect whose pid is already among the cached prospects. Done replaces the cached
 * prospects with the ticked ones, also replaces the in-group list when opened from the update
 * group screen, and pops back.
 */
package com.rensatia.adv.fragment.moretab.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.adapter.ProspectListForSelectionAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.DBResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.requestlistner.GeneralRequestListener;
import com.rensatia.adv.network.requestlistner.RequestResponseListener;
import com.rensatia.adv.serviceprovider.ShareProspectsPersistanceService;
import com.rensatia.adv.serviceprovider.impl.ShareProspectsPersistanceServiceImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.common.ShareGroupPresist;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import utils.CommonValidationsUtils;

public class ListOfProspectFragment extends BaseFragment implements
		OnClickListener,RequestResponseListener
		{

	public transient Button btnDoneSelection;
	public transient ListView lstPrsopects;
	public transient ShareProspectsPersistanceService shareProspectsPersistanceService;
	public boolean isOpenedFromUpdateGroupScreen;
	public static final long serialVersionUID = 1L;

	public static ListOfProspectFragment newInstance(boolean isOpenedFromUpdateGroupScreen) {
		ListOfProspectFragment fragment = new ListOfProspectFragment();
		Bundle args = new Bundle();
		args.putBoolean(BundleConstants.UpdateGroupProspectConstant.IS_OPENED_FROM_UPDATE_GROUP_SCREEN
				.getValue(), isOpenedFromUpdateGroupScreen);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			getBundleValues(getArguments());
		}
	}

	public final void getBundleValues(Bundle arguments) {
		// A missing key reads as false, and the in-group list is then left untouched.
		isOpenedFromUpdateGroupScreen = arguments
				.getBoolean(BundleConstants.UpdateGroupProspectConstant.IS_OPENED_FROM_UPDATE_GROUP_SCREEN
						.getValue());

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ui_list_of_prospects, container,
				false);
		initializeUIResources(view);
		addOnClickListner(this);
		loadList();
		return view;
	}

	public void initializeUIResources(View view) {
		// Created here so that it exists before loadList runs in onCreateView.
		shareProspectsPersistanceService = new ShareProspectsPersistanceServiceImpl(getContext()); 
		lstPrsopects = (ListView) view.findViewById(R.id.listView1);
		btnDoneSelection = (Button) view.findViewById(R.id.doneButton);

	}

	public void addOnClickListner(OnClickListener clickListner) {
		btnDoneSelection.setOnClickListener(clickListner);
	}
	
	public final void loadList() {
		// The reply reaches onSuccess with this request code, which must match the case there.
		shareProspectsPersistanceService.getListOfProspectFromDb(new GeneralRequestListener<DBResponseHolder>(this, 
				154));
	}

	public final void onDoneWithSelectingProspects() {
		ShareGroupPresist groupPresist = ShareGroupPresist.getInstance();
		// Starts from an empty list, so the result holds only what is ticked now. Example: the
		// cache holds A and B, the user unticks B and ticks C, and the cache becomes A and C. If
		// Done is tapped before the database replies, there is no adapter and both lists are left
		// empty.
		groupPresist.setProspects(new ArrayList<LtdPAProspectInfo>());
		if (isOpenedFromUpdateGroupScreen) {
			groupPresist.setProspectsInGroup(new ArrayList<LtdPAProspectInfo>());
		}
		if (lstPrsopects.getAdapter() != null) {
			ProspectListForSelectionAdapter adapter = (ProspectListForSelectionAdapter) lstPrsopects
					.getAdapter();
			if (adapter != null) {
				List<LtdPAProspectInfo> prospectsList = adapter.getProspects();
				if (prospectsList != null) {
					for (LtdPAProspectInfo prospectInfo : prospectsList) {
						
						if (prospectInfo.isChecked()) {
							// The contains check keeps a prospect from being added twice.
							if (!groupPresist.getProspects().contains(prospectInfo)) {
								groupPresist.getProspects().add(prospectInfo);
								if (isOpenedFromUpdateGroupScreen) {
									groupPresist.getProspectsInGroup().add(prospectInfo);
								}
							}
						}
					}
				}
			}
		}

		_getActivity().popFragments();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.doneButton:
			onDoneWithSelectingProspects();
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	
	@Override
	public void onSuccess(Object object, int requestID) {
		switch (requestID) {
		case 154:
			handleListOfProspectFromDB((DBResponseHolder) object);
			break;
		default:
			break;
		}	
	}

	public final void handleListOfProspectFromDB(DBResponseHolder dbResponseHolder) {
		// A null holder or result sets no adapter, which leaves the list blank.
		if (dbResponseHolder != null && dbResponseHolder.getResult() != null) {
			getProspectFromDBAndSetAdapter(dbResponseHolder);
		} 
	}

	public final void getProspectFromDBAndSetAdapter(
			DBResponseHolder dbResponseHolder) {
		ShareGroupPresist groupPresist = ShareGroupPresist.getInstance();
		ArrayList<LtdPAProspectInfo> prospectsList = new ArrayList<LtdPAProspectInfo>();
		getProspectsFromDB(dbResponseHolder, prospectsList);
		ProspectListForSelectionAdapter shareProspectAdapter = new ProspectListForSelectionAdapter(
				_getActivity(), R.layout.ui_list_of_prospect_rows_checkbox, prospectsList);

		lstPrsopects.setAdapter(shareProspectAdapter);
		// Ticks are set on the adapter's own prospect objects after setAdapter, and
		// notifyDataSetChanged redraws the rows; onDoneWithSelectingProspects later reads these
		// same flags.
		setProspectsAsCheckedInList(groupPresist, shareProspectAdapter);
		shareProspectAdapter.notifyDataSetChanged();	
	}

	public final void setProspectsAsCheckedInList(ShareGroupPresist groupPresist, ProspectListForSelectionAdapter shareProspectAdapter) {
		// Matching is by pid, is case-sensitive and skips entries where either pid is empty; each
		// database prospect is compared with every cached one.
		if (groupPresist.getProspects() != null && !groupPresist.getProspects().isEmpty()) {
			for (LtdPAProspectInfo prospectFromDB : shareProspectAdapter.getProspects()) {
				for (LtdPAProspectInfo prospectFromCache : groupPresist.getProspects()) {
					Log.d("", "adapter pid = " + prospectFromDB.getPid());
					Log.d("", "cache pid = " + prospectFromCache.getPid() + prospectFromCache.getFirstName());
					if (!CommonValidationsUtils.isEmpty(prospectFromDB.getPid()) 
							&& !CommonValidationsUtils.isEmpty(prospectFromCache.getPid())) {
						if (prospectFromDB.getPid().contentEquals(prospectFromCache.getPid())) {
							prospectFromDB.setChecked(true);
						}
					}
				}
			}
		}
	}

	public final void getProspectsFromDB(DBResponseHolder dbResponseHolder, List<LtdPAProspectInfo> prospectsList) {
		LtdPAProspectInfo prospectDT;
		for (ImplementationBase implementationBase : dbResponseHolder.getResult()) {
			// Every result entry must be a LtdPAProspectInfo; any other type throws
			// ClassCastException here.
			prospectDT = (LtdPAProspectInfo) implementationBase;
			prospectsList.add(prospectDT);
		}
	}

	@Override
	public void onFailure(Exception e, int requestId) {
		// The list stays empty and a not-responding message is shown.
		stopProgressDialog();
		NetworkUtil.showServerNotResponding(getContext());
	}
}
