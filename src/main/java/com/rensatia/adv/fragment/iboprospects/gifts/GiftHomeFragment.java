package com.rensatia.adv.fragment.iboprospects.gifts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.util.BundleConstants;
import com.visionglobalinfo.professional.R;

/**
 * A prospect's gift hub, opened from the prospect detail screen: one row sends gifts to the
 * prospect, the other lists the gifts already given. Both screens are pushed on the prospects
 * tab and get the logged-in flag as a string, as their newInstance methods take it.
 */
public class GiftHomeFragment extends BaseFragment implements View.OnClickListener {

    public static final long serialVersionUID = 1L;
    public String prospectId;
    public boolean hasProspectLoggedIn;
    public transient TextView sendGift;
    public transient TextView giftsGiven;

    public static GiftHomeFragment newInstance(String prospectId, boolean hasProspectLoggedIn) {
        GiftHomeFragment fragment = new GiftHomeFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.GiftHomeFragmentConstant.PROSPECT_ID.getValue(), prospectId);
        args.putBoolean(BundleConstants.GiftHomeFragmentConstant.HAS_PROSPECT_LOGGED_IN.getValue(), hasProspectLoggedIn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    public final void getBundleValues(Bundle bundle) {
        prospectId = bundle.getString(BundleConstants.GiftHomeFragmentConstant.PROSPECT_ID.getValue());
        hasProspectLoggedIn = bundle.getBoolean(BundleConstants.GiftHomeFragmentConstant.HAS_PROSPECT_LOGGED_IN.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_gift_home, container, false);
        initializeUIResources(view);
        addOnClickListner(this);
        return view;
    }

    public void initializeUIResources(View view) {
        sendGift = (TextView) view.findViewById(R.id.ui_gift_home_send_gift);
        giftsGiven = (TextView) view.findViewById(R.id.ui_gift_home_gifts_given);
        sendGift.setText(R.string.send_gift_button);
        giftsGiven.setText(R.string.gifts_given);
    }

    public void addOnClickListner(View.OnClickListener listener) {
        sendGift.setOnClickListener(listener);
        giftsGiven.setOnClickListener(listener);
    }

    /**
     * The send screen gets this tab as its parent tab, so its gift and course rows open on the
     * prospects tab too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_gift_home_send_gift:
                _getActivity().pushFragments("tab_ibo_prospect_identifier",
                        GiftSendHomeFragment.newInstance(prospectId, "tab_ibo_prospect_identifier", String.valueOf(hasProspectLoggedIn)), true, true);
                break;
            case R.id.ui_gift_home_gifts_given:
                _getActivity().pushFragments("tab_ibo_prospect_identifier",
                        GiftsGivenFragment.newInstance(prospectId, String.valueOf(hasProspectLoggedIn)), true, true);
                break;
            default:
                break;
        }
    }
}
