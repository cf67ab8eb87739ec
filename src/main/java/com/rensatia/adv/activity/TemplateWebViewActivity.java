/*
 * Loads the URL from the launching intent's extras into a WebView with JavaScript on, in this
 * order: find the view, read the URL, load it.
 */
package com.rensatia.adv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.common.WeblinkView;
import com.visionglobalinfo.professional.R;

/**
 * This is activity which will help to open link in webview
 * which is passed in the intent
 * 
 */
public class TemplateWebViewActivity extends BaseActivity {

	public WebView webviewHolder;
	public String mURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_template_webview);

		initializeUIResources();

		getBundleValues(getIntent());

		openLink();

	}

	public final void openLink() {
		webviewHolder.getSettings().setJavaScriptEnabled(true);
		// WeblinkView, built with this activity, becomes the client that receives the view's
		// page-loading callbacks.
		webviewHolder.setWebViewClient(new WeblinkView(this));

		webviewHolder.loadUrl(mURL);

	}

	public final void getBundleValues(Intent intent) {
		// getExtras is read without a check, so the intent must carry extras.
		mURL = intent.getExtras().getString(BundleConstants.TemplateWebviewConstant.P_URL.getValue());
	}

	
	
	public void initializeUIResources() {
		webviewHolder = (WebView) findViewById(R.id.ui_template_webview_template);

	}

}
