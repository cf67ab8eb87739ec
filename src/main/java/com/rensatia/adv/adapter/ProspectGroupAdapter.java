/*
 * Lists share groups by name and opens an update screen for a group when its row is tapped. Each
 * bind gives the row a new click listener bound to that row's GroupData, which marks the row gray
 * and pushes UpdateGroupProspect for that group onto the "tab_ibo_more" tab.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.moretab.share.UpdateGroupProspect;
import com.rensatia.adv.holder.ProspectGroupViewHolder;
import com.rensatia.adv.model.sharegroup.GroupData;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class ProspectGroupAdapter extends
		BaseArrayAdapter<GroupData> {

	public ProspectGroupAdapter(Context context, int textViewResourceId,
			List<GroupData> items) {
		super(context, textViewResourceId, items);
		initData(context);
		// Rows are read back through getItem from the list handed to the base adapter.
		setProspectsGroups(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProspectGroupViewHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.ui_prospect_group_row,parent, false);
			holder = new ProspectGroupViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ProspectGroupViewHolder) convertView.getTag();

		// Captured by the click listener below, so it must be final.
		final GroupData data=getItem(position);
		String groupName=data.getSgname();
		CommonValidationsUtils.trimString(groupName, 25, false);
		holder.getHeader().setText(groupName);
		// A new listener on each bind keeps the captured group in step with the position a
		// recycled row now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the tapped row gray before switching to the update screen.
				v.setBackgroundResource(R.color.gray);
				(((DefaultTabActivity)getmContext()))
				.pushFragments("tab_ibo_more",UpdateGroupProspect.newInstance(data), true, true);
			}
		});
		return convertView;
	}

	public void setProspectsGroups(List<GroupData> items) {
		
	}
}
