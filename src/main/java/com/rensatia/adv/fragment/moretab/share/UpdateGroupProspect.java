/*
 * Fragment for editing a share group: it shows the group name in an edit text and its prospects as
 * inflated rows, lets the user remove a prospect after a confirm dialog or go to other screens to
 * add prospects or share, and sends the name plus comma-joined prospect ids to the server. Working
 * state sits in the ShareGroupPresist object obtained in initializeUIResources. The name is
 * mirrored into it after each edit, and deletions change its prospect lists. Group details use
 * request code 156 and create/update uses 157; onSuccess routes each reply by that code.
 * onCreateView must bind the views before updateUI runs, because updateUI reads those fields.
 */
package com.rensatia.adv.fragment.moretab.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.holder.ShareProspectViewHolder;
import com.rensatia.adv.model.ShareProspectResponseHolder;
import com.rensatia.adv.model.groupdetails.GroupDetailsResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.sharegroup.GroupData;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.ShareProspectsPersistanceService;
import com.rensatia.adv.serviceprovider.impl.ShareProspectsPersistanceServiceImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.ShareGroupPresist;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.List;

import utils.AppDebuger;
import utils.CommonValidationsUtils;

/**
 * Takes three listener roles: view clicks from the fixed controls and row delete buttons, the
 * delete dialog's button, and server callbacks from RestCallback.
 */
