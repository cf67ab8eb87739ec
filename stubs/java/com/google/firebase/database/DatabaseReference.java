// Stand-in for com.google.firebase.database.DatabaseReference of the Firebase Android SDK, not
// that library: one location of the in-process database, to write at and to listen to. Writes are
// applied at once, and the returned Task (real play-services-tasks) is already complete.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DatabaseReference extends Query {

    // Push keys: 8 characters of time, then 12 random ones, from an alphabet in ASCII order, so
    // that keys made later sort after earlier ones.
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, path);
    }

    /** The last part of the path; null for the root. */
    public String getKey() {
        return key();
    }

    /** A new child location under a generated key that sorts after all keys pushed before it. */
    public DatabaseReference push() {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(nextPushKey());
        return new DatabaseReference(repo, childPath);
    }

    /** Replaces the data here, and its priority; null removes it. */
    public Task<Void> setValue(Object value) {
        repo.setValue(path, value, null);
        return Tasks.forResult(null);
    }

    public Task<Void> setValue(Object value, Object priority) {
        repo.setValue(path, value, priority);
        return Tasks.forResult(null);
    }

    /** Has no effect while nothing is stored here. */
    public Task<Void> setPriority(Object priority) {
        repo.setPriority(path, priority);
        return Tasks.forResult(null);
    }

    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;

        char[] key = new char[20];
        long time = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = RANDOM.nextInt(64);
            }
        } else {
            // Within the same millisecond the random part counts up, to keep the order.
            int i = 11;
            while (i >= 0 && lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandomChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(key);
    }

    @Override
    public String toString() {
        return "DatabaseReference{/" + String.join("/", path) + "}";
    }
}
