/*
 * Shows user login history entries, one inflated row per entry, each filled by a
 * LoginHistoryViewHolder from its UserHistoryBean.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.holder.LoginHistoryViewHolder;
import com.rensatia.adv.model.userhistory.UserHistoryBean;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class LoginHistoryAdapter extends AppBaseAdapter {

	public List<UserHistoryBean> userList;

	public LoginHistoryAdapter(Context context, List<UserHistoryBean> userList) {
		initData(context);
		// The base data gets a copy of the entries while getView reads rows by position from
		// userList, so both must hold the same entries in the same order.
		getmAllData().addAll(userList);
		this.userList = userList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginHistoryViewHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.ui_user_login_history_list, parent, false);
			holder = new LoginHistoryViewHolder(convertView, getmContext());
			convertView.setTag(holder);
		} else
			holder = (LoginHistoryViewHolder) convertView.getTag();
		// The holder is reused with recycled rows, so every bind refills it from the entry.
		holder.updateUI(userList.get(position));
		return convertView;
	}
}
