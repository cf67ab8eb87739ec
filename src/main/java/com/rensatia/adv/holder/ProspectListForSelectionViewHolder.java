/*
 * Binds a selectable prospect row, made of a name header and a checkbox. It keeps the checkbox and
 * the checked flag of LtdPAProspectInfo in step, whichever of the two the user taps.
 */
package com.rensatia.adv.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.visionglobalinfo.professional.R;

public class ProspectListForSelectionViewHolder extends BaseViewHolder implements android.view.View.OnClickListener {

    public TextView header;
    public CheckBox checkBox;
    public final View view;

    public ProspectListForSelectionViewHolder(View itemView) {
        view = itemView;
        initComponents(itemView);
    }

    @Override
    public void initComponents(View view) {
        header = (TextView) view.findViewById(R.id.textView1);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
    }

    /**
     * Stores the prospect on the checkbox as a tag keyed by the checkbox id so onClick can find
     * it. A row tap reads this holder from the row's plain tag, so that tag must already be set;
     * it then flips the model's flag and copies it onto the checkbox.
     */
    public void updateUI(final LtdPAProspectInfo data) {
        header.setText(data.getFirstName() + " " + data.getLastName());
        // Kept unfocusable so the checkbox does not take focus away from the row.
        getCheckBox().setFocusable(false);
        getCheckBox().setChecked(data.isChecked());
        getCheckBox().setTag(getCheckBox().getId(), data);
        getCheckBox().setOnClickListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProspectListForSelectionViewHolder tag = (ProspectListForSelectionViewHolder) view.getTag();

                if (tag.getCheckBox().isChecked()) {
                    data.setChecked(false);
                } else {
                    data.setChecked(true);
                }
                tag.getCheckBox().setChecked(data.isChecked());
            }
        });
    }

    /**
     * @return the checkBox
     */
    public final CheckBox getCheckBox() {
        return checkBox;
    }

    @Override
    public void onClick(View view) {
        LtdPAProspectInfo item = (LtdPAProspectInfo) view.getTag(view.getId());
        item.setChecked(((CheckBox) view).isChecked());
    }

}
