/*
 * Checks for a newer app version on a background thread and, when one exists, hands control to the
 * application's checkForUpdates with the caller's context. With showMsg set, a progress dialog
 * covers the check and, when no update is found, a toast says either that the version is current
 * or that the network is unavailable. With showMsg cleared the check is silent unless an update
 * exists, and the application object must be an ApplicationController for the cast.
 */
package com.rensatia.adv.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.util.VersionUpdateHelper;
import com.rensatia.adv.util.dialogs.ProgressDialogUtil;
import com.visionglobalinfo.professional.R;

public class VersionUpdateTask extends AsyncTask<Void, Void, Boolean>{
	
	public Context callerContext;
	public boolean showMsg = true;
	
	public VersionUpdateTask(Context context) {
		this.callerContext = context;
	}
	
	public VersionUpdateTask(Context context, boolean showMsg) {
		this.callerContext = context;
		this.showMsg = showMsg;
	}

	@Override
	public void onPreExecute() {
		if(showMsg){
			ProgressDialogUtil.showDialog(callerContext.getString(R.string.msg_checking_version), false, callerContext, R.style.customDialog);
		}
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		return VersionUpdateHelper.checkForUpdate(callerContext.getApplicationContext());
	}
	
	@Override
	public void onPostExecute(Boolean result) {

		if(showMsg){
			ProgressDialogUtil.closeDialog();
		}

		// A false result is read as up to date only when the network is available; without network
		// the same false gets the no-network message.
		if (result) {
			((ApplicationController)callerContext.getApplicationContext()).checkForUpdates(callerContext,true);
		} else if(SMNetworkUtility.isNetworkAvailable(callerContext) && showMsg) {
			Toast.makeText(callerContext, callerContext.getString(R.string.msg_version_uptodate), Toast.LENGTH_SHORT).show();
		}else if(showMsg){
			Toast.makeText(callerContext, callerContext.getString(R.string.network_is_not_availabe), Toast.LENGTH_SHORT).show();
		}
	}
}
