package com.rensatia.adv.model;

/**
 * One legal / app-info tab: the name of its label string and the page it opens.
 */
public class AppInfoItem {

    public String tabName;
    public String url;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
