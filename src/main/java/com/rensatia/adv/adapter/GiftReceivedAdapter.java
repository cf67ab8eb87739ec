/*
 * Binds GiftHolder items to gift rows through GiftViewHolder, with one helper per field. Download
 * state comes from DownloadFilesUtil by SKU, and thumbnails load through LPUtility. In checkbox
 * mode, toggling a row writes the selection back into its GiftHolder and sends an empty message 0
 * to handler, so its owner can recount. Otherwise a row tap can open the gift's detail fragment,
 * reading the gift back from a keyed tag stored on the row view.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.gift.GiftReceivedDetailsFragment;
import com.rensatia.adv.holder.GiftViewHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.util.DownloadFilesUtil;
import com.rensatia.adv.util.LPUtility;
import com.visionglobalinfo.professional.R;

import java.util.List;

import utils.CommonValidationsUtils;

public class GiftReceivedAdapter extends BaseArrayAdapter<GiftHolder> implements View.OnClickListener {

    public boolean showCheckBox;

    public boolean showQuantity;

    public boolean nextArrow;

    /**
     * Assigned from outside; while null, checkbox changes update the GiftHolder but signal nobody.
     */
    public Handler handler;

    public String prospectId;

    public GiftReceivedAdapter(Context context, int resource, List<GiftHolder> data, boolean showCheckBox,
                               boolean showQuantity, boolean nextArrow, String prospectId) {
        super(context, resource, data);
        initData(context);
        this.showCheckBox = showCheckBox;
        this.showQuantity = showQuantity;
        this.nextArrow = nextArrow;
        this.prospectId = prospectId;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        GiftViewHolder giftrowViewHolder;

        if (view == null) {
            view = getInflater().inflate(R.layout.ui_audio_list_cell_detail, parent, false);
            giftrowViewHolder = new GiftViewHolder(view);
            view.setTag(giftrowViewHolder);
        } else {
            giftrowViewHolder = (GiftViewHolder) view.getTag();
        }

        AQuery aQuery = new AQuery(view);
        GiftHolder data = getItem(position);
        if (data != null) {
            setGiftCheckboxUI(position, giftrowViewHolder, data);
            setGiftQuantityUI(giftrowViewHolder, data);
            setGiftNextArrow(giftrowViewHolder);
            setProductName(giftrowViewHolder, data);
            setSku(giftrowViewHolder, data);
            setDescription(giftrowViewHolder, data);
            setImageThumbnail(giftrowViewHolder, aQuery, data);
            setDownloadStatus(giftrowViewHolder, data);
            // The gift is stored under the row view's own id as the key; onClick reads it back
            // with the same id.
            view.setTag(view.getId(), data);
            view.setOnClickListener(this);
        }
        return view;
    }

    public final void setDownloadStatus(GiftViewHolder giftrowViewHolder, GiftHolder data) {
        if (giftrowViewHolder.getDownloadStatusImage() != null) {
            ImageView downloadStatusImage = giftrowViewHolder.getDownloadStatusImage();
            // A file that is queued shows the downloading badge even if it is also reported as
            // downloaded; only when neither holds is the badge hidden.
            if (DownloadFilesUtil.isFileInQueue(getContext(), data.getSku())) {
                downloadStatusImage.setVisibility(View.VISIBLE);
                downloadStatusImage.setBackgroundResource(R.drawable.file_downloading);
            } else if (DownloadFilesUtil.isFileDownloaded(getContext(), data.getSku())) {
                downloadStatusImage.setVisibility(View.VISIBLE);
                downloadStatusImage.setBackgroundResource(R.drawable.save_tag);
            } else {
                downloadStatusImage.setVisibility(View.GONE);
            }
        }
    }

    public final void setImageThumbnail(GiftViewHolder giftrowViewHolder, AQuery aQuery, GiftHolder data) {
        if (giftrowViewHolder.getChanelThumb() != null) {
            giftrowViewHolder.getChanelThumb().setVisibility(View.VISIBLE);
            // The thumbnail URL is kept as the image view's tag before loading starts.
            giftrowViewHolder.getChanelThumb().setTag(data.getThumbnailUrl());
            LPUtility.loadPicture(giftrowViewHolder.getChanelThumb(), data.getThumbnailUrl(), aQuery);//Load Image Here
        }
    }

    public final void setDescription(GiftViewHolder giftrowViewHolder, GiftHolder data) {

        // These setters only ever make fields visible. An empty value leaves the field's visibility
        // as inflated or as last bound, and clears its text.
        if (!CommonValidationsUtils.isEmpty(data.getDescription())) {
            giftrowViewHolder.getTextViewDis().setVisibility(View.VISIBLE);
            giftrowViewHolder.getTextViewDis().setText(data.getDescription());
        } else {
            giftrowViewHolder.getTextViewDis().setText("");
        }
    }

    public final void setSku(GiftViewHolder giftrowViewHolder, GiftHolder data) {

        if (!CommonValidationsUtils.isEmpty(data.getSku())) {
            giftrowViewHolder.getLabelSku().setVisibility(View.VISIBLE);
            // The SKU is shown in parentheses, e.g. "AB12" becomes "(AB12)".
            giftrowViewHolder.getLabelSku().setText("(" + data.getSku() + ")");
        } else {
            giftrowViewHolder.getLabelSku().setText("");
        }
    }

    public final void setProductName(GiftViewHolder giftrowViewHolder, GiftHolder data) {
        if (!CommonValidationsUtils.isEmpty(data.getProductName())) {
            giftrowViewHolder.getTextViewTitle().setVisibility(View.VISIBLE);
            giftrowViewHolder.getTextViewTitle().setText(data.getProductName());
        } else {
            giftrowViewHolder.getTextViewTitle().setText("");
        }
    }

    public final void setGiftNextArrow(GiftViewHolder giftrowViewHolder) {
        if (nextArrow) {
            giftrowViewHolder.getNextArrowImage().setVisibility(View.VISIBLE);
        } else {
            giftrowViewHolder.getNextArrowImage().setVisibility(View.INVISIBLE);
        }
    }

    public final void setGiftQuantityUI(GiftViewHolder giftrowViewHolder, GiftHolder data) {
        // With showQuantity off nothing is touched, so the quantity view keeps its inflated or
        // last-bound state.
        if (showQuantity) {
            giftrowViewHolder.getQuantityDisplay().setVisibility(View.VISIBLE);
            giftrowViewHolder.getQuantityDisplay().setText("" + data.getQuantity());
        }
    }

    public final void setGiftCheckboxUI(final int position, GiftViewHolder giftrowViewHolder, final GiftHolder data) {
        if (showCheckBox) {
            GiftHolder giftHolder = data;
            // The old listener is removed before setChecked. Otherwise, on a recycled row,
            // restoring this gift's state would fire the previous row's listener and change that
            // other gift's selection.
            giftrowViewHolder.getSendGiftCheckBox().setOnCheckedChangeListener(null);
            giftrowViewHolder.getSendGiftCheckBox().setChecked(giftHolder.isSelected());
            giftrowViewHolder.getSendGiftCheckBox().setVisibility(View.VISIBLE);
            // The position tag is set here but not read by this class.
            giftrowViewHolder.getSendGiftCheckBox().setTag(Integer.valueOf(position));
            giftrowViewHolder.getSendGiftCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes into the same GiftHolder held by the adapter's list, so the selection
                    // survives row recycling and is restored by the setChecked above.
                    data.setSelected(buttonView.isChecked());
                    updateSelectedQuantity();
                }
            });
        }
    }

    public final void updateSelectedQuantity() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        GiftHolder selGift = (GiftHolder) v.getTag(v.getId());
        // Taps open details only when checkboxes are hidden and the next arrow is enabled. The
        // context must be a DefaultTabActivity, or the cast throws.
        if (!showCheckBox) {
            if (nextArrow) {
                //Open fragment other than tab
                ((DefaultTabActivity) getmContext()).pushFragments("PROSPECT_TAB_Gifts", GiftReceivedDetailsFragment.newInstance(selGift, prospectId), true, true);
            }
        }
    }
}
