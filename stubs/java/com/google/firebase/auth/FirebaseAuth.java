// Stand-in for com.google.firebase.auth.FirebaseAuth of the Firebase Android SDK, not that library.
// One instance per FirebaseApp. Signing in with a custom token succeeds for any non-empty token:
// nothing here can check its signature, and the in-process database of these stand-ins has no
// access rules, so signing in and out changes nothing else. The returned Task comes from the real
// play-services-tasks library and is already complete, so its listeners run on the main thread.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    private final FirebaseApp app;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(app.getName());
            if (auth == null) {
                auth = new FirebaseAuth(app);
                INSTANCES.put(app.getName(), auth);
            }
            return auth;
        }
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The custom token for " + app.getName() + " is empty"));
        }
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    public void signOut() {
    }
}
