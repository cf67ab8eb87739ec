/*
 * Drives a WebView: links followed inside the page load in the same view, mailto links go to an
 * email app through an ACTION_SENDTO intent, and a loading dialog is shown when each page starts
 * and closed when it finishes.
 */
package com.rensatia.adv.util.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.dialogs.ProgressDialogUtil;
import com.visionglobalinfo.professional.R;

import utils.CommonValidationsUtils;

public class WeblinkView extends WebViewClient {

    public final Context context;

    public WeblinkView(Context con){
        context = con;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        if(url.startsWith("mailto:"))
        {
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            context.startActivity(i);
        }
        else{
            view.loadUrl(url);
        }
        // Returning true tells WebView the URL was handled here, so it does not also load it on
        // its own.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        closeLoadingProgressBar();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        showProgressDialog(context.getString(R.string.loading));
        super.onPageStarted(view, url, favicon);
    }

    public void showProgressDialog(String message){
        ProgressDialogUtil.showDialog(message, true, context ,R.style.customDialogCenteredTitle);
    }

    /**
     * After closing the dialog, also tells the user when no network connection is available.
     */
    public void closeLoadingProgressBar(){
        ProgressDialogUtil.closeDialog();
        if(!CommonValidationsUtils.checkInternetConnection(context))
              LPUtility.showDialogMessage(context, context.getResources().getString(R.string.network_is_not_availabe));

    }

}
