/*
 * Lists the document attachments of a discover item. New rows get a holder built from the storage
 * services, the owning fragment and the adapter's context. Recycled rows reuse their holder, and
 * each bind passes the item at that position to updateUI.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.holder.DiscoverDocsRowHolder;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDocuments;
import com.rensatia.adv.serviceprovider.S3Services;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class DiscoverDocsAdapter extends BaseArrayAdapter<DiscoverDocuments> {

    public S3Services s3Services;
    final public DisplayAttachmentsFragment fragment;


    public DiscoverDocsAdapter(Context context, int textViewResourceId, List<DiscoverDocuments> entries,
                               S3Services s3Services, DisplayAttachmentsFragment fragment) {
        super(context, textViewResourceId, entries);
        initData(context);
        this.s3Services = s3Services;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DiscoverDocsRowHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ui_discover_list_row, parent, false);

            // No separate context field is kept here, because the holder takes the adapter's
            // context from getContext().
            holder = new DiscoverDocsRowHolder(convertView, s3Services, fragment, getContext());
            convertView.setTag(holder);
        } else {
            holder = (DiscoverDocsRowHolder) convertView.getTag();
        }

        // Each bind hands the holder this position's record, replacing whatever the recycled row
        // showed before.
        DiscoverDocuments rec = getItem(position);
        holder.updateUI(rec);
        return convertView;
    }
}
