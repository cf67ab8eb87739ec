// Stand-in for com.google.firebase.iid.FirebaseInstanceId of the Firebase Android SDK, not that
// library. It hands out the device's push token for a sender. Without Google's servers the token is
// made here: random, kept in the app's private preferences per Firebase app, sender and scope, so
// the same one comes back until the app's data is cleared.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseInstanceId {

    private static final String PREFERENCES = "firebase_instance_id_stand_in";
    private static final Map<String, FirebaseInstanceId> INSTANCES = new HashMap<>();

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseInstanceId instanceId = INSTANCES.get(app.getName());
            if (instanceId == null) {
                instanceId = new FirebaseInstanceId(app);
                INSTANCES.put(app.getName(), instanceId);
            }
            return instanceId;
        }
    }

    /**
     * The token that lets authorizedEntity (the sender id) send to this app with the given scope.
     * Blocks like the real call and must not run on the main thread. An empty sender is refused
     * with an IOException.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        Context context = app.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String key = app.getName() + "|" + authorizedEntity + "|" + scope;
        synchronized (FirebaseInstanceId.class) {
            String token = preferences.getString(key, null);
            if (token == null) {
                token = randomPart(8) + ":" + randomPart(105);
                preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    private static String randomPart(int bytes) {
        byte[] random = new byte[bytes];
        new SecureRandom().nextBytes(random);
        return Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
