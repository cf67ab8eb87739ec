/*
 * Lets the user pick up to 20 phone book contacts from a list filtered by name. getView binds each
 * contact's name and checked flag, tags the row with its contact and routes clicks to onClick,
 * which toggles selection or shows a prospect-exists dialog for disabled contacts. Picks are kept
 * in selectedContactList with a running count in selectedCountactsCount, while each contact's
 * checked flag keeps recycled rows right. Filtering replaces filteredContactList, which getItem
 * and getCount read, and originalContactList keeps every contact.
 */
package com.rensatia.adv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.holder.PhoneBookContactListViewHolder;
import com.rensatia.adv.model.contacts.PhoneBookContactHolder;
import com.rensatia.adv.util.CustomCommonMessageUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import utils.AppDebuger;

public class PhoneBookContactListAdapter extends BaseArrayAdapter<PhoneBookContactHolder> implements View.OnClickListener {

	public List<PhoneBookContactHolder> originalContactList;
	public List<PhoneBookContactHolder> filteredContactList;
	/**
	 * Contacts are added when checked and removed by matching contact id when unchecked.
	 */
	public List<PhoneBookContactHolder> selectedContactList;
	/**
	 * Compared with the limit of 20 in checkIfProspectsMoreThanCount.
	 */
	public int selectedCountactsCount;
	public TemplatesViewFields templatesViewFeilds;

	public PhoneBookContactListAdapter(Context context, int textViewResourceId, List<PhoneBookContactHolder> objects) {
		super(context, textViewResourceId, objects);
		AppDebuger.init();
		selectedContactList = new ArrayList<PhoneBookContactHolder>();
		mFilter = new ItemFilter();
		initData(context);
		this.originalContactList = objects;
		filteredContactList = objects;

		// A null list becomes an empty one so getCount and the filter loop have a list to read.
		if (filteredContactList == null)
			filteredContactList = new ArrayList<PhoneBookContactHolder>();

		if (originalContactList == null)
			originalContactList = new ArrayList<PhoneBookContactHolder>();
		setTemplatesViewFeilds(templatesViewFeilds);
	}

	/**
	 * Afterwards both fields point to the same list instance.
	 */
	public void resetList() {
		filteredContactList = originalContactList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PhoneBookContactListViewHolder holder;
		if (convertView == null) {

			convertView = getInflater().inflate(R.layout.ui_list_of_phonebook_contacts, parent, false);
			holder = new PhoneBookContactListViewHolder(convertView);
			convertView.setTag(holder);

		} else
			holder = (PhoneBookContactListViewHolder) convertView.getTag();

		PhoneBookContactHolder phoneBookContactHolder = getItem(position);

		// Keeps the checkbox from taking focus away from the row, whose click listener does the
		// toggling.
		holder.getCheckBox().setFocusable(false);
		// Taken from the contact's flag because a recycled row still shows its previous contact's
		// state.
		holder.getCheckBox().setChecked(phoneBookContactHolder.isChecked());
		String contactName = phoneBookContactHolder.getContactName();
		CommonValidationsUtils.trimString(contactName,25, false);
		holder.getHeader().setText(contactName);
		setCheckboxState(holder, phoneBookContactHolder);
		// Kept under the view's id as a key so the holder tag stays intact; onClick reads both
		// tags.
		convertView.setTag(convertView.getId(), phoneBookContactHolder);
		convertView.setOnClickListener(this);
		return convertView;
	}

	public final void setCheckboxState(PhoneBookContactListViewHolder holder,PhoneBookContactHolder phoneBookContactHolder) {
		// Disabled contacts get a disabled checkbox, and tapping their row shows the
		// prospect-exists dialog instead.
		holder.getCheckBox().setEnabled(!phoneBookContactHolder.isDisable());
	}

	public final void populateSelectedContactsList(
			PhoneBookContactListViewHolder holder,
			PhoneBookContactHolder phoneBookContactHolder) {

		// Decides from the checkbox's displayed state. Unchecking removes the selected entry whose
		// contact id matches, so an entry is found even if it is a different instance with the
		// same id, and then returns without reaching the limit check.
		if (holder.getCheckBox().isChecked()) {
			holder.getCheckBox().setChecked(false);
			phoneBookContactHolder.setChecked(false);
			selectedCountactsCount--;
			PhoneBookContactHolder selectedPhoneBookContactHolder = null;
			for (PhoneBookContactHolder selectedContact : selectedContactList) {
				if (selectedContact.getContactId().equals(phoneBookContactHolder.getContactId())) {
					selectedPhoneBookContactHolder = selectedContact;
					break;
				}
			}
			if(selectedPhoneBookContactHolder!=null && !selectedContactList.isEmpty())
				selectedContactList.remove(selectedPhoneBookContactHolder);
			return;
		}
		checkIfProspectsMoreThanCount(holder, phoneBookContactHolder);
	}

