/*
 * Shows the signed-in user's prospects in a sectioned, searchable and sortable list, and routes a
 * tap to prospect details, chat, or gift and course sending depending on the launch arguments.
 * Prospects come from the server through refresh, or from the local store when offline or when no
 * refresh is due. Either way they are sorted, turned into section items by sortedListViewItems for
 * the current sort option, and handed to a background processor that reorders them before
 * loadListViewFromItems builds fresh adapters. Server replies arrive in onSuccess and are
 * dispatched by the request-type code given to each RestCallback. Search text and scroll position
 * are saved in onPause and reapplied on resume and after each reload.
 */
package com.rensatia.adv.fragment.iboprospects.newprospect;

import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_CUSTOMER;
import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_LAST_NAME;
import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_LOGGED_IN;
import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_MOST_RECENTLY_ADDED;
import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_NAME;
import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_PLAYED_VIDEO;
import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_PROSPECT;
import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_RANK;
import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_SHARED;
import static com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions.SORT_BY_STATUS;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter.FilterListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.adapter.ProspectListAdapter;
import com.rensatia.adv.adapter.SectionListAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.InsertProspectsListTask;
import com.rensatia.adv.asynctask.PersistProspectsListTask;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.rensatia.adv.fragment.chat.ChatBoardFragment;
import com.rensatia.adv.fragment.gift.SendGiftBaseFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.CourseDetailFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftSendDetailsFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftSendHomeFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.SendGiftMultipleConfirmFragment;
import com.rensatia.adv.fragment.iboprospects.phonebook.contacts.PhoneBookContactListFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.ProspectsUpdateListener;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.ShareProspectResponseHolder;
import com.rensatia.adv.model.course.CourseDetail;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityDataReturnValue;
import com.rensatia.adv.model.prospectdetails.ProspectProfileResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.model.prospectslistmodels.ProspectListResponseHolder;
import com.rensatia.adv.model.prospecttabvisibility.ProspectVisibilityResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.network.requestlistner.RequestResponseListener;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.ProspectsFroIboService;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DateTimeUtils;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.InviteToTenantUtil;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.PermissionsUtil;
import com.rensatia.adv.util.RecommendationsUtils;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.ProspectListPresist;
import com.rensatia.adv.util.comparators.ProspectComparator;
import com.rensatia.adv.util.comparators.ProspectConversionProbabilityComparator;
import com.rensatia.adv.util.comparators.ProspectFirstNameComparator;
import com.rensatia.adv.util.comparators.ProspectLastNameComparator;
import com.rensatia.adv.util.comparators.ProspectListTimeComparator;
import com.rensatia.adv.util.comparators.ProspectRankComparator;
import com.rensatia.adv.util.comparators.SectionListItemComparator;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.constants.ApplicationConstants.ProspectListSortoptions;
import com.visionglobalinfo.professional.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import utils.CommonValidationsUtils;

/**
 * Fragment that is also the click, refresh, network-response and prospect-update listener for its
 * own views and requests. It is Serializable, and all view and adapter fields are transient, so
 * only plain state would travel with a serialized instance.
 */
@SuppressWarnings("deprecation")
public class ProspectListFragment extends SendGiftBaseFragment implements OnClickListener, OnItemClickListener, RequestResponseListener, ProspectsUpdateListener ,ServerConnectListener, Serializable, SwipeRefreshLayout.OnRefreshListener{

    public static final long serialVersionUID = 119900766173038324L;

    /**
     * Wraps arrayAdapter to add section headers. Both adapters are replaced on every load and on
     * every completed search filter, so never keep a reference to either across those events.
     */
    public transient SectionListAdapter sectionAdapter;

    public transient ProspectListAdapter arrayAdapter;

    public transient SectionListView listView;

    public transient ImageButton btnSortProspects, mAddProspectBtn;

    public transient EditText inputSearch;

    public transient ImageButton cancelSearch;

    public transient ImageButton btnRefresh;

    /**
     * Local prospect store, created in initializeUIResources. It supplies the offline and cached
     * lists and builds the SectionListItem for each sort option.
     */
    public transient ProspectsFroIboService insertProspects;

    /**
     * Static, so the chosen sort outlives this instance and is reapplied by refresh, resume and
     * role updates in any later instance.
     */
    public static ApplicationConstants.ProspectListSortoptions lastSortOption = SORT_BY_NAME;
    
    public transient Comparator<SectionListItem> sectionListItemComparator = new SectionListItemComparator();
    public transient Comparator<SectionListItem> prospectFirstNameComparator = new ProspectFirstNameComparator();
    /**
     * Orders the raw prospect list before it is sectioned. The SectionListItem comparators below
     * then order the section items.
     */
    public transient Comparator<LtdPAProspectInfo> prospectComparator = new ProspectComparator();
    public transient Comparator<SectionListItem> prospectLastNameComparator = new ProspectLastNameComparator();
    public transient Comparator<SectionListItem> prospectCreationTimeComparator = new ProspectListTimeComparator();
    public transient Comparator<SectionListItem> prospectRankComparator = new ProspectRankComparator();
    public transient Comparator<SectionListItem> prospectConversionProbabilityComparator = new ProspectConversionProbabilityComparator();

    /**
     * The first onResume has no saved list state to restore, so it only clears this flag.
     */
    public boolean isFirstLaunch = true;
    public String iboId;
    
    /**
     * Prospect whose register invitation is being tracked. The register-tab and invitation-time
     * calls and their responses read its pid, so it must be set through setInvitedProspect before
     * they run.
     */
    public static LtdPAProspectInfo invitedProspect = null;
    /**
     * Search text captured in onPause and written back into the search box after reloads, which
     * re-runs the filter on the new list.
     */
    public String searchString="";
    
    /**
     * Labels for the fast-scroll index. It is cleared and rebuilt by both sortedListViewItems and
     * getIndexerList.
     */
    public List<String> indexerSectionsList = new ArrayList<String>();
    /**
     * One-shot flags set from outside. ProspectsListProcessor shows the suggestions tooltip once
     * and then clears both. The prospect-score flag also forces a rank sort in onActivityCreated.
     */
    public static boolean isSuggestionsTooltipStaged = false;
    public static boolean isSuggestionsTooltipStagedForProspectScore = false;

