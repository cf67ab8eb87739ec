/*
 * Shows a single button that logs the user out. onCreateView finds the button and registers the
 * fragment itself as the button's click listener. A click whose view id matches the button unbinds
 * the activity's service, then logs out the user named by the stored "username" preference.
 */
package com.rensatia.adv.fragment.moretab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

public class LogoutFragment extends BaseFragment implements View.OnClickListener {

    public static final long serialVersionUID = 1L;
    /**
     * Transient, so the button is left out when the fragment is serialized.
     */
    public transient Button btnLogout;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_logout_fragment_layout, container, false);
        initializeUIResources(view);
        addOnClickListner(LogoutFragment.this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The id check lets this listener ignore clicks from any other view it might be attached
        // to.
        if (v.getId() == R.id.btn_logout) {
            // The unbind runs before the logout call. The logout is passed two false flags, as
            // given.
            _getActivity().doUnbindService();

            LPUtility.logOutToUser(AppPreference.getValue(_getActivity(), "username"), _getActivity(), false, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void initializeUIResources(View root) {
        btnLogout = (Button) root.findViewById(R.id.btn_logout);
    }

    public void addOnClickListner(View.OnClickListener listener) {
        // Needs initializeUIResources to have run first, or btnLogout is still null.
        btnLogout.setOnClickListener(listener);
    }

}
