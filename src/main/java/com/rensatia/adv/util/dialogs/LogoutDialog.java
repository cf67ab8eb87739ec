package com.rensatia.adv.util.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

/**
 * This class display dialog when user click on logout button
 * 
 * 
 */

public class LogoutDialog implements DialogInterface.OnClickListener {

	/**
	 * 
	 * alertDailog is reference of alertDialog
	 */
	public AlertDialog alertDialog;

	/**
	 * 
	 * activity is reference of Defaultactivity
	 */
	public DefaultTabActivity activity;

	/**
	 * 
	 * context is reference of context
	 */
	public Context context;

	/**
	 * 
	 * Constructor of this class DefaultActivity and context are reference of
	 * @param activity
	 * @param Context
	 */

	public LogoutDialog(DefaultTabActivity activity, Context context) {
		this.activity = activity;
		this.context = context;

		initializeUIResources();
	}

	/*
	 * This method instantiate the ui resources
	 */

	public final void initializeUIResources() {

		String message = ApplicationConstants.DialogMessages.LOGOUT_MESSGAE
				.getValue();

		// Download counts are read only while the queue manager is running; otherwise the default
		// logout message stays.
		if (DownloadingQueueManager.isMangerAlive()) {
			DownloadingQueueManager downloadingQueueMgr = DownloadingQueueManager
					.getInstance(context);
			
			// Active downloads take priority over waiting or failed items when choosing the
			// warning.
			if (downloadingQueueMgr.countCurrentDownloading() > 0) {
				message = context
						.getString(R.string.st_tab_exit_while_downloading);
			} else if (downloadingQueueMgr
					.countCurrentWaitingOrFailed() > 0) {
				message = context
						.getString(R.string.st_tab_exit_while_item_pending_for_download);
			}

		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity, R.style.customDialogCenteredTitle);

		alertDialogBuilder
				.setTitle(ApplicationConstants.DialogMessages.LOGOUT_HEADER
						.getValue());
		alertDialogBuilder.setMessage(message);
		// Not cancelable, so the user must choose Logout or Cancel.
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setPositiveButton(
				context.getString(R.string.logout_btn_text), this);
		alertDialogBuilder.setNegativeButton(
				context.getString(R.string.cancel), this);

		alertDialog = alertDialogBuilder.create();

	}

	/*
	 * this method return instance of alertDialog
	 */

	public AlertDialog getAlertDialog() {
		return alertDialog;
	}

	/**
	 * This method handles clicks on the logout and cancel buttons of the dialog
	 * 
	 * @param dialog
	 * @param which
	 */

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case AlertDialog.BUTTON_NEGATIVE:
			dialog.cancel();
			break;
		case AlertDialog.BUTTON_POSITIVE:
			logOutUser(dialog);
			break;

		default:
			break;
		}

	}

	public final void logOutUser(DialogInterface dialog) {
		// The service is unbound before the user is logged out.
		activity.doUnbindService();
		LPUtility.logOutToUser(
				AppPreference.getValue(activity, "username"),
				activity, false, false);
		dialog.cancel();
	}

}
