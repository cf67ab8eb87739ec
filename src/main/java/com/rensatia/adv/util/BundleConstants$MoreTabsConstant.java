package com.rensatia.adv.util;

/**
 * Both strings are unique among these enums; getValue returns them unchanged.
 */
public enum BundleConstants$MoreTabsConstant {
    MORE_TABS_BUNDLE_CONSTANTS("more_tabs_bundle_constants"),
    SHOULD_LAUNCH_CHAT_SCREEN("should_launch_chat_screen");

    public String value;
    BundleConstants$MoreTabsConstant(String value) {
        this.value =value;
    }

    public String getValue() {
        return value;
    }
}
