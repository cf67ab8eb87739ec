/*
 * Decrypts a stored audio gift into a temporary folder and plays it, showing a progress dialog
 * while decryption runs. decryptAudioFile starts an AsyncDecryptFile with this object as its
 * DecryptionProgressUpdater, so the task reports through updateProgress while working and through
 * updateStatus when done. The dialog and its views, created by showDecryptiondialog, are shared
 * with both callbacks and must exist before the task starts. Status 0 records notification text
 * for the gift and hands it to CommonContentManager to load; statuses 1 and 2 show an error toast.
 */
package com.rensatia.adv.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.contentmanager.CommonContentManager;
import com.rensatia.adv.downloadmodule.encrypters.AsyncDecryptFile;
import com.rensatia.adv.downloadmodule.encrypters.DecryptionProgressUpdater;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.utilities.ErrorsMessages;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

public class PlayAudtioFromVault implements DecryptionProgressUpdater {

    public transient Dialog decryptionDialog;
    public transient TextView txtDecDetail;
    public transient ProgressBar progressBar, decryptionProgress;
    public int progress = 0;
    public CommonDownloadDTO dto;
    public Context context;
    public Fragment fragment;
    public GiftHolder giftHolder;

    public PlayAudtioFromVault(CommonDownloadDTO dto, GiftHolder giftHolder, Context context, Fragment fragment) {
        this.dto = dto;
        this.giftHolder = giftHolder;
        this.context = context;
        this.fragment = fragment;
    }

    public void decryptAudioFile() {
        // The decrypted copy goes to the "audio_gift" temporary folder under the file's local
        // name.
        AsyncTask<Void, Integer, Void> decryptTask = new AsyncDecryptFile(context, dto.getLocalFilePath(), DownloadFilesUtil.generateDownloadTempFolderPath("audio_gift") + dto.getFileNameLocal(), this);
        // The dialog is built before the task starts because updateProgress dereferences
        // decryptionDialog without a null check.
        showDecryptiondialog();
        // executeOnExecutor runs the decryption on the shared thread pool rather than the serial
        // default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            decryptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            decryptTask.execute();
    }


    public final void showDecryptiondialog() {
        // The dialog cannot be closed by back press or outside touch until updateProgress reaches
        // 99 percent.
        decryptionDialog = new Dialog(context);
        decryptionDialog.getWindow();
        decryptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        decryptionDialog.setContentView(R.layout.decryption_prg_dialog);
        decryptionDialog.setCanceledOnTouchOutside(false);
        decryptionDialog.setCancelable(false);
        txtDecDetail = (TextView) decryptionDialog.findViewById(R.id.ui_dec_txt_detail);
        decryptionProgress = (ProgressBar) decryptionDialog.findViewById(R.id.ui_dec_progress_bar);
        if (txtDecDetail != null) {
            txtDecDetail.setText("0%");
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }

        decryptionDialog.setCancelable(false);

        decryptionDialog.show();
    }

    @Override
    public void updateProgress(int value) {
        // Values are clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
        progress = value;
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        if (progress >= 99) {
            decryptionDialog.setCanceledOnTouchOutside(true);
            decryptionDialog.setCancelable(true);
        }

        // View updates are posted to the UI thread and skipped when the fragment has no activity.
        // The runnable reads the field when it runs, so it may show a later value than the one
        // passed in.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    decryptionProgress.setProgress(progress);
                    String valueString = progress + "%";
                    txtDecDetail.setText(valueString);
                }
            });
        }
    }

    @Override
    public void updateStatus(int value) {
        // The dialog closes for every status; statuses other than 0, 1 and 2 do nothing else.
        if (decryptionDialog != null) {
            decryptionDialog.dismiss();
        }
        switch (value) {
            case 0: // decrypted successfully
                CommonContentManager commonComManager = CommonContentManager.getInstance();

                String loggedEvent = null;
                // The text stored for the SKU is reused when there is one. Otherwise new text is
                // built and tracked, which needs a non-null giftHolder.
                if (commonComManager.getNotificationsMap() != null && !commonComManager.getNotificationsMap().isEmpty()
                        && (giftHolder == null || commonComManager.getNotificationsMap().get(giftHolder.getSku()) != null)) {
                    if (giftHolder != null) {
                        loggedEvent = commonComManager.getNotificationsMap().get(giftHolder.getSku());
                    } else {
                        loggedEvent = "";
                    }
                } else {
                    // New text is the logged-in user name, a space and the listening string; with
                    // a gift, loggedEvent tracks analytics and returns the tracker's text.
                    loggedEvent = AppPreference.getLoggedInUserName(context) + " " + context.getResources().getString(R.string.push_gift_listening);
                    if (giftHolder != null) {
                        loggedEvent = loggedEvent(loggedEvent, giftHolder);
                    }
                }
                // Storing and playback need the gift, so a null giftHolder leaves only the dialog
                // dismissal.
                if (giftHolder != null) {
                    commonComManager.setContext(context);
                    // Keeping the text under the SKU lets a later playback of the same gift take
                    // the reuse branch, skipping the analytics calls.
                    commonComManager.populateNotificationsMapWithFireBaseKey(giftHolder.getSku(), loggedEvent);
                    commonComManager.loadContent(context, giftHolder, UtilMediaSource.generateUrlFromDto(context, giftHolder), 0);
                }
                break;
            case 1: // not enough disk space
                DialogUtils.showToast(context, context.getString(R.string.error_msg_external_storage_insufficient_space_vault));
                break;
            case 2: // file too old to decrypt
                DialogUtils.showToast(context, context.getString(ErrorsMessages.VERY_OLD_FILE_NOT_DECRYPTED.value()));
                break;
        }

    }

    /**
     * Counts the gift in AnalyticsTracker, logs a Firebase play event, then returns the text from
     * DashboardNotificationsTracker.
     */
    public final String loggedEvent(String eventNotificationText, GiftHolder giftHolder) {
        AnalyticsTracker.getInstance(context).trackGiftEvents(giftHolder.getProductName(), "count");
        logEventPlayedEvent(giftHolder);
        return DashboardNotificationsTracker.getInstance(context).trackGiftEvents(eventNotificationText);
    }

    public final void logEventPlayedEvent(GiftHolder giftHolder) {
        String giftName = giftHolder.getProductName();
        // A product named "Intro" gives the event "Intro Played".
        String event = giftName + " Played";
        FirebaseTracker.getInstance(context).logGiftDownloadingEvents("Gifts", event, "giftsPlayed", giftHolder.getSku(), giftName);

    }
}
