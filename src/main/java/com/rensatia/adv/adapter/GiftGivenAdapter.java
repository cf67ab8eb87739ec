/*
 * Binds section-list rows whose items are GiftHolder objects, passing an AQuery and four display
 * flags to GiftRowViewHolder, which draws each row. The row's resend button hands the gift at that
 * position to the ResendWebgift listener.
 */
package com.rensatia.adv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.rensatia.adv.holder.GiftRowViewHolder;
import com.rensatia.adv.listener.ResendWebgift;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.visionglobalinfo.professional.R;

import java.util.List;

public class GiftGivenAdapter extends BaseArrayAdapter<SectionListItem>
{

	public boolean showCheckBox;

	public boolean showQuantity;

	public boolean nextArrow;

	public boolean hasProspectLoggedIn;
	
	public ResendWebgift resendWebgift;

	public GiftGivenAdapter(Context context, int resource, List<SectionListItem> data, boolean showCheckBox, boolean showQuantity, boolean nextArrow,
			boolean hasProspectLoggedIn, ResendWebgift resendWebgiftObj)
	{
		super(context, resource, data);
		initData(context);
		this.showCheckBox = showCheckBox;
		this.showQuantity = showQuantity;
		this.nextArrow = nextArrow;
		this.hasProspectLoggedIn = hasProspectLoggedIn;
		resendWebgift = resendWebgiftObj;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		GiftRowViewHolder giftrowViewHolder;

		if (view == null)
		{
			view = getInflater().inflate(R.layout.ui_audio_list_cell_detail, parent, false);
			giftrowViewHolder = new GiftRowViewHolder(view);
			view.setTag(giftrowViewHolder);
		}
		else
		{
			giftrowViewHolder = (GiftRowViewHolder) view.getTag();
		}

		AQuery aQuery = new AQuery(view);
		final SectionListItem item = getItem(position);
		// Every item reaching this point must wrap a GiftHolder, or the cast throws. A null item
		// leaves the recycled row showing its previous gift.
		if (item != null)
		{
			GiftHolder data = (GiftHolder) item.getItem();
			giftrowViewHolder.setaQuery(aQuery);
			giftrowViewHolder.setNextArrow(nextArrow);
			giftrowViewHolder.setShowCheckBox(showCheckBox);
			giftrowViewHolder.setShowQuantity(showQuantity);
			giftrowViewHolder.setHasProspectLoggedIn(hasProspectLoggedIn);
			giftrowViewHolder.updateUI(data);
		}
		// The listener is attached even when the item is null. It looks the item up again by
		// position when clicked, so it acts on whatever the list holds at that index at click
		// time.
		giftrowViewHolder.getResendButton().setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				final SectionListItem item = getItem(position);
				GiftHolder giftHolder = (GiftHolder) item.getItem();
				resendWebgift.resendWebGift(giftHolder);
			}
		});
		return view;
	}
}
