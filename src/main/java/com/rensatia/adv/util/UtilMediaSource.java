package com.rensatia.adv.util;

import android.content.Context;

import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UtilMediaSource {

    /**
     * The path of the decrypted copy of a downloaded audio gift: the "audio_gift" temp folder plus
     * the local file name stored for the gift's sku, where PlayAudtioFromVault decrypts it to.
     */
    public static String generateUrlFromDto(Context context, GiftHolder giftHolder) {
        return DownloadFilesUtil.generateDownloadTempFolderPath("audio_gift")
                + DownloadPersistenceUtil.getDTOFromPersistance(context, giftHolder.getSku()).getFileNameLocal();
    }

    /**
     * Formats the elapsed time as "mm:ss", or as "h:mm:ss" when the media lasts an hour or more.
     */
    public static String getTimeString(int elapsedMillis, int durationMillis) {
        long hours = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) % 60;
        if (TimeUnit.MILLISECONDS.toHours(durationMillis) > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
