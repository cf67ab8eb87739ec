/*
 * Shows one row per AppInfoItem, with the label looked up from a string resource whose name is the
 * item's tab name. The inherited list supplies the row count, and the separate typed list supplies
 * the items getView binds.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.rensatia.adv.holder.AppInfoListViewHolder;
import com.rensatia.adv.model.AppInfoItem;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class AppInfoAdapter extends AppBaseAdapter {
    public List<AppInfoItem> appInfoItems;

    public AppInfoAdapter(Context context, List<AppInfoItem> appInfoItems) {
        initData(context);
        // The items are copied into the base list that getCount reads, and the original list is
        // kept for getView. The two lists must hold the same items for positions to line up.
        getmAllData().addAll(appInfoItems);
        this.appInfoItems = appInfoItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfoListViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ui_row_appinfo_tab, parent, false);
            holder = new AppInfoListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppInfoListViewHolder) convertView.getTag();
        }

        final AppInfoItem appInfoItem = appInfoItems.get(position);
        holder.updateUI(getStringByIdName(appInfoItem.getTabName()));

        return convertView;
    }

    // resolves a string resource by its resource name
    public final String getStringByIdName(String idName) {
        // If no string resource has that name, getIdentifier returns 0 and getString then throws
        // Resources.NotFoundException.
        final Resources app_resources = getmContext().getResources();
        return app_resources.getString(app_resources.getIdentifier(idName, "string", getmContext().getPackageName()));
    }

}
