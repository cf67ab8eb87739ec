/*
 * Lets the user build a list of ids for sharing, kept in the ShareGroupPresist singleton so other
 * screens see it. onCreateView finds the views, wires both buttons to this fragment and redraws
 * one row per id already cached. The add button then passes the text through onAddIboAction,
 * addIBO and loadListOFProspects, which draws a row and records the id. Each row's close button
 * keeps a holder in its tag, and deleteDialog parks that holder in viewHolder. The dialog callback
 * then removes the row, its separator, the id and any matching validated entry. The validate
 * button opens ValidateIBOsFragment only when at least one id is listed.
 */
package com.rensatia.adv.fragment.moretab.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.authibo.AuthenticateIBOData;
import com.rensatia.adv.model.sharegroup.ProspectShareViewHolder;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.ShareGroupPresist;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import utils.AppDebuger;
import utils.CommonValidationsUtils;

public class AddIBOsFragment extends BaseFragment implements OnClickListener,
		DialogInterface.OnClickListener {
	public transient Button btnValidate, btnAddIbo;
	public transient EditText edtIbo;
	public transient LinearLayout iboList;
	/**
	 * Assigned in handleProspectsListLoading during onCreateView, so every method that reads it
	 * relies on the view having been created first.
	 */
	public ShareGroupPresist groupPresist;
	public transient ProspectShareViewHolder viewHolder;
	public static final long serialVersionUID = 1L;
	public String tab;

	public static AddIBOsFragment newInstance(String tabId) {
		AddIBOsFragment fragment = new AddIBOsFragment();
		Bundle args = new Bundle();
		args.putString(
				BundleConstants.AddIBOsFragmentConstant.TAB_ID.getValue(),
				tabId);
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

	/**
	 * The tab id may be absent, which leaves tab null; onValidateBtnAction then falls back to a
	 * fixed tab.
	 */
	public final void getBundleValues(Bundle arguments) {
		tab = arguments
				.getString(BundleConstants.AddIBOsFragmentConstant.TAB_ID
						.getValue());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_add_ibos, container, false);
		initializeUIResources(view);
		initAppDebugger();
		addOnClickListner(this);
		handleProspectsListLoading();

		
		handleInputKeyboardType();

		return view;
	}

	public final void handleInputKeyboardType() {
		// Only builds whose config allows letters get a plain text keyboard; otherwise the input
		// type set by the layout is kept.
		boolean isAlphaNumericAllowed = BuildConfigFactory.getCurrentBuildConfig()
				.isAlphanumericIBOIdsAllowed();
		
		if (isAlphaNumericAllowed){
			edtIbo.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	// Rebuilds the rows from the cached ids, falling back to the validated ones
	public final void handleProspectsListLoading() {
		// Example: with cached ids "11" and "22", each call finds its id already present and adds
		// nothing to the list, but because isFromAddButton is false the row is still drawn. With
		// no cached list but some validated entries, the first call creates the list, and each
		// member id is both added and drawn.
		groupPresist = ShareGroupPresist.getInstance();
		if (groupPresist.getIbos() != null) {
			for (int i = 0; i < groupPresist.getIbos().size(); i++) {
				loadListOFProspects(groupPresist.getIbos().get(i), false);
			}
		} else {
			if (groupPresist.getValidIbos() != null) {
				for (int i = 0; i < groupPresist.getValidIbos().size(); i++) {
					loadListOFProspects(groupPresist.getValidIbos().get(i)
							.getMemberId(), false);
				}
			}
		}

	}

	@Override
	public boolean onBackPressed() {
		// Clears the invalid ids held in the shared cache before leaving this screen.
		ShareGroupPresist.getInstance().setInValidIbos(null);
		return super.onBackPressed();
	}

	public void initializeUIResources(View view) {
		btnValidate = (Button) view.findViewById(R.id.ui_add_ibos_verify_ibos);
		btnAddIbo = (Button) view.findViewById(R.id.ui_add_ibos_btn);
		edtIbo = (EditText) view.findViewById(R.id.ui_add_ibos_edittext);
		iboList = (LinearLayout) view.findViewById(R.id.ui_add_ibos_holder);
	}

	public final void initAppDebugger() {
		if (getAppDebuger() == null) {
			setAppDebuger(AppDebuger.init());
		}
	}

	public void addOnClickListner(OnClickListener clickListner) {
		btnValidate.setOnClickListener(clickListner);
		btnAddIbo.setOnClickListener(clickListner);
	}

	public void loadListOFProspects(String iboId, boolean isFromAddButton) {
		// An empty id draws nothing and records nothing.
		if (!CommonValidationsUtils.isEmpty(iboId)) {
			LayoutInflater inflater = _getActivity()
					.getLayoutInflater();
			View row = inflater.inflate(R.layout.ui_add_prospect_row, iboList,
					false);
			View line = inflater.inflate(R.layout.ui_line, iboList, false);

			TextView tView = (TextView) row
					.findViewById(R.id.ui_add_prospect_tv);
			ImageButton close = (ImageButton) row
					.findViewById(R.id.ui_add_prospect_img);
			close.setVisibility(View.VISIBLE);
			close.setFocusable(false);
			tView.setText(iboId);

			// The list is created here when absent, which is how ids from the validated fallback
			// end up in getIbos.
			if (groupPresist.getIbos() == null) {
				groupPresist.setIbos(new CopyOnWriteArrayList<String>());
			}
			boolean flag = false;

			for (String s : groupPresist.getIbos()) {
				// contentEquals is case-sensitive, so "ab12" and "AB12" count as two different ids
				// here.
				if (s.contentEquals(iboId)) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				groupPresist.getIbos().add(iboId);
			}
			if (flag == false || isFromAddButton == false) {
				// The newest row goes on top. The separator at index 1 sits between it and the
				// previous top row. The child count is read after the row is added, so the first
				// row gets no separator and each later row does.
				iboList.addView(row, 0);
				if (iboList.getChildCount() > 1) {
					iboList.addView(line, 1);
				} 
			}
			// The holder ties the id to its row and separator so that a deletion removes exactly
			// those views; the separator is stored even for the first row, where it was never
			// added.
			ProspectShareViewHolder holder = new ProspectShareViewHolder();

			holder.setRow(row);
			holder.setLine(line);
			holder.setIboList(iboId);

			// Tagging the button lets the shared listener find which row was tapped.
			close.setTag(holder);
			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					ProspectShareViewHolder holderNew = (ProspectShareViewHolder) v
							.getTag();
					deleteDialog(holderNew);
				}
			});
		}
	}

	public final void onAddIboAction() {
		String iboIdString = edtIbo.getText().toString();

		if (!CommonValidationsUtils.isEmpty(iboIdString)) {
			addIBO(iboIdString);
		} else {
			getCommonMessagesUtils()
					.okBtnDialog(
							ApplicationConstants.ShareProspectGroupConstants.VALID_LTD_ID
									.getValue(), _getActivity());
		}

	}

	public final void addIBO(String iboIdString) {
		// The user's own id is refused, compared without case, so entering it in any letter case
		// shows the add_himself_msg text.
		if (!LPUtility.getCurrentUserId(getActivity()).equalsIgnoreCase(
				iboIdString)) {
			boolean flag = false;
			if (groupPresist != null && groupPresist.getIbos() != null) {
				for (String sp : groupPresist.getIbos()) {
					if (sp.contentEquals(iboIdString)) {
						flag = true;
						break;
					}
				}
			}
			if (!flag) {
				loadListOFProspects(iboIdString, true);
			} else {
				LPUtility
						.showDialogMessage(
								getActivity(),
								getActivity().getString(
										R.string.duplicate_id_warning));
			}
			// The field is cleared after a new or duplicate id, but kept when the user's own id
			// was refused.
			edtIbo.setText("");
		} else {
			LPUtility.showDialogMessage(getActivity(), getActivity()
					.getString(R.string.add_himself_msg));
		}
	}

	public final void onValidateBtnAction() {
		if (groupPresist.getIbos() != null && !groupPresist.getIbos().isEmpty()) {
			// Without a tab argument the validation screen is pushed onto "tab_ibo_more"; with no
			// ids listed the tap does nothing.
			String tabid = CommonValidationsUtils.isEmpty(tab) ? "tab_ibo_more" : tab;
			getIboTabActivity().pushFragments(tabid,
					new ValidateIBOsFragment(), true, true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ui_add_ibos_verify_ibos:
			onValidateBtnAction();
			break;
		case R.id.ui_add_ibos_btn:
			onAddIboAction();
			break;
		default:
			break;
		}

	}

	public void deleteDialog(ProspectShareViewHolder holder) {
		// Only one pending deletion is remembered, and the dialog callback reads this field, so it
		// must be set before the dialog can answer.
		viewHolder = holder;
		DialogUtils.showIBOProspectDeleteDialog(getActivity(), this);
	}

	public final void onConfirmDeletion(DialogInterface dialog,
			ProspectShareViewHolder viewHolder) {
		iboList.removeView(viewHolder.getRow());
		iboList.removeView(viewHolder.getLine());
		// Removes the first list entry equal to the id string.
		groupPresist.getIbos().remove(viewHolder.getIboId());
		// The validated list exists only after validation has run, and its entries are matched
		// without case, unlike the id list.
		if (groupPresist.getValidIbos() != null) {
			removeDeletedIboFromList(viewHolder);
		}
		dialog.cancel();
	}

	public final void removeDeletedIboFromList(ProspectShareViewHolder viewHolder) {

		AuthenticateIBOData validIboData = null;
		for (AuthenticateIBOData validIbos : groupPresist.getValidIbos()) {
			if (validIbos.getMemberId().equalsIgnoreCase(
					viewHolder.getIboId())) {
				validIboData = validIbos;
				break;
			}
		}
		
		if (validIboData != null) {
			groupPresist.getValidIbos().remove(validIboData);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// Delete dialog confirmed
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Deletes using the holder that deleteDialog saved.
		onConfirmDeletion(dialog, viewHolder);
	}

}
