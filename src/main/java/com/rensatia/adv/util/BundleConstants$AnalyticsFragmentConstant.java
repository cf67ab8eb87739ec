package com.rensatia.adv.util;

/**
 * PROS_NAME shares the string "name" with TemplatesViewFragmentConstant.NAME.
 */
public enum BundleConstants$AnalyticsFragmentConstant {
    FIRE_ID("fire_id"),
    IBO_ID("ibo_id"),
    COURSE_DETAIL_ANALYTICS_KEY("course_detail_analytics"),
    COURSE_DETAIL_CONTENT_ID("course_detail_content_id"),
    PROS_NAME("name"),
    PROS_EMAIL("email");

    public String value;

    BundleConstants$AnalyticsFragmentConstant(String s)
    {
        this.value= s;
    }

    public String getValue() {
        return value;
    }
}
