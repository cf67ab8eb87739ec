/*
 * Hosts the prospect tab bar, where each tab tag owns its own fragment stack and switching tabs
 * either re-shows the top fragment of that stack or builds the tab's root fragment. onCreate
 * builds the stacks and attaches the change listener in setupStackForTabs before initializeTabs
 * adds any tab, because the first addTab selects tab 0 and fires the listener, which looks up the
 * stack by tag. The build-config gifting switch and stored visibility checks decide which tabs
 * exist. Launch extras or later pushes can then preselect a tab or open info-session, media or
 * recommendation screens, and every resume fetches the tab-visibility settings again and saves
 * them to preferences.
 */
package com.rensatia.adv.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.chat.ChatDashBoardFragment;
import com.rensatia.adv.fragment.gift.GiftsReceivedFragment;
import com.rensatia.adv.fragment.moretab.LogoutFragment;
import com.rensatia.adv.fragment.moretab.MoreFragment;
import com.rensatia.adv.fragment.moretab.Recommendations.ReceivedRecommendationsFragment;
import com.rensatia.adv.fragment.moretab.RegisterFragment;
import com.rensatia.adv.fragment.moretab.discover.DiscoverHomeFragment;
import com.rensatia.adv.fragment.moretab.infosession.MyInfoSessionFragment;
import com.rensatia.adv.fragment.prospectfragments.Contact;
import com.rensatia.adv.fragment.prospectfragments.PAboutIbo;
import com.rensatia.adv.model.TabVisibility;
import com.rensatia.adv.model.prospecttabvisibility.ProspectTabsVisibilityResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.EventBusUtility;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaPlayerUtils;
import com.rensatia.adv.util.RecommendationsUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Class is used to display the prospect tabs activity.
 */

public class ProspectMainTabActivity extends DefaultTabActivity {

    /**
     * Flags recording which optional tabs setupStackForTabs chose to create; the show*Tab methods
     * read them so that a tab is only added when its stack exists.
     */
    public boolean isDiscoverTabShown;
    public boolean isInfoSessionTabShown;
    public boolean isRegisterTabShown;
    public boolean isLogoutBtnShown;
    public boolean isMoreTabShwon;
    /**
     * Filled by LPUtility in initializeDataObjects; in this class it is only read by the
     * discover-tab log line.
     */
    public int tabCountToShow;
    /**
     * Running tab count: initializeDataObjects sets it to 3, and setupStackForTabs increments it
     * for discover, for info session and register when they fit, and for More.
     */
    public int tabsCounter;

