/*
 * Shows success stories with a selection check box in each row and binds each row through
 * SuccessStoriesViewHolder. The constructor keeps the list in successStoryList and also passes it
 * to the superclass, and getView and updateView read items from that field by position. S3Services
 * is passed to each new holder. updateView lets a caller refresh one row's check box from its item
 * without a full rebind.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rensatia.adv.holder.SuccessStoriesViewHolder;
import com.rensatia.adv.model.sstories.SuccessStoriesConfigData;
import com.rensatia.adv.serviceprovider.S3Services;
import com.visionglobalinfo.professional.R;

import java.util.List;

/**
 * SuccessStoryListAdapter is responsible for managing all the success stories.
 */

public class SuccessStoryListAdapter extends BaseArrayAdapter<SuccessStoriesConfigData> {

	public List<SuccessStoriesConfigData> successStoryList;
	public S3Services s3Services;

	public SuccessStoryListAdapter(Context pContext,
                                   List<SuccessStoriesConfigData> pSuccessStoriesConfigData, S3Services s3Services) {
		// getView inflates its own layout, so the resource id 0 given here is not used for row
		// inflation in this class.
		super(pContext, 0, pSuccessStoriesConfigData);
		initData(pContext);
		this.successStoryList = pSuccessStoriesConfigData;
		this.s3Services = s3Services;
	}

	public List<SuccessStoriesConfigData> getSuccessStoryList() {
		return this.successStoryList;
	}

	/**
	 * pView must be a row inflated from this adapter's layout, because the check box is looked up
	 * by its id. pPosition must be a valid index into successStoryList.
	 */
	public void updateView(View pView, int pPosition) {
		CheckBox selectCheckBox = (CheckBox) pView
				.findViewById(R.id.cb_itemSuccessStoriesGlobalList);
		// Only a selected value equal to "1", ignoring case, checks the box. "0", any other text
		// or null unchecks it, since equalsIgnoreCase returns false for null.
		if ("1"
				.equalsIgnoreCase(successStoryList.get(pPosition).getSelected()))
			selectCheckBox.setChecked(true);
        else
            selectCheckBox.setChecked(false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuccessStoriesViewHolder successStoriesViewHolder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.ui_item_success_stories_global_list, null);
			successStoriesViewHolder = new SuccessStoriesViewHolder(
					convertView, getmContext(), s3Services);
			convertView.setTag(successStoriesViewHolder);
		} else
			successStoriesViewHolder = (SuccessStoriesViewHolder) convertView
					.getTag();
		successStoriesViewHolder.updateUI(successStoryList.get(position));
		return convertView;
	}
}
