/*
 * Holds the single header TextView of a prospect group row; it is looked up by the textView1 id
 * when the holder is built and exposed through getHeader.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.TextView;

import com.visionglobalinfo.professional.R;

public class ProspectGroupViewHolder extends BaseViewHolder {

    public TextView header;

    public ProspectGroupViewHolder(View itemView) {
        initComponents(itemView);
    }

    @Override
    public void initComponents(View view) {
        header = (TextView) view.findViewById(R.id.textView1);
    }

    /**
     * @return the header
     */
    public TextView getHeader() {
        return header;
    }
}
