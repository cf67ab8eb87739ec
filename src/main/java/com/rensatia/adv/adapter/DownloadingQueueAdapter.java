/*
 * Shows the download queue in one of two modes chosen by modEdit. In edit mode, rows show a
 * grabber and a delete button. In normal mode, rows show progress, an estimate and a pause/resume
 * button. Each getView inflates a fresh row for the current mode, ignoring convertView. Button
 * clicks return to this adapter's onClick. Delete sends the activity handler a Bundle holding
 * "del" and the row position. Pause/resume either shows an offline error or starts the whole
 * DownloadingQueueManager queue. setAlbumsData replaces the list contents in place.
 */
package com.rensatia.adv.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;
import com.rensatia.adv.downloadmodule.utilities.DownloadingStatus;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.common.DownloadUtils;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadingQueueAdapter extends ArrayAdapter<DownloadRequest> implements View.OnClickListener {

	/**
	 * context
	 */
	public Activity mContext;
	/**
	 * Layout inflater for layout
	 */
	public LayoutInflater inflator;

	/**
	 * list
	 */
	public List<DownloadRequest> queueList;

	/**
	 * handler
	 */
	public Handler mActivityHandler;

	public boolean modEdit;

	/**
	 * The inflater is only created when an Activity is given. With a null Activity, getView has
	 * nothing to inflate and returns the convertView it was passed.
	 */
	public DownloadingQueueAdapter(Activity mContext, List<DownloadRequest> mList, Handler activityHandler) {
		super(mContext, R.layout.ui_downloading_queue_inprogress_list_cell, mList);
		this.mContext = mContext;
		this.queueList = mList;
		this.mActivityHandler = activityHandler;
		if (this.mContext != null)
			inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		if (queueList == null)
			return 0;
		return queueList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public DownloadRequest getItem(int index) {
		// Returns null for a null or empty list. Any other index outside the list throws from
		// List.get.
		if (queueList == null || queueList.isEmpty())
			return null;
		return queueList.get(index);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int pos) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so row views are never reused and both layouts can
		// appear without stale tags.
		if (inflator != null) {
			if (isModEdit()) {
				convertView = inflator.inflate(R.layout.ui_downloading_queue_list_row, null);
			} else {
				convertView = inflator.inflate(R.layout.ui_downloading_queue_inprogress_list_cell, null);
			}
		}

		DownloadRequest obj = queueList.get(position);

		if (convertView != null) {
			// In normal mode only FAILED or WAITING rows are filled in. Rows in any other status
			// are returned as freshly inflated, with no text or listeners.
			if (!isModEdit()) {
				if (obj.getStatus() == DownloadingStatus.FAILED || obj.getStatus() == DownloadingStatus.WAITING)
					handleFailedOrWaitingState(convertView, obj);
			} else {
				handleDownloadingInProgress(position, convertView, obj);
			}
		}
		return convertView;
	}

	/**
	 * Only reached from getView when modEdit is true, so in practice the type icon is hidden and
	 * the grabber and delete button are shown.
	 */
	public final void handleDownloadingInProgress(int pos, View convertView, DownloadRequest obj) {
		TextView tittleView = (TextView) convertView.findViewById(R.id.ui_downloading_row_tittle);
		TextView statusView = (TextView) convertView.findViewById(R.id.ui_downloading_row_status);

		ImageView imgView = (ImageView) convertView.findViewById(R.id.ui_downloading_queue_row_icon);
		ImageView bntDelete = (ImageView) convertView.findViewById(R.id.ui_downloading_queue_row_image_delete);
		ImageView mGrabberImageView = (ImageView) convertView
				.findViewById(R.id.ui_downloading_queue_row_image_graber);

		tittleView.setText("" + obj.getTitle());
		statusView.setText(obj.getStatus().message());

		imgView.setVisibility(modEdit ? View.GONE : View.VISIBLE);
		mGrabberImageView.setVisibility(modEdit ? View.VISIBLE : View.GONE);
		bntDelete.setVisibility(modEdit ? View.VISIBLE : View.GONE);
		// The position is stored as an Integer tag that onClick unboxes to tell the activity which
		// row to delete.
		bntDelete.setTag(pos);

		bntDelete.setOnClickListener(this);
	}

	public final void handleFailedOrWaitingState(View convertView, DownloadRequest obj) {
		ProgressBar mProgressBarInprogress = (ProgressBar) convertView
				.findViewById(R.id.ui_downloading_row_inprgoress_bar);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.ui_downloading_row_inprgoress_icon);

		TextView tittleView = (TextView) convertView.findViewById(R.id.ui_downloading_row_inprgoress_tittle);
		TextView statusView = (TextView) convertView.findViewById(R.id.ui_downloading_row_inprgoress_status);

		TextView connectionStatusTextView = (TextView) convertView.findViewById(R.id.ui_connection_status);
		TextView mTextViewDetailUp = (TextView) convertView.findViewById(R.id.ui_downloading_row_inprgoress_txt_det_up);
		TextView mTextViewDetailDown = (TextView) convertView
				.findViewById(R.id.ui_downloading_row_inprgoress_txt_det_down);

		RelativeLayout mButtonsLayout = (RelativeLayout) convertView.findViewById(R.id.ui_downloading_row_btn_holder);
		ImageButton btnCancel = (ImageButton) convertView.findViewById(R.id.ui_downloading_row_inprgoress_btn_cancel);
		ImageButton btnPasueResume = (ImageButton) convertView.findViewById(R.id.ui_downloading_row_inprgoress_btn_pause);

		// Titles and tags are set before the click listener is attached, so onClick sees a row
		// tagged with the request key.
		setRowTagsAndText(obj, tittleView, statusView, btnCancel, btnPasueResume);
		setButtons(connectionStatusTextView, mButtonsLayout, btnCancel, btnPasueResume);

		btnPasueResume.setOnClickListener(this);

		setRowImage(obj, iconView);

		setRowProgress(obj, mProgressBarInprogress, mTextViewDetailUp, mTextViewDetailDown);
	}

	public final void setRowProgress(DownloadRequest obj, ProgressBar mProgressBarInprogress, TextView mTextViewDetailUp,
			TextView mTextViewDetailDown) {
		int progress = obj.getProgressPercentage();
		// Because this is only called for FAILED or WAITING rows, in practice a FAILED row with
		// non-negative progress shows the remaining size. For example, 100 MB total and 40 MB
		// downloaded shows 60 MB formatted plus the "remaining" text. A WAITING row shows the
		// stored data and time estimates instead, with null shown as empty text.
		if (progress >= 0 && (obj.getStatus() == DownloadingStatus.PAUSED || obj.getStatus() == DownloadingStatus.FAILED)) {
			mProgressBarInprogress.setProgress(progress);
			mTextViewDetailUp.setText(DownloadUtils.formateSize(obj.getTotalSize() - obj.getDownloadedSize()) + " "
					+ mContext.getString(R.string.msg_remaning));
		} else {
			mTextViewDetailUp.setText(obj.getDataEstimations() == null ? "" : obj.getDataEstimations());
			mTextViewDetailDown.setText(obj.getTimeEstimations() == null ? "" : obj.getTimeEstimations());

		}
		// The bar is set a second time from getProgress, so whenever that value is non-negative it
		// overrides the percentage set above.
		progress = obj.getProgress();
		if (progress >= 0) {
			mProgressBarInprogress.setProgress(progress);
		}
	}

	public final void setRowImage(DownloadRequest obj, ImageView iconView) {
		// Types outside these checks leave the icon as the layout inflated it.
		if (obj.getType().equals(ObjectType.AUDIO) || obj.getType().equals(ObjectType.AUDIO_BUNDLE)) {
			iconView.setImageResource(R.drawable.ic_status_audio);
		} else if (obj.getType().equals(ObjectType.VIDEO)) {
			iconView.setImageResource(R.drawable.ic_status_video);
		} else if (obj.getType().equals(ObjectType.PHOTO)) {
			iconView.setImageResource(R.drawable.fav_photos);
		} else if (obj.getType().equals(ObjectType.GIFT_AUDIO) || obj.getType().equals(ObjectType.GIFT_BUNDLE)) {
			iconView.setImageResource(R.drawable.more_gift);
		}
	}

	public final void setButtons(TextView connectionStatusTextView, RelativeLayout mButtonsLayout, ImageButton btnCancel,
			ImageButton btnPasueResume) {
		// Every bound row gets the same button state: pause/resume selected, cancel hidden and the
		// button holder shown. Only the offline label depends on the network check.
		btnPasueResume.setSelected(true);
		btnCancel.setVisibility(View.GONE);
		mButtonsLayout.setVisibility(View.VISIBLE);
		if (!SMNetworkUtility.isNetworkAvailable(mContext)) {
			connectionStatusTextView.setVisibility(View.VISIBLE);
		} else {
			connectionStatusTextView.setVisibility(View.GONE);
		}
	}

	public final void setRowTagsAndText(DownloadRequest obj, TextView tittleView, TextView statusView,
			ImageButton btnCancel, ImageButton btnPasueResume) {
		// Without a requested object, title, status and tags are all left unset, so the row shows
		// the layout defaults.
		if (obj.getRequestedObject() != null) {
			tittleView.setText("" + obj.getTitle());
			statusView.setText(obj.getStatus().message());
			// setting tag so i can identify which row
			// cancel button against which row
			btnCancel.setTag(obj.getKey());
			btnPasueResume.setTag(obj.getKey());
		}
	}

	/**
	 * Clears and refills the existing list object rather than swapping the reference, so the list
	 * handed to the ArrayAdapter superclass holds the same contents. data must not be null, or
	 * addAll throws.
	 */
	public void setAlbumsData(List<DownloadRequest> data) {
		if (queueList != null)
			queueList.clear();
		else
			queueList = new ArrayList<DownloadRequest>();
		queueList.addAll(data);
	}

	/**
	 * @return the modEdit
	 */
	public boolean isModEdit() {
		return modEdit;
	}

	/**
	 * @param modEdit
	 *            the modEdit to set
	 */
	public void setEditMod(boolean modEdit) {
		this.modEdit = modEdit;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.ui_downloading_queue_row_image_delete:
			// Deletion is only reported in edit mode and only when an activity handler exists. The
			// message carries what = 0, with the action string under "key" and the row under
			// "pos".
			if (modEdit) {
				if (mActivityHandler != null) {
					int temp = (int) clickedView.getTag();
					Bundle bundle = new Bundle();
					bundle.putString("key", "del");
					bundle.putInt("pos", temp);
					Message msg = new Message();
					msg.setData(bundle);
					mActivityHandler.sendMessage(msg);
				}
			}
			break;
		case R.id.ui_downloading_row_inprgoress_btn_pause: {

			// The pause button's key tag is not read here: going back online restarts the whole
			// queue, while offline shows a dialog and changes nothing.
			if (!SMNetworkUtility.isNetworkAvailable(mContext)) {
				DialogUtils.showDialogMessage(mContext, mContext.getString(R.string.error_msg_unable_to_download));
			} else {
				// try to resume it

				DownloadingQueueManager.startDownloadQueue((this.mContext.getApplication()));

			}
		}
			break;
		}

	}
}
