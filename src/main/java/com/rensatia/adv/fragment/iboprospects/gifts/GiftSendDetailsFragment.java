/*
 * Shows the details of one gift and sends it. newInstance stores the gift and prospect id in the
 * arguments, onCreate reads them back, and onCreateView binds the views, sets the listeners and
 * fills in the texts. The Send button either sends directly or opens the prospect list. Tapping
 * the icon opens an enlarged-image overlay, which the cancel image closes. Only the prospect id
 * and the gift are parceled; the views are not.
 */
package com.rensatia.adv.fragment.iboprospects.gifts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.rensatia.adv.fragment.gift.SendGiftBaseFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityDataReturnValue;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.MediaUtil;
import com.visionglobalinfo.professional.R;

/**
 * Shows one gift the IBO can send. With a prospect id the gift is sent to that prospect; without
 * one the prospect list opens in pick mode with this fragment as its parent, and the list sends
 * the gift to the prospect picked. It is Parcelable because it travels in the list's arguments.
 */
public class GiftSendDetailsFragment extends SendGiftBaseFragment implements View.OnClickListener, Parcelable {

    public static final long serialVersionUID = 1L;
    /**
     * These views are transient, so they are never written to the parcel and stay null in an
     * instance rebuilt from one.
     */
    public transient Button btnSendGift;
    public transient TextView tvHeader;
    public transient TextView tvSu;
    public transient TextView tvDescription;
    public transient ImageView icon;
    public transient ImageView detailImage;
    public transient ImageView cancelThumbnail;
    public transient FrameLayout thumbnailDetailImage;
    public transient AQuery aq;

    /**
     * This is the no-argument constructor the framework uses to recreate the fragment; its state
     * then comes from the arguments.
     */
    public GiftSendDetailsFragment() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    public GiftSendDetailsFragment(Parcel in) {
        // Only these two fields are restored from the parcel; the views stay unset until a view is
        // created.
        this.prospectId = in.readString();
        this.giftQuantityDataReturnValue = (GiftQuantityDataReturnValue) in.readSerializable();
    }

    /**
     * Either value may be null. A null or empty prospect id makes the Send button open the
     * prospect list.
     */
    public static GiftSendDetailsFragment newInstance(GiftQuantityDataReturnValue gift, String prospectId) {
        GiftSendDetailsFragment fragment = new GiftSendDetailsFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.GiftSendDetailsFragmentConstant.PROSPECT_ID.getValue(), prospectId);
        args.putSerializable(BundleConstants.GiftSendDetailsFragmentConstant.GIFT_QUANTITY_DATA_RETURN_VALUE.getValue(), gift);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as in an instance rebuilt from a parcel, the fields keep the
        // values they already hold.
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    /**
     * The keys match the ones newInstance writes, and a missing key yields null.
     */
    public final void getBundleValues(Bundle b) {
        setGiftQuantityDataReturnValue((GiftQuantityDataReturnValue) b
                .getSerializable(BundleConstants.GiftSendDetailsFragmentConstant.GIFT_QUANTITY_DATA_RETURN_VALUE.getValue()));
        setProspectId(b.getString(BundleConstants.GiftSendDetailsFragmentConstant.PROSPECT_ID.getValue()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_send_gift_details, container, false);
        // Views are bound first because the listeners and the detail loader both use them.
        initializeUIResources(view);
        addOnClickListner(this);
        loadSendGiftDetails();
        return view;
    }

    /**
     * Same ids as the received-gift screen: detailImage and cancelThumbnailImage sit inside
     * detailThumbnailLayout, the enlarged-thumbnail overlay, which starts hidden.
     */
    public void initializeUIResources(View view) {
        tvHeader = (TextView) view.findViewById(R.id.textView7);
        tvSu = (TextView) view.findViewById(R.id.textView1);
        tvDescription = (TextView) view.findViewById(R.id.textView2);
        btnSendGift = (Button) view.findViewById(R.id.send_gift_button);
        btnSendGift.setText(R.string.send_gift_button);
        icon = (ImageView) view.findViewById(R.id.imageView1);
        detailImage = (ImageView) view.findViewById(R.id.detailImage);
        cancelThumbnail = (ImageView) view.findViewById(R.id.cancelThumbnailImage);
        thumbnailDetailImage = (FrameLayout) view.findViewById(R.id.detailThumbnailLayout);
        // The AQuery is tied to this view and is passed to MediaUtil for every image load on the
        // screen.
        aq = new AQuery(view);
    }

    public void addOnClickListner(View.OnClickListener listner) {
        btnSendGift.setOnClickListener(listner);
        cancelThumbnail.setOnClickListener(listner);
        icon.setOnClickListener(listner);
    }

    /**
     * The SKU is shown between the two bracket strings, as on the received-gift screen.
     */
    public final void loadSendGiftDetails() {
        if (giftQuantityDataReturnValue != null) {
            // For sku 1234 the text is 1234 framed by the opening and closing bracket resources.
            CharSequence sku = getResources().getText(R.string.small_starting_bracket) + giftQuantityDataReturnValue.getSku() + getResources().getText(R.string.small_close_bracket);
            tvSu.setText(sku);
            // A missing description clears the field instead of leaving it unset.
            tvDescription.setText(giftQuantityDataReturnValue.getDescription() == null ? "" : giftQuantityDataReturnValue.getDescription());
            tvHeader.setText(giftQuantityDataReturnValue.getProductName());
            // The product image fills the small icon; the overlay loads the same URL on demand.
            MediaUtil.loadPicture(icon, giftQuantityDataReturnValue.getImageURL(), aq);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_gift_button:
                // A non-empty prospect id sends at once through the base class, while null or
                // empty lets the IBO pick a prospect first.
                if (prospectId != null && !prospectId.isEmpty()) {
                    sendGiftToProspect();
                } else {
                    sendGiftFromProspectList();
                }
                break;
            case R.id.imageView1:
                // The overlay is made visible and its larger image is loaded again from the gift's
                // URL on every tap.
                thumbnailDetailImage.setVisibility(View.VISIBLE);
                MediaUtil.loadPicture(detailImage, giftQuantityDataReturnValue.getImageURL(), aq);
                break;
            case R.id.cancelThumbnailImage:
                // Hiding the overlay leaves the enlarged image in place; the next icon tap loads
                // it again.
                thumbnailDetailImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public final void sendGiftFromProspectList() {
        // This instance goes in as a Parcelable argument, so the list's copy carries only the
        // prospect id and the gift, with no views.
        _getActivity().pushFragments("tab_ibo_send_gifts", ProspectListFragment.newInstance(false, "tab_ibo_send_gifts",
                giftQuantityDataReturnValue, null, this, null, null), true, true);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null, so a missing prospect id comes back as null from readString.
        parcel.writeString(this.prospectId);
        // The gift is written as a Serializable, the same form newInstance uses for the arguments.
        parcel.writeSerializable(this.giftQuantityDataReturnValue);
    }

    /**
     * Parcelable requires this CREATOR; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<GiftSendDetailsFragment> CREATOR = new Creator<GiftSendDetailsFragment>() {
        @Override
        public GiftSendDetailsFragment createFromParcel(Parcel in) {
            return new GiftSendDetailsFragment(in);
        }

        @Override
        public GiftSendDetailsFragment[] newArray(int size) {
            // The returned array holds only nulls, with the requested length.
            return new GiftSendDetailsFragment[size];
        }
    };
}
