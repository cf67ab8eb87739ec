package com.rensatia.adv.util.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class SendMessageUtil {

    /**
     * Opens the messaging app with the gift's share text for the given number; the user still
     * sends it.
     */
    public static void sendGiftShareViaText(String smsText, String cellNo, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + cellNo));
        intent.putExtra("sms_body", smsText);
        activity.startActivity(intent);
    }
}
