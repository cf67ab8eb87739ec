/*
 * Lists info sessions in the plain info session row, handing each bean to MyInfoSessionViewHolder
 * to fill it. Unlike InfoSessionAdapter it has no filtering, selection or click handling.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.holder.MyInfoSessionViewHolder;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class MyInfoSessionAdapter extends BaseArrayAdapter<InfoSessionBeanImpl> {
	public MyInfoSessionAdapter(Context context, int rowResourceId,
			List<InfoSessionBeanImpl> infoSessionList) {
		super(context, rowResourceId, infoSessionList);
		initData(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyInfoSessionViewHolder holder = null;
		if (convertView == null) {
			// Always inflates the plain info session row, whatever row resource id the constructor
			// received.
			convertView = getInflater().inflate(R.layout.ui_info_session_row,parent, false);
			holder = new MyInfoSessionViewHolder(convertView, getmContext());
			convertView.setTag(holder);
		} else
			holder = (MyInfoSessionViewHolder) convertView.getTag();
        // Takes the bean from the list handed to the base adapter.
        InfoSessionBeanImpl info=getItem(position);
		holder.updateUI(info);
		return convertView;
	}
}
