/*
 * Holds analytics category labels and analytics group names, together with a sort-option enum for
 * notification lists. Each value is a static final computed when the class is first loaded, so
 * ApplicationController.getAppContext() must already return a usable context by then, or class
 * initialization fails. Because the values are final, the labels reflect the string resources
 * resolved at load time and are not looked up again later.
 */
package com.rensatia.adv.util;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

public class AnalyticsConstants {

	/*Constants used in category variable*/
	public static final String CATEGORY_LOGIN = ApplicationController.getAppContext()
			.getString(R.string.dashboard_login);

	public static final String CATEGORY_APP_OPENED = ApplicationController.getAppContext()
			.getString(R.string.dashboard_app_opened);

	public static final String CATEGORY_WELCOME_VIDEO = ApplicationController.getAppContext()
			.getString(R.string.dashboard_welcome_video);

	public static final String CATEGORY_WELCOME_AUDIO = ApplicationController.getAppContext()
			.getString(R.string.dashboard_welcome_audio);

	public static final String CATEGORY_INFO_SESSION_TAB = ApplicationController.getAppContext()
			.getString(R.string.dashboard_info_session);

	public static final String CATEGORY_CHAT = ApplicationController.getAppContext()
			.getString(R.string.dashboard_chat);

	public static final String CATEGORY_GIFTS_TAB = ApplicationController.getAppContext()
			.getString(R.string.dashboard_gifts);
	public static final String CATEGORY_SUCCESS_STORIES = ApplicationController.getAppContext()
			.getString(R.string.dashboard_success_story);

	public static final String CATEGORY_DISCOVER_TAB = ApplicationController.getAppContext()
			.getString(R.string.dashboard_other_discover);

	public static final String CATEGORY_WEB_GIFTS= ApplicationController.getAppContext()
			.getString(R.string.dashboard_web_gifts);

	public static final String FIRST_TIME_APP_OPENED = ApplicationController.getAppContext()
			.getString(R.string.dashboard_app_opened_first);


    /**
     * The constructor stores nothing, so the numbers passed to it cannot be read back. ordinal()
     * does give the same values, because the five constants are declared in order from 0 to 4, for
     * example SORT_BY_CUSTOMER is ordinal 4.
     */
    public enum NotificationListSortOptions {
        SORT_BY_DATE(0), SORT_BY_TYPE(1), SORT_BY_PROSPECT(2), ALL(3), SORT_BY_CUSTOMER(4);

        NotificationListSortOptions(int value) {
        }
    }


	/*Constants used in analytics group*/
	private static final String ANALYTICS_GROUP_LOGIN = ApplicationController
			.getAppContext().getString(R.string.analytics_group_login);

	private static final String ANALYTICS_GROUP_APP_OPENED = ApplicationController
			.getAppContext().getString(R.string.analytics_group_app_opened);

	private static final String ANALYTICS_GROUP_WELCOME_VIDEO = ApplicationController
			.getAppContext().getString(R.string.analytics_group_welcome_video);

	private static final String ANALYTICS_GROUP_INFO_SESSIONS = ApplicationController
			.getAppContext().getString(R.string.analytics_group_info_sessions);

	private static final String ANALYTICS_GROUP_GIFTS = ApplicationController
			.getAppContext().getString(R.string.analytics_group_gifts);

	/**
	 * Unlike its neighbours, this name comes from the current build configuration rather than
	 * string resources, so it depends on which configuration is active when the class loads.
	 */
	private static final String ANALYTICS_GROUP_SUCCESS_STORIES = BuildConfigFactory.getCurrentBuildConfig().getSuccessStoriesStrings().getAnalyticsGroupSuccessStoriesLabel();

    private static final String ANALYTICS_GROUP_OTHER_DISCOVER = ApplicationController
            .getAppContext().getString(R.string.analytics_group_other_discover);

}
