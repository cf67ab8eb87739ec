package cloud.fenvomex.client.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The client's own private preferences. Writes are committed at once, because the async tasks read
 * them right after.
 */
public class ClientPreference {

    public static final String PREFERENCES_NAME = "cloud_mobile_client_preferences";

    public static ClientPreference instance;

    public static synchronized ClientPreference getInstance() {
        if (instance == null) {
            instance = new ClientPreference();
        }
        return instance;
    }

    public final SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * @return The stored value, or null when there is none
     */
    public String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    /**
     * @return The stored value, or false when there is none
     */
    public boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }
}
