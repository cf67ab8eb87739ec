/*
 * Shows the device's phonebook contacts in a searchable list, lets the user tick some, and sends
 * them to the server as new prospects in one request. onCreateView wires the views and starts
 * LoadTasks, which reads every contact with its phone, email and postal data off the UI thread,
 * sorts the list and hands it to the adapter. The done button turns the adapter's selected
 * contacts into a {"prospects": [...]} JSON body and enqueues it with request code 127. onSuccess
 * and onFailure match that code, then show the outcome, log created ids, write each added
 * prospect's status through AnalyticsTracker and pop the fragment.
 */
package com.rensatia.adv.fragment.iboprospects.phonebook.contacts;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.rensatia.adv.adapter.PhoneBookContactListAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.contacts.PhoneBookContactHolder;
import com.rensatia.adv.model.contacts.PhoneBookContactListHolder;
import com.rensatia.adv.model.prospectslistmodels.DataHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.prospectslistmodels.ProspectListResponseHolder;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.ProspectListPresist;
import com.rensatia.adv.util.comparators.PhoneBookFirstNameComparator;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonValidationsUtils;

/**
 * Acts as its own click listener for the done and clear buttons, and as the server listener for
 * the add-prospects call.
 */
public class PhoneBookContactListFragment extends BaseFragment implements
        View.OnClickListener, ServerConnectListener {

    public static final long serialVersionUID = 1L;
    /**
     * Stays null until LoadTasks has delivered a non-empty list, so the done handler and the
     * search watcher both check it before use.
     */
    public transient PhoneBookContactListAdapter adapter;
    public transient ListView listOfContacts;
    public transient Button doneButton;
    public transient Comparator<PhoneBookContactHolder> firstNameComp
            = new PhoneBookFirstNameComparator();
    /**
     * Rebuilt on every done press; the string form of this object is the request body.
     */
    public transient JSONObject prospectsJson = new JSONObject();
    public transient JSONArray prospectJsonArray = new JSONArray();
    public transient EditText etSearch;
    public transient ImageButton btnCross;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View customView = inflater.inflate(R.layout.ui_phonebook_contacts, container,
                false);
        // Must run before addOnClickListner, because doneButton is only assigned inside
        // initializeUIResources.
        initializeUIResources(customView);
        addOnClickListner(this);
        // Contacts are read in the background, so the list stays empty behind a progress dialog
        // until onPostExecute fills it.
        laodListOfContactsFromThread();
        return customView;
    }

    public void initializeUIResources(View view) {
        btnCross = (ImageButton) view.findViewById(R.id.crossBtn);
        // Hidden until the search box has text; the text watcher later toggles it between VISIBLE
        // and GONE.
        btnCross.setVisibility(View.INVISIBLE);
        btnCross.setOnClickListener(this);
        listOfContacts = (ListView) view
                .findViewById(R.id.listOfContacts);
        doneButton = (Button) view.findViewById(R.id.doneButton);
        etSearch = (EditText) view.findViewById(R.id.et_contact_name_phonebookContactList);
        etSearch.addTextChangedListener(new SearchTextWatcher());
    }

    public void addOnClickListner(View.OnClickListener onClickListner) {
        doneButton.setOnClickListener(onClickListner);
    }

    public final void laodListOfContactsFromThread() {
        final LoadTasks download = new LoadTasks();
        download.execute();
    }

    /**
     * Queries the Data table for the contact's postal-address rows and copies street, city,
     * postcode, country and region onto the holder. Each row overwrites the previous one, so with
     * several addresses the last row returned wins. With no rows the holder's address fields are
     * left as they were. It is called once per contact from getLocalContactsWithDetails, on the
     * background thread.
     */
    public final void setAddressFromContact(String contactId, PhoneBookContactHolder contactHolder) {
        Cursor cursor = null;
        String whereAddr = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                ContactsContract.Data.MIMETYPE + " = ?";
        String[] whereAddrParams = new String[]{contactId,
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};

        cursor = _getActivity().getContentResolver().query
                (ContactsContract.Data.CONTENT_URI, null, whereAddr,
                        whereAddrParams, null);

        while (cursor.moveToNext()) {
            contactHolder.setAddress(cursor.getString(
                    cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.STREET)));
            contactHolder.setCity(cursor.getString(
                    cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.CITY)));
            contactHolder.setZip(cursor.getString(
                    cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)));
            contactHolder.setCountry(cursor.getString(
                    cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)));
            contactHolder.setState(cursor.getString(
                    cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.REGION)));
        }
        cursor.close();
    }

    /**
     * Touches the ListView, so it must run on the UI thread; it is called only from
     * LoadTasks.onPostExecute.
     */
    public final void laodListOfContacts(List<PhoneBookContactHolder> contactList) {
        adapter = new PhoneBookContactListAdapter(
                getActivity(), R.layout.ui_list_of_phonebook_contacts, contactList);
        listOfContacts.setAdapter(adapter);
        listOfContacts.setFastScrollEnabled(true);
    }

    /**
     * If the list or adapter is missing, nothing is sent and the fragment is simply popped.
     * Otherwise the selected contacts are serialized and posted, and the result arrives later in
     * onSuccess or onFailure. The refresh flag is set as soon as the request is queued, not when
     * the server answers.
     */
    public final void onDoneBtnPress() {
        if (listOfContacts != null) {
            if (adapter != null) {
                prospectJsonArray = new JSONArray();
                if (adapter.getPhoneBookContactHolders() != null) {
                    List<PhoneBookContactHolder> temp
                            = new ArrayList<PhoneBookContactHolder>();
                    // Collects the selection into a new list, so the payload is built from the
                    // contacts selected at the moment of the press.
                    temp.addAll(adapter.getSelectedPhoneBookContacts());

                    prospectJsonArray = getProspectJsonArray(temp);
                    prospectsJson = new JSONObject();
                    try {
                        prospectsJson.put("prospects", prospectJsonArray);
                    } catch (JSONException e) {
                        DebugHelper.trackException(e);
                    }

                    _getActivity().showProgressDialog(
                            ApplicationConstants.DialogMessages.CREATING.getValue());
                    // 127 is the request code that onSuccess and onFailure test for before
                    // handling this response.
                    RestCallback restCallback = new RestCallback(getContext(), this, 127);

                    ApplicationController.getRestClient().getApiService().
                            addMultipleProspects(LPUtility.getCurrentUserId(getContext()),
                                    prospectsJson.toString())
                            .enqueue(restCallback);
                }
                ProspectListPresist.getInstance().setRefresh(true);
            } else {
                _getActivity().popFragments();
            }
        } else {
            _getActivity().popFragments();
        }
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread. doInBackground reads and sorts the
     * contacts. onPostExecute removes the dialog and shows either the list or the empty-phonebook
     * message.
     */
    public class LoadTasks extends AsyncTask<Void, Void, PhoneBookContactListHolder> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            startProgressDialog();
        }

        @Override
        public PhoneBookContactListHolder doInBackground(Void... params) {
            PhoneBookContactListHolder contactListHolder = getLocalContactsWithDetails();
            if (contactListHolder != null) {
                List<PhoneBookContactHolder> contactNumbersWithName
                        = contactListHolder.getBookContactHolderList();
                if (contactNumbersWithName != null && !contactNumbersWithName.isEmpty()) {
                    // The provider already returns rows ordered by display name; this re-sorts
                    // them with the first-name comparator used for display.
                    Collections.sort(contactNumbersWithName, firstNameComp);
                    contactListHolder.setBookContactHolderList(contactNumbersWithName);
                }
            }
            return contactListHolder;
        }

        @Override
        public void onPostExecute(PhoneBookContactListHolder contactListHolder) {
            super.onPostExecute(contactListHolder);
            stopProgressDialog();
            // A null holder, a null list and an empty list all end in the same empty-phonebook
            // dialog.
            if (contactListHolder != null
                    && contactListHolder.getBookContactHolderList() != null) {
                if (contactListHolder.getBookContactHolderList() != null
                        && !contactListHolder.getBookContactHolderList().isEmpty()) {
                    laodListOfContacts(contactListHolder.getBookContactHolderList());
                } else {
                    LPUtility.showDialogMessageWithBack(
                            _getActivity(),
                            getString(R.string.empty_phonebook_msg));
                }
            } else {
                LPUtility.showDialogMessageWithBack(
                        _getActivity(),
                        getString(R.string.empty_phonebook_msg));
            }
        }
    }


    /**
     * Runs one query for all contacts ordered by display name. For each contact it then queries
     * phones (only when HAS_PHONE_NUMBER is above zero), emails and postal addresses. N contacts
     * therefore cost up to 3N + 1 provider queries. With no contacts at all, an empty holder is
     * returned.
     */
    public final PhoneBookContactListHolder getLocalContactsWithDetails() {
        PhoneBookContactListHolder holder = new PhoneBookContactListHolder();
        ContentResolver cr = getContext().getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                PhoneBookContactHolder contactHolder = new PhoneBookContactHolder();
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                contactHolder.setContactId(id);
                contactHolder.setContactName(name);

                // HAS_PHONE_NUMBER is read as a string and parsed; a contact with value 0 skips
                // the phone query entirely.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        int phoneType = pCur.getInt(
                                pCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.TYPE));
                        String phoneNo = pCur.getString(
                                pCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // The raw number is reduced by two LPUtility helpers before it is stored,
                        // so the holder keeps only the normalized form.
                        phoneNo = LPUtility.getNumbersFromString(phoneNo);
                        phoneNo = LPUtility.removeHyphensFromNumber(phoneNo);
                        // Called once per phone row; a later row of a mapped type replaces an
                        // earlier one, so only one number survives per contact.
                        setContactBasedOnPhoneType(contactHolder, phoneType, phoneNo);
                    }
                    pCur.close();
                }

                Cursor emailCursor = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{id}, null);
                while (emailCursor.moveToNext()) {

                    String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    // Each email row replaces the previous one, so a contact with several emails
                    // keeps the last one returned.
                    contactHolder.setEmail(email);

                }
                if (emailCursor != null) {
                    emailCursor.close();
                }

                setAddressFromContact(id, contactHolder);
                holder.addPhoneBookContactHolder(contactHolder);
            }
            cur.close();
        }
        return holder;
    }

    /**
     * Mobile, work, home and other numbers all go into the single mobile-number slot. Any other
     * type, such as a fax number, is ignored and leaves the slot unchanged. Because this runs per
     * phone row, the slot holds the last number of a mapped type.
     */
    public final void setContactBasedOnPhoneType(
            PhoneBookContactHolder contactHolder, int phoneType, String cellNumber) {
        switch (phoneType) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                contactHolder.setMobileNumber(cellNumber);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                contactHolder.setMobileNumber(cellNumber);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                contactHolder.setMobileNumber(cellNumber);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                contactHolder.setMobileNumber(cellNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the shared prospectJsonArray and fills it with one object per contact. The name is
     * split on single spaces: the first token becomes first_name, the second becomes last_name,
     * and the rest is dropped, so "Ana Maria Lopez" gives first "Ana" and last "Maria". A contact
     * with an empty name gets no name keys at all. A JSONException stops the loop, and only the
     * objects added so far are returned.
     */
    public final JSONArray getProspectJsonArray(List<PhoneBookContactHolder> temp) {
        prospectJsonArray = new JSONArray();
        try {
            for (PhoneBookContactHolder contacts : temp) {
                JSONObject prospectObject = new JSONObject();
                if (!CommonValidationsUtils.isEmpty(contacts.getContactName())) {

                    // A leading space gives an empty first token: " Ana" splits to ["", "Ana"],
                    // which yields first_name "" and last_name "Ana"; "Ana  Lopez" with two spaces
                    // gives last_name "".
                    String[] first_last_name = contacts.getContactName().split(" ");
                    if (!CommonValidationsUtils.isEmpty(first_last_name[0])) {
                        prospectObject.put("first_name", first_last_name[0]);
                    } else {
                        prospectObject.put("first_name", "");
                    }
                    if (first_last_name.length > 1) {
                        if (!CommonValidationsUtils.isEmpty(first_last_name[1])) {
                            prospectObject.put("last_name", first_last_name[1]);
                        } else {
                            prospectObject.put("last_name", "");
                        }
                    } else {
                        prospectObject.put("last_name", "");
                    }

                }
                // Every prospect is tagged with the current user's id, the same id used in the
                // request path.
                prospectObject.put("ibo_id", LPUtility.getCurrentUserId(getContext()));
                // The cell value comes from the validation-package CommonValidationsUtils, a
                // different class from the imported one used for the name checks above.
                prospectObject.put("cell",
                        com.rensatia.adv.util.validation.CommonValidationsUtils
                                .getValidPhoneNumber(contacts.getMobileNumber()));
                // With org.json, putting a null value removes the key, so contacts without an
                // email or address fields send no such keys.
                prospectObject.put("email", contacts.getEmail());
                prospectObject.put("address", contacts.getAddress());
                prospectObject.put("city", contacts.getCity());
                prospectObject.put("zipcode", contacts.getZip());
                prospectObject.put("country", contacts.getCountry());
                prospectObject.put("state", contacts.getState());
                prospectObject.put("secondary_first_name", "");
                prospectObject.put("secondary_last_name", "");
                prospectObject.put("phone", "");
                prospectObject.put("notes", "");
                prospectObject.put("status", ApplicationConstants
                        .StatesConstants.ACTIVE.getValue());
                prospectJsonArray.put(prospectObject);
            }
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
        return prospectJsonArray;
    }

    /**
     * Both buttons share this listener and are told apart by view id; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doneButton:
                onDoneBtnPress();
                break;
            case R.id.crossBtn:
                crossButtonPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Filters the adapter as the user types and shows the clear button while the box has text. It
     * does nothing until the adapter exists.
     */
    public class SearchTextWatcher implements TextWatcher {

        private SearchTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (adapter != null) {
                // For example, going from "ab" to "a" reports before = 1 and count = 0, so the
                // full list is restored and then filtered by "a" instead of narrowing the already
                // filtered "ab" results.
                if (count < before) {
                    // We're deleting char so we need to reset the adapter data
                    adapter.resetList();
                }

                adapter.getFilter().filter(s);
                if (s.length() > 0) {
                    btnCross.setVisibility(View.VISIBLE);
                } else {
                    btnCross.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Clearing the text fires onTextChanged, which restores the full list and hides this button.
     */
    public final void crossButtonPressed() {
        etSearch.setText("");
    }

    /**
     * Joins the added prospects' ids with commas and strips the trailing commas: ids 11 and 12
     * give "11,12," and then "11,12". Nothing is tracked when data is null or has no added
     * prospects.
     */
    public final void logProspectsCreatedEvent(DataHolder data) {
        if (data != null &&
                data.getAddedProspects() != null &&
                !data.getAddedProspects().isEmpty()) {
            String allProspectIds = "";

            for (LtdPAProspectInfo prospectInfo: data.getAddedProspects()) {
                allProspectIds += prospectInfo.getPid() + ",";
            }
            allProspectIds = allProspectIds.replaceAll("(,)*$","");
            AnalyticsTracker.getInstance(getContext())
                    .trackCreateMultipleProspectsEvent(
                            LPUtility.getCurrentUserId(getContext()),
                            allProspectIds);
        }
    }

    /**
     * Builds "First Last, " for each added prospect and drops the final ", ", so two prospects
     * give "A B, C D" after the prospect-added text in a toast. It is reached only when the
     * response status is true and the key is 1.
     */
    public final void addProspects(ProspectListResponseHolder holder) {


        String prospectList = "";
        List<LtdPAProspectInfo> ltdPAProspectInfos = holder.getResponse().getData().getAddedProspects();
        for (LtdPAProspectInfo ltdPAProspectInfo : ltdPAProspectInfos) {
            prospectList = prospectList + ltdPAProspectInfo.getFirstName() + " " + ltdPAProspectInfo.getLastName() + ", ";
        }
        prospectList = prospectList.substring(0, prospectList.length() - 2);
        LPUtility.showToast(getActivity(), getActivity().getString(R.string.prospect_added) + " \n" + prospectList);
    }

    /**
     * Puts the failed emails after the email-exists text and the failed cells after the
     * cell-exists text, with a blank line between the two parts when both are present, then shows
     * the result in one dialog.
     */
    public final void showMessageIfCellOrEmailAlreadyExist(ProspectListResponseHolder holder) {

        String emails = "";
        if (!holder.getResponse().getData().getFailedProspectsEmail().isEmpty()) {
            emails = getContext().getString(R.string.email_already_exists) + holder.getResponse().getData().getFailedProspectsEmail();
        }

        if (!holder.getResponse().getData().getFailedProspectsCell().isEmpty()) {
            if (!emails.isEmpty()) {
                emails = emails + "\n\n";
            }

            emails = emails + getContext().getString(R.string.cell_already_exists) +
                    holder.getResponse().getData().getFailedProspectsCell();
        }

        LPUtility.showDialogMessage(getActivity(), emails);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The loading bar is closed for every request code, after the 127 response has been handled.
     */
    @Override
    public void onSuccess(Object result, int requestCode) {
        if (requestCode == 127) {
            handleAddMultipleProspectsCallResponse((ProspectListResponseHolder) result);
        }
        _getActivity().closeLoadingProgressBar();
    }

    /**
     * Only request 127 is handled; a failure with another code leaves the loading bar and UI
     * unchanged.
     */
    @Override
    public void onFailure(ServerResponse result, int requestCode) {
        if (requestCode == 127) {
            _getActivity().closeLoadingProgressBar();
            LPUtility.showDialogMessage(getActivity(), getResources().getString(R.string.general_error));
        }
    }

    /**
     * A null holder does nothing here, so the fragment stays open. Status false with key 1 or key
     * 0 shows the duplicate-email/cell dialog. Status true with key 1 shows the added toast. Any
     * other combination shows no message. In every non-null case the ids are logged and the
     * fragment is popped.
     */
    public final void handleAddMultipleProspectsCallResponse(ProspectListResponseHolder holder) {
        if (holder != null) {
            ProspectListPresist.getInstance().setRefresh(true);
            // Runs before the status branching, so every prospect in the added list is written
            // even when some others failed.
            setProspectStatusIntoFirebase(holder.getResponse().getData().getAddedProspects());

            if (!holder.getResponse().isStatus() && holder.getResponse().getKey() == 1) {
                showMessageIfCellOrEmailAlreadyExist(holder);
            } else if (holder.getResponse().isStatus() && holder.getResponse().getKey() == 1) {
                addProspects(holder);
            } else if (!holder.getResponse().isStatus() && holder.getResponse().getKey() == 0) {
                showMessageIfCellOrEmailAlreadyExist(holder);
            }
            if (holder.getResponse() != null) {
                logProspectsCreatedEvent(holder.getResponse().getData());
            }
            _getActivity().popFragments();
        }
    }

    /**
     * For each prospect, builds the id from the current build config's prefix, upper-cased,
     * followed by the prospect's ibo id: prefix "ab" and id 42 give "AB42". It then writes the
     * status "Active" against the prospect's openfire id.
     */
    public final void setProspectStatusIntoFirebase(List<LtdPAProspectInfo> prospectList) {
        for (LtdPAProspectInfo prospect : prospectList) {
            String fireBaseIboId = BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix().toUpperCase() +
                    prospect.getIboId();
            AnalyticsTracker.getInstance(getContext())
                    .writeProspectStatus("Active",
                            prospect.getOpenfireId(), fireBaseIboId);
        }
    }
}
