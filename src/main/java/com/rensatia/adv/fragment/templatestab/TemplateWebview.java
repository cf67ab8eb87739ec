/*
 * Loads one URL, taken from the fragment arguments, into a web view. newInstance stores the URL
 * under P_URL, onCreate reads it into mURL, and onCreateView binds the web view and loads it. The
 * URL must therefore be read before the view is created, which the fragment lifecycle order of
 * onCreate before onCreateView gives.
 */
package com.rensatia.adv.fragment.templatestab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.common.WeblinkView;
import com.visionglobalinfo.professional.R;

/**
 * Opens the link passed in the arguments inside a web view, on the tab it is pushed to. The
 * fragment twin of TemplateWebViewActivity.
 */
public class TemplateWebview extends BaseFragment {

    public static final long serialVersionUID = 1L;
    public transient WebView webviewHolder;
    public String mURL;

    public static TemplateWebview newInstance(String url) {
        TemplateWebview fragment = new TemplateWebview();
        Bundle args = new Bundle();
        args.putString(BundleConstants.TemplateWebviewConstant.P_URL.getValue(), url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing only when the fragment is built without newInstance; mURL then
        // stays null and is passed to loadUrl as is.
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    public final void getBundleValues(Bundle bundle) {
        mURL = bundle.getString(BundleConstants.TemplateWebviewConstant.P_URL.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_template_webview, container, false);
        // Sets webviewHolder, which openLink uses on the next line.
        initializeUIResources(view);
        openLink();
        return view;
    }

    public void initializeUIResources(View view) {
        webviewHolder = (WebView) view.findViewById(R.id.ui_template_webview_template);
    }

    /**
     * JavaScript is enabled, and page navigation is handed to WeblinkView instead of an external
     * browser.
     */
    public final void openLink() {
        webviewHolder.getSettings().setJavaScriptEnabled(true);
        webviewHolder.setWebViewClient(new WeblinkView(getActivity()));
        webviewHolder.loadUrl(mURL);
    }
}
