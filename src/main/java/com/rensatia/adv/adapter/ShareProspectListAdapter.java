/*
 * Shows prospect info records as list rows and leaves all field binding to
 * ShareProspectListViewHolder. getView inflates a row only when no recycled view is offered and
 * caches a holder, built with the adapter's context, in the row's tag. On every call the holder
 * then fills the row from the item at that position.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.holder.ShareProspectListViewHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class ShareProspectListAdapter extends
        BaseArrayAdapter<LtdPAProspectInfo> {
    public ShareProspectListAdapter(Context context, int resourceId,
                                    List<LtdPAProspectInfo> contentObjects) {
        super(context, resourceId, contentObjects);
        initData(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareProspectListViewHolder shareProspectListViewHolder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ui_ibo_prospect_list_row,
                    parent, false);
            shareProspectListViewHolder = new ShareProspectListViewHolder(
                    getmContext(), convertView);
            convertView.setTag(shareProspectListViewHolder);
        } else
            shareProspectListViewHolder = (ShareProspectListViewHolder) convertView
                    .getTag();
        // Binding runs for new and recycled rows alike, so each call replaces whatever the reused
        // row showed before with the item at this position.
        shareProspectListViewHolder.updateUI(getItem(position));
        return convertView;
    }
}
