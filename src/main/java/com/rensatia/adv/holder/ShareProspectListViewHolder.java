/*
 * Binds a prospect row showing the full name and email. A tap opens ShareProspectsToIBOsFragment
 * for that prospect on the tab_ibo_more stack.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.moretab.share.ShareProspectsToIBOsFragment;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.visionglobalinfo.professional.R;

public class ShareProspectListViewHolder extends BaseViewHolder implements View.OnClickListener {

    public TextView header;
    public TextView info;
    public View view;
    public final Context context;

    public ShareProspectListViewHolder(Context context, View convertView) {
        initComponents(convertView);
        view = convertView;
        this.context = context;
    }

    @Override
    public void initComponents(View view) {
        header = (TextView) view.findViewById(R.id.ui_ibo_prospect_list_row_header);
        info = (TextView) view.findViewById(R.id.ui_ibo_prospect_list_row_info);
    }

    public void updateUI(final LtdPAProspectInfo data) {
        header.setText(data.getFirstName() + " " + data.getLastName());
        info.setText(data.getEmail());
        // The prospect is passed to onClick as a tag keyed by the row view's id; each bind
        // replaces it.
        view.setTag(view.getId(), data);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LtdPAProspectInfo item = (LtdPAProspectInfo) view.getTag(view.getId());
        // Grays the tapped row, then pushes the fragment through the context, which must be a
        // DefaultTabActivity or the cast fails.
        view.setBackgroundResource(R.color.gray);
        ((DefaultTabActivity) context).pushFragments("tab_ibo_more", ShareProspectsToIBOsFragment.newInstance(item, "tab_ibo_more"), true, true);
    }

}