    /**
     * The activity itself, passed as the Context for preferences, dialogs, popups and the REST
     * callback.
     */
    public Context context = this;
    /**
     * The interface to listen when tab is changed
     */
    public TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
        // The outgoing tag is saved before the current one is overwritten, so
        // pushGiftFragmentIfEnabled can send the user back to it. The stack lookup expects every
        // added tab tag to have a key in the stacks map.
        @Override
        public void onTabChanged(String tabId) {
            //remember the tab being left
            setmPreviousTab(getmCurrentTab());
            setmCurrentTab(tabId);
            // show fragments
            if (getmStacks().get(tabId).isEmpty()) {
                pushRelevantFragmentInTab(tabId);
            } else {
                pushFragments(tabId, getmStacks().get(tabId).lastElement(), false, false);
            }
        }
    };

    /**
     * Maps a tab tag to a newly built root fragment; a tag not listed pushes nothing. Every branch
     * passes true as the last argument, while the listener passes false when it re-shows an
     * existing fragment.
     */
    public final void pushRelevantFragmentInTab(String tabId) {
        if (tabId.equals("tab_prospect_dashboard_identifier")) {
            pushFragments(tabId, new PAboutIbo(), false, true);

        } else if (tabId.equals("PROSPECT_TAB_DISCOVER")) {
            // Logged only when the Discover root is created, which is the first visit or a visit
            // after its stack was emptied, not on every return to the tab.
            loggedDiscoverOpenedEvent();
            pushFragments(tabId, new DiscoverHomeFragment(), false, true);
        } else if (tabId.equals("PROSPECT_TAB_Gifts")) {
            pushGiftFragmentIfEnabled(tabId);
        } else if (tabId.equals("PROSPECT_TAB_CONTACT")) {
            pushFragments("PROSPECT_TAB_CONTACT", new Contact(), true, true);
        } else if (tabId.equals("PROSPECT_TAB_CHAT")) {
            pushFragments(tabId, ChatDashBoardFragment.newInstance(tabId), false, true);

        } else if (tabId.equals("PROSPECT_TAB_REGISTER")) {
            pushFragments("PROSPECT_TAB_REGISTER", new RegisterFragment(), true, true);
        } else if (tabId.equals("PROSPECT_TAB_INFOSESSION")) {
            // The fragment is told which tab tag hosts it; the same fragment is also created under
            // "tab_ibo_more" when the info-session tab is absent.
            pushFragments("PROSPECT_TAB_INFOSESSION", MyInfoSessionFragment.newInstance("PROSPECT_TAB_INFOSESSION"), true, true);
        } else if (tabId.equals("tab_ibo_more")) {
            pushFragments(tabId, MoreFragment.getInstance(ApplicationConstants.MoreTabConstants.PROSPECT.getValue().intValue()), false, true);
        } else if (tabId.equals("PROSPECT_TAB_LOGOUT")) {
            pushFragments(tabId, new LogoutFragment(), false, true);
        }
    }

    public final void loggedDiscoverOpenedEvent() {
        FirebaseTracker.getInstance(this).logEvent("Discover", "opened", "discoverOpened");
    }

    /**
     * With gifting enabled the gifts root is pushed; otherwise a message is shown and the
     * selection goes back to the previous tab.
     */
    public final void pushGiftFragmentIfEnabled(String tabId) {
        if (BuildConfigFactory.getCurrentBuildConfig().isGiftingEnable()) {

            pushFragments(tabId, new GiftsReceivedFragment(), false, true);
        } else {
            DialogUtils.showDialogMessage(context, getString(R.string.gifts_are_not_available));
            // The current tag is reset first, then the tab host reselects it. That fires the
            // listener again for the previous tab, which re-shows its top fragment, and afterwards
            // both previous and current hold that tag.
            setmCurrentTab(getmPreviousTab());
            getmTabHost().setCurrentTabByTag(getmCurrentTab());
        }
    }

    /**
     * Uses "full_name" and falls back to "firstName" when that is null or empty. It places one tip
     * on tab index 3 and one on tab index 1, then stores a flag recording that the tips were
     * shown.
     */
    public void showToolTip(Context context) {
        String name = AppPreference.getValue(context, "full_name");
        if (name == null || name.isEmpty()) {
            name = AppPreference.getValue(context, "firstName");
        }
        // Tab indexes follow the order in which initializeTabs adds tabs; index 1 is always
        // Discover because it is added right after the About tab.
        addToolTipForTabs(context, getString(R.string.tv_tooltip_msg_chat)+" "+name, 3);
        addToolTipForTabs(context, getString(R.string.tv_tooltip_msg_discover), 1);
        AppPreference.saveAppPreferenceBoolean(this, true, "IS_TOOLTIP_SHOWED");

    }

    /**
     * Inflates the bubble layout, sets its text and hands it to addViewToPopUpWindow together with
     * the tab index.
     */
    public final void addToolTipForTabs(Context context, String msg, int no) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context)
                .inflate(R.layout.ui_layout_tooltip_popup, null);
        TextView textView = (TextView) bubbleLayout.findViewById(R.id.ui_tooltip_text);
        textView.setText(msg);
        addViewToPopUpWindow(bubbleLayout, no);

    }

    public final void addViewToPopUpWindow(BubbleLayout bubbleLayout, int noTab) {
        PopupWindow popupWindow = BubblePopupHelper.create(context, bubbleLayout);
        // A bottom arrow makes the bubble point down at the tab it sits above.
        bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);

        TabWidget view = getmTabHost().getTabWidget();
        // The index is a child position in the tab widget, so it must be below the number of tabs
        // actually added.
        View tabView = view.getChildTabViewAt(noTab);
        int[] location = new int[2];
        tabView.getLocationInWindow(location);
        // The popup's origin is placed one tab height above the tab's top edge. For example, a tab
        // at window y 1800 with height 120 puts the popup at y 1680, at the tab's left x.
        popupWindow.showAtLocation(tabView, Gravity.NO_GRAVITY, location[0], location[1] - tabView.getHeight());
    }

    /**
     * Call on activity created.
     *
     * @param savedInstanceState Contains the Activity previous state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_ibomain_tab);

        initializeDataObjects();

        initializeUIResources();

        // This local shadows the field of the same name but holds the same value, which
        // setupStackForTabs returns.
        int tabsCounter = setupStackForTabs();
        //initialize the tabs
        initializeTabs();

        // The handlers run in this order, so a tab selected by a later one replaces a tab selected
        // by an earlier one.
        handleIntentDataForInfoSession(tabsCounter);
        handleIntentDataForMediaPlay();
        handleIntentDataForCurrentTab();
    }

    public final void initializeDataObjects() {
        isDiscoverTabShown = false;
        isInfoSessionTabShown = false;
        isRegisterTabShown = false;
        isLogoutBtnShown = false;
        isMoreTabShwon = false;
        // The count starts at 3, and setupStackForTabs adds to it from there.
        tabsCounter = 3;
        tabCountToShow = LPUtility.countTabsToShow(context);
    }

    public void initializeUIResources() {
        // The layout must contain a TabHost with the framework id android.R.id.tabhost.
        setmTabHost((TabHost) findViewById(android.R.id.tabhost));
    }

    /**
     * The keys put here must match the tags added in initializeTabs, since the listener fetches a
     * stack by tag. Returns the final tabsCounter.
     */
    public final int setupStackForTabs() {
        setmStacks(new HashMap<String, Stack<Fragment>>());
        getmStacks().put("tab_prospect_dashboard_identifier", new Stack<Fragment>());
        // Discover is always created, which raises the count from 3 to 4.
        isDiscoverTabShown = true;
        tabsCounter++;
        getmStacks().put("PROSPECT_TAB_DISCOVER", new Stack<Fragment>());
        // Gifts and Contact are mutually exclusive: the gifting switch adds exactly one of the
        // two.
        if (BuildConfigFactory.getCurrentBuildConfig().isGiftingEnable()) {
            getmStacks().put("PROSPECT_TAB_Gifts", new Stack<Fragment>());
        }
        getmStacks().put("PROSPECT_TAB_CHAT", new Stack<Fragment>());

        if (!BuildConfigFactory.getCurrentBuildConfig().isGiftingEnable()) {
            getmStacks().put("PROSPECT_TAB_CONTACT", new Stack<Fragment>());
        }
        if (LPUtility.isInfoSessionTabVisible(context)) {
            // Info session and register each take a slot only while the running count is below
            // four.
            if (tabsCounter < 4) {
                isInfoSessionTabShown = true;
                tabsCounter++;
                getmStacks().put("PROSPECT_TAB_INFOSESSION", new Stack<Fragment>());
            }
        }
        if (LPUtility.isRegisterTabVisible(context)) {
            if (tabsCounter < 4) {
                isRegisterTabShown = true;
                tabsCounter++;
                getmStacks().put("PROSPECT_TAB_REGISTER", new Stack<Fragment>());
            }
        }
        isMoreTabShwon = true;
        tabsCounter++;
        getmStacks().put("tab_ibo_more", new Stack<Fragment>());

        // The listener is attached and setup() is called here, before initializeTabs, because
        // TabHost needs setup() before tabs are added and the first addTab fires the listener.
        getmTabHost().setOnTabChangedListener(listener);
        getmTabHost().setup();
        return tabsCounter;
    }

    /**
     * Only the first matching key acts, in the order GIFT, ALERT, MORE, DISCOVER, RECOMMENDATIONS;
     * extras with none of these keys leave the tab unchanged.
     */
    public final void handleIntentDataForCurrentTab() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("GIFT")) {
                getmTabHost().setCurrentTabByTag("PROSPECT_TAB_Gifts");

            } else if (bundle.containsKey("ALERT")) {
                getmTabHost().setCurrentTabByTag("PROSPECT_TAB_CHAT");

            } else if (bundle.containsKey("MORE")) {
                getmTabHost().setCurrentTabByTag("tab_ibo_more");

            } else if(bundle.containsKey("DISCOVER")){
                getmTabHost().setCurrentTabByTag("PROSPECT_TAB_DISCOVER");
            }
            else if (bundle.containsKey("RECOMMENDATIONS")) {
                // The pending-recommendations flag is cleared before navigating, so the same
                // recommendation is not treated as pending again.
                RecommendationsUtils.setRecommendationsPending(this, false);
                handlePushKeyRecommendations();
            }
        }
    }


    public final void handleIntentDataForMediaPlay() {
        // Both "url" and "iconUrl" are required, although only "url" and "header" are passed to
        // the player. Index 2 is the third tab added.
        if (getIntent().hasExtra("url") && getIntent().hasExtra("iconUrl")) {
            getmTabHost().setCurrentTab(2);
            MediaPlayerUtils.launchPlayer(this, getIntent().getStringExtra("url"), getIntent().getStringExtra("header"), 0);
        }
    }

    /**
     * A "uri" extra opens an info-session screen, either in its own tab or, when that tab was not
     * created, inside the More tab.
     */
    public final void handleIntentDataForInfoSession(int numberOfTabs) {

        if (isInfoSessionTabShown) {
            if (getIntent().getExtras() != null) {
                Uri uri = getIntent().getExtras().getParcelable("uri");
                if (uri != null) {
                    List<String> pathSegments = uri.getPathSegments();
                    // The list's string form is "[a, b]", so the brackets are cut and the spaces
                    // removed. For example, segments [session, 42] become "session,42".
                    String substring = pathSegments.toString().substring(1, pathSegments.toString().length() - 1);
                    substring = substring.replace(" ", "");
                    // Selects the tab at one less than the count returned by setupStackForTabs
                    // before the fragment is pushed.
                    getmTabHost().setCurrentTab(numberOfTabs - 1);
                    pushFragments("PROSPECT_TAB_INFOSESSION", MyInfoSessionFragment.newInstance("PROSPECT_TAB_INFOSESSION", substring.replace(" ", "")), true, true);

                }
            }
        } else {
            // This branch runs when the stored visibility allows info sessions but no info-session
            // tab was created.
            if (LPUtility.isInfoSessionTabVisible(context)) {
                if (isMoreTabShwon) {
                    if (getIntent().getExtras() != null) {
                        Uri uri = getIntent().getExtras().getParcelable("uri");
                        if (uri != null) {
                            String uriInfo = uri.toString().replace("//", "/");
                            Uri u = Uri.parse(uriInfo);
                            List<String> pathSegments = u.getPathSegments();
                            String substring = pathSegments.toString().substring(1, pathSegments.toString().length() - 1);
                            substring = substring.replace(" ", "");
                            getmTabHost().setCurrentTab(numberOfTabs - 1);
                            // The info-session screen goes onto the More tab's stack and carries
                            // the More tag as its host.
                            pushFragments("tab_ibo_more", MyInfoSessionFragment.newInstance("tab_ibo_more", substring.replace(" ", "")), true, true);
                        }
                    }


                }

            }
        }
    }

    @Override
    public void handlePush(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("GIFT")) {
                getmTabHost().setCurrentTabByTag("PROSPECT_TAB_Gifts");

            } else if (bundle.containsKey("ALERT")) {
                getmTabHost().setCurrentTabByTag("PROSPECT_TAB_CHAT");

            } else if (bundle.containsKey("MORE")) {
                getmTabHost().setCurrentTabByTag("tab_ibo_more");

            } else if(bundle.containsKey("DISCOVER")){
                getmTabHost().setCurrentTabByTag("PROSPECT_TAB_DISCOVER");
            }
            else if (bundle.containsKey("RECOMMENDATIONS"))
            {
                RecommendationsUtils.setRecommendationsPending(this, false);
                handlePushKeyRecommendations();
            }
        }
    }
    public final void handlePushKeyRecommendations() {
        // Nothing happens while the recommendations screen is already shown, either as a tab
        // fragment or as ProspectRecommendationActivity.
        if (!isTabActive("PROSPECT_TAB_RECOMMENDATIONS") && !ProspectRecommendationActivity.isActive()) {
            setCurrentTab();
            // The fragment is pushed onto the More stack but created with the recommendations tag.
            pushFragments("tab_ibo_more", ReceivedRecommendationsFragment.getNewInstance("PROSPECT_TAB_RECOMMENDATIONS", null), true, true);
        }
    }

    public final void setCurrentTab() {
        // Switches only when another tab is selected; this expects at least one tab to exist so
        // the current tag is not null.
        if (!getmTabHost().getCurrentTabTag().equals("tab_ibo_more")) {
            getmTabHost().setCurrentTabByTag("tab_ibo_more");
        }
    }

    /**
     * Builds a tab indicator from a drawable resource id and a label, using the ui_tabs_icon
     * layout.
     */
    public final View createTabView(final int id, final String text) {
        View view = LayoutInflater.from(ProspectMainTabActivity.this).inflate(R.layout.ui_tabs_icon, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ui_tabs_icon_image);
        imageView.setImageDrawable(getResources().getDrawable(id));
        TextView textView = (TextView) view.findViewById(R.id.ui_tabs_icon_text);
        textView.setText(text);
        return view;
    }

    /**
     * The order of the additions below sets the tab indexes that the tooltips, the media launch
     * and the info-session deep link rely on.
     */
    public void initializeTabs() {

        TabHost.TabSpec aboutspec = getmTabHost().newTabSpec("tab_prospect_dashboard_identifier");
        aboutspec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                // Every tab returns the same realtabcontent view, so one shared container holds
                // whichever tab's fragment is pushed.
                return findViewById(R.id.realtabcontent);
            }
        });

        aboutspec.setIndicator(createTabView(R.drawable.prospect_about_tab,
                getString(R.string.tab_about)));

        getmTabHost().addTab(aboutspec);

        showDiscoverTab();

        showGiftTab();

        showChatTab();

        showContactTab();

        showInfoSessionTab();

        showRegisterTab();

        showMoreTab();

        showLogoutButton();


        // TabHost ignores a negative index, so without the redirect flag tab 0, selected by the
        // first addTab, stays current. With the flag, index 2 is chosen, which is the gifts tab
        // when gifting is enabled.
        getmTabHost().setCurrentTab(BuildConfigFactory.getCurrentBuildConfig().shouldRedirectProspectToGiftTab() ? 2 : -3);
        //this is the background of tab host the part that surrounds the actual widget
        getmTabHost().setBackgroundColor(getResources().getColor(R.color.light_gray));
    }

    public final void showLogoutButton() {
        // Added last, after More, when its flag is set; the tab has no stack in setupStackForTabs.
        if (isLogoutBtnShown) {
            TabHost.TabSpec logoutSpec = getmTabHost().newTabSpec("PROSPECT_TAB_LOGOUT");
            logoutSpec.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });

            logoutSpec.setIndicator(createTabView(R.drawable.tab_prospect_logout,
                    getString(R.string.tab_logout)));

            getmTabHost().addTab(logoutSpec);
        }
    }

    public final void showMoreTab() {
        // Always set by setupStackForTabs, so More follows all the tabs counted before it.
        if (isMoreTabShwon) {
            TabHost.TabSpec moreSpec = getmTabHost().newTabSpec("tab_ibo_more");
            moreSpec.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });

            moreSpec.setIndicator(createTabView(R.drawable.tab_ibo_more_state,
                    getString(R.string.tab_more)));

            getmTabHost().addTab(moreSpec);
        }
    }

    public final void showRegisterTab() {
        // Added only when setupStackForTabs gave the register tab a stack.
        if (isRegisterTabShown) {
            TabHost.TabSpec registerTabSpec;
            registerTabSpec = getmTabHost().newTabSpec("PROSPECT_TAB_REGISTER");
            registerTabSpec.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });

            registerTabSpec.setIndicator(createTabView(R.drawable.tab_prospect_register,
                    getString(R.string.tab_register)));

            getmTabHost().addTab(registerTabSpec);

        }

    }

    public final void showInfoSessionTab() {
        // Added only when setupStackForTabs gave the info-session tab a stack.
        if (isInfoSessionTabShown) {
            TabHost.TabSpec infoSessionSpec;
            infoSessionSpec = getmTabHost().newTabSpec("PROSPECT_TAB_INFOSESSION");
            infoSessionSpec.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });

            infoSessionSpec.setIndicator(createTabView(R.drawable.tab_prospect_infosessions,
                    getString(R.string.tab_infosession)));

            getmTabHost().addTab(infoSessionSpec);

        }
    }

    public final void showContactTab() {

        // Shown only when gifting is disabled, taking the slot that Gifts would fill.
        if (!BuildConfigFactory.getCurrentBuildConfig().isGiftingEnable()) {


            TabHost.TabSpec contactSpec = getmTabHost().newTabSpec("PROSPECT_TAB_CONTACT");
            contactSpec.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });

            contactSpec.setIndicator(createTabView(R.drawable.tab_prospect_contact,
                    getString(R.string.tab_contact)));

            getmTabHost().addTab(contactSpec);
        }
    }


    public final void showChatTab() {


        // Chat is added in every configuration, after Gifts when gifting is enabled.
        TabHost.TabSpec messageSpec = getmTabHost().newTabSpec("PROSPECT_TAB_CHAT");
        messageSpec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });

        messageSpec.setIndicator(createTabView(R.drawable.tab_prospect_chat,
                getString(R.string.tab_chat)));
        getmTabHost().addTab(messageSpec);


    }

    public final void showDiscoverTab() {

        // Logs the discover flag, the running count and tabCountToShow.
        Log.i("discover tab", isDiscoverTabShown + "   " + tabsCounter+" "+tabCountToShow);
        if (isDiscoverTabShown) {

            TabHost.TabSpec discoverSpec;
            discoverSpec = getmTabHost().newTabSpec("PROSPECT_TAB_DISCOVER");
            discoverSpec.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });

            discoverSpec.setIndicator(createTabView(R.drawable.tab_prospect_discover_state,
                    getString(R.string.tab_discover)));

            getmTabHost().addTab(discoverSpec);

        }
    }


    public final void showGiftTab() {

        // Must use the same gifting check as setupStackForTabs, so the gifts tab always has a
        // stack.
        if (BuildConfigFactory.getCurrentBuildConfig().isGiftingEnable()) {


            TabHost.TabSpec giftTab = getmTabHost().newTabSpec("PROSPECT_TAB_Gifts");
            giftTab.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });

            giftTab.setIndicator(createTabView(R.drawable.tab_prospect_gifts,
                    getString(R.string.tab_gifts)));

            getmTabHost().addTab(giftTab);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the top fragment of the current tab; with an empty stack they are dropped.
        if (getmStacks().get(getmCurrentTab()).isEmpty()) {
            return;
        }

        getmStacks().get(getmCurrentTab()).lastElement().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event bus is bound and the tab visibility is fetched again on every resume, so a
        // return to this screen refreshes the stored settings.
        EventBusUtility.doBindBus(this);
        fetchProspectTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds from the bus that onResume bound.
        EventBusUtility.doUnBindBus(this);
    }

    @Subscribe
    public void onEvent(TabVisibility tabVisibility) {
        // Only types above 2 trigger a refetch; the TabVisibility(-1) posted by handleProspectTabs
        // fails this test, so saving results does not start another fetch here.
        if (tabVisibility instanceof TabVisibility && tabVisibility.getType() > 2) {
            fetchProspectTabs();
        }

    }

    public final void fetchProspectTabs() {
        // Request code 133 routes the callback's result to the matching branches of onSuccess and
        // onFailure; the request uses the stored "prospect_id".
        RestCallback<ProspectTabsVisibilityResponseHolder> prospectTabVisibility = new RestCallback<>(context, this, 133);
        ApplicationController.getRestClient()
                .getApiService()
                .getProspectTabsVisibility(AppPreference.getValue(this, "prospect_id"))
                .enqueue(prospectTabVisibility);


    }


    public boolean isInfoSessionTabShown() {
        return isInfoSessionTabShown;
    }

    public boolean isRegisterTabShown() {
        return isRegisterTabShown;
    }

    public boolean isLogoutBtnShown() {
        return isLogoutBtnShown;
    }

    @Override
    public void onSuccess(final Object response, int requestCode) {
        super.onSuccess(response, requestCode);
        // Other request codes are left to the parent's handling.
        if (requestCode == 133) {
            ProspectTabsVisibilityResponseHolder tabVisibility = (ProspectTabsVisibilityResponseHolder) response;
            handleProspectTabs(tabVisibility);
        }

    }

    @Override
    public void onFailure(ServerResponse serverResponse, int requestCode) {
        super.onFailure(serverResponse, requestCode);
        if (requestCode == 133) {
            // Only a failure of the tab-visibility request shows the server-not-responding
            // message.
            NetworkUtil.showServerNotResponding(context);
        }
    }

    public final void handleProspectTabs(ProspectTabsVisibilityResponseHolder tabVisibility) {
      
        // If the response, its body or its data is null, nothing is saved and no event is posted.
        // The tabs already built are not changed here; the method only stores values and posts an
        // event.
        if (tabVisibility != null && tabVisibility.getResponse() != null && tabVisibility.getResponse().getData() != null) {
            AppPreference.saveValue(context, Integer.toString(tabVisibility.getResponse().getData().getDiscover()), "discover_tab");
            AppPreference.saveValue(context, Integer.toString(tabVisibility.getResponse().getData().getRegister()), "register");
            AppPreference.saveValue(context, Integer.toString(tabVisibility.getResponse().getData().getInfoSession()), "info_session");
            // Announces that new visibility values were stored, with a type that does not pass
            // this activity's refetch test.
            EventBus.getDefault().post(new TabVisibility(-1));
        }
    }


}