	public final void checkIfProspectsMoreThanCount(
			PhoneBookContactListViewHolder holder,
			PhoneBookContactHolder phoneBookContactHolder) {
		// With 19 selected one more is allowed, raising the count to 20; at 20 the error toast is
		// shown. An empty mobile number is accepted, while a non-empty one must pass
		// isValidPhoneNumber, otherwise a toast shows the number followed by the is_invalid text.
		if (selectedCountactsCount<20) {
			if(utils.CommonValidationsUtils.isEmpty(phoneBookContactHolder.getMobileNumber()) || CommonValidationsUtils.isValidPhoneNumber(phoneBookContactHolder.getMobileNumber())){
				holder.getCheckBox().setChecked(true);
				phoneBookContactHolder.setChecked(true);
				selectedCountactsCount++;
				selectedContactList.add(phoneBookContactHolder);
			}else
				LPUtility.showToast(getmContext().getApplicationContext(), phoneBookContactHolder.getMobileNumber()+" "+ getmContext().getString(R.string.is_invalid));
		} else {
			String message = getmContext().getApplicationContext().getString(R.string.phone_book_add_prospect_error);
			// Puts the limit into the message where the COUNT placeholder stands.
			message=message.replaceAll("COUNT","20");
			LPUtility.showToast(getmContext().getApplicationContext(),message );
		}
	}
	
	public final void showProspectAlreadyExistsDialog() {
		new CustomCommonMessageUtils(getmContext()).okBtnDialog(ApplicationConstants.DialogMessages.PROSPECT_EXIST.getValue(), (DefaultTabActivity)getmContext());
	}

	@Override
	public PhoneBookContactHolder getItem(int position) {
		// Overrides the base lookups so positions index the filtered list rather than the list
		// given to the superclass.
		return filteredContactList == null ? null : filteredContactList.get(position);
	}

	@Override
	public int getCount() {

		return filteredContactList == null ? 0 : filteredContactList.size();
	}

	public List<PhoneBookContactHolder> getSelectedPhoneBookContacts() {
		return this.selectedContactList;
	}

	public List<PhoneBookContactHolder> getPhoneBookContactHolders() {
		return this.filteredContactList;
	}

	public void setTemplatesViewFeilds(
			TemplatesViewFields templatesViewFeilds) {
		this.templatesViewFeilds = templatesViewFeilds;
	}

	public ItemFilter mFilter;

	@SuppressLint("DefaultLocale")
	public class ItemFilter extends Filter {
		@SuppressLint("DefaultLocale") 
		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			
			FilterResults results = new FilterResults();
			List<PhoneBookContactHolder> filterList = new ArrayList<PhoneBookContactHolder>();
			String filterString = constraint.toString();
			if (!filterString.isEmpty()) {
				// Searches the original list, so a shorter constraint finds every match again. An
				// empty constraint restores the original list.
				for (PhoneBookContactHolder phoneBookContactHolder : originalContactList){
					// Case-insensitive substring match on the name, so "an" matches both "Anna"
					// and "Dan".
					if (phoneBookContactHolder.getContactName().toLowerCase().contains(filterString.toLowerCase())) {
						filterList.add(phoneBookContactHolder);
					}
				}
				results.values = filterList;
				results.count = filterList.size();
			} else {
				// add all list items
				results.values = originalContactList;
				results.count = originalContactList.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void publishResults(CharSequence contraint, FilterResults results) {
			
			// Swaps the reference read by getItem and getCount; originalContactList is untouched.
			PhoneBookContactListAdapter.this.filteredContactList = (List<PhoneBookContactHolder>) results.values;
			notifyDataSetChanged();
		}
	}

	
	@Override
	public Filter getFilter() {
		if (mFilter == null)
			mFilter = new ItemFilter();
		return mFilter;
	}

	@Override
	public void onClick(View v) {
		PhoneBookContactHolder phoneBookContactHolder = (PhoneBookContactHolder) v.getTag(v.getId());
		PhoneBookContactListViewHolder holder = (PhoneBookContactListViewHolder) v.getTag();
		// Clicks on disabled contacts never change the selection.
		if (!phoneBookContactHolder.isDisable()) {
			populateSelectedContactsList(holder, phoneBookContactHolder);
		} else {
			showProspectAlreadyExistsDialog();
		}
	}

}
