/*
 * Static UI helpers: a short toast, and a dialog that sends the user to this app's system settings
 * page to grant a missing permission.
 */
package com.rensatia.adv.downloadmodule.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.rensatia.adv.downloadmodule.R;

public class DialogUtils {
    /**
     * Does nothing when the context is null, so callers with no context can call it without
     * failing.
     */
    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The context must be able to host an AlertDialog. The positive button opens the app-details
     * settings screen for this package.
     */
    public static void openSettingDialog(final Context context, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle((context.getString(R.string.dlg_title_permission_not_granted)));
        builder.setMessage(message);
        builder.setPositiveButton((R.string.dlg_btn_open_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null)
                );
                // Needed so startActivity also works when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
