/*
 * Turns a list of chat buddy beans into rows of one layout, each showing either a section header
 * or a buddy's name and type, chosen by the bean's header flag. Because getView reuses
 * convertView, every call sets the visibility of all three text views, undoing what a row of the
 * other kind left behind. Positions double as item ids.
 */
package com.rensatia.adv.util.chatutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.visionglobalinfo.professional.R;

import java.util.List;

/**
 * The chat buddy list: section header rows ("Prospects", "Members") and buddy rows with name and
 * type, in the order of the given list.
 */
public class BuddyListAdapter extends BaseAdapter {

    public Context context;
    /**
     * The constructor keeps this reference without copying it; getCount and getView read it on
     * every call, and a null list shows zero rows.
     */
    public List<MyChatBuddiesBeanImpl> buddyList;

    public BuddyListAdapter(Context context, List<MyChatBuddiesBeanImpl> buddyList) {
        this.context = context;
        this.buddyList = buddyList;
    }

    @Override
    public int getCount() {
        return buddyList == null ? 0 : buddyList.size();
    }

    @Override
    public MyChatBuddiesBeanImpl getItem(int position) {
        return buddyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_chat_buddy_row, parent, false);
        }
        TextView headerView = (TextView) convertView.findViewById(R.id.ui_chat_buddy_row_header);
        TextView nameView = (TextView) convertView.findViewById(R.id.ui_chat_buddy_row_name);
        TextView typeView = (TextView) convertView.findViewById(R.id.ui_chat_buddy_row_type);

        MyChatBuddiesBeanImpl buddy = getItem(position);
        // Only a flag of exactly 1 makes a header; 0 or any other value renders as a buddy row.
        boolean isHeader = buddy.getIsHeader() == 1;
        headerView.setVisibility(isHeader ? View.VISIBLE : View.GONE);
        nameView.setVisibility(isHeader ? View.GONE : View.VISIBLE);
        typeView.setVisibility(isHeader ? View.GONE : View.VISIBLE);
        // Only the visible views get new text; the hidden ones keep a recycled row's old text
        // while they stay GONE.
        if (isHeader) {
            headerView.setText(buddy.getHeaderText());
        } else {
            nameView.setText(buddy.getName());
            typeView.setText(buddy.getType());
        }
        return convertView;
    }
}
