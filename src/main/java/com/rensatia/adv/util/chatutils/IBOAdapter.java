/*
 * Turns a list of IBO objects into rows of the IBO list layout, one per IBO in list order, with
 * the position as its id. getView inflates a row only when no recycled view is passed in and
 * always rewrites its name.
 */
package com.rensatia.adv.util.chatutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatia.adv.model.ibo.IBO;
import com.visionglobalinfo.professional.R;

import java.util.List;

/**
 * The IBOs one can chat with, one row per IBO with first and last name.
 */
public class IBOAdapter extends BaseAdapter {

    public Context context;
    public List<IBO> iboList;

    public IBOAdapter(Context context, List<IBO> iboList) {
        this.context = context;
        this.iboList = iboList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not asked for any position.
        return iboList == null ? 0 : iboList.size();
    }

    @Override
    public IBO getItem(int position) {
        return iboList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_ibo_list_row, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.ui_ibo_list_row_name);
        IBO ibo = getItem(position);
        // First and last name are joined with one space, e.g. "A" and "B" give "A B".
        nameView.setText(ibo.getFirstName() + " " + ibo.getLastName());
        return convertView;
    }
}
