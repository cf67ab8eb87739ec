// Stand-in for com.google.firebase.FirebaseApp of the Firebase Android SDK, not that library. A
// process-wide registry of named apps, each holding its FirebaseOptions; the other Firebase
// stand-ins (auth, database, instance id) keep their state per app.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {

    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, String name, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
    }

    /**
     * Creates the app with this name. A name that is already in use is rejected with an
     * IllegalStateException.
     */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        if (name == null) {
            throw new IllegalArgumentException("FirebaseApp name must not be null");
        }
        String normalizedName = name.trim();
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (APPS) {
            if (APPS.containsKey(normalizedName)) {
                throw new IllegalStateException("FirebaseApp name " + normalizedName + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(applicationContext, normalizedName, options);
            APPS.put(normalizedName, app);
            return app;
        }
    }

    /**
     * The app created under this name; IllegalStateException when there is none.
     */
    public static FirebaseApp getInstance(String name) {
        String normalizedName = name == null ? null : name.trim();
        synchronized (APPS) {
            FirebaseApp app = APPS.get(normalizedName);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + normalizedName + " doesn't exist.");
            }
            return app;
        }
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
