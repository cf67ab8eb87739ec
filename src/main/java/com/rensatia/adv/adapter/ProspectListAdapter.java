/*
 * Backs a filterable prospect list. A SectionListItem with no wrapped item becomes a PROSPECTS
 * header row, and every other row shows a prospect's name with the last name in bold, a
 * recommendation label, an optional invite button and status icons. The full list `items` and the
 * displayed list `mPInfoFiltered` start as the same list. ItemFilter builds a new displayed list
 * by name match, and publishResults swaps it in, so getCount and getItem only ever read the
 * displayed list. Tapping an invite button reaches onClick, which reads the prospect that getView
 * stored in the button's tag.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.InviteToTenantUtil;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

public class ProspectListAdapter extends ArrayAdapter<SectionListItem> implements Filterable, View.OnClickListener {

    /**
     * `items` is what ItemFilter searches. `mPInfoFiltered` is what the list shows. In this class
     * the displayed list is only reassigned, in the constructor, resetList and publishResults, and
     * never changed in place.
     */
    public List<SectionListItem> items, mPInfoFiltered;
    /**
     * Created eagerly. getFilter rebuilds it only if something has set this public field to null.
     */
    public ItemFilter mFilter = new ItemFilter();
    public LayoutInflater layoutInflater;
    public Context context;
    public DefaultTabActivity defaultTabActivity;

    /**
     * The context must be a DefaultTabActivity or the cast throws ClassCastException. The inflater
     * used by getView comes from that activity.
     */
    public ProspectListAdapter(final Context context, final int textViewResourceId, final List<SectionListItem> items) {
        super(context, textViewResourceId, items);
        setDefaultTabActivity((DefaultTabActivity) context);
        this.context = context;
        this.items = items;
        this.mPInfoFiltered = items;
        layoutInflater = getDefaultTabActivity().getLayoutInflater();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger a refresh before the restored
     * full list appears.
     */
    public void resetList() {
        this.mPInfoFiltered = items;
    }

    /**
     * Inflates a fresh view on every call and ignores convertView, so no icon, padding or
     * visibility from an earlier row can carry over.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionListItem i = getItem(position);
        // A wrapper with no prospect stands for the header row and always gets the fixed title
        // PROSPECTS.
        if (i.getItem() == null) {
            View v = layoutInflater.inflate(R.layout.ui_prospect_main_sections, null);
            TextView sectionView = (TextView) v.findViewById(R.id.section_title);
            sectionView.setText("PROSPECTS");
            return v;
        }

        View v = layoutInflater.inflate(R.layout.ui_prospect_list_view, null);
        if (i != null) {
            TextView tvTitle = (TextView) v.findViewById(R.id.example_text_view);
            TextView suggestedTV = (TextView) v.findViewById(R.id.ui_prospect_list_item_suggestion_tv);
            ImageView giftIV = (ImageView) v.findViewById(R.id.ui_gift_icon);
            ImageView loginIV = (ImageView) v.findViewById(R.id.ui_login_icon);
            ImageView prospectRankIV = (ImageView) v.findViewById(R.id.ui_prospect_rank_icon);
            Button inviteButton = (Button) v.findViewById(R.id.ui_prospect_list_item_invite_bt);
            RelativeLayout root_layout = (RelativeLayout) v.findViewById(R.id.ui_prospect_list_view_root);

           // If any of these four views is missing from the layout, the row is returned without
           // content.
           if (tvTitle != null && giftIV != null && loginIV != null && prospectRankIV != null) {
                LtdPAProspectInfo pinfo = (LtdPAProspectInfo) i.getItem();
               ApplicationConstants.ProspectListSortoptions prospectListSortoptions = ProspectListFragment.getLastSortOption();
                if (prospectListSortoptions.equals(ApplicationConstants.ProspectListSortoptions.SORT_BY_NAME)
                        || prospectListSortoptions.equals(ApplicationConstants.ProspectListSortoptions.SORT_BY_LAST_NAME)) {
                    // Converts 16 dp to pixels with the system density and truncates. For example,
                    // density 1.5 gives 24 px and density 2.0 gives 32 px of right padding.
                    root_layout.setPadding(0, 0, Float.valueOf(Resources.getSystem().getDisplayMetrics().density * 16).intValue(), 0);
                }
                String name = pinfo.getFirstName() + " " + pinfo.getLastName();

                SpannableStringBuilder styledName = new SpannableStringBuilder(name);
                // The bold span starts just after the joining space. For example, "Ann" + " " +
                // "Lee" gives "Ann Lee", and the span covers indices 4 to 7, so only "Lee" is
                // bold.
                styledName.setSpan(new StyleSpan(Typeface.BOLD), pinfo.getFirstName().length() + 1,
                        name.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(styledName);
                boolean displayRemoveInvite = false;

                // The current user's id, used below so that prospects shared with this user do not
                // get the suggested label.
                String uboiId = AppPreference.getValue(getContext(), "ibo_id");
                // At most one of three states applies: recommended (green label plus invite
                // button), ranked and not shared (grey suggested label), or neither (no label, no
                // button).
                if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {
                    if (pinfo.isInviteRecommended()) {
                        suggestedTV.setVisibility(View.VISIBLE);
                        suggestedTV.setText(R.string.invite_recommendation_lbl);
                        suggestedTV.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.green, null));
                        // The gift and login icons are cleared here. displayRemoveInvite then
                        // stops the block below from drawing them, so a row with an invite button
                        // never shows them.
                        setBackground(giftIV, R.drawable.empty);
                        setBackground(loginIV, R.drawable.empty);
                        inviteButton.setVisibility(View.VISIBLE);
                        inviteButton.setOnClickListener(this);
                        // onClick reads this tag to learn which prospect was invited.
                        inviteButton.setTag(pinfo);
                        displayRemoveInvite = true;
                    } else if (pinfo.getRank() > 0 && !pinfo.isSharedProspect(uboiId)) {
                        suggestedTV.setVisibility(View.VISIBLE);
                        inviteButton.setVisibility(View.GONE);
                        suggestedTV.setText(R.string.recommendations_suggested_lbl);
                        suggestedTV.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grey_color_label, null));
                    } else {
                        suggestedTV.setVisibility(View.GONE);
                        inviteButton.setVisibility(View.GONE);
                    }
                } else {
                    suggestedTV.setVisibility(View.GONE);
                    inviteButton.setVisibility(View.GONE);
                }
                // Status icons appear only when no invite button is shown and the build
                // configuration enables them.
                if (!displayRemoveInvite && BuildConfigFactory.getCurrentBuildConfig().shoudlShowLoginAndGiftIconOnProspectList()) {
                    setLoginIcon(loginIV, pinfo);
                    setGiftIcon(giftIV, pinfo);
                }

                // Runs for every prospect row, whatever the recommendation state.
                setProspectRankIcon(prospectRankIV, pinfo);
            }

        }
        return v;

    }

    /**
     * Picks one icon by priority: converted score status first, then customer role, then a
     * prospect role with the diamond status, which selects a rank image by score. Any other
     * combination keeps the empty drawable.
     */
    public final void setProspectRankIcon(ImageView prospectRankIV, LtdPAProspectInfo prospectInfo) {

        int icon = R.drawable.empty;

        if (prospectInfo.getScoreStatus() == BundleConstants.ProspectScoringConstant.CONVERTED_TO_IBO.getValue()) {
            icon = R.drawable.congrats_being_ibo;
        } else if (prospectInfo.getUserRole() == Integer.parseInt(ApplicationConstants.UserRole.customer.getValue())) {
            icon = R.drawable.proslist_customer_icon;
        } else if (prospectInfo.getUserRole() == Integer.parseInt(ApplicationConstants.UserRole.prospect.getValue())
                && prospectInfo.getScoreStatus() == BundleConstants.ProspectScoringConstant.SHOW_DIAMOND.getValue()) {
            // Scores 1 to 6 map to rank_1 to rank_6. Any other score, including 0, leaves the
            // empty drawable.
            switch (prospectInfo.getProspectScore()) {
                case 1:
                    icon = R.drawable.rank_1;
                    break;
                case 2:
                    icon = R.drawable.rank_2;
                    break;
                case 3:
                    icon = R.drawable.rank_3;
                    break;
                case 4:
                    icon = R.drawable.rank_4;
                    break;
                case 5:
                    icon = R.drawable.rank_5;
                    break;
                case 6:
                    icon = R.drawable.rank_6;
                    break;
            }
        }
        setBackground(prospectRankIV, icon);

    }

    /**
     * Grey means a gift was sent but not played. Green means it was played, whether or not a send
     * is recorded. Otherwise the empty drawable is used.
     */
    public final void setGiftIcon(ImageView imageView, LtdPAProspectInfo prospect) {

        int resourceId = R.drawable.empty;

        if (isValid(prospect.getGiftSent()) && !isValid(prospect.getGiftPlayed())) {
            resourceId = R.drawable.ico_gift_grey;
        } else if (isValid(prospect.getGiftPlayed())) {
            resourceId = R.drawable.ico_gift_green;
        }
        setBackground(imageView, resourceId);

    }

    /**
     * Grey means an invitation time exists but no logins. Green means at least one login, whatever
     * the invitation time. Otherwise the empty drawable is used.
     */
    public final void setLoginIcon(ImageView imageView, LtdPAProspectInfo prospect) {

        int resourceId = R.drawable.empty;

        if (isValid(prospect.getLastInvitationTime()) && !isValid(prospect.getTotalLogIn())) {
            resourceId = R.drawable.ico_login_grey;
        } else if (isValid(prospect.getTotalLogIn())) {
            resourceId = R.drawable.ico_login_green;
        }
        setBackground(imageView, resourceId);

    }

    /**
     * Sets the given drawable as the background of the image view.
     *
     * @param imageview
     * @param resourceId
     */
    public final void setBackground(ImageView imageview, int resourceId) {
        // View.setBackground was added in API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            imageview.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), resourceId));
        } else {
            imageview.setBackground(ContextCompat.getDrawable(getContext(), resourceId));
        }
    }

    /**
     * Treats null and the exact string "0" as absent. For example, "3" and "0.0" count as present.
     */
    public final boolean isValid(String data) {
        return data != null && !"0".equals(data);
    }

    @Override
    public int getCount() {
        // Reports 0 rows instead of failing when the displayed list is null.
        return mPInfoFiltered != null ? mPInfoFiltered.size() : 0;
    }

    @Override
    public SectionListItem getItem(int position) {
        // The position indexes the displayed (filtered) list, not `items`.
        return mPInfoFiltered.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }


    public List<SectionListItem> getFilteredItems() {
        return mPInfoFiltered;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread. Only
     * publishResults touches the adapter's displayed list.
     */
    public class ItemFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String filterString = constraint.toString();
            // An empty query returns the full list itself, header row included.
            if (!filterString.isEmpty()) {
                List<SectionListItem> filterList = new ArrayList<SectionListItem>();
                // This searches the full list, so a shorter query finds every match again.
                for (int i = 0; i < items.size(); i++) {
                    SectionListItem sectionListItem = items.get(i);
                    LtdPAProspectInfo ltdPAProspectInfo = (LtdPAProspectInfo) sectionListItem.getItem();
                    // Header rows have no prospect and are skipped, so a filtered result never
                    // contains the PROSPECTS header.
                    if (ltdPAProspectInfo != null) {
                        String nameToFilter = ltdPAProspectInfo.getFirstName() + " " + ltdPAProspectInfo.getLastName();
                        // A case-insensitive substring match on "first last". For example, the
                        // query "n l" matches "Ann Lee" because it spans the joining space.
                        if (nameToFilter.toLowerCase().contains(filterString.toLowerCase())) {
                            filterList.add(sectionListItem);
                        }
                    }
                }

                results.values = filterList;
                results.count = filterList.size();
            } else {
                results.values = items;
                results.count = items.size();
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always stores a List<SectionListItem> here, which makes this cast
            // hold.
            mPInfoFiltered = (List<SectionListItem>) results.values;
            notifyDataSetChanged();
        }
    }

    public DefaultTabActivity getDefaultTabActivity() {
        return defaultTabActivity;
    }

    public void setDefaultTabActivity(DefaultTabActivity defaultTabActivity) {
        this.defaultTabActivity = defaultTabActivity;
    }

    @Override
    public void onClick(View v) {
        // The adapter is registered only as the invite button's listener, so only that id is
        // handled.
        if (v.getId() == R.id.ui_prospect_list_item_invite_bt) {
            final LtdPAProspectInfo prospectInfo = (LtdPAProspectInfo) v.getTag();
            InviteToTenantUtil.getInstance(defaultTabActivity).inviteToLTD(prospectInfo);
            // Runs after the invite request is issued, recording the prospect on
            // ProspectListFragment.
            ProspectListFragment.setInvitedProspect(prospectInfo);
        }
    }
}
