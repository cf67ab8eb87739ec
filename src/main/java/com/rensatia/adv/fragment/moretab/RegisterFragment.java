package com.rensatia.adv.fragment.moretab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.util.common.WeblinkView;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;
import com.visionglobalinfo.professional.R;

import utils.CommonValidationsUtils;

/**
 * Register screen for prospects whose IBO turned the register tab on. It opens, inside the tab,
 * the same registration page the IBO's register e-mail links to: the registration link when the
 * changed register text is enabled, the register app URL otherwise.
 */
public class RegisterFragment extends BaseFragment {

    public static final long serialVersionUID = 1L;
    public transient WebView webviewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_register, container, false);
        webviewHolder = (WebView) view.findViewById(R.id.ui_register_webview);
        openRegisterPage();
        return view;
    }

    /**
     * Links inside the page stay in this view (WeblinkView). With no URL configured nothing is
     * loaded.
     */
    public final void openRegisterPage() {
        BuildConfigurations buildConfig = BuildConfigFactory.getCurrentBuildConfig();
        String url = buildConfig.getIsInviteToRegisterTextChanged() ? buildConfig.getRegisterLinkUrl() : buildConfig.getRegisterAppURL();
        if (!CommonValidationsUtils.isEmpty(url)) {
            webviewHolder.getSettings().setJavaScriptEnabled(true);
            webviewHolder.setWebViewClient(new WeblinkView(getActivity()));
            webviewHolder.loadUrl(url);
        }
    }
}
