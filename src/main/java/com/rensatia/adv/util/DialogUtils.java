/*
 * Builds the app's toasts and alert dialogs with a shared centered-title style. The simple message
 * helpers do nothing when the context is null; the others use it directly. The language dialog
 * maps the tapped row to a locale by its position in two string arrays. It can store that choice
 * and set it on the service URL configuration before telling the listener.
 */
package com.rensatia.adv.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.countrypicker.DisclaimerDialog;
import com.visionglobalinfo.professional.R;

public class DialogUtils {

    public static void showToast(Context ctx, String msg) {
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDialogMessage(Context ctx, String msg) {
        if (ctx != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.customDialogCenteredTitle);
            builder.setMessage(msg);
            builder.setPositiveButton(ctx
                    .getString(R.string.btn_ok_text), null);
            Dialog dialog = builder.create();
            // Outside taps leave the dialog up, though the back key can still cancel it. The OK
            // button has no listener and just dismisses.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public static void showDialogMessageWithBack(DefaultTabActivity ctx, String msg) {
        if (ctx != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.customDialogCenteredTitle);
            builder.setMessage(msg);
            builder.setPositiveButton(ctx
                    .getString(R.string.btn_ok_text), (dialogInterface, i) -> {
                // Only the OK button pops the activity's fragments; closing with the back key
                // leaves the fragment stack as it is.
                ctx.popFragments();
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public static void showDialogMessageWithTitle(Context ctx, String title, String msg) {
        if (ctx != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.customDialogCenteredTitle);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton(ctx
                    .getString(R.string.btn_ok_text), null);
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Each button dismisses the dialog before calling the listener: the positive one with
     * onSuccess(null), the negative one with onCancel. A null negativeTxt shows only the positive
     * button, and a back-key dismissal calls neither.
     */
    public static void showDialogWithCallBack(Context ctx, String title,
                                              String message, final IEventListner listener,
                                              String positiveTxt, String negativeTxt) {
        AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.customDialogCenteredTitle).create();
        dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveTxt,
                (dialog1, which) -> {
                    dialog1.dismiss();
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                });
        if (negativeTxt != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeTxt,
                    (dialog12, which) -> {
                        dialog12.dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Defaults to saving the choice and updating the service locale, with the current service
     * locale pre-checked.
     */
    public static void showLanguageSelectionDialog(Context context, IEventListner listener) {
        showLanguageSelectionDialog(context, listener, true, null);
    }

    public static void showLanguageSelectionDialog(Context context, IEventListner listener,
                                                   boolean save_and_update_server, String showThisLanguageLocale) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.customDialogCenteredTitle);
        builder.setTitle(context.getString(R.string.select_language));
        String[] languageNames = context.getResources().getStringArray(R.array.language_array);
        String[] languageLocales = context.getResources().getStringArray(R.array.language_locale_array);
        // Rows map to locales by index, so the name and locale arrays must be in the same order.
        // Tapping a row acts and closes the dialog at once, with no OK button.
        builder.setSingleChoiceItems(languageNames,
                getLastSelected(context, save_and_update_server, showThisLanguageLocale, languageNames, languageLocales), (dialogInterface, i) -> {

                    // The locale is written to preferences and set on the service configuration
                    // before the listener runs, so both are in place by then.
                    if (save_and_update_server) {
                        PreferenceConnector.writeString(context,
                                "LAST_SELECTED_LANGUAGE",
                                languageLocales[i]);
                        GetServiceUrlUtil.getInstance(context).setLocale(languageLocales[i]);
                    }
                    if (listener != null) {
                        listener.onSuccess(languageLocales[i]);
                    }
                    dialogInterface.dismiss();
                });


        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Returns the row to pre-check: it matches the service locale when saving, otherwise
     * showThisLanguageLocale, ignoring case. For example, a match on the third locale entry gives
     * 2. No match or a null locale gives -1, which leaves every row unchecked. The loop counts
     * over languageNames but indexes languageLocales, so the locale array must be at least as
     * long.
     */
    public static int getLastSelected(Context context, boolean save_and_update_server, String showThisLanguageLocale, String[] languageNames, String[] languageLocales) {

        if (save_and_update_server) {
            String locale = GetServiceUrlUtil.getInstance(context).getLocale();
            if (locale != null) {
                for (int k = 0; k < languageNames.length; k++) {
                    if (locale.equalsIgnoreCase(languageLocales[k])) {
                        return k;
                    }
                }
            }
        } else if (showThisLanguageLocale != null) {
            for (int k = 0; k < languageNames.length; k++) {
                if (showThisLanguageLocale.equalsIgnoreCase(languageLocales[k])) {
                    return k;
                }
            }
        }

        return -1;
    }


    /**
     * The dialog is shown before returning, and it is returned so the caller keeps a handle to it.
     */
    public static DisclaimerDialog showDiscoverAudioVideoDialog(final Context context, IEventListner listener) {
        DisclaimerDialog disclaimerDialog = new DisclaimerDialog(context,
                ApplicationConstants.DisclosureConstants.DISCLOSURE.getValues(), listener,
                "disclaimer_dialog", null);
        disclaimerDialog.getAlertDialog().show();
        return disclaimerDialog;
    }

    public static void showIBOProspectDeleteDialog(Context context, DialogInterface.OnClickListener positiveClickListener) {
        AlertDialog alertDialog;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context, R.style.customDialogCenteredTitle);
        builder.setTitle(ApplicationConstants.DialogMessages.CONFIRM_DELETE_HEADER.getValue());
        builder.setMessage(ApplicationConstants.DialogMessages.CONFIRM_DELETE_MSG.getValue());
        // Not cancelable, so back and outside taps cannot close it. The user must pick Delete,
        // which runs the caller's listener, or Cancel.
        builder.setCancelable(false);

        builder.setPositiveButton(context.getString(R.string.delete), positiveClickListener);
        builder.setNegativeButton(context.getString(R.string.cancel_text), (dialog, which) -> dialog.cancel());

        alertDialog = builder.create();
        alertDialog.show();
    }

}
