/*
 * Shows discover entries as rows with a name and an S3-hosted icon, and drives navigation when a
 * row is tapped. getView binds the label and icon and stores the entry on the row. onClick
 * highlights the row and calls openDetailsTab, which records the view name and analytics events,
 * then opens either a child list or a details screen. Incentives and sales entries can first pass
 * through a disclaimer dialog, whose accept button is enabled through uiHandler and readTerms once
 * onScrollEnd fires. The user type and the recommendation flag choose which tab stack receives the
 * new fragment.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.moretab.discover.DiscoverDetailsFragment;
import com.rensatia.adv.fragment.moretab.discover.DiscoverHomeFragment;
import com.rensatia.adv.holder.DiscoverListRowHolder;
import com.rensatia.adv.listener.CommonFragmentFacade;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListData;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.CustomCommonMessageUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.ScrollViewListener;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.countrypicker.DisclaimerDialog;
import com.visionglobalinfo.professional.R;

import java.util.List;

import utils.AppDebuger;
import utils.CommonValidationsUtils;

public class DiscoverListAdapter extends BaseArrayAdapter<DiscoverListData> implements ScrollViewListener,View.OnClickListener {
    /**
     * This flag is passed to every opened fragment. When it is true for a non-IBO user, navigation
     * goes through CommonFragmentFacade instead of DefaultTabActivity.
     */
    public Boolean isRecommendationContent = Boolean.FALSE;
    public S3Services s3Services;
    /**
     * Assigned only in showDialog, and read afterwards by openDetailsFragmentAndCloseDialog and
     * uiHandler.
     */
    public DisclaimerDialog disclaimerDialog;
    /**
     * Becomes true when uiHandler accepts a scroll-end message, and it decides whether accepting
     * the dialog opens the details.
     */
    public boolean readTerms;
    /**
     * Optional main tab id that, when set, replaces each entry's own main tab id in
     * openDiscoverDetailsFragment.
     */
    public String tabId;

	public DiscoverListAdapter(Context context, int textViewResourceId,
			List<DiscoverListData> entries, S3Services s3Services, String tabId, Boolean isRecommendationContent) {
		super(context, textViewResourceId, entries);
        AppDebuger.init();

		initData(context);

		this.s3Services = s3Services;
        this.tabId = tabId;
		this.isRecommendationContent = isRecommendationContent;
	}

    /**
     * Constructor without a tab id, so tabId stays null and the details screen uses each entry's
     * own main tab id.
     */
    public DiscoverListAdapter(Context context, int textViewResourceId,
                               List<DiscoverListData> entries, S3Services s3Services,Boolean isRecommendationContent) {
        super(context, textViewResourceId, entries);
        AppDebuger.init();

        initData(context);

        this.s3Services = s3Services;

        this.isRecommendationContent = isRecommendationContent;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        DiscoverListRowHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ui_discover_list_row, parent, false);
            holder = new DiscoverListRowHolder(convertView);
            convertView.setTag(holder);
            // Keep the row's own background so a reused row can drop the tap highlight.
            convertView.setTag(R.layout.ui_discover_list_row, convertView.getBackground());
        } else {
            holder = (DiscoverListRowHolder) convertView.getTag();
            convertView.setBackground((Drawable) convertView.getTag(R.layout.ui_discover_list_row));
        }

		DiscoverListData rec = getItem(position);
		setName(holder, rec);

        String icon = "";
        AQuery query = new AQuery(convertView);
        // The object key joins the entry's icon prefix and file name with a slash, so prefix
        // icons/discover and file a.png give icons/discover/a.png. Without a bucket name, no
        // presigned URL is requested.
        if (s3Services.getS3BucketName() != null) {
            icon = s3Services.getS3PreSignedUrl(s3Services.getS3BucketName(),
                    rec.getIconUrlPostfix() + "/" + rec.getIconFileName());
        }
        loadPicture(holder, rec, query, icon);

        // The entry is stored under the row's own id so that onClick can read it back from the
        // tapped view.
        convertView.setTag(convertView.getId(), rec);
        convertView.setOnClickListener(this);
		return convertView;
	}

    public final void openDetailsTab(DiscoverListData discoverListData) {
        // Names containing Welcome or Success Stories are saved as the current top-level view name
        // without any tracking. Every other tap is tracked against the name saved earlier.
        if (discoverListData.getName().contains("Welcome") || discoverListData.getName().contains("Success Stories")) {
            AppPreference.saveValue(getmContext(), discoverListData.getName(), "discover_view_name");
        } else {
            logEventOnFirebaseBasedOnViewName(AppPreference.getValue(getmContext(), "discover_view_name"),
                    discoverListData);
        }

        // If it has a child, open a child view, otherwise open Discover details view
        if(discoverListData.getHasChild() > 0) {
            openDiscoverHome(discoverListData);
        }
        else {
            showDialogIfIncentivesOrSales(discoverListData);
        }
    }

    /**
     * Saves the tapped name as the child view name and reports a success-story open to both
     * trackers.
     */
    public final void handleSuccessstory(DiscoverListData discoverListData) {
        AppPreference.saveValue(getmContext(), discoverListData.getName(), "discover_child_view_name");
        AnalyticsTracker.getInstance(getmContext())
                .trackSuccessStoryOpenEvent(discoverListData.getName(), discoverListData.getTabId());
        DashboardNotificationsTracker.getInstance(getmContext())
                .trackSuccessStoryOpenEvent(discoverListData.getName());
    }

    /**
     * The saved view name picks the kind of tracking. Inside Success Stories, or with no saved
     * name and a success-story entry, a success-story open is counted. Inside FAQ only the name is
     * logged. Otherwise the tapped name becomes the new view name and a discover tab event is
     * sent, so a saved name Welcome and a tap on Benefits save Benefits and track it as a tab
     * event.
     */
    public final void logEventOnFirebaseBasedOnViewName(String discoverViewName, DiscoverListData discoverListData) {
        if (discoverViewName != null && discoverViewName.contains("Success Stories")) {
            handleSuccessstory(discoverListData);
        }
        else if (discoverViewName == null && discoverListData.getName().contains("Success Stories")) {
            handleSuccessstory(discoverListData);
        }
        else if(discoverViewName != null && "FAQ".equalsIgnoreCase(discoverViewName)) {
            Log.d("Name", discoverListData.getName());
        }
        else {
            AppPreference.saveValue(getmContext(), discoverListData.getName(), "discover_view_name");
            AnalyticsTracker.getInstance(getmContext())
                    .trackDiscoverTabEvent(discoverListData.getName(), discoverListData.getTabId());
            DashboardNotificationsTracker.getInstance(getmContext())
                    .trackDiscoverTabEvent(discoverListData.getName());
        }
    }

    /**
     * Success-story entries show the label from the current build configuration instead of their
     * raw name.
     */
    public final void setName(DiscoverListRowHolder holder, DiscoverListData rec) {
        if (rec.getName().contains("Success Stories")) {
            holder.getInfo().setText(BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getDashboardSuccessStoryLabel());
        } else {
            holder.getInfo().setText(rec.getName());
        }
    }

    /**
     * Guards the four-argument overload so that a download is attempted only for a non-empty URL.
     */
    public final void loadPicture(DiscoverListRowHolder holder, DiscoverListData rec, AQuery query, String icon) {
        if (!CommonValidationsUtils.isEmpty(icon)) {
            loadPicture(holder, icon, rec, query);
        }
    }

	/**
	 * Opens a child DiscoverHomeFragment that carries the recommendation flag, the entry's tab id
	 * and the whole entry as arguments.
	 */
	public final void openDiscoverHome(DiscoverListData discoverListData) {
		Fragment fragment  = new DiscoverHomeFragment();
		Bundle bundle = new Bundle();
        bundle.putBoolean(ApplicationConstants.DiscoverTabConstants.IS_ACCESSED_BY_RECOMMENDATION.getValue(), isRecommendationContent);
		bundle.putString(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue(),  discoverListData.getTabId());
		bundle.putSerializable(ApplicationConstants.DiscoverTabConstants.TAB_DATA.getValue(),  discoverListData);
		fragment.setArguments(bundle);
        // Each branch casts the adapter's context, so that context must be the matching activity
        // type. IBO users go to tab_ibo_more, other recommendation users go through
        // CommonFragmentFacade, and everyone else goes to PROSPECT_TAB_DISCOVER.
        if (LPUtility.getCurrentUserType(getContext()).equalsIgnoreCase("IBO")) {
            ((DefaultTabActivity)getmContext()).pushFragments("tab_ibo_more", fragment, true, true);
		}else if(isRecommendationContent){
            ((CommonFragmentFacade)getmContext()).pushFragments("tab_ibo_more", fragment, true, true);
        } else {
            ((DefaultTabActivity)getmContext()).pushFragments("PROSPECT_TAB_DISCOVER", fragment, true, true);
		}
	}

    /**
     * The exact matches ignore case, but the contains checks run in reverse and test whether the
     * name is part of the fixed text. A name of Sales therefore also gets the dialog, because
     * Sales & Marketing contains it, while Sales Plan does not.
     */
    public final void showDialogIfIncentivesOrSales(DiscoverListData discoverListData) {
        if ("Incentives".equalsIgnoreCase(discoverListData.getName()) || "Sales & Marketing Plan".equalsIgnoreCase(discoverListData.getName())
                || "Incentives".contains(discoverListData.getName()) || "Sales & Marketing".contains(discoverListData.getName())) {
            // Incentives and Sales & Marketing content is shown behind a disclaimer dialog
            showDialog(discoverListData);
        } else {
            openDiscoverDetailsFragment(discoverListData);
        }
    }

    /**
     * Builds the details fragment arguments and pushes the fragment with the same tab routing as
     * openDiscoverHome.
     */
    public final void openDiscoverDetailsFragment(DiscoverListData discoverListData) {
        Fragment fragment = new DiscoverDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ApplicationConstants.DiscoverTabConstants.IS_ACCESSED_BY_RECOMMENDATION.getValue(), isRecommendationContent);
        bundle.putString(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue(), discoverListData.getTabId());

        // For entries under this main tab id, the title is the last space-separated word of the
        // name, so Monthly Incentive Guide gives Guide.
        if (discoverListData.getMainTabId().contentEquals("27039")) {
            String[] subName = discoverListData.getName().split(" ");
            bundle.putString(ApplicationConstants.DiscoverTabConstants.TITLE.getValue(), subName[subName.length - 1]);
        }

        // The adapter's own tabId, when present, takes precedence over the entry's main tab id.
        if (!CommonValidationsUtils.isEmpty(tabId)) {
            bundle.putString("main_tab_id", tabId);
        } else {
            bundle.putString("main_tab_id", discoverListData.getMainTabId());
        }

        fragment.setArguments(bundle);

        if (LPUtility.getCurrentUserType(getContext()).equalsIgnoreCase("IBO")) {
            ((DefaultTabActivity)getmContext()).pushFragments("tab_ibo_more", fragment, true, true);
        }else if(isRecommendationContent){
            ((CommonFragmentFacade)getmContext()).pushFragments("tab_ibo_more", fragment, true, true);
        } else {
            ((DefaultTabActivity)getmContext()).pushFragments("PROSPECT_TAB_DISCOVER", fragment, true, true);
        }
    }

    /**
     * The storage lookup and the later save both use the icon file name as key, so a downloaded
     * icon is found locally on the next bind. AQuery is asked to use memory and file caching, with
     * target width 0 and fallback 0.
     */
    public final void loadPicture(final DiscoverListRowHolder holder, String icon, final DiscoverListData rec, AQuery query) {
		// Use the locally cached icon if present, otherwise download and cache it
        Bitmap bmiData = s3Services.getImageFromStorage(rec.getIconFileName());
        if (bmiData != null){
            holder.getIcon().setImageBitmap(bmiData);
        } else {
            query.id(holder.getIcon().getId()).image(icon, true, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status1) {
                    iv.setImageBitmap(bm);
                    s3Services.saveBitmapToStorage(bm, rec.getIconFileName());
                }
            });
        }
	}

    /**
     * When the build disables the disclaimer popup, the details open directly. Otherwise a dialog
     * reports acceptance through onSuccess with the disclaimer_dialog tag, and it receives this
     * adapter, which implements ScrollViewListener.
     */
    public final void showDialog(final DiscoverListData discoverListData) {
        if (BuildConfigFactory.getCurrentBuildConfig().isDisclaimerPopupEnabled()) {
            disclaimerDialog = new DisclaimerDialog(getmContext(), ApplicationConstants.DisclosureConstants.DISCLOSURE.getValues(),
                    new IEventListner() {
                        @Override
                        public void onSuccess(String data) {
                            if (data.equalsIgnoreCase("disclaimer_dialog")) {
                                openDetailsFragmentAndCloseDialog(discoverListData);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, "disclaimer_dialog", DiscoverListAdapter.this);
            disclaimerDialog.getAlertDialog().show();
        } else {
            openDiscoverDetailsFragment(discoverListData);
        }
    }

    /**
     * Accepting before readTerms is set keeps the dialog open and shows the license text as a
     * toast. Once readTerms is set, the details open first and the dialog is then cancelled.
     */
    public final void openDetailsFragmentAndCloseDialog(DiscoverListData discoverListData) {
        if (readTerms) {
            openDiscoverDetailsFragment(discoverListData);
            disclaimerDialog.getAlertDialog().cancel();
        } else {
            CustomCommonMessageUtils customCommonMessageUtils = new CustomCommonMessageUtils(getmContext());
            customCommonMessageUtils.toastMessage(getmContext().getString(R.string.license_full_text));
        }
    }

    @Override
    public void onScrollEnd() {
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Bound to the looper of the thread that constructs the adapter. Messages with what up to 15
     * pass the check, including the 1 sent by onScrollEnd.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Enable the accept button once the disclaimer text has been scrolled to the end
            if (msg.what <= 15 && disclaimerDialog.getAcceptButton() != null) {
                readTerms = true;
                disclaimerDialog.getAcceptButton().setPressed(true);
                disclaimerDialog.getAcceptButton().setEnabled(true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        DiscoverListData discoverListData = (DiscoverListData) v.getTag(v.getId());
        // Gray marks the tapped row until getView rebinds it and restores the saved background.
        v.setBackgroundResource(R.color.gray);
        openDetailsTab(discoverListData);
    }
}
