/*
 * Builds a screen for sharing one or more prospects with one or more IBOs, keeping both selections
 * in the ShareGroupPresist singleton. When created with a prospect argument, the fragment merges
 * that prospect into the shared prospect list before drawing both lists; otherwise it draws the
 * lists as they stand. Tapping a row's delete icon stores the row's holder and a static flag, and
 * a confirmation dialog then calls back here to remove the row views and the backing entry. The
 * share button joins prospect ids and IBO member ids with commas, logs analytics and posts them,
 * and a true status records every prospect and IBO pair with the notifications tracker. Back
 * clears the shared selection and the static flags.
 */
package com.rensatia.adv.fragment.moretab.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.holder.ShareIBOViewHolder;
import com.rensatia.adv.holder.ShareProspectViewHolder;
import com.rensatia.adv.holder.ShareUserViewHolder;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.authibo.AuthenticateIBOData;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.ShareGroupPresist;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.constants.ParamNameConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonValidationsUtils;

/**
 * Serves as click listener for both list containers, every row delete icon and the share button,
 * and as the button listener of the delete confirmation dialog.
 */
public class ShareProspectsToIBOsFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnClickListener {

    public static final long serialVersionUID = 1L;

    /**
     * Row containers; each entry adds a separator line followed by its row, and tapping a
     * container itself opens the screen for adding more entries.
     */
    public transient LinearLayout listOfProspect, listOfIBO;

    /**
     * Prospect passed in through the arguments; when null, updateListUIs uses group mode, which
     * adds nothing to the shared list.
     */
    public transient LtdPAProspectInfo prospectsHolder;

    /**
     * Row the confirmation dialog is about; set just before the dialog is shown and cast back to
     * the prospect or IBO holder type when the dialog answers.
     */
    public transient ShareUserViewHolder viewHolder;

    /**
     * Assigned in initializeUIResources, so it is null until onCreateView runs.
     */
    public transient ShareGroupPresist groupPresist;

    /**
     * These flags are static, so they are shared by every instance and outlive view recreation.
     * onBackPressed resets them; a new instance's onCreate resets the deleted flag.
     */
    public static boolean isCurrentlySelectedUserProspectForDeletion, isCurrentlySelectedProspectDeleted;

    /**
     * Tab stack the add screens are pushed onto; when empty, "tab_ibo_more" is used instead.
     */
    public String tab;

    public transient Button shareProspectBtn;

    public ShareProspectsToIBOsFragment() {
    }

