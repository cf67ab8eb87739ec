// Stand-in for com.google.firebase.database.FirebaseDatabase of the Firebase Android SDK, not that
// library. Instead of a remote database it keeps an in-process data tree per database URL, shared
// by every app configured with that URL, for the life of the process.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final Map<String, Repo> REPOS = new HashMap<>();
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final Repo repo;

    private FirebaseDatabase(Repo repo) {
        this.repo = repo;
    }

    /** The database at the app's database URL; IllegalStateException when the app has none. */
    public static FirebaseDatabase getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseDatabase database = INSTANCES.get(app.getName());
            if (database == null) {
                String url = app.getOptions() == null ? null : app.getOptions().getDatabaseUrl();
                if (url == null || url.trim().isEmpty()) {
                    throw new IllegalStateException("Failed to get FirebaseDatabase instance: the FirebaseApp "
                            + app.getName() + " has no database URL.");
                }
                url = url.trim();
                while (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                Repo repo = REPOS.get(url);
                if (repo == null) {
                    repo = new Repo();
                    REPOS.put(url, repo);
                }
                database = new FirebaseDatabase(repo);
                INSTANCES.put(app.getName(), database);
            }
            return database;
        }
    }

    /** The root location. */
    public DatabaseReference getReference() {
        return new DatabaseReference(repo, Query.splitPath(null));
    }

    /** The location at a "/"-separated path from the root; empty parts are skipped. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(repo, Query.splitPath(path));
    }
}
