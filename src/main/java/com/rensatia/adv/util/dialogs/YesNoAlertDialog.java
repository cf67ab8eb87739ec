package com.rensatia.adv.util.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.rensatia.adv.listener.IEventListner;
import com.visionglobalinfo.professional.R;

/**
 * A Yes/No question. Yes tells the listener onSuccess with the dialog's tag, No tells it
 * onCancel, so one listener can tell several such dialogs apart.
 */
public class YesNoAlertDialog implements DialogInterface.OnClickListener {

	public AlertDialog alertDialog;

	public IEventListner listener;

	public String tag;

	/**
	 * A null title leaves the dialog without one.
	 */
	public YesNoAlertDialog(Context context, IEventListner listener, String title, String message, String tag) {
		this.listener = listener;
		this.tag = tag;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.customDialogCenteredTitle);
		if (title != null) {
			alertDialogBuilder.setTitle(title);
		}
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(context.getString(R.string.yes), this);
		alertDialogBuilder.setNegativeButton(context.getString(R.string.no), this);
		alertDialog = alertDialogBuilder.create();
	}

	public AlertDialog getAlertDialog() {
		return alertDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == AlertDialog.BUTTON_POSITIVE) {
			listener.onSuccess(tag);
		} else if (which == AlertDialog.BUTTON_NEGATIVE) {
			listener.onCancel();
		}
	}
}