    /**
     * Stores the prospect and tab in the arguments; onCreate reads them back through
     * getBundleValues.
     */
    public static ShareProspectsToIBOsFragment newInstance(LtdPAProspectInfo pAProspectInfo, String tab) {
        ShareProspectsToIBOsFragment fragment = new ShareProspectsToIBOsFragment();
        Bundle args = new Bundle();
        args.putSerializable(BundleConstants.ShareProspectsToIBOsFragmentConstant.LTD_PA_PROSPECT_INFO.getValue(), pAProspectInfo);
        args.putString(BundleConstants.ShareProspectsToIBOsFragmentConstant.TAB.getValue(), tab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores the IS_GROUP flag in the arguments.
     */
    public static ShareProspectsToIBOsFragment newInstance(LtdPAProspectInfo pAProspectInfo, String tab, boolean isGroup) {
        ShareProspectsToIBOsFragment fragment = new ShareProspectsToIBOsFragment();
        Bundle args = new Bundle();
        args.putSerializable(BundleConstants.ShareProspectsToIBOsFragmentConstant.LTD_PA_PROSPECT_INFO.getValue(), pAProspectInfo);
        args.putString(BundleConstants.ShareProspectsToIBOsFragmentConstant.TAB.getValue(), tab);
        args.putBoolean(BundleConstants.ShareProspectsToIBOsFragmentConstant.IS_GROUP.getValue(), isGroup);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both callbacks dismiss the progress dialog started in onShareProspects first; a reply that
     * is not valid JSON is only passed to DebugHelper, so the user sees no message.
     */
    public transient IEventListner shareProspectListner = new IEventListner() {

        @Override
        public void onSuccess(String response) {
            stopProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                handleSuccessResponse(jsonObject);
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
        }

        @Override
        public void onCancel() {
            stopProgressDialog();
            // A cancelled request is reported to the user as the server not responding.
            NetworkUtil.showServerNotResponding(getContext());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh creation clears the deleted flag; after a state restore it is kept so a
        // prospect the user removed is not added back.
        if (savedInstanceState == null) {
            isCurrentlySelectedProspectDeleted = false;
        }
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    public final void getBundleValues(Bundle args) {
        prospectsHolder = (LtdPAProspectInfo) args.getSerializable(BundleConstants.ShareProspectsToIBOsFragmentConstant.LTD_PA_PROSPECT_INFO.getValue());
        tab = args.getString(BundleConstants.ShareProspectsToIBOsFragmentConstant.TAB.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call inflates a fresh layout, so the rows are rebuilt from the singleton every time
        // the view is created.
        View view = inflater.inflate(R.layout.ui_share_prospect, container, false);
        initializeUIResources(view);
        addOnClickListner(this);
        updateListUIs();
        return view;
    }

    public final void updateListUIs() {
        if (prospectsHolder != null) {
            loadProspectShareView();
        } else {
            loadGroupShareView();
        }
    }

    /**
     * Order matters: the list must exist before it is scanned and added to, and the argument
     * prospect must be merged before rows are drawn so it appears among them.
     */
    public final void loadProspectShareView() {
        initializeProspectsListIfNull();
        addToListIfCurrentProspectNotExistsOrDeleted(checkIfCurrentProspectAlreadyExistsInList());
        loadListOFProspects(groupPresist.getProspects());
        // Both modes list the selected valid IBOs, the ones the share request sends.
        loadListOFIBOs(groupPresist.getSelectedValidIbos());
    }

    /**
     * Without the deleted check, every rebuild of the view would restore a prospect the user
     * removed on this screen.
     */
    public final void addToListIfCurrentProspectNotExistsOrDeleted(boolean isAlreadyAdded) {
        if (!isAlreadyAdded && !isCurrentlySelectedProspectDeleted) {
            groupPresist.getProspects().add(prospectsHolder);
        }
    }

    /**
     * Matches by pid with exact, case-sensitive comparison; returns false for an empty list.
     */
    public final boolean checkIfCurrentProspectAlreadyExistsInList() {

        for (LtdPAProspectInfo ltdPAProspectInfo : groupPresist.getProspects()) {
            if (ltdPAProspectInfo.getPid().contentEquals(prospectsHolder.getPid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The singleton's prospect list is null after onBackPressed, so it is recreated here before
     * use.
     */
    public final void initializeProspectsListIfNull() {
        if (groupPresist.getProspects() == null) {
            groupPresist.setProspects(new ArrayList<>());
        }
    }

    /**
     * A null prospect or IBO list simply draws no rows for that list.
     */
    public final void loadGroupShareView() {
        groupPresist = ShareGroupPresist.getInstance();
        loadListOFProspects(groupPresist.getProspects());
        loadListOFIBOs(groupPresist.getSelectedValidIbos());
    }

    public void initializeUIResources(View view) {
        listOfProspect = (LinearLayout) view.findViewById(R.id.listOfProspect);
        listOfIBO = (LinearLayout) view.findViewById(R.id.listOfIBO);
        shareProspectBtn = (Button) view.findViewById(R.id.button1);

        // Set here for both modes, since every later step reads it.
        groupPresist = ShareGroupPresist.getInstance();
    }

    public void addOnClickListner(View.OnClickListener clickListner) {
        listOfProspect.setOnClickListener(clickListner);
        listOfIBO.setOnClickListener(clickListner);
        shareProspectBtn.setOnClickListener(clickListner);
    }

    /**
     * For each IBO, inflates a row and a separator, labels the row "first last", and tags its
     * delete icon with a holder carrying the row, the line and the IBO, so a later click can
     * remove exactly those views and that entry. A null list draws nothing.
     */
    public void loadListOFIBOs(List<AuthenticateIBOData> iboDatas) {
        if (iboDatas != null) {
            int size = iboDatas.size();
            for (int i = 0; i < size; i++) {
                LayoutInflater inflater = getLocalLayoutInflater();
                View rowView = getView(inflater, R.layout.ui_add_prospect_row, listOfIBO);
                View lineView = getView(inflater, R.layout.ui_line, listOfIBO);
                ImageButton plusButton = setHeaderAndDeleteButton(rowView, iboDatas.get(i).getFirstName() + " " + iboDatas.get(i).getLastName());
                plusButton.setTag(new ShareIBOViewHolder(rowView, lineView, iboDatas.get(i)));
                plusButton.setOnClickListener(ShareProspectsToIBOsFragment.this);
                listOfIBO.addView(lineView);
                listOfIBO.addView(rowView);
            }
        }
    }

    public final void handleIBODeleteButtonClick(ImageButton plusButton) {
        ShareIBOViewHolder holder = (ShareIBOViewHolder) plusButton.getTag();
        deleteDialogIBOs(holder);
    }

    public final LayoutInflater getLocalLayoutInflater() {
        return _getActivity().getLayoutInflater();
    }

    /**
     * The tag type, ShareProspectViewHolder here, is how onDeleteButtonAction tells prospect rows
     * from IBO rows.
     */
    public void loadListOFProspects(List<LtdPAProspectInfo> prospectInfos) {
        if (prospectInfos != null) {
            int size = prospectInfos.size();
            for (int i = 0; i < size; i++) {
                LayoutInflater inflater = getLocalLayoutInflater();
                View rowView = getView(inflater, R.layout.ui_add_prospect_row, listOfProspect);
                View lineView = getView(inflater, R.layout.ui_line, listOfProspect);
                ImageButton plusButton = setHeaderAndDeleteButton(rowView, prospectInfos.get(i).getFirstName() + " " + prospectInfos.get(i).getLastName());
                plusButton.setTag(new ShareProspectViewHolder(rowView, lineView, prospectInfos.get(i)));
                plusButton.setOnClickListener(ShareProspectsToIBOsFragment.this);
                listOfProspect.addView(lineView);
                listOfProspect.addView(rowView);
            }
        }
    }

    public final void handleProspectDeleteButtonClick(ImageButton plusButton) {
        ShareProspectViewHolder holder = (ShareProspectViewHolder) plusButton.getTag();
        deleteDialogProspect(holder);
    }

    /**
     * Returns the row's delete icon after setting the label; the icon is made non-focusable.
     */
    public final ImageButton setHeaderAndDeleteButton(View rowView, String text) {
        TextView headerTxt = (TextView) rowView.findViewById(R.id.ui_add_prospect_tv);
        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.ui_add_prospect_img);
        headerTxt.setText(text);
        deleteBtn.setFocusable(false);
        return deleteBtn;
    }

    /**
     * The container is passed only for layout parameters; with attachToRoot false, callers add the
     * views themselves, line before row.
     */
    public final View getView(LayoutInflater inflater, int resourceId, LinearLayout linearLayout) {
        return inflater.inflate(resourceId, linearLayout, false);
    }

    public final void onGetProspectListAction() {
        // Pushes the prospect picker onto the current tab, falling back to "tab_ibo_more" when tab
        // is empty.
        getIboTabActivity().pushFragments(!CommonValidationsUtils.isEmpty(tab) ? tab : "tab_ibo_more", ListOfProspectFragment.newInstance(false), true, true);
    }

    public final void getIBoAction() {
        // The fallback only picks the stack; AddIBOsFragment still receives tab as it is.
        getIboTabActivity().pushFragments(!CommonValidationsUtils.isEmpty(tab) ? tab : "tab_ibo_more", AddIBOsFragment.newInstance(tab), true, true);
    }

    /**
     * Validation comes first: if either list is empty, a dialog names what is missing and nothing
     * is logged or sent. Analytics are logged before the connectivity check, so an offline attempt
     * is still logged.
     */
    public final void onShareProspects() {
        StringBuilder prospectIds = new StringBuilder();
        StringBuilder iboIds = new StringBuilder();

        if (buildProspectIdsStringNotSuccessful(prospectIds)) return;
        if (buildIBOIdsStringNotSuccessful(iboIds)) return;
        logShareProspectsEvent(prospectIds.toString(), iboIds.toString());
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog();
            GetServiceUrlUtil utilinstance = GetServiceUrlUtil.getInstance(getActivity(), 0);
            String url = utilinstance.getUrl(Constants.SHARE_PROSPECTS, 0);
            // Posts the comma-joined prospect ids, IBO member ids and current user id; the reply
            // goes to shareProspectListner.
            SMNetworkUtility.performPost(url, buildShareRequestParams(prospectIds, iboIds), shareProspectListner);
        } else {
            getCommonMessagesUtils().toastMessage(ApplicationConstants.contants.NO_INTERNET_CONNECTION.getValue());
        }
    }

    /**
     * Logs per IBO. One prospect gives one event with that id, while several go through batching:
     * prospects "11,12" and IBOs "a,b" give two batched events, each carrying "11,12". Non-empty
     * strings split into at least one element, so prospectIdList[0] exists.
     */
    public final void logShareProspectsEvent(String prospectIds, String iboIds) {
        String[] prospectIdList = prospectIds.split(",");
        String[] iboIdList = iboIds.split(",");
        for (int i = 0; i < iboIdList.length; i++) {
            if (prospectIdList.length > 1)
                logShareProspectsListEvent(prospectIdList, iboIdList[i]);
            else
                FirebaseTracker.getInstance(getContext()).logShareProspectWithIBOEvent("Share Prospect",
                        "Share Prospect With IBO",
                        "shareProspectsWithIbo", prospectIdList[0], iboIdList[i]);
        }

    }

    // Logs the prospect ids in batches of 8 per event
    public final void logShareProspectsListEvent(String[] prospectIdList, String iboId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < prospectIdList.length; i++) {
            // Every eighth id closes a batch. With ids p1 to p10, p1 to p7 are added with trailing
            // commas, p8 closes the batch "p1,...,p8" as one event, and "p9,p10," is left for the
            // step below.
            if ((i + 1) % 8 == 0) {
                sb.append(prospectIdList[i]);
                sb.append(",");
                // Appending a comma and then deleting the last character leaves the batch ending
                // in the id, the same form as the leftover batch.
                sb.deleteCharAt(sb.length() - 1);
                loggedShareProspectsListEvent(sb.toString(), iboId);
                sb.setLength(0);
            } else {
                sb.append(prospectIdList[i]);
                sb.append(",");
            }
        }
        // Sends leftover ids after trimming the trailing comma; with exactly eight or sixteen ids
        // the buffer is empty here and no extra event goes out.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
            loggedShareProspectsListEvent(sb.toString(), iboId);
            sb.setLength(0);
        }
    }

    public final void loggedShareProspectsListEvent(String prospectIds, String iboId) {
        FirebaseTracker.getInstance(getContext()).logShareProspectListWithIBOEvent("Share Prospect",
                "Share Prospect With IBO",
                "shareProspectsWithIbo", prospectIds, iboId);
    }

    /**
     * Returns true when the share must stop. Joins pids with commas and drops the last one, so
     * pids 11 and 12 give "11,12"; a null or empty list shows the add-a-prospect dialog instead.
     */
    public final boolean buildProspectIdsStringNotSuccessful(StringBuilder prospectIds) {
        if (groupPresist.getProspects() != null && !groupPresist.getProspects().isEmpty()) {
            for (LtdPAProspectInfo ltdPAProspectInfo : groupPresist.getProspects()) {
                prospectIds.append(ltdPAProspectInfo.getPid());
                prospectIds.append(",");
            }
            prospectIds.deleteCharAt(prospectIds.length() - 1);
        } else {
            getCommonMessagesUtils().okBtnDialog(getContext().getString(R.string.please_add_at_least_one_prospect), getActivity());
            return true;
        }
        return false;
    }

    /**
     * Returns true to stop the share when no valid IBO is selected, after showing the add-an-IBO
     * dialog.
     */
    public final boolean buildIBOIdsStringNotSuccessful(StringBuilder iboIds) {
        if (groupPresist.getSelectedValidIbos() != null && !groupPresist.getSelectedValidIbos().isEmpty()) {
            for (AuthenticateIBOData iboData : groupPresist.getSelectedValidIbos()) {
                iboIds.append(iboData.getMemberId());
                iboIds.append(",");
            }
            // Same joining as for prospects, using member ids of the selected valid IBOs.
            iboIds.deleteCharAt(iboIds.length() - 1);
        } else {
            getCommonMessagesUtils().okBtnDialog(getContext().getString(R.string.please_add_an_ibo), getActivity());
            return true;
        }
        return false;
    }

    /**
     * Request body of three name-value pairs: prospect ids, IBO ids and the sharing user's id.
     */
    public final List<NameValuePair> buildShareRequestParams(StringBuilder prospectIds, StringBuilder iboIds) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(ParamNameConstants.ShareProspectsParamConstant.PROSPECT_IDS.getValue(), prospectIds.toString()));
        params.add(new BasicNameValuePair(ParamNameConstants.ShareProspectsParamConstant.IBO_IDS.getValue(), iboIds.toString()));
        params.add(new BasicNameValuePair(ParamNameConstants.ShareProspectsParamConstant.SHARING_IBO.getValue(), LPUtility.getCurrentUserId(getActivity())));
        return params;
    }

    /**
     * Runs after a successful share and records each prospect with each selected IBO, so two
     * prospects and three IBOs give six tracker updates.
     */
    public final void notifyProspect() {
        if (groupPresist != null) {
            for (LtdPAProspectInfo prospect : groupPresist.getProspects()) {
                for (AuthenticateIBOData ibo : groupPresist.getSelectedValidIbos()) {
                    String pid = prospect.getPid();
                    String iboId = ibo.getMemberId();
                    DashboardNotificationsTracker.getInstance(getActivity()).updateProspectIBOList(pid, iboId, ibo);

                }
            }
        }
    }

    /**
     * The response field is itself a JSON string and is parsed a second time. Only a true status
     * triggers notifications and the success dialog; a false or missing status, or no response
     * field, shows nothing.
     */
    public final void handleSuccessResponse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null && jsonObject.has("response")) {
            JSONObject response = new JSONObject(jsonObject.getString("response"));
            if (response.has("status") && response.getBoolean("status")) {
                notifyProspect();
                getCommonMessagesUtils().okBtnDialog(getActivity().getString(R.string.share_prospect_sucess), getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        // Container ids open the add screens, every row delete icon shares one id, and button1
        // starts the share.
        switch (v.getId()) {
            case R.id.listOfIBO:
                getIBoAction();
                break;
            case R.id.listOfProspect:
                onGetProspectListAction();
                break;
            case R.id.ui_add_prospect_img:
                onDeleteButtonAction((ImageButton) v);
                break;
            case R.id.button1:
                onShareProspects();
                break;
        }
    }

    /**
     * Both row types use the same layout and icon id, so the holder type in the tag picks the
     * deletion path.
     */
    public final void onDeleteButtonAction(ImageButton plusButton) {
        if (plusButton.getTag() instanceof ShareProspectViewHolder)
            handleProspectDeleteButtonClick(plusButton);
        else
            handleIBODeleteButtonClick(plusButton);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog carries no row, so the list and the row to remove come from the static flag
        // and viewHolder set by the delete method that opened it.
        if (isCurrentlySelectedUserProspectForDeletion)
            onConfirmProspectDeletion(dialog, (ShareProspectViewHolder) viewHolder);
        else
            onConfirmIBODeletion(dialog, (ShareIBOViewHolder) viewHolder);
    }

    /**
     * viewHolder and the flag must be set before the dialog shows, since onClick reads both when
     * the user answers.
     */
    public void deleteDialogProspect(ShareProspectViewHolder holder) {
        this.viewHolder = holder;
        isCurrentlySelectedUserProspectForDeletion = true;
        DialogUtils.showIBOProspectDeleteDialog(getActivity(), this);
    }

    /**
     * Removes the row, its separator and the shared list entry. If the removed pid matches the
     * argument prospect's, ignoring case, the deleted flag keeps loadProspectShareView from adding
     * it back on the next rebuild.
     */
    public final void onConfirmProspectDeletion(DialogInterface dialog, ShareProspectViewHolder holder) {
        listOfProspect.removeView(holder.getRow());
        listOfProspect.removeView(holder.getLine());
        groupPresist.getProspects().remove(holder.getProspectsHolder());
        if (prospectsHolder != null && holder.getProspectsHolder().getPid().equalsIgnoreCase(prospectsHolder.getPid())) {
            isCurrentlySelectedProspectDeleted = true;
        }
        dialog.cancel();
    }

    public void deleteDialogIBOs(ShareIBOViewHolder holder) {
        this.viewHolder = holder;
        isCurrentlySelectedUserProspectForDeletion = false;
        DialogUtils.showIBOProspectDeleteDialog(getActivity(), this);
    }

    /**
     * Removes the IBO from three places: the valid list, the ibos collection (by member id, when
     * it exists) and the selected list that rows and the share request use.
     */
    public final void onConfirmIBODeletion(DialogInterface dialog, ShareIBOViewHolder holder) {
        listOfIBO.removeView(holder.getRow());
        listOfIBO.removeView(holder.getLine());
        groupPresist.getValidIbos().remove(holder.getAuthenticateIBOData());
        if (groupPresist.getIbos() != null) groupPresist.getIbos().remove(holder.getAuthenticateIBOData().getMemberId());
        groupPresist.getSelectedValidIbos().remove(holder.getAuthenticateIBOData());
        dialog.cancel();
    }

    /**
     * Prepares the singleton for the next share: the prospect list becomes null (recreated by
     * initializeProspectsListIfNull), the selected IBOs are emptied, and both static flags reset
     * before the back action proceeds.
     */
    @Override
    public boolean onBackPressed() {
        groupPresist.setProspects(null);
        groupPresist.getSelectedValidIbos().clear();
        isCurrentlySelectedProspectDeleted = false;
        isCurrentlySelectedUserProspectForDeletion = false;
        return super.onBackPressed();
    }

}
