/*
 * Lists the audio attachments of a discover item, one row per audio entry. Each new row gets a
 * holder built from the context, storage services, discover details, main tab id and owning
 * fragment as they are at inflation time. Recycled rows reuse that holder and only receive the new
 * record.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.holder.DiscoverAudioRowHolder;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverAudios;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDetailsData;
import com.rensatia.adv.serviceprovider.S3Services;
import com.visionglobalinfo.professional.R;

import java.io.Serializable;
import java.util.List;

public class DiscoverAudiosAdapter extends BaseArrayAdapter<DiscoverAudios> implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Marked transient, so serializing the adapter skips the Context, and the field is null after
     * deserialization until it is reassigned.
     */
    public transient Context context;
    public S3Services s3Services;
    public DiscoverDetailsData discoverDetails;
    public String mainTabId;
    /**
     * Final, so every row holder receives the same fragment.
     */
    final public DisplayAttachmentsFragment fragment;


    public DiscoverAudiosAdapter(Context context, int textViewResourceId, List<DiscoverAudios> entries,
            S3Services s3Services, DiscoverDetailsData discoverDetailsData, String mainTabId,
            DisplayAttachmentsFragment fragment) {
        super(context, textViewResourceId, entries);
        initData(context);
        this.context = context;
        this.s3Services = s3Services;
        setDiscoverDetails(discoverDetailsData);
        this.mainTabId = mainTabId;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DiscoverAudioRowHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ui_discover_list_row, parent, false);

            // The holder receives the current discoverDetails reference. A later
            // setDiscoverDetails changes only the adapter's field, which reaches only rows
            // inflated after that call.
            holder = new DiscoverAudioRowHolder(convertView, context, s3Services, discoverDetails, mainTabId, fragment);
            convertView.setTag(holder);
        } else {
            holder = (DiscoverAudioRowHolder) convertView.getTag();
        }

        DiscoverAudios rec = getItem(position);
        holder.updateUI(rec);
        return convertView;
    }

    /**
     * Replaces the details object that is handed to holders created from now on.
     */
    public void setDiscoverDetails(DiscoverDetailsData discoverDetails) {
        this.discoverDetails = discoverDetails;
    }

}
