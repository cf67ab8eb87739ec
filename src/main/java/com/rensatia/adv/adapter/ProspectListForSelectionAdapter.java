/*
 * Shows prospects as rows with a checkbox layout, keeping the same list both in the parent array
 * adapter and in `prospects`. getView uses the view-holder pattern. A new row is inflated and
 * given a ProspectListForSelectionViewHolder in its tag. A recycled row reuses the holder from its
 * tag. Either way, the holder's updateUI fills the row for the current prospect.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.holder.ProspectListForSelectionViewHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class ProspectListForSelectionAdapter extends BaseArrayAdapter<LtdPAProspectInfo> {

    /**
     * Refers to the same list passed to the parent adapter, set once in the constructor.
     */
    public List<LtdPAProspectInfo> prospects;

    public ProspectListForSelectionAdapter(final Context context, final int textViewResourceId,
                                           final List<LtdPAProspectInfo> prospectAdvertiseApplicationInfo) {
        super(context, textViewResourceId, prospectAdvertiseApplicationInfo);
        // Runs before getView can be called, which later relies on getInflater.
        initData(context);
        setProspects(prospectAdvertiseApplicationInfo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProspectListForSelectionViewHolder prospectListForSelectionViewHolder;
        // A null convertView means there is no recycled row, so a new one is inflated, attached to
        // the parent's layout params but not added to it.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ui_list_of_prospect_rows_checkbox, parent, false);
            prospectListForSelectionViewHolder = new ProspectListForSelectionViewHolder(convertView);
            convertView.setTag(prospectListForSelectionViewHolder);
        } else {
            prospectListForSelectionViewHolder = (ProspectListForSelectionViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so a recycled row never keeps the previous
        // prospect's data.
        prospectListForSelectionViewHolder.updateUI(getItem(position));
        convertView.setTag(prospectListForSelectionViewHolder);
        return convertView;
    }

    public List<LtdPAProspectInfo> getProspects() {
        return prospects;
    }

    public void setProspects(List<LtdPAProspectInfo> prospects) {
        this.prospects = prospects;
    }

}
