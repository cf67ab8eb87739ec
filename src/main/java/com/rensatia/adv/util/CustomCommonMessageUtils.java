package com.rensatia.adv.util;

import android.app.Activity;
import android.content.Context;

import utils.CommonMessagesUtils;

/**
 * The app's messages: toasts come from the base class, the OK dialog is the app's own.
 */
public class CustomCommonMessageUtils extends CommonMessagesUtils {

    public CustomCommonMessageUtils(Context context) {
        super(context);
    }

    /**
     * Shows the message in an OK dialog over the given activity. Nothing is shown when the
     * activity is null or finishing.
     */
    @Override
    public void okBtnDialog(String msg, Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            DialogUtils.showDialogMessage(activity, msg);
        }
    }
}
