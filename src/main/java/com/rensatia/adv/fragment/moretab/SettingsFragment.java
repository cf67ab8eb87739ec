/*
 * Shows the stored download limit as one of three radio buttons and writes the chosen value back
 * when Save is pressed. onCreateView binds the views, checks the button for the stored value, then
 * wires Save, in that order. showSavedLimit and saveSettings both read the button fields, so
 * initializeUIResources must run first. Changing the selection alone stores nothing; the limit is
 * written only from the Save click.
 */
package com.rensatia.adv.fragment.moretab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.util.BundleConstants;
import com.visionglobalinfo.professional.R;

/**
 * Download queue settings: how many items the download queue may download at once (1, 2 or 3).
 * The value is kept in the download queue preferences through DownloadPersistenceUtil, under the
 * key DownloadingQueueManager reads; 2 when nothing is stored.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    public static final long serialVersionUID = 1L;
    public transient RadioGroup downloadLimitGroup;
    public transient RadioButton limitOne, limitTwo, limitThree;
    public transient Button btnSave;

    /**
     * The tab id goes under the TAB_ID key; nothing in this class reads it back.
     */
    public static SettingsFragment newInstance(String tabId) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.SettingsFragmentConstant.TAB_ID.getValue(), tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_settings, container, false);
        // Must come before showSavedLimit and addOnClickListner, which use the fields set here.
        initializeUIResources(view);
        showSavedLimit();
        addOnClickListner(this);
        return view;
    }

    public void initializeUIResources(View view) {
        downloadLimitGroup = (RadioGroup) view.findViewById(R.id.ui_settings_download_limit_radio_group);
        limitOne = (RadioButton) view.findViewById(R.id.ui_settings_download_limit_one);
        limitTwo = (RadioButton) view.findViewById(R.id.ui_settings_download_limit_two);
        limitThree = (RadioButton) view.findViewById(R.id.ui_settings_download_limit_three);
        btnSave = (Button) view.findViewById(R.id.ui_settings_save_button);
    }

    public void addOnClickListner(View.OnClickListener listener) {
        btnSave.setOnClickListener(listener);
    }

    public final void showSavedLimit() {
        // The three buttons are in one RadioGroup, so checking one clears the others.
        int limit = DownloadPersistenceUtil.getMaxLimit(getContext(), DownloadingQueueManager.DOWNLOADING_LIMIT_KEY);
        // Any stored value other than 1 or 3, for example 0 or 5, falls through to the 2 button.
        if (limit == 1) {
            limitOne.setChecked(true);
        } else if (limit == 3) {
            limitThree.setChecked(true);
        } else {
            limitTwo.setChecked(true);
        }
    }

    public final void saveSettings() {
        // Starts at 2, so the middle button, or no checked button, stores 2; with limitThree
        // checked the value becomes 3.
        int limit = 2;
        if (limitOne.isChecked()) {
            limit = 1;
        } else if (limitThree.isChecked()) {
            limit = 3;
        }
        // Written under the same key showSavedLimit reads, so the next time the screen opens it
        // shows this choice.
        DownloadPersistenceUtil.setMaxLimit(getContext(), limit, DownloadingQueueManager.DOWNLOADING_LIMIT_KEY);
        getCommonMessagesUtils().toastMessage(getString(R.string.settings_saved));
    }

    @Override
    public void onClick(View v) {
        // Only the Save button has this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.ui_settings_save_button:
                saveSettings();
                break;
        }
    }
}
