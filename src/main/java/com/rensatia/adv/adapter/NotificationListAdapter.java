/*
 * Binds section list items to notification rows through a NotificationListViewHolder. The last
 * position is reserved for the no-notification message, and every other position shows an icon
 * chosen from its item.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.holder.NotificationListViewHolder;
import com.rensatia.adv.model.SectionListItem;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class NotificationListAdapter extends BaseArrayAdapter<SectionListItem> {

	public Context context;

	public NotificationListAdapter(Context context, int textViewResourceId, List<SectionListItem> objects) {
		super(context, textViewResourceId, objects);
		initData(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotificationListViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.ui_notification_row, null);
			holder = new NotificationListViewHolder(convertView, context);
			convertView.setTag(holder);
		} else
			holder = (NotificationListViewHolder) convertView.getTag();

		// The last position shows the no-notification text instead of an icon. With 4 items,
		// positions 0 to 2 get icons and position 3 shows the text, so the last item is never
		// passed to adjustIcon.
		if (position == getCount()-1) {
			holder.showNoNotificationText();
		} else {
			holder.hideNoNotificationText();
			holder.adjustIcon(getItem(position));
		}
		return convertView;
	}
}
