/*
 * Confirms sending several gifts to one prospect. newInstance passes only the prospect id, and
 * onCreate stores it through the base class. onCreateView binds the views, attaches the listeners,
 * then builds a header from the prospect's local record and a read-only list of the selected
 * gifts. Send calls the base class's sendGiftToProspect, and Cancel pops this screen.
 */
package com.rensatia.adv.fragment.iboprospects.gifts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatia.adv.adapter.SendGiftsAdapter;
import com.rensatia.adv.fragment.gift.SendGiftBaseFragment;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityDataReturnValue;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.util.BundleConstants;
import com.visionglobalinfo.professional.R;

import java.util.List;

/**
 * Confirms sending the gifts selected on the send-gifts screen (kept in SendGiftsPresist) to one
 * prospect. Send hands them to SendGiftBaseFragment; Cancel goes back without sending.
 */
public class SendGiftMultipleConfirmFragment extends SendGiftBaseFragment implements View.OnClickListener {

    public static final long serialVersionUID = 1L;
    public transient TextView tvHeader;
    public transient ListView giftsList;
    public transient Button btnSend;
    public transient Button btnCancel;

    /**
     * The gift selection is not passed in here; it is read from the shared store when the view is
     * built.
     */
    public static SendGiftMultipleConfirmFragment newInstance(String prospectId) {
        SendGiftMultipleConfirmFragment fragment = new SendGiftMultipleConfirmFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.SendGiftMultipleFragmentConstant.PROSPECT_ID.getValue(), prospectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            setProspectId(getArguments().getString(BundleConstants.SendGiftMultipleFragmentConstant.PROSPECT_ID.getValue()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_send_gift_multiple_confirm, container, false);
        // Views must be bound before the listeners are attached and the list is filled, because
        // both steps use them.
        initializeUIResources(view);
        addOnClickListner(this);
        loadSelectedGifts();
        return view;
    }

    public void initializeUIResources(View view) {
        tvHeader = (TextView) view.findViewById(R.id.ui_send_gift_multiple_confirm_header);
        giftsList = (ListView) view.findViewById(R.id.ui_send_gift_multiple_confirm_list);
        btnSend = (Button) view.findViewById(R.id.ui_send_gift_multiple_confirm_send_btn);
        btnCancel = (Button) view.findViewById(R.id.ui_send_gift_multiple_confirm_cancel_btn);
        btnSend.setText(R.string.send_gift_button);
        btnCancel.setText(R.string.cancel);
    }

    public void addOnClickListner(View.OnClickListener listener) {
        btnSend.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
    }

    /**
     * The rows show name, sku and quantity only: no checkboxes and no arrow, so a tap opens
     * nothing.
     */
    public final void loadSelectedGifts() {
        // The prospect comes from the local database. With no record, the header keeps the text
        // from the layout.
        LtdPAProspectInfo prospectInfo = ProspectsForIboServiceImpl.getProspectInfoFromDB(prospectId, getContext());
        if (prospectInfo != null) {
            String receiverName = prospectInfo.getFirstName();
            // For first name "First" and last name "Last" the name is "First Last". A null or
            // empty last name leaves just "First", with no trailing space.
            if (prospectInfo.getLastName() != null && !prospectInfo.getLastName().isEmpty()) {
                receiverName += " " + prospectInfo.getLastName();
            }
            tvHeader.setText(getString(R.string.send_gifts_to) + " " + receiverName);
        }
        List<GiftQuantityDataReturnValue> selectedGifts = giftsPresist.getGiftSend();
        // With no selection the list gets no adapter and shows no rows.
        if (selectedGifts != null) {
            SendGiftsAdapter giftsAdapter = new SendGiftsAdapter(getContext(), 0, selectedGifts);
            giftsAdapter.setShowCheckBox(false);
            giftsAdapter.setShowQuantity(true);
            giftsAdapter.setNextArrow(false);
            giftsAdapter.setProspectId(prospectId);
            giftsList.setAdapter(giftsAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_send_gift_multiple_confirm_send_btn:
                // The gifts go to the prospect id stored in onCreate.
                sendGiftToProspect();
                break;
            case R.id.ui_send_gift_multiple_confirm_cancel_btn:
                // Popping returns to the previous screen and leaves the stored selection
                // unchanged.
                _getActivity().popFragments();
                break;
            default:
                break;
        }
    }
}
