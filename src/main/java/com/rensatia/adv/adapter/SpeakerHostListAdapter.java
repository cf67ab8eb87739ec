/*
 * Lists speaker or host records in two-line rows, with SpeakerHostListViewHolder doing the
 * binding. The constructor keeps a ServerConnectListener and a fixed selected-speaker flag.
 * getView gives both to each holder it creates when it inflates a new row. Recycled rows keep
 * their cached holder and only receive the new item through updateUI.
 */
package com.rensatia.adv.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.holder.SpeakerHostListViewHolder;
import com.rensatia.adv.model.speaker.SpeakerHostData;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class SpeakerHostListAdapter extends BaseArrayAdapter<SpeakerHostData> {
    public ServerConnectListener requestListener;
    /**
     * This field is final, so every holder this adapter creates is built with the same flag value.
     */
    public final boolean isCurrentlySelectedSpeaker;

    public SpeakerHostListAdapter(DefaultTabActivity context, int resourceId,
                                  List<SpeakerHostData> contentObjects,
                                  ServerConnectListener pRequestListener,
                                  boolean isCurrentlySelectedSpeaker) {
        super(context, resourceId, contentObjects);
        initData(context);
        // The listener is stored in the constructor, and holders are created only in getView, so
        // it is already set when the first holder receives it.
        requestListener = pRequestListener;
        this.isCurrentlySelectedSpeaker = isCurrentlySelectedSpeaker;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpeakerHostListViewHolder speakerHostListViewHolder;

        if (convertView == null) {

            convertView = getInflater().inflate(R.layout.ui_two_line_row,
                    parent, false);

            speakerHostListViewHolder = new SpeakerHostListViewHolder(
                    convertView, getmContext(), requestListener,
                    isCurrentlySelectedSpeaker);
            convertView.setTag(speakerHostListViewHolder);
        } else
            speakerHostListViewHolder = (SpeakerHostListViewHolder) convertView
                    .getTag();

        // Each call binds the item at this position, for new rows and recycled rows alike.
        speakerHostListViewHolder.updateUI(getItem(position));
        return convertView;
    }
}