public class UpdateGroupProspect extends BaseFragment implements View.OnClickListener,
    DialogInterface.OnClickListener, ServerConnectListener
{
  public static final long serialVersionUID = 1L;
  public transient TextView tvAddProspect;
  public transient EditText edtGroupName;
  public transient RelativeLayout layoutAddPrsopects;
  public transient LinearLayout layoutProspectList;
  public transient Button btnUpdateShareGroup;
  public transient Button btnOpenShareView;
  public transient Button btnDone;
  public transient ShareGroupPresist groupPresist;

  /**
   * Row waiting for deletion, set by deleteDialog and read back in onClick(DialogInterface, int);
   * there is one slot, so one deletion can be pending at a time.
   */
  public transient ShareProspectViewHolder viewHolder;
  public transient AppDebuger appDebuger;
  /**
   * Null means updateUI and populateGroupId fall back to groupPresist; showListOfProspectAction
   * and onBackPressed set it to null.
   */
  public transient GroupData groupData = null;

  public transient ShareProspectsPersistanceService shareProspectsPersistanceService;

  /**
   * Static, so the flag is shared by every instance. It becomes true once group details have
   * arrived; onBackPressed, or a new instance's onCreate, clears it. While it is true,
   * updateUI rebuilds rows from groupPresist instead of fetching the group again.
   */
  public static boolean isDataAlreadyLoaded = false;

  /**
   * The group goes in as a Serializable argument and is read back by getBundleValues in onCreate.
   */
  public static UpdateGroupProspect newInstance(GroupData groupData)
  {
    UpdateGroupProspect fragment = new UpdateGroupProspect();
    Bundle args = new Bundle();
    args.putSerializable(BundleConstants.UpdateGroupProspectConstant.GROUP_DATA.getValue(), groupData);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // A null bundle means a fresh creation rather than a restore, so the shared loaded flag from
    // an earlier group is cleared; on a restore it keeps its value.
    if (savedInstanceState == null)
    {
      isDataAlreadyLoaded = false;
    }
    if (this.getArguments() != null)
    {
      getBundleValues(this.getArguments());
    }
  }

  public final void getBundleValues(Bundle bundle)
  {
    this.groupData = (GroupData) bundle
        .getSerializable(BundleConstants.UpdateGroupProspectConstant.GROUP_DATA.getValue());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // layout with container
    View view = inflater.inflate(R.layout.ui_update_share_prospect, container, false);
    // Must come first: the listener, updateUI and visibility calls below all dereference fields
    // set here.
    initializeUIResources(view);
    addOnClickListner(this);
    updateUI();
    doneBtnAction();
    // Attached after updateUI, so the setText calls there do not fire this watcher; updateUI
    // copies the name into groupPresist itself.
    addGroupEditTextChangeListener();
    return view;
  }

  public final void addGroupEditTextChangeListener()
  {
    edtGroupName.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      @Override
      public void afterTextChanged(Editable s)
      {
        // Keeps groupPresist's name current, because onUpdateBtnAction reads the name from there,
        // not from the edit text.
        groupPresist.setGroupName(edtGroupName.getText().toString());
      }
    });
  }

  /**
   * With groupData, the singleton takes its id and name, and the rows come from the cached list if
   * details already arrived, otherwise from a fetch. Without groupData, the name and rows are
   * restored from groupPresist. If that list is empty, the stored id is fetched, provided it is
   * not empty. Example: groupData null with three cached prospects gives three rows and no
   * request.
   */
  public final void updateUI()
  {

    if (this.getGroupData() != null)
    {
      edtGroupName.setText(this.getGroupData().getSgname());
      groupPresist.setGroupId(this.getGroupData().getSgid());
      groupPresist.setGroupName(this.getGroupData().getSgname());
      if (isDataAlreadyLoaded)
      {
        loadListOFProspects(groupPresist.getProspectsInGroup());
      }
      else
      {
        loadGroupDetails(this.getGroupData().getSgid());
      }

    }
    else
    {
      edtGroupName.setText(groupPresist.getGroupName());
      if (groupPresist.getProspectsInGroup() != null && !groupPresist.getProspectsInGroup().isEmpty())
      {
        loadListOFProspects(groupPresist.getProspectsInGroup());
      }
      else if (!CommonValidationsUtils.isEmpty(groupPresist.getGroupId()))
      {
        loadGroupDetails(groupPresist.getGroupId());
      }
    }
  }

  @Override
  public boolean onBackPressed()
  {
    // Clears the singleton, the group and the static flag so the next opening fetches details
    // afresh instead of showing this group's cached prospects.
    groupPresist.nullifyData();
    this.groupData = null;
    isDataAlreadyLoaded = false;
    return super.onBackPressed();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (this.groupData != null)
    {
      // Only a non-null group is written, under the key "groupData".
      outState.putSerializable("groupData", this.groupData);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {

  }

  public void initializeUIResources(View view)
  {
    shareProspectsPersistanceService = new ShareProspectsPersistanceServiceImpl(getContext());
    // button
    btnDone = (Button) view.findViewById(R.id.ui_update_share_prospect_done_btn);
    btnUpdateShareGroup = (Button) view.findViewById(R.id.ui_update_share_prospect_update_group_btn);
    btnOpenShareView = (Button) view.findViewById(R.id.ui_update_share_prospect_open_group_btn);

    ImageButton imgAddProspect = (ImageButton) view.findViewById(R.id.ui_update_share_prospect_add_pros_btn);
    imgAddProspect.setFocusable(false);
    // Layout
    layoutAddPrsopects = (RelativeLayout) view.findViewById(R.id.ui_update_share_prospect_add_pros_rl);
    // EditView
    edtGroupName = (EditText) view.findViewById(R.id.ui_update_share_prospect_title_et);
    // Textview
    tvAddProspect = (TextView) view.findViewById(R.id.ui_update_share_prospect_add_pros_lbl);
    // linear layout
    layoutProspectList = (LinearLayout) view.findViewById(R.id.ui_update_share_prospect_pros_list);

    // This object holds the group id, name and prospect lists that the rest of the class reads and
    // writes.
    groupPresist = ShareGroupPresist.getInstance();
    appDebuger = AppDebuger.init();
  }

  /**
   * Every registered control reports to the same onClick, which tells them apart by view id.
   */
  public void addOnClickListner(View.OnClickListener onClickListener)
  {
    // layout
    layoutAddPrsopects.setOnClickListener(onClickListener);
    // textview
    tvAddProspect.setOnClickListener(onClickListener);
    // button
    btnDone.setOnClickListener(onClickListener);
    btnOpenShareView.setOnClickListener(onClickListener);

  }

  /**
   * For each prospect, inflates a row and a separator line and tags the row's delete button with a
   * holder for row, line and prospect, so deletion can remove all three. A null or empty list adds
   * nothing. Lines are attached only between rows: for three prospects, lines follow rows 0 and 1.
   * The last row's line is inflated but never attached.
   */
  public void loadListOFProspects(List<LtdPAProspectInfo> listOfProspects)
  {
    if (listOfProspects != null && !listOfProspects.isEmpty())
    {
      int size = listOfProspects.size();

      for (int i = 0; i < size; i++)
      {
        LayoutInflater inflater = getLocalLayoutInflater();
        // list layout
        View prosView = getView(inflater, R.layout.ui_add_prospect_row, layoutProspectList);
        View lineView = getView(inflater, R.layout.ui_line, layoutProspectList);
        ImageButton proImageButton = setHeaderAndDeleteButton(prosView, listOfProspects.get(i)
            .getFirstName()
            + " " + listOfProspects.get(i).getLastName());
        // Every row's delete button has the same id, so this tag is what identifies the row in
        // onClick.
        proImageButton.setTag(new ShareProspectViewHolder(prosView, lineView,
            listOfProspects.get(i)));
        proImageButton.setOnClickListener(this);

        layoutProspectList.addView(prosView);

        if (i < size - 1)
        {
          layoutProspectList.addView(lineView);
        }
      }
    }
  }

  public final void handleProspectDeleteButtonClick(ImageButton imageButton)
  {
    ShareProspectViewHolder viewHolder = (ShareProspectViewHolder) imageButton.getTag();
    deleteDialog(viewHolder);
  }

  public final ImageButton setHeaderAndDeleteButton(View view, String prosName)
  {
    TextView tv = (TextView) view.findViewById(R.id.ui_add_prospect_tv);
    ImageButton image = (ImageButton) view.findViewById(R.id.ui_add_prospect_img);
    tv.setText(prosName);
    image.setFocusable(false);
    return image;
  }

  /**
   * attachToRoot is false, so the parent supplies only layout params and the caller decides when
   * to add the view.
   */
  public final View getView(LayoutInflater inflater, int res, LinearLayout layoutProspectList)
  {
    return inflater.inflate(res, layoutProspectList, false);
  }

  public final LayoutInflater getLocalLayoutInflater()
  {
    return _getActivity().getLayoutInflater();
  }

  @Override
  public void onClick(View view)
  {
    // Done and update both lead to onUpdateBtnAction; ui_add_prospect_img comes from the per-row
    // buttons set up in loadListOFProspects.
    switch (view.getId())
    {
      case R.id.ui_update_share_prospect_add_pros_rl:
      case R.id.ui_update_share_prospect_add_pros_lbl:
        showListOfProspectAction();
        break;
      case R.id.ui_update_share_prospect_done_btn:
        onUpdateBtnAction();
      break;
      case R.id.ui_update_share_prospect_update_group_btn:
        onUpdateBtnAction();
      break;
      case R.id.ui_update_share_prospect_open_group_btn:
        openSharingView();
      break;
      case R.id.ui_add_prospect_img:
        handleProspectDeleteButtonClick((ImageButton) view);
      break;
    }
  }

  public final void openSharingView()
  {
    _getActivity().pushFragments("tab_ibo_more",
        ShareProspectsToIBOsFragment.newInstance(null, "tab_ibo_more", true), true, true);
  }

  public void deleteDialog(ShareProspectViewHolder viewHolder)
  {
    this.viewHolder = viewHolder;
    // Passing this fragment as the dialog listener routes the dialog's button press to
    // onClick(DialogInterface, int).
    DialogUtils.showIBOProspectDeleteDialog(getActivity(), UpdateGroupProspect.this);
  }

  /**
   * Removes the row and its line, then drops the prospect from both singleton lists. The server is
   * not told until an update is sent, because buildProspectIdsString reads getProspectsInGroup.
   */
  public final void onConfirmDeletion(DialogInterface dialog,
      ShareProspectViewHolder viewHolder)
  {
    layoutProspectList.removeView(viewHolder.getRow());
    layoutProspectList.removeView(viewHolder.getLine());
    groupPresist.getProspects().remove(viewHolder.getProspectsHolder());
    groupPresist.getProspectsInGroup().remove(viewHolder.getProspectsHolder());
    dialog.cancel();
  }

  /**
   * Action performed to get details about the particular group
   * 
   * @param grpId
   *          - group Id
   */
  public final void loadGroupDetails(String grpId)
  {
    // Without a connection a message dialog appears. With a connection but an empty id, nothing
    // happens.
    if (CommonValidationsUtils.checkInternetConnection(getActivity()))
    {
      if (!CommonValidationsUtils.isEmpty(grpId))
      {
        // The spinner is shown only when the screen was opened with groupData;
        // handleGetShareGroupDetailsCallResponse stops it either way.
        if (this.getGroupData() != null)
        {
          startProgressDialog();
        }
        // Code 156 marks this request so onSuccess casts the body to GroupDetailsResponseHolder.
        RestCallback<GroupDetailsResponseHolder> restCallback =
            new RestCallback<>(getContext(), this, 156);

        ApplicationController.getRestClient().getApiService().getShareGroupDetailsFromNetwork(grpId)
            .enqueue(restCallback);
      }
    }
    else
    {
      LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
    }
  }

  public final void showListOfProspectAction()
  {
    // With groupData cleared, updateUI on return takes the singleton branch and shows the cached
    // prospect list. populateGroupId then uses the id copied into groupPresist earlier.
    this.groupData = null;

    getIboTabActivity().pushFragments("tab_ibo_more",
        ListOfProspectFragment.newInstance(true), true, true);
  }

  public final void onUpdateBtnAction()
  {
    // trim makes a whitespace-only name count as empty.
    if (CommonValidationsUtils.isEmpty(groupPresist.getGroupName().trim()))
    {
      getCommonMessagesUtils().okBtnDialog(
          ApplicationConstants.ShareProspectGroupConstants.EMPTY_GROUP_NAME.getValue(), _getActivity());

    }
    else
    {
      if (CommonValidationsUtils.checkInternetConnection(getActivity()))
      {
        String sgName = groupPresist.getGroupName();
        // Null when neither groupData nor groupPresist holds an id.
        String sgId = populateGroupId();
        StringBuilder pids = buildProspectIdsString();
        startProgressDialog(ApplicationConstants.DialogMessages.UPDATING_SHARE_GROUP.getValue());

        RestCallback<ShareProspectResponseHolder> restCallback =
            new RestCallback<>(getContext(), this, 157);

        // Sends the username stored in preferences, the id, the name and the joined prospect ids;
        // the reply returns to onSuccess under code 157.
        ApplicationController.getRestClient().getApiService()
            .createOrUpdateOnNetwork(AppPreference.getValue(_getActivity(), "username"),
                sgId, sgName, pids.toString()).enqueue(restCallback);

      }
      else
      {
        getCommonMessagesUtils().toastMessage(ApplicationConstants.contants.NO_INTERNET_CONNECTION.getValue());
      }
    }
  }

  /**
   * Prefers the id of the group this screen was opened with, then the id in groupPresist, and
   * otherwise returns null.
   */
  public final String populateGroupId()
  {
    if (this.groupData != null)
    {
      return groupData.getSgid();
    }
    else if (groupPresist.getGroupId() != null)
    {
      return groupPresist.getGroupId();
    }
    return null;
  }

  /**
   * Appends each pid with a comma, then drops the trailing one: pids 11, 12 and 13 give
   * "11,12,13,", which becomes "11,12,13". A null or empty list gives an empty builder.
   */
  public final StringBuilder buildProspectIdsString()
  {
    StringBuilder pids = new StringBuilder();

    if (groupPresist.getProspectsInGroup() != null)
    {
      for (LtdPAProspectInfo pros : groupPresist.getProspectsInGroup())
      {
        pids.append(pros.getPid()).append(",");
      }
    }
    if (pids.length() > 0)
    {
      pids.deleteCharAt(pids.length() - 1);
    }
    return pids;
  }

  /**
   * Shows the add-prospect row and the share button and hides the update button; it runs at view
   * creation and after a successful save.
   */
  public final void doneBtnAction()
  {
    layoutAddPrsopects.setVisibility(RelativeLayout.VISIBLE);
    btnOpenShareView.setVisibility(Button.VISIBLE);
    btnUpdateShareGroup.setVisibility(Button.GONE);
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // which is not checked, so each click delivered to this listener removes the stored row.
    onConfirmDeletion(dialog, this.viewHolder);
  }

  @Override
  public AppDebuger getAppDebuger()
  {
    return appDebuger;
  }

  @Override
  public void setAppDebuger(AppDebuger appDebuger)
  {
    this.appDebuger = appDebuger;
  }

  public GroupData getGroupData()
  {
    return this.groupData;
  }

  @Override
  public void onSuccess(Object body, int serviceRequestCode)
  {
    // Any other code is ignored.
    if (serviceRequestCode == 156)
    {
      handleGetShareGroupDetailsCallResponse((GroupDetailsResponseHolder) body);
    }
    else if (serviceRequestCode == 157)
    {
      handleCreateOrUpdateGroupCallResponse((ShareProspectResponseHolder) body);
    }
  }

  @Override
  public void onFailure(ServerResponse result, int serviceRequestCode)
  {
    // For either request, a failure only closes the spinner and shows a message; no state changes.
    stopProgressDialog();
    NetworkUtil.showServerNotResponding(getContext());
  }

  public final void handleGetShareGroupDetailsCallResponse(GroupDetailsResponseHolder body)
  {
    stopProgressDialog();

    // The loaded flag is set only when data is present; otherwise the existing rows stay as they
    // are.
    if (body != null && body.getResponse() != null && body.getResponse().getData() != null)
    {
      isDataAlreadyLoaded = true;

      ShareGroupPresist shareGroup = shareProspectsPersistanceService.loadListOfProspectsFromDb(body);

      // Clearing first keeps a repeated fetch from adding duplicate rows.
      layoutProspectList.removeAllViews();
      loadListOFProspects(shareGroup.getProspectsInGroup());
    }
  }

  public final void handleCreateOrUpdateGroupCallResponse(ShareProspectResponseHolder body)
  {
    if (body != null && body.getResponse().isStatus())
    {
      // Stores the id returned by the server in groupPresist, from which populateGroupId reads it
      // when groupData is null; the spinner stops whether or not the status is true.
      groupPresist.setGroupId(body.getResponse().getData());
      doneBtnAction();
    }
    stopProgressDialog();
  }
}
