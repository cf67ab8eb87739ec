/*
 * Builds the More tab menu and sends each tapped row to a screen. getInstance stores a tab
 * constant and an optional chat-launch flag as arguments, which onCreate reads back. onCreateView
 * then finds the row views, makes this fragment their click listener, and sets each row's
 * visibility from the user type and the build-config feature flags. The user type is compared
 * case-insensitively with "IBO" and "prospect". onClick dispatches by view id, and most targets
 * push a fragment under the "tab_ibo_more" tag onto a host tab activity. A TabVisibility event
 * from the event bus re-runs the visibility rules.
 */
package com.rensatia.adv.fragment.moretab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.activity.DownloadingQueueActivity;
import com.rensatia.adv.asynctask.VersionUpdateTask;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.chat.ChatDashBoardFragment;
import com.rensatia.adv.fragment.feedback.FeedbackFragment;
import com.rensatia.adv.fragment.moretab.Recommendations.ReceivedRecommendationsFragment;
import com.rensatia.adv.fragment.moretab.discover.DiscoverHomeFragment;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionListFragment;
import com.rensatia.adv.fragment.moretab.infosession.MyInfoSessionFragment;
import com.rensatia.adv.fragment.moretab.share.ShareFragment;
import com.rensatia.adv.fragment.prospectfragments.Contact;
import com.rensatia.adv.fragment.templatestab.TemplatesFragment;
import com.rensatia.adv.model.TabVisibility;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.EventBusUtility;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.InfoSessionListFeilds;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.LogoutDialog;
import com.visionglobalinfo.professional.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * Every row comes as a RelativeLayout paired with a LinearLayout separator, and the visibility
 * code shows or hides each pair together.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The view fields are transient, so Java serialization skips them, while moreTabConstants and
     * shouldLaunchChatScreen are kept.
     */
    public static final long serialVersionUID = 1L;
    public transient RelativeLayout register;
    public transient RelativeLayout logout;
    public transient RelativeLayout rLayoutShareProspects;
    public transient RelativeLayout infoSessionBack;
    public transient LinearLayout layoutSeperator;
    public transient LinearLayout infoSessionSeprator;
    public transient LinearLayout logoutSeprator;
    public transient LinearLayout sharePrsopectSeperator;
    public transient RelativeLayout discoverSection;
    public transient LinearLayout discoverSeperator;
    public transient LinearLayout settingsSeprator;
    public transient RelativeLayout contact;
    public transient LinearLayout contactSeperator;
    public transient RelativeLayout chatSection;
    public transient LinearLayout chatSeperator;
    public transient RelativeLayout legal;
    public transient RelativeLayout versionUpdate;
    public transient RelativeLayout settings;
    public transient RelativeLayout feedback;
    public transient TextView tvInfoSession;
    public transient RelativeLayout templateSection;
    public transient LinearLayout templateSectionSeparator;
    public transient LinearLayout feedbackSeperator;
    public transient RelativeLayout layoutRecommendations;
    public transient LinearLayout recommendationsSeprator;
    public transient RelativeLayout layoutDq;
    public transient LinearLayout dqSeprator;
    /**
     * Compared with the IBO and PROSPECT values of ApplicationConstants.MoreTabConstants to choose
     * the host activity, or whether a tap does anything at all. It stays 0 when no arguments were
     * set.
     */
    public int moreTabConstants;
    /**
     * Stays set only until the chat screen has been pushed once, so a later onCreateView on the
     * same instance does not open chat again.
     */
    public boolean shouldLaunchChatScreen;

    public transient S3Services s3Services;


    /**
     * The value goes into the arguments Bundle rather than a field, so Android hands it back when
     * it recreates the fragment and onCreate restores it.
     */
    public static MoreFragment getInstance(int moreTabConstants) {
        MoreFragment fragment = new MoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BundleConstants.MoreTabsConstant.MORE_TABS_BUNDLE_CONSTANTS.getValue(), moreTabConstants);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but also stores the chat flag that navigateToChatIfAlert
     * checks.
     */
    public static MoreFragment getInstance(int moreTabConstants, boolean shouldLaunchChatScreen) {
        MoreFragment fragment = new MoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BundleConstants.MoreTabsConstant.MORE_TABS_BUNDLE_CONSTANTS.getValue(), moreTabConstants);
        bundle.putBoolean(BundleConstants.MoreTabsConstant.SHOULD_LAUNCH_CHAT_SCREEN.getValue(), shouldLaunchChatScreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on every onCreate. Only goToDownloadQueueActivity uses it, to read storage keys.
        s3Services = new S3ServicesImpl(getContext());
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    /**
     * Bundle.getInt returns 0 when the key is missing. The containsKey check leaves
     * shouldLaunchChatScreen unchanged, which is false on a new instance, when the two-argument
     * factory was not used.
     */
    public final void getBundleValues(Bundle arguments) {
        moreTabConstants = arguments.getInt(BundleConstants.MoreTabsConstant.MORE_TABS_BUNDLE_CONSTANTS.getValue());
        if (arguments.containsKey(BundleConstants.MoreTabsConstant.SHOULD_LAUNCH_CHAT_SCREEN.getValue()))
            shouldLaunchChatScreen = arguments.getBoolean(BundleConstants.MoreTabsConstant.SHOULD_LAUNCH_CHAT_SCREEN.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. initializeUIResources must fill the view fields before
        // addOnClickListner and viewSettings read them, and the chat launch comes last so it works
        // on a finished menu.
        View view = inflater.inflate(R.layout.ui_more_layout, container, false);
        initializeUIResources(view);
        addOnClickListner(this);
        viewSettings();
        navigateToChatIfAlert();
        return view;
    }

    /**
     * The chat screen is pushed 300 ms later through a Handler on the thread running onCreateView,
     * so the menu view is returned and attached first. The flag is cleared inside the Runnable,
     * just before the push.
     */
    public final void navigateToChatIfAlert() {
        if (shouldLaunchChatScreen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shouldLaunchChatScreen = false;
                    goToChatSection();
                }
            }, 300);
        }
    }

    public void initializeUIResources(View view) {
        infoSessionBack = view.findViewById(R.id.info_session_link);
        legal = view.findViewById(R.id.rl_legal_doc);
        logout = view.findViewById(R.id.logout);
        versionUpdate = view.findViewById(R.id.rl_verion_update);
        rLayoutShareProspects = view.findViewById(R.id.share_prospects);
        contact = view.findViewById(R.id.contact_ibo);
        chatSection = view.findViewById(R.id.chat_section);
        register = view.findViewById(R.id.register);
        settings = view.findViewById(R.id.settings);
        feedback = view.findViewById(R.id.ui_more_feedback);
        discoverSection = view.findViewById(R.id.discoverSection);
        templateSection = view.findViewById(R.id.ui_more_templates_tab);
        templateSectionSeparator = view.findViewById(R.id.ui_layoutSeperator);
        layoutSeperator = view.findViewById(R.id.layoutSeperator);
        contactSeperator = view.findViewById(R.id.contact_seprater);
        sharePrsopectSeperator = view.findViewById(R.id.sharePrsopectSeperator);
        chatSeperator = view.findViewById(R.id.chatSeperator);
        discoverSeperator = view.findViewById(R.id.discoverSeperator);
        logoutSeprator = view.findViewById(R.id.logout_seprater);
        infoSessionSeprator = view.findViewById(R.id.info_session_seprater);
        settingsSeprator = view.findViewById(R.id.setting_seprator);
        tvInfoSession = view.findViewById(R.id.textView1);
        feedbackSeperator = view.findViewById(R.id.ll_feedback_seperator);
        layoutRecommendations = view.findViewById(R.id.ui_more_recommendations_tab);
        recommendationsSeprator = view.findViewById(R.id.recommendations_seperator);
        layoutDq = view.findViewById(R.id.rl_download_queue);
        dqSeprator = view.findViewById(R.id.downloadQueueSeperator);

        // Settings is hidden only when all three hold: courses disabled, download queue disabled,
        // and user type not "IBO". For example, an IBO always keeps Settings here, while a
        // prospect with both features off loses it.
        if (!BuildConfigFactory.getCurrentBuildConfig().isCoursesFeatureEnabled() &&
                !BuildConfigFactory.getCurrentBuildConfig().isDownloadingQueueEnabled() &&
                !LPUtility.getCurrentUserType(getContext()).equalsIgnoreCase("IBO")) {
            settings.setVisibility(View.GONE);
            settingsSeprator.setVisibility(View.GONE);
        }
        // Recommendations are shown to any user type other than "IBO" when the feature flag is on.
        // Otherwise the row keeps whatever visibility the layout gives it.
        if (!LPUtility.getCurrentUserType(getContext()).equalsIgnoreCase("IBO") &&
                BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {
            layoutRecommendations.setVisibility(View.VISIBLE);
            recommendationsSeprator.setVisibility(View.VISIBLE);
        }
        // The download-queue row is shown only for the "prospect" user type, and only when courses
        // or the download queue is enabled. Other non-IBO types never get it from here.
        if (LPUtility.getCurrentUserType(getContext()).equalsIgnoreCase("prospect")) {
            if (BuildConfigFactory.getCurrentBuildConfig().isCoursesFeatureEnabled() ||
                    BuildConfigFactory.getCurrentBuildConfig().isDownloadingQueueEnabled()) {
                layoutDq.setVisibility(View.VISIBLE);
                dqSeprator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bus is bound on every resume but unbound only in onDestroy. Events can therefore
        // still reach onEvent while the fragment is paused or stopped.
        EventBusUtility.doBindBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtility.doUnBindBus(this);
    }

    /**
     * Results of activities started from here are ignored. The download queue activity is launched
     * with startActivity and returns nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Subscribe
    public void onEvent(final TabVisibility mTabVisibility) {
        if (mTabVisibility instanceof TabVisibility) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewSettings();
                }
            });
        }
    }

    /**
     * Set the default visibility of the views
     */
    public final void viewSettings() {

        // For IBO users, contact and register are hidden, chat and discover separators are shown,
        // and info sessions, share prospects, templates and feedback each follow their own feature
        // flag.
        if (LPUtility.getCurrentUserType(getContext()).equalsIgnoreCase("IBO")) {
            handleInfoSessionTabVisibility();

            contact.setVisibility(View.GONE);
            contactSeperator.setVisibility(View.GONE);
            register.setVisibility(View.GONE);

            chatSection.setVisibility(View.VISIBLE);
            handleProspectSharingEnableDisable();

            // layoutSeperator sits with the register row, so it is hidden together with register
            // for IBO users.
            layoutSeperator.setVisibility(View.GONE);
            chatSeperator.setVisibility(View.VISIBLE);

            if (BuildConfigFactory.getCurrentBuildConfig().isInfoSessionEnable()) {
                infoSessionSeprator.setVisibility(View.VISIBLE);
            } else {
                infoSessionSeprator.setVisibility(View.GONE);
            }
            // Only the discover separator is made visible. The discoverSection row itself is not
            // touched here, so its visibility for IBO users comes from the layout.
            discoverSeperator.setVisibility(View.VISIBLE);
            // Templates are only ever made visible, never hidden, so when the flag is off the
            // layout's default visibility stays in place.
            handleTemplateTabVisibility();
            handleFeedbackTabVisibility();
        } else {

            // Users who are not IBO get the info session row relabelled with the my-info-session
            // header, and their contact row follows the gifting flag.
            tvInfoSession.setText(getResources().getString(R.string.my_info_session_list_header));
            handleGiftingEnabelDisable();

            rLayoutShareProspects.setVisibility(View.GONE);
            discoverSection.setVisibility(View.GONE);
            chatSection.setVisibility(View.GONE);
            discoverSeperator.setVisibility(View.GONE);
            sharePrsopectSeperator.setVisibility(View.GONE);

            // runOnUiThread runs the Runnable at once when called on the main thread, and posts it
            // otherwise. Inside, layoutSeperator is first set to visible, then showRegisterTab has
            // the final say over it. Feedback is always hidden for these users.
            _getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    layoutSeperator.setVisibility(View.VISIBLE);
                    hideFeedbackTab();
                    showRegisterTab();
                    showInfoSession();
                    showLogoutTab();
                }
            });
        }

    }

    /**
     * When the host activity returns true from isLogoutBtnShown, the logout row and its separator
     * are hidden. Otherwise they keep their current visibility.
     */
    public final void showLogoutTab() {
        if (getProspectMainTabActivity().isLogoutBtnShown()) {
            logout.setVisibility(View.GONE);
            logoutSeprator.setVisibility(View.GONE);
        }
    }

    /**
     * The info session row needs all three conditions: the build flag on, the host not reporting
     * that its own info session tab is shown, and LPUtility reporting the tab as visible. If any
     * one fails, the row and its separator are hidden.
     */
    public final void showInfoSession() {
        if (BuildConfigFactory.getCurrentBuildConfig().isInfoSessionEnable() &&
                !getProspectMainTabActivity().isInfoSessionTabShown() && LPUtility.isInfoSessionTabVisible(getContext())) {
            infoSessionBack.setVisibility(View.VISIBLE);
            infoSessionSeprator.setVisibility(View.VISIBLE);
        } else {
            infoSessionBack.setVisibility(View.GONE);
            infoSessionSeprator.setVisibility(View.GONE);
        }
    }

    /**
     * Register is shown only when the host has no register tab of its own and LPUtility says the
     * tab may be visible. Both outcomes also set layoutSeperator, which overrides the VISIBLE set
     * just before in viewSettings.
     */
    public final void showRegisterTab() {
        if (!getProspectMainTabActivity().isRegisterTabShown() && LPUtility.isRegisterTabVisible(getContext())) {
            register.setVisibility(View.VISIBLE);
            layoutSeperator.setVisibility(View.VISIBLE);
        } else {
            register.setVisibility(View.GONE);
            layoutSeperator.setVisibility(View.GONE);
        }
    }

    public final void handleGiftingEnabelDisable() {
        if (BuildConfigFactory.getCurrentBuildConfig().isGiftingEnable()) {
            contact.setVisibility(View.VISIBLE);
            contactSeperator.setVisibility(View.VISIBLE);
        } else {
            contact.setVisibility(View.GONE);
            contactSeperator.setVisibility(View.GONE);
        }

    }


    /**
     * Share prospects follows the prospect-sharing build flag in both directions. It is called
     * only for IBO users; other users have the row hidden in viewSettings.
     */
    public final void handleProspectSharingEnableDisable() {
        if (!BuildConfigFactory.getCurrentBuildConfig().isProspectSharingEnable()) {
            rLayoutShareProspects.setVisibility(View.GONE);
            sharePrsopectSeperator.setVisibility(View.GONE);
        } else {
            rLayoutShareProspects.setVisibility(View.VISIBLE);
            sharePrsopectSeperator.setVisibility(View.VISIBLE);
        }
    }

    public final void handleInfoSessionTabVisibility() {
        if (BuildConfigFactory.getCurrentBuildConfig().isInfoSessionEnable()) {
            infoSessionBack.setVisibility(View.VISIBLE);
            infoSessionSeprator.setVisibility(View.VISIBLE);
        } else {
            infoSessionBack.setVisibility(View.GONE);
            infoSessionSeprator.setVisibility(View.GONE);
        }
    }

    /**
     * This reads the main send-gift flag, not a templates flag, to decide whether the templates
     * row appears.
     */
    public final void handleTemplateTabVisibility() {
        if (BuildConfigFactory.getCurrentBuildConfig().isMainSendGiftTabEnabled()) {
            templateSection.setVisibility(View.VISIBLE);
            templateSectionSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides feedback only when its flag is off. When the flag is on, the row keeps the layout's
     * default visibility.
     */
    public final void handleFeedbackTabVisibility() {
        if (!BuildConfigFactory.getCurrentBuildConfig().isMoreFeedbackTabEnabled()) {
            hideFeedbackTab();
        }
    }

    public final void hideFeedbackTab() {
        feedbackSeperator.setVisibility(View.GONE);
        feedback.setVisibility(View.GONE);
    }

    /**
     * Add onclick listeners to views
     */
    public void addOnClickListner(View.OnClickListener listener) {
        // onCreateView passes this fragment as the listener, so each row's tap ends up in onClick.
        infoSessionBack.setOnClickListener(listener);
        versionUpdate.setOnClickListener(listener);
        legal.setOnClickListener(listener);
        logout.setOnClickListener(listener);
        rLayoutShareProspects.setOnClickListener(listener);
        register.setOnClickListener(listener);
        chatSection.setOnClickListener(listener);
        discoverSection.setOnClickListener(listener);
        contact.setOnClickListener(listener);
        settings.setOnClickListener(listener);
        templateSection.setOnClickListener(listener);
        feedback.setOnClickListener(listener);
        layoutRecommendations.setOnClickListener(this);
        layoutDq.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so each case must match an id looked up in
        // initializeUIResources. A click from a view whose id has no case does nothing.
        switch (view.getId()) {
            case R.id.info_session_link:
                handleTapOnInfoSession();
                break;
            case R.id.rl_verion_update:
                checkVersionUpdate();
                break;
            case R.id.rl_legal_doc:
                openAppInfoPages();
                break;
            case R.id.logout:
                logoutDialog();
                break;
            case R.id.share_prospects:
                handleTapOnShareProspect();
                break;
            case R.id.contact_ibo:
                openContactFragment();
                break;
            case R.id.chat_section:
                trackAndOpenChatSection();
                break;
            case R.id.register:
                openRegisterFragment();
                break;
            case R.id.settings:
                goToSettings();
                break;
            case R.id.discoverSection:
                openDiscoverHomeFragment();
                break;
            case R.id.ui_more_templates_tab:
                goToTempalatesTab();
                break;
            case R.id.ui_more_feedback:
                goToFeedback();
                break;
            case R.id.ui_more_recommendations_tab:
                goToRecommendationsTab();
                break;
            case R.id.rl_download_queue:
                goToDownloadQueueActivity();
                break;
        }
    }

    /**
     * The gray background is set before the tab check, so the row turns gray even when nothing is
     * pushed. The Contact screen opens only when moreTabConstants equals PROSPECT.
     */
    public final void openContactFragment() {
        contact.setBackgroundResource(R.color.gray);
        if (moreTabConstants == ApplicationConstants.MoreTabConstants.PROSPECT.getValue()) {
            getProspectMainTabActivity().pushFragments("tab_ibo_more", new Contact(), true, true);
        }
    }

    /**
     * Runs only for the IBO constant. The analytics event is logged before the push, through
     * _getActivity rather than the IBO host accessor.
     */
    public final void openDiscoverHomeFragment() {
        discoverSection.setBackgroundResource(R.color.gray);
        if (moreTabConstants == ApplicationConstants.MoreTabConstants.IBO.getValue()) {
            FirebaseTracker.getInstance(getActivity()).logEvent("Discover", "opened", "discoverOpened");
            _getActivity().pushFragments("tab_ibo_more", new DiscoverHomeFragment(), true, true);
        }

    }

    /**
     * Only delegates to goToChatSection. No tracking event is logged on this path.
     */
    public final void trackAndOpenChatSection() {
        goToChatSection();

    }

    public final void openRegisterFragment() {
        register.setBackgroundResource(R.color.gray);
        if (moreTabConstants == ApplicationConstants.MoreTabConstants.PROSPECT.getValue()) {
            getProspectMainTabActivity().pushFragments("tab_ibo_more", new RegisterFragment(), true, true);
        }
    }

    /**
     * Any constant other than IBO goes to the prospect host, including 0 from a fragment created
     * without arguments.
     */
    public final void openAppInfoPages() {
        legal.setBackgroundResource(R.color.gray);
        if (moreTabConstants == ApplicationConstants.MoreTabConstants.IBO.getValue()) {
            getIboTabActivity().pushFragments("tab_ibo_more", new LegalDocFragment(), true, true);
        } else {
            getProspectMainTabActivity().pushFragments("tab_ibo_more", new LegalDocFragment(), true, true);
        }
    }

    /**
     * Each tap starts a new VersionUpdateTask bound to the current activity.
     */
    public final void checkVersionUpdate() {
        versionUpdate.setBackgroundResource(R.color.gray);
        new VersionUpdateTask(getActivity()).execute();
    }

    public final void handleTapOnShareProspect() {
        rLayoutShareProspects.setBackgroundResource(R.color.gray);
        if (moreTabConstants == ApplicationConstants.MoreTabConstants.IBO.getValue()) {
            FirebaseTracker.getInstance(getActivity()).logEvent("Share Prospect", "Opened", "shareProspectOpened");
            getIboTabActivity().pushFragments("tab_ibo_more", new ShareFragment(), true, true);
        }
    }

    /**
     * The IBO path sets the reload flag on the shared InfoSessionListFeilds instance before
     * opening the list. It depends on newInstance having set arguments, and adds an origin extra
     * to that same Bundle. Other user types get MyInfoSessionFragment instead, with no reload flag
     * and no extra.
     */
    public final void handleTapOnInfoSession() {
        infoSessionBack.setBackgroundResource(R.color.gray);
        if (moreTabConstants == ApplicationConstants.MoreTabConstants.IBO.getValue()) {
            InfoSessionListFeilds.getInstance().setRelaod(true);
            logInfoSessionOpenedEvent();
            Fragment fragment = InfoSessionListFragment.newInstance("tab_ibo_more");
            Bundle bundle = fragment.getArguments();
            bundle.putString("EXTRAS KEY", "FROM MORE FRAGMENT");
            fragment.setArguments(bundle);
            getIboTabActivity().pushFragments("tab_ibo_more", fragment, true, true);
        } else {
            logInfoSessionOpenedEvent();
            getProspectMainTabActivity().pushFragments("tab_ibo_more", MyInfoSessionFragment.newInstance("tab_ibo_more"), true, true);
        }
    }

    public final void logInfoSessionOpenedEvent() {
        FirebaseTracker.getInstance(getActivity()).logEvent("Info Sessions", "Opened", "infoSessionsOpened");
    }

    public final void goToTempalatesTab() {
        // Unlike most row handlers, this one and goToFeedback do not turn the tapped row gray.
        _getActivity().pushFragments("tab_ibo_more", TemplatesFragment.newInstance("tab_ibo_more"), true, true);
    }

    public final void goToSettings() {
        settings.setBackgroundResource(R.color.gray);
        _getActivity().pushFragments("tab_ibo_more", SettingsFragment.newInstance("tab_ibo_more"), true, true);
    }

    public final void goToFeedback() {
        _getActivity().pushFragments("tab_ibo_more", FeedbackFragment.newInstance("tab_ibo_more"), true, true);
    }

    /**
     * Used both for taps and for the delayed launch in navigateToChatIfAlert, with the host taken
     * from _getActivity regardless of moreTabConstants.
     */
    public final void goToChatSection() {
        _getActivity().pushFragments("tab_ibo_more", ChatDashBoardFragment.newInstance("tab_ibo_more"), true, true);
    }

    /**
     * A new LogoutDialog is built and shown on every tap, with the host activity and the context
     * passed to it.
     */
    public void logoutDialog() {
        logout.setBackgroundResource(R.color.gray);
        LogoutDialog logoutDialog = new LogoutDialog(_getActivity(), getContext());
        logoutDialog.getAlertDialog().show();
    }

    public final void goToRecommendationsTab() {
        // No arguments are passed beyond the tag; the second parameter is null.
        _getActivity().pushFragments("tab_ibo_more", ReceivedRecommendationsFragment.getNewInstance("tab_ibo_more", null), true, true);
    }

    /**
     * The access and secret keys are read from the S3ServicesImpl built in onCreate at the moment
     * of the tap. The new activity receives them only as Intent extras.
     */
    public final void goToDownloadQueueActivity() {
        Intent intent = new Intent(getContext(), DownloadingQueueActivity.class);
        intent.putExtra("s3AccessKey", s3Services.getS3AccessKey());
        intent.putExtra("s3SecretKey", s3Services.getS3SecretKey());
        startActivity(intent);
    }
}
