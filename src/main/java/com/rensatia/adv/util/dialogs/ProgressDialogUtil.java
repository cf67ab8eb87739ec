package com.rensatia.adv.util.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.visionglobalinfo.professional.R;

/**
 * this class describes showing of progress dialog
 * 
 * 
 */
public class ProgressDialogUtil {

	/**
	 * dialog reference of progress dialog
	 */

	public static AlertDialog dialog;

	/**
	 * this method showing progress dialog
	 * 
	 * @param message
	 * @param cancelable
	 * @param context
	 * @param style
	 */

	public static void showDialog(String message, boolean cancelable,
			Context context, int style) {
		// A single static reference is kept. A second call replaces it, so closeDialog can then
		// reach only the latest dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
		builder.setCancelable(cancelable);
		View v = LayoutInflater.from(context).inflate(
				R.layout.ui_progress_dialog, null);
		builder.setView(v);
		TextView msg = (TextView) v.findViewById(R.id.dialog_textview);
		msg.setText(message);

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * this method check if dialog are not null and showing them close them off
	 */

	public static void closeDialog() {
		// Can be called when nothing has been shown, or after the dialog has already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();

		}
	}

}
