package com.rensatia.adv.util;

/**
 * getValue returns the string given to the constructor, here "tab_id".
 */
public enum BundleConstants$ChatDashboardFragmentConstant {
    TAB_ID("tab_id");

    public String value;

    BundleConstants$ChatDashboardFragmentConstant(String s)
    {
        this.value= s;
    }
    public String getValue(){
        return value;
    }
}
