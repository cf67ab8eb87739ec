/*
 * On each broadcast it re-registers for push and refreshes the push token, but only when both
 * stored S3 keys are present. It then deletes a fixed hidden directory under external storage and
 * clears the download persistence store. A failure while deleting is tracked and does not stop
 * clearAll from running.
 */
package com.rensatia.adv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.SNSPushManager;

import java.io.File;

public class VersionUpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String openFireId = AppPreference.getValue(context, "openfire_id");
			// The openfire id read above is used only inside this branch and is passed on even if
			// it is null.
			if(AppPreference.getValue(context,"s3_access_key")!=null && AppPreference.getValue(context,"s3_secret_key")!=null)
			{
				SNSPushManager.getInstance().subscibeForPush(openFireId);
				SNSPushManager.getInstance().refreshToken();
			}

		try
		{
			DownloadPersistenceUtil.deleteDir(
					new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/.ltd"));
		}
		catch (Exception e)
		{
			DebugHelper.trackException(e);
		}
		// Runs after the try block, so persisted download state is cleared even when the directory
		// deletion threw.
		DownloadPersistenceUtil.clearAll(context);
	}
}
