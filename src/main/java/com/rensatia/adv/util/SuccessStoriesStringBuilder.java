/*
 * Supplies the success-story strings through one lazily created shared instance. Each getter reads
 * its string resource from the application context at call time, so results follow the current
 * resource configuration rather than being cached.
 */
package com.rensatia.adv.util;

import com.rensatia.adv.application.ApplicationController;
import com.visionglobalinfo.professional.R;

public final class SuccessStoriesStringBuilder {

    public static SuccessStoriesStringBuilder instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SuccessStoriesStringBuilder getInstance() {
        if (instance == null)
            instance = new SuccessStoriesStringBuilder();
        return instance;
    }

    public String getRetrievingSuccessStoriesMsg(){
        return ApplicationController.getAppContext().getString(R.string.retrieving_success_stories);
    }

    public String getSuccessStoryEmptyListMsg(){
        return ApplicationController.getAppContext().getString(R.string.success_story_empty_list_message);
    }

    public String getShowSuccessStoriesLabel(){
        return ApplicationController.getAppContext().getString(R.string.show_success_stories);
    }

    public String getAnalyticsGroupSuccessStoriesLabel(){
        return ApplicationController.getAppContext().getString(R.string.analytics_group_success_stories);
    }

    public String getDashboardSuccessStoryLabel(){
        return ApplicationController.getAppContext().getString(R.string.dashboard_success_story_label_name);
    }

    public String getSuccessStoriesSelectionAlertMsg(){
        return ApplicationController.getAppContext().getString(R.string.success_stories_selection_alert);
    }

    public String getPushOpenedSuccessStoryMsg(){
        return ApplicationController.getAppContext().getString(R.string.push_opened_success_story);
    }

    public String getNoSuccessStoriesViewedMsg(){
        return ApplicationController.getAppContext().getString(R.string.section_name_no_success_stories_viewed);
    }


}
