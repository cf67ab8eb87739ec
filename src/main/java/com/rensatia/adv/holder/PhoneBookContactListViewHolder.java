package com.rensatia.adv.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.visionglobalinfo.professional.R;

/**
 * Row of the phone-book contact picker: the contact name and its selection box.
 */
public class PhoneBookContactListViewHolder extends BaseViewHolder {

    public TextView header;
    public CheckBox checkBox;

    public PhoneBookContactListViewHolder(View itemView) {
        initComponents(itemView);
    }

    @Override
    public void initComponents(View view) {
        header = (TextView) view.findViewById(R.id.textView1);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
    }

    /**
     * @return the header
     */
    public TextView getHeader() {
        return header;
    }

    /**
     * @return the checkBox
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }
}
