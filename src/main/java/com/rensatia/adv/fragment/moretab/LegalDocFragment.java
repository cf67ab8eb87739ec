/*
 * Shows a list of info pages together with the app's version and build date. onCreateView first
 * fills appInfoItems from a comma-separated build-config string, picking the IBO or prospect
 * string by user type. It then finds the views, writes the build details and attaches the list
 * adapter. Tapping a row opens that row's URL in a TemplateWebview, pushed onto the "tab_ibo_more"
 * stack of either the IBO or the prospect tab activity.
 */
package com.rensatia.adv.fragment.moretab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatia.adv.adapter.AppInfoAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.templatestab.TemplateWebview;
import com.rensatia.adv.model.AppInfoItem;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LegalDocFragment extends BaseFragment {

    public transient ListView appinfoTabList;
    public transient TextView appVersionName;
    public transient TextView appBuildDate;
    /**
     * The views and the list are transient, so Java serialization of the fragment leaves them out.
     */
    public transient List<AppInfoItem> appInfoItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_legal_doc, container, false);
        // Must run before setHistoryListenerAdapter, which reads appInfoItems.
        // initializeUIResources must run before setBuildDetails, because the TextViews are null
        // until they are found.
        getAppInfoItemList();
        initializeUIResources(view);
        setBuildDetails();
        setHistoryListenerAdapter();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public final void setBuildDetails() {

        String appVersion = LPUtility.getVersionNumber(getActivity());
        // append keeps any text the layout already put in the TextView and adds two spaces, the
        // version, a space and the build name after it.
        appVersionName.append("  " + appVersion + " " + BuildConfigFactory.getCurrentBuildConfig().getBuildName());

        String appBuildDateString = LPUtility.getAppBuildDate(getContext()).toUpperCase();
        appBuildDate.append("" + appBuildDateString);
    }

    public final void getAppInfoItemList() {
        // A new list is made on each call, so recreating the view does not add the rows twice.
        appInfoItems = new ArrayList<>();
        boolean isIBO = LPUtility.isUserIBO(getContext());
        String appInfoItemsString = isIBO ? BuildConfigFactory.getCurrentBuildConfig().getAppInfoTabsForIBO() : BuildConfigFactory.getCurrentBuildConfig().getAppInfoTabsForProspect();
        parseAppInfoTabList(appInfoItemsString);
    }

    // Input is a comma-separated list of "tabName=path" entries
    public final void parseAppInfoTabList(String appInfoItemsString) {
        // For example, "Terms=terms.html" gives tab "Terms" and URL server + locale +
        // "terms.html". Each entry must contain "=", or reading index 1 throws
        // ArrayIndexOutOfBoundsException. Text after a second "=" is dropped.
        List<String> appInfoItemsStringList = Arrays.asList(appInfoItemsString.split(","));
        for (String appInfoItemStr : appInfoItemsStringList) {
            AppInfoItem appInfoItem = new AppInfoItem();
            String[] appInfoItemStrArray = appInfoItemStr.split("=");
            appInfoItem.setTabName(appInfoItemStrArray[0]);
            appInfoItem.setUrl((BuildConfigFactory.getCurrentBuildConfig().geturlCloudMlmServer() + BuildConfigFactory.getCurrentBuildConfig().getLocaleString()) + appInfoItemStrArray[1]);
            appInfoItems.add(appInfoItem);
        }
    }

    public final void setHistoryListenerAdapter() {
        // With no entries, the list gets neither an adapter nor a click listener, so it stays
        // blank.
        if (appInfoItems == null || appInfoItems.isEmpty()) {
            return;
        }

        AppInfoAdapter appInfoListAdapter = new AppInfoAdapter(getActivity(), appInfoItems);
        appinfoTabList.setAdapter(appInfoListAdapter);
        appinfoTabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // position maps straight onto appInfoItems because the adapter was built from this
                // same list.
                AppInfoItem item = appInfoItems.get(position);
                openWebView(item.getUrl());
            }
        });
    }

    public final void openWebView(String URL) {
        boolean isIBO = LPUtility.isUserIBO(getContext());
        // IBO status is read again at tap time, not reused from getAppInfoItemList. Both branches
        // push onto the same "tab_ibo_more" tag with the same two true flags.
        if (isIBO) {
            getIboTabActivity().pushFragments("tab_ibo_more", TemplateWebview.newInstance(URL), true, true);
        } else {
            getProspectMainTabActivity().pushFragments("tab_ibo_more", TemplateWebview.newInstance(URL), true, true);
        }
    }

    public void initializeUIResources(View root) {
        appinfoTabList = (ListView) root.findViewById(R.id.ui_legal_doc_tab_list);
        appVersionName = (TextView) root.findViewById(R.id.ui_legal_doc_app_version);
        appBuildDate = (TextView) root.findViewById(R.id.ui_legal_doc_build_date);
    }
}
