package cloud.fenvomex.client;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of an app that uses this client. It keeps the application context so that
 * code running without one (push handling, token refresh, downloads) can reach it.
 */
public abstract class CloudMobileClientApp extends Application {

    public static Context context;

    /**
     * Subclasses must call super.onCreate(); getContext returns null until it has run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
