/*
 * Binds gift quantity records to selectable list rows and opens a gift details screen when a row
 * is tapped. The constructor drops null entries from the same list it gives to the superclass, so
 * rows are bound only from non-null items. Each bind wires the row's check box to the current
 * gift. Toggling it writes the selection into that gift and, if a Handler is set, sends an empty
 * message so the owner can react. Taps use prospectId and parentTab, which are supplied through
 * setProspectId and setParentTab. Taps also need the adapter's context to be a DefaultTabActivity.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.androidquery.AQuery;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftSendDetailsFragment;
import com.rensatia.adv.holder.GiftViewHolder;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityDataReturnValue;
import com.rensatia.adv.util.LPUtility;
import com.visionglobalinfo.professional.R;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import utils.CommonValidationsUtils;

public class SendGiftsAdapter extends BaseArrayAdapter<GiftQuantityDataReturnValue> implements View.OnClickListener {
    /**
     * This handler is optional and receives selection-change notices. While it is null, a check
     * box change updates only the gift's selected flag.
     */
    public Handler handler;
    public boolean showCheckBox, showQuantity, nextArrow;
    public String prospectId;
    public String parentTab;

    public SendGiftsAdapter(Context context, int resourceId,
                            List<GiftQuantityDataReturnValue> pListGiftObjects) {
        super(context, resourceId, pListGiftObjects);

        // This runs after super on the same list object, so the null items are gone before any row
        // is bound.
        removeInvalidObjects(pListGiftObjects);
        initData(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder giftViewHolder;

        if (convertView == null) {

            convertView = getInflater().inflate(R.layout.ui_audio_list_cell_detail,
                    parent, false);

            giftViewHolder = new GiftViewHolder(convertView);
            convertView.setTag(giftViewHolder);
        } else
            giftViewHolder = (GiftViewHolder) convertView.getTag();

        AQuery aQuery = new AQuery(convertView);
        GiftQuantityDataReturnValue gift = getItem(position);
        setCheckboxUI(position, giftViewHolder, gift);
        setQuantityUI(giftViewHolder, gift);
        setGiftNextArrow(giftViewHolder);
        setProductName(giftViewHolder, gift);
        setSku(giftViewHolder, gift);
        setDescription(giftViewHolder, gift);
        setPictureThumbnail(giftViewHolder, aQuery, gift);

        // Update tag
        convertView.setTag(convertView.getId(), gift);
        convertView.setOnClickListener(this);

        return convertView;
    }

    public final void setPictureThumbnail(GiftViewHolder pGiftViewHolder,
                                     AQuery pAQuery, GiftQuantityDataReturnValue pGift) {

        if (pGiftViewHolder.getChanelThumb() != null) {

            pGiftViewHolder.getChanelThumb().setVisibility(View.VISIBLE);
            pGiftViewHolder.getChanelThumb().setTag(pGift.getImageURL());
            LPUtility.loadPicture(pGiftViewHolder.getChanelThumb(),
                    pGift.getImageURL(), pAQuery);
        }
    }

    public final void setDescription(GiftViewHolder pGiftViewHolder,
                                GiftQuantityDataReturnValue pCurrentSelectedGift) {

        // Unlike the course adapter, this always shows the description; a null description is
        // shown as empty text.
        pGiftViewHolder.getTextViewDis().setVisibility(View.VISIBLE);
        pGiftViewHolder.getTextViewDis().setText(
                pCurrentSelectedGift.getDescription() == null ? ""
                        : pCurrentSelectedGift.getDescription());

    }

    public final void setSku(GiftViewHolder pGiftViewHolder,
                        GiftQuantityDataReturnValue pCurrentSelectedGift) {
        if (!CommonValidationsUtils.isEmpty(pCurrentSelectedGift.getSku())) {
            pGiftViewHolder.getLabelSku().setVisibility(View.VISIBLE);
            pGiftViewHolder.getLabelSku().setText(
                    "(" + pCurrentSelectedGift.getSku() + ")");
        } else {
            // An empty or missing SKU clears the text but does not change the label's visibility.
            pGiftViewHolder.getLabelSku().setText("");
        }

    }

    public final void setProductName(GiftViewHolder pGiftViewHolder,
                                GiftQuantityDataReturnValue pCurrentGiftObject) {
        if (pCurrentGiftObject != null
                && !CommonValidationsUtils.isEmpty(pCurrentGiftObject
                .getProductName())) {

            pGiftViewHolder.getTextViewTitle().setVisibility(View.VISIBLE);
            pGiftViewHolder.getTextViewTitle().setText(
                    pCurrentGiftObject.getProductName());
        } else {
            pGiftViewHolder.getTextViewTitle().setText("");
        }

    }

    public final void setGiftNextArrow(GiftViewHolder pGiftViewHolder) {
        if (nextArrow)
            pGiftViewHolder.getNextArrowImage().setVisibility(View.VISIBLE);
        else
            pGiftViewHolder.getNextArrowImage().setVisibility(View.INVISIBLE);
    }

    public final void setQuantityUI(GiftViewHolder pGiftViewHolder,
                               GiftQuantityDataReturnValue pCurrentGift) {
        if (showQuantity) {
            pGiftViewHolder.getQuantityDisplay().setVisibility(View.VISIBLE);
            // The unlimited flag is an int. Only the value 1 shows "∞"; any other value shows the
            // quantity, so 12 shows "12".
            if (pCurrentGift.getUnlimitedSharing() == 1)
                pGiftViewHolder.getQuantityDisplay().setText(
                    "∞");
            else
                pGiftViewHolder.getQuantityDisplay().setText(
                        pCurrentGift.getQuantity() + "");
        }
    }

    public final void setCheckboxUI(int position, GiftViewHolder pGiftViewHolder,
                               final GiftQuantityDataReturnValue pCurrentGiftObject) {

        // The listener is replaced before setChecked runs, so a recycled row never writes its new
        // checked state into the gift it showed before. Take a row moving from a checked gift A to
        // an unchecked gift B: setChecked(false) fires the new listener, which sets B's selected
        // flag to false (its existing value) and leaves A unchanged.
        pGiftViewHolder.getSendGiftCheckBox().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton pButton,
                                                 boolean pIsChecked) {
                        pCurrentGiftObject.setSelected(pButton.isChecked());
                        updateSelectedQuantity();
                    }
                });

        // With check boxes off, the box's state and visibility are left untouched. With them on,
        // the box shows the gift's stored selection and keeps the row position as its tag.
        if (showCheckBox) {

            pGiftViewHolder.getSendGiftCheckBox().setChecked(
                    pCurrentGiftObject.isSelected());
            pGiftViewHolder.getSendGiftCheckBox().setVisibility(View.VISIBLE);
            pGiftViewHolder.getSendGiftCheckBox().setTag(position);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void updateSelectedQuantity() {
        // Message code 0 carries no data, so the receiver learns only that some selection changed
        // and must read the gifts itself.
        if (handler != null)
            handler.sendEmptyMessage(0);
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setShowQuantity(boolean pShowQuantity) {
        showQuantity = pShowQuantity;
    }

    public void setNextArrow(boolean isVisible) {
        nextArrow = isVisible;
    }

    @Override
    public void onClick(View pView) {
        GiftQuantityDataReturnValue gift = (GiftQuantityDataReturnValue) pView
                .getTag(pView.getId());

        // A tap opens GiftSendDetailsFragment only in browse mode, with no check boxes and the
        // arrow shown. It passes the tapped gift and prospectId and pushes the fragment under
        // parentTab. The cast throws ClassCastException if the adapter's context is not a
        // DefaultTabActivity.
        if (!showCheckBox && nextArrow)
            ((DefaultTabActivity) getmContext()).pushFragments(parentTab,
                    GiftSendDetailsFragment.newInstance(gift, prospectId),
                    true, true);
    }

    public void setProspectId(String pProspectId) {
        prospectId = pProspectId;
    }

    public void setParentTab(String pParentTab) {
        parentTab = pParentTab;
    }

    // Removes null entries from the list.
    public final void removeInvalidObjects(List<GiftQuantityDataReturnValue> pGiftObjects) {
        // Collections.singleton(null) is a set holding just null. List.removeAll deletes every
        // element the set contains, so [a, null, b, null] becomes [a, b].
        Set<GiftQuantityDataReturnValue> removedObjects = Collections.singleton(null);
        pGiftObjects.removeAll(removedObjects);
    }

}
