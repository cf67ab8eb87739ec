package com.rensatia.adv.util.config;

import android.content.Context;

import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;

/**
 * Builds the full URL of a backend service and keeps the language the user works in.
 */
public class GetServiceUrlUtil {

    /**
     * The course services (course/...) sit under the gift service base; every other service sits
     * under the web service base.
     */
    private static final int TYPE_COURSES = 4;

    private static final String KEY_LOCALE = "service_locale";
    private static final String DEFAULT_LOCALE = "en";

    private static GetServiceUrlUtil instance;

    private final Context context;

    private GetServiceUrlUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GetServiceUrlUtil getInstance(Context context) {
        if (instance == null) {
            instance = new GetServiceUrlUtil(context);
        }
        return instance;
    }

    /**
     * The type is given again to getUrl with each call, so this returns the same instance.
     */
    public static GetServiceUrlUtil getInstance(Context context, int type) {
        return getInstance(context);
    }

    /**
     * The current server base URL, then the service base for the type, then the service name.
     */
    public String getUrl(Constants service, int type) {
        BuildConfigurations buildConfig = BuildConfigFactory.getCurrentBuildConfig();
        String serviceBaseName = type == TYPE_COURSES ? buildConfig.getserviceGiftBaseName() : buildConfig.getserviceBaseName();
        return buildConfig.geturlCloudMlmServer() + serviceBaseName + service.getValue();
    }

    /**
     * The selected language code, "en" until one is set.
     */
    public String getLocale() {
        String locale = AppPreference.getValue(context, KEY_LOCALE);
        return locale == null || locale.isEmpty() ? DEFAULT_LOCALE : locale;
    }

    public void setLocale(String locale) {
        AppPreference.saveValue(context, locale, KEY_LOCALE);
    }
}