    /**
     * Packs every launch option into the arguments bundle, which getBundleValues reads back in
     * onCreate. The gift data is read later, in prepareDataForMultipleSendGifts. The home gift
     * fragment and course data go in as Serializable, and the gift-details and course-details
     * fragments as Parcelable.
     */
    public static ProspectListFragment newInstance(boolean fromChatDashBoard, String tabId, GiftQuantityDataReturnValue giftData, GiftSendHomeFragment giftSendHomeFragment,
            GiftSendDetailsFragment giftSendDetailsFragment, CourseDetailFragment courseDetailFragment, CourseDetail courseDetail) {
        ProspectListFragment fragment = new ProspectListFragment();
        Bundle b = new Bundle();
        b.putBoolean(BundleConstants.ProspectListFragmentConstant.IS_CHAT.getValue(), fromChatDashBoard);
        b.putString(BundleConstants.ProspectListFragmentConstant.TAB_ID.getValue(), tabId);
        b.putSerializable(BundleConstants.ProspectListFragmentConstant.COURSE_DATA.getValue(), courseDetail);
        b.putSerializable(BundleConstants.ProspectListFragmentConstant.GIFT_DATA.getValue(), giftData);
        b.putSerializable(BundleConstants.ProspectListFragmentConstant.PARENT_FRAGMENT.getValue(),giftSendHomeFragment);
        b.putParcelable(BundleConstants.ProspectListFragmentConstant.PARENT_FRAGMENT_GIFT_DETAILS.getValue(), giftSendDetailsFragment);
        b.putParcelable(BundleConstants.ProspectListFragmentConstant.PARENT_FRAGMENT_COURSE_DETAILS.getValue(), courseDetailFragment);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Online, fetches the list from the server. The reply comes back to onSuccess with request
     * type 125 and is handled by handleFetchProspectListResponse. Offline, shows the network
     * message and redraws from the local store with the last sort option.
     */
    public final void refresh() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            // The progress dialog is stopped when the 125 reply arrives, in onFailure, or after
            // loadListViewFromItems.
            startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_PROSPECTS.getValue());
            Call<ProspectListResponseHolder> listCall = ApplicationController.getRestClient().getApiService().fetchProspectsList(iboId);
            RestCallback callback = new RestCallback<ProspectListResponseHolder>(getContext(),this, 125);
            listCall.enqueue(callback);
        } else {
        	DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
            prospects = insertProspects.getListOfProspects();
            // An empty or null local list leaves the current list view unchanged.
            if (prospects != null && !prospects.isEmpty()) {
                Collections.sort(prospects, prospectComparator);
                sortedListViewItems(lastSortOption);
                inputSearch.setText(searchString);
            }
        }
    }

    /**
     * Current prospects. Each fetch or local read replaces this list, and delete and role updates
     * change it.
     */
    public List<LtdPAProspectInfo> prospects;

    /**
     * Decides whether the list comes from the server or the local store. A fetch is forced when
     * the refresh check allows it or new recommendations are ready. Otherwise the local list is
     * used unless a tooltip, a pending refresh flag or an empty store needs a fetch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // iboId must be set before refresh, because the fetch and the shared-prospect checks both
        // use it.
        this.iboId = LPUtility.getCurrentUserId(getContext());
        if (!DateTimeUtils.allowToCheckProspectListRefresh(getContext())
                && !RecommendationsUtils.areNewRecommendationsReady(getContext())) {
            // A staged prospect-score tooltip switches to rank sort so that
            // ProspectsListProcessor, which shows the tooltip, is the processor that runs.
            if (isSuggestionsTooltipStagedForProspectScore) {
                lastSortOption = SORT_BY_RANK;
                refresh();
            } else if (ProspectListPresist.getInstance().isRefresh()) {
                refresh();
            } else {
                prospects = insertProspects.getListOfProspects();
                if (prospects!=null&&!prospects.isEmpty()) {
                    // A non-null state means onPause has already run on this instance and its
                    // cached view still holds a built list, so the list is not rebuilt here.
                    if(state==null) {
                        Collections.sort(prospects, prospectComparator);
                        // The cached path always starts in name order, whatever lastSortOption
                        // holds.
                        sortedListViewItems(SORT_BY_NAME);
                    }
                } else {
                    refresh();
                }
            }
        } else {
            // New recommendations make the fetched list open in rank order.
            if(RecommendationsUtils.areNewRecommendationsReady(getContext())) {
                lastSortOption = SORT_BY_RANK;
            }
            refresh();
        }
    }

    /**
     * Reapplies the saved search text and scroll state. It reloads for a pending delete, reports a
     * sent register invitation to the server, and, when the customer feature is on, redraws from
     * the local store on every resume.
     */
    @Override
    public void onResume() {
        if(!isFirstLaunch) {
            inputSearch.setText(searchString);
            // The scroll state is applied now and again from a runnable posted with a 1 ms delay.
            // The second pass runs after work already queued on the list view, such as the adapter
            // swap started by setting the search text.
            listView.onRestoreInstanceState(state);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRestoreInstanceState(state);
                }
            }, 1);
        } else {
            isFirstLaunch = false;
        }
        // Set by onProspectDeleted when another screen deletes a prospect, so the list is fetched
        // again when the user returns.
        if (deleteProspect) {
            deleteProspect = false;
            refresh();
        }
        super.onResume();

        if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()
                && InviteToTenantUtil.isRegisterInvitationSent()) {
            // The invitation is reported only when a prospect is known. Without one, the sent flag
            // stays set until a later resume.
            if (invitedProspect != null) {
                updateRegisterTabVisbility();
                updateLastRegisterInvitationTimeOnServer(invitedProspect.getPid(),
                        String.valueOf(Calendar.getInstance().getTimeInMillis()),
                        "register");
                InviteToTenantUtil.setIsRegisterInvitationSent(false);
            }
        }

        if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
            // Both null checks guard the first resume, which can come before any list is loaded.
            if (prospects != null && insertProspects != null) {
                prospects.clear();
                prospects = insertProspects.getListOfProspects();
                Collections.sort(prospects, prospectComparator);
                sortedListViewItems(lastSortOption);
            }
        }
    }

    /**
     * Saves the search text and scroll position that onResume and the reload paths reapply.
     */
    @Override
    public void onPause() {
        searchString=inputSearch.getText().toString();
        state = listView.onSaveInstanceState();
        super.onPause();
    }

    public final void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Pending-delete flag, set by onProspectDeleted and consumed by onResume.
     */
    public boolean deleteProspect;
    public transient View view;
    /**
     * List scroll state saved in onPause. Null until the first pause, and onActivityCreated uses
     * that to decide whether to rebuild.
     */
    public transient Parcelable state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            getBundleValues(getArguments());
    }
    
    /**
     * Launch mode from the arguments. With fromChatDashBoard and a non-empty tabId, taps open
     * chat. The tab "tab_ibo_send_gifts" sends a gift or course.
     */
    public boolean fromChatDashBoard;
    public String tabId;
    public CourseDetail courseData;
    
    public CourseDetailFragment courseDetailFragment;
    public GiftSendDetailsFragment giftSendDetailsFragment;
    public GiftSendHomeFragment giftSendHomeFragment;
    public transient SwipeRefreshLayout swipeRefreshLayout;

    /**
     * At most one of the three parent fragments is expected. onItemClick and the send helpers
     * choose the path by which ones are non-null.
     */
    public final void getBundleValues(Bundle b) {
        fromChatDashBoard = b.getBoolean(BundleConstants.ProspectListFragmentConstant.IS_CHAT.getValue());
        tabId = b.getString(BundleConstants.ProspectListFragmentConstant.TAB_ID.getValue());
        giftSendHomeFragment = (GiftSendHomeFragment) b.get(BundleConstants.ProspectListFragmentConstant.PARENT_FRAGMENT.getValue());
        giftSendDetailsFragment = (GiftSendDetailsFragment) b.get(BundleConstants.ProspectListFragmentConstant.PARENT_FRAGMENT_GIFT_DETAILS.getValue());
        courseDetailFragment = (CourseDetailFragment) b.get(BundleConstants.ProspectListFragmentConstant.PARENT_FRAGMENT_COURSE_DETAILS.getValue());
        courseData = (CourseDetail) b.getSerializable(BundleConstants.ProspectListFragmentConstant.COURSE_DATA.getValue());
    }

    /**
     * The inflated view is cached in a field, so inflation, lookups and listener wiring happen
     * only on the first call. Later calls return the same view with its adapters intact.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.ui_prospect_list_main, container, false);
            initializeUIResources(view);
            addOnClickListner(this);
            handleCancelSearchVisibility();
        }
        return view;
    }

    /**
     * Hides the clear-search button. onTextChanged shows it again when the box has text.
     */
    public final void handleCancelSearchVisibility() {
        cancelSearch.setVisibility(View.GONE);
    }

    /**
     * Long-press on a prospect row turns it gray and opens the role dialog if the customer feature
     * is on, or the delete confirmation if it is off. Section headers and the TRENDING marker row,
     * which has no prospect, are ignored.
     */
    public final void addListItemLongClickListener() {
        listView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (!sectionAdapter.isSection(position)) {
                    SectionListItem sectionListItem = (SectionListItem) sectionAdapter.getItem(position);
                    if (null != sectionListItem.getItem()) {
                        view.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                        if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
                            showUpdateProspectDialog(view, position);
                        } else {
                            showProspectDeleteDialog(view, position);
                        }
                    }
                }
                // Returning true consumes the long-press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
    }

    /**
     * Asks for confirmation before deleting. Both answers turn the row from gray back to white,
     * and only "yes" calls deleteProspect with the same adapter position.
     */
    public final void showProspectDeleteDialog(final View view, final int position) {
        String message = getActivity().getResources().getString(R.string.delete_prospect_text);
        DialogUtils.showDialogWithCallBack(getActivity(), getString(R.string.delete_prospect), message, new IEventListner() {
            @Override
            public void onSuccess(String message) {
                deleteProspect(position);
                view.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }

            @Override
            public void onCancel() {
                view.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }
        }, getString(R.string.yes), getString(R.string.no));
    }

    public final void addInputTextWatcherListener() {
        inputSearch.addTextChangedListener(new InputTextWatcher());
    }

    @Override
    public void onDestroyView() {
        ViewUtils.removeExtraneousChildern(view);
        super.onDestroyView();
    }

    /**
     * Finds the views and creates the local store service. This must run before addOnClickListner
     * and before any method that reads these fields.
     */
    public void initializeUIResources(View view) {
        insertProspects = new ProspectsForIboServiceImpl(getContext());
        listView = (SectionListView) view.findViewById(R.id.section_list_view);
        btnSortProspects = (ImageButton) view.findViewById(R.id.sort_prospect_btn);
        mAddProspectBtn = (ImageButton) view.findViewById(R.id.add_prospect_btn);
        cancelSearch = (ImageButton) view.findViewById(R.id.crossBtn);
        inputSearch = (EditText) view.findViewById(R.id.prospect_search_in_list);
        btnRefresh = (ImageButton) view.findViewById(R.id.refresh_btn);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.head_color));
       
        // Swipe-to-refresh may start only when the list is at its very top: the first visible row
        // is position 0, exists, and its top edge is not above the list. An empty list has no
        // child 0, so it counts as scrollable and cannot be pulled to refresh.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0) == null || listView.getChildAt(0).getTop() < 0;
            }
        });
        handleCancelSearchVisibility();
    }

    /**
     * Only the refresh button uses the passed listener. The other buttons always use this
     * fragment.
     */
    public void addOnClickListner(OnClickListener onClickListener) {
        btnSortProspects.setOnClickListener(this);
        mAddProspectBtn.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);
        btnRefresh.setOnClickListener(onClickListener);
        listView.setLongClickable(true);
        addListItemLongClickListener();
        listView.setOnItemClickListener(this);
        addInputTextWatcherListener();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Deletes on the server first and removes the row locally only after the server confirms. The
     * local SQL is built now, with the pid quoted by sqlEscapeString, and run by
     * handleDeleteProspectResponse on success.
     */
    public final void deleteProspect(final int position) {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            // The position is read from the adapter currently set on the list, so a list reloaded
            // between long-press and confirmation can resolve to another row.
            final SectionListAdapter sectionListAdapter = (SectionListAdapter) listView.getAdapter();
            if (sectionListAdapter != null) {
                final SectionListItem obj = (SectionListItem) sectionListAdapter.getItem(position);
                final LtdPAProspectInfo item = (LtdPAProspectInfo) obj.getItem();
                final String sql = "delete from PROSPECT_INFO where PID = " + DatabaseUtils.sqlEscapeString(item.getPid());
                String strUrl = GetServiceUrlUtil.getInstance(getContext()).getUrl(Constants.DELETE_PROSPECT, 0);
                List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
                params.add(new BasicNameValuePair("prospect_id", item.getPid()));
                startProgressDialog(getString(R.string.deleting_prospect));
                // onCancel only stops the progress dialog. No local data changes when the request
                // does not complete.
                SMNetworkUtility.performPost(strUrl, params, new IEventListner() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        handleDeleteProspectResponse(jsonResponse, sql, obj, sectionListAdapter, item);
                    }

                    @Override
                    public void onCancel() {
                        stopProgressDialog();
                    }
                });
            }
        } else {
        	DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * Expects a JSON reply whose "response" value is itself parsed as a JSON object. A missing
     * "status" counts as false, and false or a missing "response" only shows a not-deleted toast.
     */
    public final void handleDeleteProspectResponse(final String jsonResponse, final String sql,
                                              final SectionListItem obj, final SectionListAdapter sectionListAdapter, final LtdPAProspectInfo item) {
        try {
            stopProgressDialog();
            JSONObject jObject = new JSONObject(jsonResponse);
            if (jObject.has("response")) {
                JSONObject jsonObject = new JSONObject(jObject.getString("response"));
                boolean status = false;
                if (jsonObject.has("status")) {
                    status = jsonObject.getBoolean("status");
                }
                if (status) {
                    // The local row is deleted and the adapters updated only after a true status,
                    // so the local store and server stay in step.
                    DBAdapter.getInstance(getActivity()).deleteItem(sql);
                    arrayAdapter.remove(obj);
                    arrayAdapter.notifyDataSetChanged();
                    sectionListAdapter.notifyDataSetChanged();
                    updateListAfterDelete(item);
                    // The analytics id is the uppercased build prefix joined to the prospect's
                    // iboId. The prospect's Openfire id is reported as "Inactive".
                    String omniFireId = String.valueOf(BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix().toUpperCase() + item.getIboId());
                    AnalyticsTracker.getInstance(getContext()).writeProspectStatus(
                    		"Inactive", item.getOpenfireId(),omniFireId);
                    // With revoke-gift enabled the server message is shown in a dialog, so the
                    // reply must then contain "message". If it does not, the JSONException handler
                    // runs after the local delete has already happened.
                    if (BuildConfigFactory.getCurrentBuildConfig().isRevokeGiftFeatureEnabled()) {
                        String message = jsonObject.getString("message");
                        DialogUtils.showDialogMessage(getActivity() ,message);
                    } else {
                        DialogUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.prospect_deleted));
                    }
                } else {
                    LPUtility.showToast(getActivity(), getActivity().getResources().getString(R.string.prospect_not_deleted));
                }
            } else {
                LPUtility.showToast(getActivity(), getActivity().getResources().getString(R.string.prospect_not_deleted));
            }
        } catch (JSONException e) {
        	// A malformed reply still stops the progress dialog and is only tracked, with no
        	// message to the user.
        	stopProgressDialog();
            DebugHelper.trackException(e);
        }
    }

    /**
     * Clears any search so the list shows in full, then removes the deleted prospect from the
     * backing list by pid, ignoring case.
     */
    public final void updateListAfterDelete(final LtdPAProspectInfo item) {
        if (inputSearch.getText() != null) {
            inputSearch.setText("");
            hideKeyBoard();
            handleCancelSearchVisibility();
        }
        for (LtdPAProspectInfo obj : prospects) {
            if (obj.getPid().equalsIgnoreCase(item.getPid())) {
                // Only the first match is removed. The break leaves the for-each loop at once, so
                // the list is not iterated again after being modified.
                prospects.remove(obj);
                break;
            }
        }
    }

    /**
     * Builds new adapters over the given items, takes the index labels from the filtered items
     * through getIndexerList, and turns fast scrolling on or off for the chosen sort.
     */
    public final void loadListViewFromItems(final List<SectionListItem> items, final boolean fastScroll) {    	
        arrayAdapter = new ProspectListAdapter(_getActivity(), R.id.example_text_view, items);
        sectionAdapter = new SectionListAdapter(_getActivity().getLayoutInflater(), arrayAdapter);
        sectionAdapter.setSectionViewId(R.layout.ui_prospect_list_section_row);
        // getIndexerList already returns the labels with brackets and commas removed, as
        // space-separated tokens.
        String sections = getIndexerList().replace("\\[", "").replace("\\]", "").replace(",", "");
        sectionAdapter.setSections(sections);
        listView.setAdapter(sectionAdapter);
        listView.setFastScrollEnabled(fastScroll);
        stopProgressDialog();
    }

    /**
     * A bare TRENDING header item with no prospect. It separates the top-ranked block from the
     * full list.
     */
    public final SectionListItem getProspectSectionAsItem() {
        SectionListItem sectionListItem = new SectionListItem();
        sectionListItem.setSection("TRENDING");
        return sectionListItem;
    }

    /**
     * Resets the index labels, builds one SectionListItem per prospect through the local store for
     * the given option, sorts them by section, and then calls sortProspectList for the
     * option-specific order.
     */
    public final void sortedListViewItems(final ApplicationConstants.ProspectListSortoptions option) {
        ArrayList<SectionListItem> sectionListItems = new ArrayList<SectionListItem>();
        indexerSectionsList.clear();
        // The recommendations label and "#" always come first, ahead of any letter label.
        if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {
            indexerSectionsList.add("\u2605");
        }
        indexerSectionsList.add("#");

        // A null prospect list builds nothing and leaves the list view as it is.
        if (prospects != null) {
            // The status labels must exist before SORT_BY_STATUS asks the store for status
            // sections.
            buildHashMapWithStatusAndLabels();
            for (final LtdPAProspectInfo ltdPAProspectInfo : prospects) {
                switch (option) {
                    case SORT_BY_NAME:
                        sortByName(sectionListItems, ltdPAProspectInfo);
                        break;
                    case SORT_BY_LAST_NAME:
                        sortByLastName(sectionListItems, ltdPAProspectInfo);
                        break;
                    case SORT_BY_MOST_RECENTLY_ADDED:
                        final SectionListItem sectionListItem = insertProspects.getSectionListOnTheBaseOfMostRecentlyAddedProspects(ltdPAProspectInfo);
                        sectionListItems.add(sectionListItem);
                        break;
                    case SORT_BY_STATUS:
                        sectionListItems.add(insertProspects.getSectionListOnTheBaseOfStatus(ltdPAProspectInfo, prospectStatusHashMap));
                        break;
                    case SORT_BY_SHARED:
                        sectionListItems.add(insertProspects.getSectionListOnTheBaseOfShared(ltdPAProspectInfo));
                        break;
                    case SORT_BY_LOGGED_IN:
                        sectionListItems.add(insertProspects.getSectionListOnTheBaseOfLoggedIn(ltdPAProspectInfo));
                        break;
                    case SORT_BY_RANK:
                        sectionListItems.add(insertProspects.getSectionListOnTheBaseOfRank(ltdPAProspectInfo));
                        break;
                    case SORT_BY_PLAYED_VIDEO:
                        sectionListItems.add(insertProspects.getSectionListOnTheBaseOfPlayedVideo(ltdPAProspectInfo));
                        break;
                    case SORT_BY_CUSTOMER:
                        // For the customer and prospect filters, a null from the store drops that
                        // prospect from the list. The store method is called twice per prospect.
                        if (null != insertProspects.getSectionListOnTheBaseOfCustomer(ltdPAProspectInfo)) {
                            sectionListItems.add(insertProspects.getSectionListOnTheBaseOfCustomer(ltdPAProspectInfo));
                        }
                        break;
                    case SORT_BY_PROSPECT:
                        if (null != insertProspects.getSectionListOnTheBaseOfProspect(ltdPAProspectInfo)) {
                            sectionListItems.add(insertProspects.getSectionListOnTheBaseOfProspect(ltdPAProspectInfo));
                        }
                        break;
                    default:
                        break;
                }
            }
            Collections.sort(sectionListItems, sectionListItemComparator);
            sortProspectList(option, sectionListItems);
        }
    }

    /**
     * Per-option ordering. Status, logged-in and played-video keep the section order without fast
     * scroll. Shared sorts each ownership group by first name. Last name and recently added use
     * their comparators. Rank goes to ProspectsListProcessor. Name, customer and prospect use fast
     * scroll.
     */
    public final void sortProspectList(final ApplicationConstants.ProspectListSortoptions option, final ArrayList<SectionListItem> sectionListItems) {
        if	(option.equals(ApplicationConstants.ProspectListSortoptions.SORT_BY_STATUS)
                || option.equals(ApplicationConstants.ProspectListSortoptions.SORT_BY_LOGGED_IN)
                || option.equals(ApplicationConstants.ProspectListSortoptions.SORT_BY_PLAYED_VIDEO)) {
            new TrendingProspectsProcessor(false).execute(sectionListItems);
        }
    	else
    		if (option.equals(ApplicationConstants.ProspectListSortoptions.SORT_BY_SHARED)) {
    		sortProspectsByOwnership(sectionListItems);
    	}
    	else
    		if (option.equals(ApplicationConstants.ProspectListSortoptions.SORT_BY_LAST_NAME)) {
            Collections.sort(sectionListItems, prospectLastNameComparator);
            new TrendingProspectsProcessor(true).execute(sectionListItems);
    	}            
        else if (option.equals(ApplicationConstants.ProspectListSortoptions.SORT_BY_MOST_RECENTLY_ADDED)) {
            Collections.sort(sectionListItems, prospectCreationTimeComparator);
            new TrendingProspectsProcessor(false).execute(sectionListItems);

        } else if (option.equals(ApplicationConstants.ProspectListSortoptions.SORT_BY_RANK)) {
            Collections.sort(sectionListItems, prospectRankComparator);
            new ProspectsListProcessor().execute(sectionListItems);
        } else {
            new TrendingProspectsProcessor(true).execute(sectionListItems);
        }        
    }

    /**
     * Splits the list where the run of TRENDING and "my prospects" sections ends and sorts each
     * half by first name. For example, with sections [MY, MY, SHARED, SHARED], getlastIndex
     * returns 2, so items 0-1 and 2-3 are sorted separately and then joined.
     */
    public final void sortProspectsByOwnership(List<SectionListItem> prospects) {
    	int lastIndex = getlastIndex(ApplicationConstants.SharedConstants.MY_PROSPECTS.getValue(),prospects);
        // subList returns views, so sorting each half reorders the parameter list in place.
        // mergedList is a separate copy that goes to the background task.
        List<SectionListItem> leftSublist = prospects.subList(0, lastIndex);
        List<SectionListItem> rightSublist = prospects.subList(lastIndex, prospects.size());
        Collections.sort(leftSublist, prospectFirstNameComparator);
        Collections.sort(rightSublist, prospectFirstNameComparator);
        ArrayList<SectionListItem> mergedList = new ArrayList<SectionListItem>();
        mergedList.addAll(leftSublist);
        mergedList.addAll(rightSublist);
        new TrendingProspectsProcessor(false).execute(mergedList);
	}

	/**
	 * The list item uses last-name sectioning, but its index label comes from the first-name
	 * sectioning.
	 */
	public final void sortByLastName(final List<SectionListItem> sectionListItems, final LtdPAProspectInfo ltdPAProspectInfo) {
        sectionListItems.add(insertProspects.getSectionListOnTheBaseOfAlphabetsLastName(ltdPAProspectInfo));
        String nameSection = insertProspects.getSectionListOnTheBaseOfAlphabets(ltdPAProspectInfo).getSection();
        if (!indexerSectionsList.contains(nameSection)) {
            indexerSectionsList.add(nameSection);
        }
        if (ltdPAProspectInfo.isTrending()) {
            indexerSectionsList.add("\u2605");
        }
    }

    /**
     * Adds the first-name section item and records its label once. Every trending prospect appends
     * another recommendations label.
     */
    public final void sortByName(final List<SectionListItem> sectionListItems, final LtdPAProspectInfo ltdPAProspectInfo) {
        sectionListItems.add(insertProspects.getSectionListOnTheBaseOfAlphabets(ltdPAProspectInfo));
        String nameSection = insertProspects.getSectionListOnTheBaseOfAlphabets(ltdPAProspectInfo).getSection();
        if (!indexerSectionsList.contains(nameSection)) {
            indexerSectionsList.add(nameSection);
        }
        if (ltdPAProspectInfo.isTrending()) {
            indexerSectionsList.add("\u2605");
        }
    }

    public Map<String, Integer> prospectStatusHashMap;
    /**
     * Maps each status value to the string resource for its label. The map is rebuilt on each sort
     * and passed to the store for status sectioning.
     */
    public final void buildHashMapWithStatusAndLabels() {
        prospectStatusHashMap = new HashMap<String, Integer>();
        prospectStatusHashMap.put(ApplicationConstants.StatesConstants.ACTIVE.getValue(), R.string.active_status_label);
        prospectStatusHashMap.put(ApplicationConstants.StatesConstants.INACTIVE.getValue(), R.string.inactive_status_label);
        prospectStatusHashMap.put(ApplicationConstants.StatesConstants.CUSTOMER.getValue(), R.string.customer_status_label);
    }

    /**
     * Returns the index of the first item whose section is neither TRENDING nor strToCompare, or
     * the list size if there is none. For example, [TRENDING, MY, OTHER] gives 2, and [MY, MY]
     * gives 2.
     */
    public final int getlastIndex(String strToCompare,List<SectionListItem> sectionListItems){
        int lastIndex=sectionListItems.size();
        SectionListItem sectionListItem;
        for(int i=0;i<sectionListItems.size();i++){
            sectionListItem = sectionListItems.get(i);
            if (sectionListItem.getSection().contentEquals("TRENDING"))
                continue;
            else if((sectionListItem.getSection().contentEquals(strToCompare))) {
                continue;
            } else {
                lastIndex=i;
                break;
            }
        }
        return lastIndex;
    }
    /**
     * Pid of the last tapped prospect. The gift, course and detail helpers read it after
     * onItemClick sets it.
     */
    public String mSelectedProspect;
    /**
     * Routes a tap by launch mode: chat when launched from the chat dashboard with a tab id, gift
     * or course sending on the send-gifts tab, and prospect details otherwise. Header rows and the
     * TRENDING marker have no prospect and are ignored.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
    	 if (sectionAdapter.getItem(position) instanceof SectionListItem) {
	         final LtdPAProspectInfo ltdPAProspectInfo = (LtdPAProspectInfo)((SectionListItem) sectionAdapter.getItem(position)).getItem();
	         
	         if (null != ltdPAProspectInfo) {	        	 
	        	 final ProspectFragment prospectFragment = ProspectFragment.newInstance(ltdPAProspectInfo);
	        	 prospectFragment.setListener(this);
		         Bundle bundle = new Bundle();
		         mSelectedProspect = ltdPAProspectInfo.getPid();
		         bundle.putString("first_name", ltdPAProspectInfo.getFirstName());
		         if (fromChatDashBoard && tabId != null && !tabId.isEmpty()) {
		             openChatDashBoard(ltdPAProspectInfo, bundle);

		         } else if (tabId != null && !tabId.isEmpty() && tabId.equals("tab_ibo_send_gifts")) {
		             // A gift parent, home or details, takes precedence. A course is sent only
		             // when neither gift parent is set.
		             if(null!=giftSendHomeFragment || null!= giftSendDetailsFragment){
		                 sendGiftToSelectedProspect();
		             }else if(null!=courseDetailFragment){
		                 sendCourseToSelectedProspect();
		             }
		         }
		         else{
		             openProspectFragment(view, ltdPAProspectInfo, prospectFragment);

		         }
	         }
         }
    }

    /**
     * Adds the pid and first name to the arguments already on the prospect fragment, which
     * therefore must be non-null, and pushes it onto the prospect tab. The tapped row is left
     * gray.
     */
    public final void openProspectFragment(View view, LtdPAProspectInfo ltdPAProspectInfo, ProspectFragment prospectFragment) {
        Bundle bundle1 = prospectFragment.getArguments();
        bundle1.putString("PROSPECT_ID", mSelectedProspect);
        bundle1.putString("first_name", ltdPAProspectInfo.getFirstName());
        prospectFragment.setArguments(bundle1);
        view.setBackgroundResource(R.color.gray);
        _getActivity().pushFragments("tab_ibo_prospect_identifier", prospectFragment, true, true);
    }

    /**
     * Opens chat on the current tab, with a buddy built from the prospect's Openfire id and first
     * name.
     */
    public final void openChatDashBoard(LtdPAProspectInfo ltdPAProspectInfo, Bundle bundle) {
        bundle.putString("PROSPECT_ID", ltdPAProspectInfo.getOpenfireId());
        MyChatBuddiesBeanImpl buddy = new MyChatBuddiesBeanImpl();
        buddy.setOpfid(ltdPAProspectInfo.getOpenfireId());
        buddy.setName(ltdPAProspectInfo.getFirstName());
        final DefaultTabActivity tabActivity = _getActivity();
        tabActivity.pushFragments(this.tabId, ChatBoardFragment.newInstance(this.tabId, buddy), true, true);
    }

    /**
     * Re-reads the prospect from the local store by pid and sends the course only when the courses
     * feature is on and both the prospect and the course data exist.
     */
    public final void sendCourseToSelectedProspect() {
        LtdPAProspectInfo ltdPAProspectInfo = ProspectsForIboServiceImpl.getProspectInfoFromDB(mSelectedProspect, getActivity());
        if(BuildConfigFactory.getCurrentBuildConfig().isCoursesFeatureEnabled() && null != ltdPAProspectInfo && null !=courseData) {
            prepareCourseDataForSending();
        }

    }

    /**
     * Multiple gifts may go to a prospect who has not logged in only when multiple web gifting is
     * enabled. Otherwise the pending gifts are cleared, the home screen shows its error, and this
     * screen is popped. A logged-in prospect, no gift list, or at most one gift always proceeds.
     */
    public final void sendGiftToSelectedProspect() {
        LtdPAProspectInfo ltdPAProspectInfo = ProspectsForIboServiceImpl.getProspectInfoFromDB(mSelectedProspect, getActivity());
        if (null != ltdPAProspectInfo && null != giftsPresist) {
            if (ltdPAProspectInfo.hasLoggedIn() || null == giftsPresist.getGiftSend() || giftsPresist.getGiftSend().size() <= 1) {
                prepareDataForMultipleSendGifts(ltdPAProspectInfo);
            } else {
                if (BuildConfigFactory.getCurrentBuildConfig().isMultipleWebGiftingEnabled()) {
                    prepareDataForMultipleSendGifts(ltdPAProspectInfo);
                } else {
                    giftsPresist.getGiftSend().clear();
                    if (null != giftSendHomeFragment) {
                        giftSendHomeFragment.showErrorMessage();
                    }
                    ((DefaultTabActivity) getContext()).popFragments();

                }
            }
        }
    }

    /**
     * Sets the course SKU and prospect on the base fragment before sending, then pops this screen.
     * Nothing is sent without a course-details parent.
     */
    public final void prepareCourseDataForSending() {
        setCourseSkuId(courseData);
        setProspectId(mSelectedProspect);

        if(null!=courseDetailFragment){
            sendCourseToProspect();
            ((DefaultTabActivity) getContext()).popFragments();
        }
    }

    /**
     * From the gift-details parent the gift is sent at once and this screen is popped. From the
     * home parent a confirmation screen is pushed for the chosen pid. The gift data always comes
     * from the launch arguments.
     */
    public final void prepareDataForMultipleSendGifts(LtdPAProspectInfo ltdPAProspectInfo) {
        GiftQuantityDataReturnValue giftData = (GiftQuantityDataReturnValue) getArguments().getSerializable(BundleConstants.ProspectListFragmentConstant.GIFT_DATA.getValue());
        setGiftQuantityDataReturnValue(giftData);
        setProspectId(mSelectedProspect);

        if(null!=giftSendDetailsFragment){
            sendGiftToProspect();
            ((DefaultTabActivity) getContext()).popFragments();
        }else if (null != giftSendHomeFragment) {
            launchSendMultipleFragmentScreen(ltdPAProspectInfo);
        }
    }

    public final void launchSendMultipleFragmentScreen(final LtdPAProspectInfo ltdPAProspectInfo) {
        SendGiftMultipleConfirmFragment giftMultipleConfirmFragment = SendGiftMultipleConfirmFragment.newInstance(ltdPAProspectInfo.getPid());
        _getActivity().pushFragments("tab_ibo_prospect_identifier", giftMultipleConfirmFragment, true, false);
    }

    /**
     * Dispatches the toolbar buttons: sort dialog, add prospect (only when the user's business
     * profile is complete), clear search, and manual refresh.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_prospect_btn:
                showSortDialog();
                break;
            case R.id.add_prospect_btn:
                if (getIboTabActivity().isIBOProfileCompleted()) {
                    showAddProspectDialog();
                } else {
                    DialogUtils.showDialogMessage(getActivity(), getString(R.string.ibo_business_profile_completion));
                }
                break;
            case R.id.crossBtn:
                inputSearch.setText("");
                hideKeyBoard();
                handleCancelSearchVisibility();
                break;
            case R.id.refresh_btn:
                hideKeyBoard();
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the sort choices with the current option checked and hides choices whose build
     * features are off. Any selection, including cancel, is handled by handleSortOptionSelection
     * and closes the dialog.
     */
    public final void showSortDialog() {
        final AppCompatDialog sortDialog = new AppCompatDialog(this.getContext(), R.style.customDialogCenteredTitle);
        sortDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.ui_sort_prospect_dialouge);

        final RadioGroup radio = (RadioGroup) sortDialog.findViewById(R.id.ui_sort_prospect_dialogue_rg);

        // The current option is checked before the change listener is attached, so the pre-check
        // does not trigger a sort. Choosing the already checked option fires no change and leaves
        // the dialog open.
        setLastSortOption(lastSortOption, radio);

        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleSortOptionSelection(sortDialog, checkedId);
            }
        });
        RadioButton btnSortOwnership = (RadioButton) sortDialog.findViewById(R.id.btn_sort_ownership);
        RadioButton btnSortByLoggedIn = (RadioButton) sortDialog.findViewById(R.id.btn_sort_hasloggedIn);
        RadioButton btnSortByVideo = (RadioButton) sortDialog.findViewById(R.id.btn_sort_hasPlayedVideo);
        RadioButton btnSortByProbability = (RadioButton) sortDialog.findViewById(R.id.btn_sort_by_probability);
        RadioButton btnSortByCustomer = (RadioButton) sortDialog.findViewById(R.id.btn_sort_by_customer);
        RadioButton btnSortByProspect = (RadioButton) sortDialog.findViewById(R.id.btn_sort_by_prospect);

        setSortButtonVisibility(btnSortOwnership, btnSortByLoggedIn, btnSortByVideo, btnSortByProbability, btnSortByCustomer, btnSortByProspect);

        sortDialog.show();
    }

    /**
     * Each build flag hides its own buttons independently. The customer flag hides both the
     * customer and prospect filters.
     */
    public final void setSortButtonVisibility(RadioButton btnSortOwnership, RadioButton btnSortByLoggedIn, RadioButton btnSortByVideo, RadioButton btnSortByProbability, RadioButton btnSortByCustomer, RadioButton btnSortByProspect) {
        if(!BuildConfigFactory.getCurrentBuildConfig().isProspectSharingEnable()) {
            btnSortOwnership.setVisibility(View.GONE);
        } if(!BuildConfigFactory.getCurrentBuildConfig().isSortByLoginAndGiftPlayedEnabled()) {
            btnSortByLoggedIn.setVisibility(View.GONE);
            btnSortByVideo.setVisibility(View.GONE);
        } if(!BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {
            btnSortByProbability.setVisibility(View.GONE);
        } if(!BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()){
            btnSortByCustomer.setVisibility(View.GONE);
            btnSortByProspect.setVisibility(View.GONE);
        }

    }

    /**
     * Offers manual entry or import from phone contacts. The profile fragment is created up front
     * with this fragment as its update listener, so onProspectsUpdated triggers a refresh after a
     * prospect is saved there.
     */
    public final void showAddProspectDialog() {
        final AppCompatDialog addProspectDialog = new AppCompatDialog(this.getContext(), R.style.customDialogCenteredTitle);
        addProspectDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        addProspectDialog.setContentView(R.layout.ui_add_prospect_dialouge);

        Button btnAddprospectManually = (Button) addProspectDialog.findViewById(R.id.ui_btn_add_prospect_manually);
        Button btnAddprospectFromPhoneContacts = (Button) addProspectDialog.findViewById(R.id.ui_btn_add_prospect_from_phone_contacts);
        Button btnAddprospectCancel = (Button) addProspectDialog.findViewById(R.id.ui_btn_add_prospect_cancel);


        final ProspectProfileFragment prospectProfileFragment = ProspectProfileFragment.newInstance(true);
        prospectProfileFragment.setProspectsUpdateListener(this);
        btnAddprospectManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIboTabActivity().pushFragments("tab_ibo_prospect_identifier", prospectProfileFragment, true, true);
                addProspectDialog.dismiss();
            }
        });

        btnAddprospectFromPhoneContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contacts screen opens at once if permission is already held. Otherwise it
                // opens from onRequestPermissionsResult after the user grants it.
                checkPhonebookPermissions();
                addProspectDialog.dismiss();
            }
        });

        btnAddprospectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProspectDialog.dismiss();
            }
        });
        addProspectDialog.show();
    }

    /**
     * Offers delete or role switch for a long-pressed prospect. The switch button text and the
     * confirmation message depend on the prospect's current role, and confirming calls
     * updateUserRole with the same position.
     */
    public final void showUpdateProspectDialog(final View view, final int position) {
        final AppCompatDialog addProspectDialog = new AppCompatDialog(this.getContext(), R.style.customDialogCenteredTitle);
        addProspectDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        addProspectDialog.setContentView(R.layout.ui_update_prospect_role_dialogue);

        Button btnDeleteProspect = (Button) addProspectDialog.findViewById(R.id.ui_btn_delete_prospect);
        Button btnSwitchRole = (Button) addProspectDialog.findViewById(R.id.ui_btn_switch_role);
        Button btnCancel = (Button) addProspectDialog.findViewById(R.id.ui_btn_add_prospect_cancel);
        
        String mMessage = getResources().getString(R.string.switch_role_alert_message);
        final SectionListAdapter sectionListAdapter = (SectionListAdapter) listView.getAdapter();
        if (sectionListAdapter != null) {
            final SectionListItem section = (SectionListItem) sectionListAdapter.getItem(position);
            final LtdPAProspectInfo item = (LtdPAProspectInfo) section.getItem();
            // Capitalizes the enum names, so "prospect" becomes "Prospect". These strings replace
            // the "FROM-Role" and "TO-Role" placeholders in the alert text.
            String prospectRole = ApplicationConstants.UserRole.prospect.name().substring(0,1).toUpperCase()
                    + ApplicationConstants.UserRole.prospect.name().substring(1).toLowerCase();
            String customerRole = ApplicationConstants.UserRole.customer.name().substring(0,1).toUpperCase() 
                   + ApplicationConstants.UserRole.customer.name().substring(1).toLowerCase();
            // A customer is offered a switch to prospect. Any other role value is treated as
            // prospect and offered a switch to customer.
            if(item.getUserRole()==Integer.parseInt(ApplicationConstants.UserRole.customer.getValue())){
                btnSwitchRole.setText(getResources().getString(R.string.switch_to_prospect));
                mMessage = mMessage.replace("FROM-Role", customerRole)
                        .replace("TO-Role", prospectRole);
            }else {
                btnSwitchRole.setText(getResources().getString(R.string.switch_to_customer));
                mMessage = mMessage.replace("FROM-Role", prospectRole)
                        .replace("TO-Role", customerRole);
            }
        }
        final ProspectProfileFragment prospectProfileFragment = ProspectProfileFragment.newInstance(true);
        prospectProfileFragment.setProspectsUpdateListener(this);
        final String message = mMessage;
        btnDeleteProspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProspectDeleteDialog(view, position);
                addProspectDialog.dismiss();
            }
        });

        btnSwitchRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialogWithCallBack(getActivity(), getResources().getString(R.string.switch_role_alert_title), message, 
                        new IEventListner() {
                        @Override
                        public void onSuccess(String successId) {
                            updateUserRole(position);
                        }        
                        @Override
                        public void onCancel() {}
                }, getResources().getString(R.string.yes), getResources().getString(R.string.no));

                addProspectDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProspectDialog.dismiss();
            }
        });
        
        // Unlike the delete confirmation, this dialog turns the row back to white as soon as it
        // opens.
        view.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        addProspectDialog.show();
    }


    public final void checkPhonebookPermissions() {
        // 13 is the request code passed with the contacts permission request.
        if(PermissionsUtil.requestContactsPermission(this, 13)){
            loadContactsFragment();
        }
    }

    public final void loadContactsFragment(){
        getIboTabActivity().pushFragments("tab_ibo_prospect_identifier", new PhoneBookContactListFragment(), true, true);
    }

    /**
     * Only the first requested permission is examined, and only the contacts permission has a
     * handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // an interrupted request delivers empty arrays
        if (permissions.length == 0) {
            return;
        }
        String permission = permissions[0];
        switch (permission){
            case Manifest.permission.READ_CONTACTS:
                onContactsPermissionGranted(grantResults);
                break;
        }

    }

    /**
     * The contacts list opens only on an explicit grant. A denial or an empty result does nothing.
     */
    public final void onContactsPermissionGranted(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContactsFragment();
        }
    }

    /**
     * Result code 1989 updates the register tab and invitation time on the server. Both calls read
     * invitedProspect, which must already be set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1989) {
            updateRegisterTabVisbility();
            updateLastRegisterInvitationTimeOnServer(invitedProspect.getPid(), String.valueOf(Calendar.getInstance().getTimeInMillis()),
                    "register");
        }
    }

    /**
     * Called when a prospect is deleted elsewhere. It only sets the flag, and the reload happens
     * in the next onResume.
     */
    public void onProspectDeleted() {
        deleteProspect = true;
    }

    /**
     * Moves rank-0 items to the end in place and keeps the relative order within each group. For
     * example, ranks [3, 0, 5, 0] become [3, 5, 0, 0].
     */
    public final void moveZeroRankProspectsToEnd(ArrayList<SectionListItem> tempProspectList) {
        if (tempProspectList == null) {
            return;
        }
        ArrayList<SectionListItem> filteredItems = new ArrayList<>();

        for (int i = 0; i < tempProspectList.size(); i++) {
            SectionListItem sectionListItem = tempProspectList.get(i);
            // Each item must carry a prospect. A header item with no prospect would fail this cast
            // and call.
            if (((LtdPAProspectInfo) sectionListItem.getItem()).getRank() == 0) {
                // After a removal the next item shifts into slot i, so i is decremented to examine
                // that slot again.
                tempProspectList.remove(i);
                filteredItems.add(sectionListItem);
                i--;
            }
        }

        tempProspectList.trimToSize();
        tempProspectList.addAll(filteredItems);
    }

    /**
     * Same in-place, order-keeping move as moveZeroRankProspectsToEnd, but for prospects shared
     * with the current user.
     */
    public final void moveSharedProspectsToEnd(ArrayList<SectionListItem> tempProspectList) {
        if (tempProspectList == null) {
            return;
        }
        ArrayList<SectionListItem> filteredItems = new ArrayList<>();

        for (int i = 0; i < tempProspectList.size(); i++) {
            SectionListItem sectionListItem = tempProspectList.get(i);
            if (((LtdPAProspectInfo) sectionListItem.getItem()).isSharedProspect(iboId)) {
                tempProspectList.remove(i);
                filteredItems.add(sectionListItem);
                i--;
            }
        }

        tempProspectList.trimToSize();
        tempProspectList.addAll(filteredItems);
    }

    /**
     * The swipe spinner is hidden at once. refresh shows its own progress dialog while it fetches.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        refresh();
    }

    /**
     * Background step for all sorts except rank. With recommendations on, it puts two TRENDING
     * blocks ahead of the full list, so those prospects appear twice. Otherwise the list passes
     * through unchanged.
     */
    public class TrendingProspectsProcessor extends AsyncTask<ArrayList<SectionListItem>, Void, ArrayList<SectionListItem>> {

        public boolean isFastScrollEnabled;

        public TrendingProspectsProcessor(boolean isFastScrollEnabled) {
            this.isFastScrollEnabled = isFastScrollEnabled;
        }

        /**
         * Runs on a worker thread and only reads and sorts item lists. The adapters are built in
         * onPostExecute on the main thread.
         */
        @Override
        public ArrayList<SectionListItem> doInBackground(ArrayList<SectionListItem>... params) {

            if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {
                ArrayList<SectionListItem> invitedProspects = pullInvitedProspects(params[0]);
                ArrayList<SectionListItem> topRankedProspects = pullRankedProspects(params[0]);

                Collections.sort(invitedProspects, prospectConversionProbabilityComparator);
                Collections.sort(topRankedProspects, prospectConversionProbabilityComparator);

                // The bare TRENDING marker is added only when ranked prospects exist. It closes
                // that block and has no prospect, which is why the click handlers check for a null
                // item.
                if (topRankedProspects != null && !topRankedProspects.isEmpty()) {
                    topRankedProspects.add(getProspectSectionAsItem());
                }

                // Result order: invite-recommended, then top-ranked plus the marker, then every
                // item. For example, with A recommended, B at rank 3 and unshared, and C at rank
                // 0, the result is [A, B, marker, A, B, C].
                invitedProspects.addAll(topRankedProspects);
                invitedProspects.addAll(params[0]);
                return invitedProspects;
            }

            return params[0];
        }

        /**
         * Builds the adapters with the chosen fast-scroll setting. loadListViewFromItems also
         * stops the progress dialog.
         */
        @Override
        public void onPostExecute(ArrayList<SectionListItem> sectionListItems) {
            loadListViewFromItems(sectionListItems, isFastScrollEnabled);
            stopProgressDialog();
        }

        /**
         * Copies every invite-recommended prospect into a new TRENDING item. The new item shares
         * the same prospect object as the original.
         */
        public final ArrayList<SectionListItem> pullInvitedProspects( ArrayList<SectionListItem> params) {
            ArrayList<SectionListItem> invitedProspects = new ArrayList<>();
            for (int i = 0; i < params.size(); i++) {
                if (((LtdPAProspectInfo) params.get(i).getItem()).isInviteRecommended()) {
                    SectionListItem sectionListItem = new SectionListItem();
                    sectionListItem.setSection("TRENDING");
                    sectionListItem.setItem(params.get(i).getItem());
                    invitedProspects.add(sectionListItem);
                }
            }

            return invitedProspects;
        }

        /**
         * Picks prospects with rank above 0 that are neither invite-recommended nor shared with
         * the current user, so no prospect lands in both TRENDING blocks.
         */
        public final ArrayList<SectionListItem> pullRankedProspects( ArrayList<SectionListItem> params) {
            ArrayList<SectionListItem> topRankedProspects = new ArrayList<>();
            for (int i = 0; i < params.size(); i++) {

                final boolean isSharedProspect = ((LtdPAProspectInfo) params.get(i).getItem()).isSharedProspect(iboId);
                if (!((LtdPAProspectInfo) params.get(i).getItem()).isInviteRecommended()
                        && ((LtdPAProspectInfo) params.get(i).getItem()).getRank() > 0
                        && !isSharedProspect) {
                    SectionListItem sectionListItem = new SectionListItem();
                    sectionListItem.setItem(params.get(i).getItem());
                    sectionListItem.setSection("TRENDING");
                    topRankedProspects.add(sectionListItem);
                }
            }

            return topRankedProspects;
        }

    }

    /**
     * Background step for the rank sort. It moves rank-0 and then shared prospects to the end and
     * adds no TRENDING blocks. The list arrives already sorted by rank.
     */
    public class ProspectsListProcessor extends AsyncTask<ArrayList<SectionListItem>, Void, ArrayList<SectionListItem>> {

        private ProspectsListProcessor() {}

        @Override
        public ArrayList<SectionListItem> doInBackground(ArrayList<SectionListItem>... params) {
            // Zero rank moves first, so a shared prospect with rank 0 ends among the shared group
            // at the very end.
            moveZeroRankProspectsToEnd(params[0]);
            moveSharedProspectsToEnd(params[0]);
            return params[0];
        }

        @Override
        public void onPostExecute(ArrayList<SectionListItem> sectionListItems) {
            loadListViewFromItems(sectionListItems, false);
            // The suggestions tooltip is shown once after a rank load, and both static flags are
            // cleared so later loads skip it.
            if (isSuggestionsTooltipStaged) {
                getIboTabActivity().showSuggestionsTooltip(isSuggestionsTooltipStagedForProspectScore);
                isSuggestionsTooltipStaged = false;
                isSuggestionsTooltipStagedForProspectScore = false;
            }
        }
    }

    /**
     * Asks the server to turn the register tab on for invitedProspect. The reply comes back as
     * request type 107, and on success the local PROSPECT_TABS row is updated.
     */
    public final void updateRegisterTabVisbility() {
        Call<ProspectVisibilityResponseHolder> call = ApplicationController.getRestClient().getApiService().changeProspectTabVisibility(
                LPUtility.getCurrentUserId(getContext()), "register", ApplicationConstants.OnOFFStatusConstants.ON.getValue(), invitedProspect.getPid());
        RestCallback visibilityCallback = new RestCallback<>(getContext(),this,107);
        call.enqueue(visibilityCallback);
    }


    public static void setInvitedProspect(LtdPAProspectInfo prospect) {
        invitedProspect = prospect;
    }

    /**
     * Any transport failure stops the progress dialog and shows the generic server message,
     * whatever the request type.
     */
    @Override
    public void onFailure(ServerResponse response, int requestType) {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    /**
     * Routes each reply by the request-type code given to its RestCallback. The base class handles
     * the reply first.
     */
    @Override
    public void onSuccess(Object response, int requestType) {
        super.onSuccess(response, requestType);
        switch (requestType){
            // Marks the register tab in the local store only when the reply has a true status.
            case 107:
                ProspectVisibilityResponseHolder responseHolder = (ProspectVisibilityResponseHolder)response;
                if( responseHolder != null &&responseHolder.getResponse()!=null && responseHolder.getResponse().isStatus() ){
                    ContentValues values = new ContentValues();
                    values.put("REGISTER", String.valueOf(1));
                    DBAdapter.getInstance(getActivity()).updateQuery("PROSPECT_TABS", values, "PID= ? ", new String[]{invitedProspect.getPid()});
                }
                break;
            case 108:
                handleSetInvitationDetailsCallResponse((ShareProspectResponseHolder)response);
                break;
            case 125:
                stopProgressDialog();
                handleFetchProspectListResponse((ProspectListResponseHolder) response);
                break;
            case 159:
                stopProgressDialog();
                handleProspectResponse((ProspectProfileResponseHolder) response);
                break;
            default:
                break;
        }
	}

    /**
     * Stores the returned prospect through an async task, redraws from the local store with the
     * returned prospect in place and lastSortOption, and logs the role change. A returned role of 0 is logged as prospect to
     * customer; anything else as customer to prospect.
     */
    public final void saveLatestProspectData(ProspectProfileResponseHolder response) {
        LtdPAProspectInfo prospectInfoFromServer = response.getResponse().getData().getUserInfo();
        // The store write runs asynchronously, so the list read below may still hold the old row.
        // The returned prospect is therefore swapped in by pid.
        new PersistProspectsListTask(DBAdapter.getInstance(getContext()), prospectInfoFromServer).execute();
        AnalyticsTracker.getInstance(getContext()).trackCreateOrUpdateProspectEvent(prospectInfoFromServer.getIboId(), prospectInfoFromServer.getPid(), false);
        prospects.clear();
        prospects = insertProspects.getListOfProspects();
        for (int i = 0; i < prospects.size(); i++) {
            if (prospects.get(i).getPid().equalsIgnoreCase(prospectInfoFromServer.getPid())) {
                prospects.set(i, prospectInfoFromServer);
                break;
            }
        }
        Collections.sort(prospects, prospectComparator);
        sortedListViewItems(lastSortOption);
        DialogUtils.showDialogMessage(getContext(), response.getResponse().getMessage());
        String omniFireId = String.valueOf(BuildConfigFactory.getCurrentBuildConfig().getOpenFirePrefix().toUpperCase() + prospectInfoFromServer.getIboId());
        String currentRole, newRole;
        if(prospectInfoFromServer.getUserRole()==0){
            currentRole = ApplicationConstants.UserRole.prospect.name();
            newRole = ApplicationConstants.UserRole.customer.name();
        }else {
            currentRole = ApplicationConstants.UserRole.customer.name();
            newRole = ApplicationConstants.UserRole.prospect.name();
        }
        AnalyticsTracker.getInstance(getContext()).writeProspectRole(currentRole, prospectInfoFromServer.getOpenfireId(), omniFireId);
        AnalyticsTracker.getInstance(getContext()).trackUserSwitchRoleEvent(prospectInfoFromServer.getPid(), currentRole, newRole);
    }

    /**
     * A false status shows the server message in an OK dialog and leaves the list unchanged.
     */
    public final void handleProspectResponse(ProspectProfileResponseHolder response) {
		if (response.getResponse().isStatus()) {
			saveLatestProspectData(response);
		} else {
			getCommonMessagesUtils().okBtnDialog(response.getResponse().getMessage(), getActivity());
		}
	}

	/**
	 * Logs the exception and leaves the rest to the base class. Unlike the ServerResponse
	 * overload, this one does not stop the progress dialog here.
	 */
	@Override
    public void onFailure(Exception exception, int requestType) {
        DebugHelper.printException(exception);
        super.onFailure(exception, requestType);
    }

    /**
     * A reply with a false status leaves the list and flags untouched. The reply's inner response
     * must be non-null, because it is read without a check.
     */
    public final void handleFetchProspectListResponse(ProspectListResponseHolder prospectsParser) {
        if (prospectsParser != null && prospectsParser.getResponse().isStatus()) {
            // Clearing both flags lets the next onActivityCreated draw from the local store
            // instead of fetching again.
            ProspectListPresist.getInstance().setRefresh(false);
            RecommendationsUtils.setNewRecommendationsReady(getContext(), Boolean.FALSE);
            prospects = prospectsParser.getResponse().getData().getProspects();
            Collections.sort(prospects, prospectComparator);
            sortedListViewItems(lastSortOption);
            // Writing the saved search back into the box re-runs the filter over the new adapter.
            inputSearch.setText(searchString);
            // The fetched list is stored locally in the background. It is what refresh uses when
            // offline.
            new InsertProspectsListTask(getContext(), insertProspects, prospects).execute();
        }
    }

    /**
     * Rebuilds the index labels from the adapter's filtered items: the recommendations label if
     * that feature is on, then "#", then each new section label in list order, with TRENDING shown
     * as the recommendations label.
     */
    public final String getIndexerList() {
        indexerSectionsList.clear();
        if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {
            indexerSectionsList.add("\u2605");
        }
        indexerSectionsList.add("#");

        for (int counter = 0; counter < arrayAdapter.getFilteredItems().size(); counter++) {
            String section = arrayAdapter.getFilteredItems().get(counter).getSection();
            if (section.equalsIgnoreCase("TRENDING")) {
                section = "\u2605";
            }
            if (!indexerSectionsList.contains(section)) {
                indexerSectionsList.add(section);
            }
        }
        // Flattens the list's text form, for example "[★, #, A, B]" becomes "★ # A B", for
        // setSections.
        return indexerSectionsList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(",", "");

    }

    public static void setIsSuggestionsTooltipStaged(boolean isSuggestionsTooltipStaged) {
        ProspectListFragment.isSuggestionsTooltipStaged = isSuggestionsTooltipStaged;
    }

    public static void setIsSuggestionsTooltipStagedForProspectScore(boolean isSuggestionsTooltipStagedForProspectScore) {
        ProspectListFragment.isSuggestionsTooltipStagedForProspectScore = isSuggestionsTooltipStagedForProspectScore;
    }

	public static ApplicationConstants.ProspectListSortoptions getLastSortOption() {
		return lastSortOption;
	}
	
	/**
	 * Filters the adapter as the search text changes and rebuilds the section adapter when
	 * filtering finishes, so headers and index labels match the visible rows.
	 */
	public class InputTextWatcher implements TextWatcher, FilterListener {
        private InputTextWatcher() {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (arrayAdapter != null) {
                // When fewer characters were inserted than replaced, meaning text was deleted,
                // resetList is called before filtering on the shorter text.
                if (count < before) {
                    arrayAdapter.resetList();
                }
                arrayAdapter.getFilter().filter(s, this);
                if (s.length() > 0) {
                    cancelSearch.setVisibility(View.VISIBLE);
                } else {
                    handleCancelSearchVisibility();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Filtering finishes asynchronously. A fresh section adapter built here replaces the one
         * from loadListViewFromItems.
         */
        @Override
        public void onFilterComplete(int count) {
            sectionAdapter = new SectionListAdapter(_getActivity().getLayoutInflater(), arrayAdapter);
            sectionAdapter.setSectionViewId(R.layout.ui_prospect_list_section_row);
            sectionAdapter.setSections(getIndexerList());
            listView.setAdapter(sectionAdapter);
        }
    }

    /**
     * Called by the profile screen after a prospect is added or updated, and triggers a full
     * server refresh.
     */
    @Override
    public void onProspectsUpdated() {
        refresh();
    }

    /**
     * Clears the search before sorting, so the new order is built over all prospects. The option
     * is stored in lastSortOption only after its sort has started, and every choice closes the
     * dialog.
     */
    public final void handleSortOptionSelection(final AppCompatDialog sortDialog, int checkedId) {
        inputSearch.setText("");
        hideKeyBoard();
        switch (checkedId) {
            case R.id.btn_sort_alphabatically:
                sortedListViewItems(SORT_BY_NAME);
                lastSortOption = SORT_BY_NAME;
                break;
            case R.id.btn_sort_alphabatically_l:
                sortedListViewItems(SORT_BY_LAST_NAME);
                lastSortOption = SORT_BY_LAST_NAME;
                break;
            case R.id.btn_sort_mostRecentlyAdded:
                sortedListViewItems(SORT_BY_MOST_RECENTLY_ADDED);
                lastSortOption = SORT_BY_MOST_RECENTLY_ADDED;
                break;
            case R.id.btn_sort_by_status:
                sortedListViewItems(SORT_BY_STATUS);
                lastSortOption = SORT_BY_STATUS;
                break;
            case R.id.btn_sort_ownership:
                sortedListViewItems(SORT_BY_SHARED);
                lastSortOption = SORT_BY_SHARED;
                break;
            // Cancel only closes the dialog and keeps the current order and option.
            case R.id.btn_sort_cancel:
                sortDialog.dismiss();
                break;
            case R.id.btn_sort_hasloggedIn:
                sortedListViewItems(SORT_BY_LOGGED_IN);
                lastSortOption = SORT_BY_LOGGED_IN;
                break;
            case R.id.btn_sort_hasPlayedVideo:
                sortedListViewItems(SORT_BY_PLAYED_VIDEO);
                lastSortOption = SORT_BY_PLAYED_VIDEO;
                break;
            case R.id.btn_sort_by_probability:
                sortedListViewItems(SORT_BY_RANK);
                lastSortOption = SORT_BY_RANK;
                AnalyticsTracker.getInstance(_getActivity()).trackSortedProspectsPageViewedEvent();
                break;
            case R.id.btn_sort_by_customer:
                sortedListViewItems(SORT_BY_CUSTOMER);
                lastSortOption = SORT_BY_CUSTOMER;
                break;
            case R.id.btn_sort_by_prospect:
                sortedListViewItems(SORT_BY_PROSPECT);
                lastSortOption = SORT_BY_PROSPECT;
                break;
            default:
                break;
        }

        sortDialog.dismiss();
    }
    /**
     * Checks the radio button for the given option. An option with no matching button leaves the
     * group unchecked.
     */
    public final void setLastSortOption(ProspectListSortoptions lastSortOption, RadioGroup radio) {
        if (lastSortOption == SORT_BY_NAME) {
            radio.check(R.id.btn_sort_alphabatically);
        } else if (lastSortOption == SORT_BY_LAST_NAME) {
            radio.check(R.id.btn_sort_alphabatically_l);
        } else if (lastSortOption == SORT_BY_STATUS) {
            radio.check(R.id.btn_sort_by_status);
        } else if (lastSortOption == SORT_BY_SHARED) {
            radio.check(R.id.btn_sort_ownership);
        } else if (lastSortOption == SORT_BY_MOST_RECENTLY_ADDED) {
            radio.check(R.id.btn_sort_mostRecentlyAdded);
        } else if (lastSortOption == SORT_BY_LOGGED_IN) {
            radio.check(R.id.btn_sort_hasloggedIn);
        } else if (lastSortOption == SORT_BY_RANK) {
            radio.check(R.id.btn_sort_by_probability);
        } else if (lastSortOption == SORT_BY_PLAYED_VIDEO) {
            radio.check(R.id.btn_sort_hasPlayedVideo);
        } else if (lastSortOption == SORT_BY_CUSTOMER) {
            radio.check(R.id.btn_sort_by_customer);
        } else if (lastSortOption == SORT_BY_PROSPECT) {
            radio.check(R.id.btn_sort_by_prospect);
        }
    }

    /**
     * Sends the invitation time in milliseconds and its type. The reply is handled under request
     * type 108 by handleSetInvitationDetailsCallResponse.
     */
    public final void updateLastRegisterInvitationTimeOnServer(String prospectId, String regitsterInvitationTime, String invitationType) {
        RestCallback callback = new RestCallback<>(getContext(), this, 108);
        Call<ShareProspectResponseHolder> call = ApplicationController.getRestClient().getApiService().setInvitationDetails(
                prospectId, regitsterInvitationTime, invitationType
        );
        call.enqueue(callback);
    }

    /**
     * A non-empty reply message is treated as success. It records the invitation time locally for
     * invitedProspect and clears the sent flag so onResume does not report it again.
     */
    public final void handleSetInvitationDetailsCallResponse(ShareProspectResponseHolder responseHolder) {
        if (responseHolder != null && responseHolder.getResponse() != null
                && !CommonValidationsUtils.isEmpty(responseHolder.getResponse().getMessage())) {
            InviteToTenantUtil.getInstance(_getActivity()).updateLastRegisterInvitationTime(invitedProspect.getPid());
            InviteToTenantUtil.setIsRegisterInvitationSent(false);
        }
    }

    /**
     * Sends the opposite role for the prospect at this position. The reply arrives as request type
     * 159, and saveLatestProspectData then redraws and logs the change.
     */
    public final void updateUserRole(int position) {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            final SectionListAdapter sectionListAdapter = (SectionListAdapter) listView.getAdapter();
            // A second availability check is made here. If it fails, nothing is sent and no
            // message is shown.
            if (sectionListAdapter != null && SMNetworkUtility.isNetworkAvailable(getActivity())) {
                startProgressDialog(ApplicationConstants.DialogMessages.UPDATING.getValue());
                final SectionListItem section = (SectionListItem) sectionListAdapter.getItem(position);
                LtdPAProspectInfo item = (LtdPAProspectInfo) section.getItem();
                HashMap<String, String> updateUserRole = new HashMap<String, String>();
                // Toggles the role with 1 minus the current value: 0 becomes 1 and 1 becomes 0.
                updateUserRole.put("role", String.valueOf(1 - item.getUserRole()));
                RestCallback callback = new RestCallback<>(getContext(), this, 159);
                Call<ProspectProfileResponseHolder> call = ApplicationController.getRestClient().getApiService().updateUserRole(
                        item.getPid(), updateUserRole);
                call.enqueue(callback);
            }
        } else {
        	DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }
}
