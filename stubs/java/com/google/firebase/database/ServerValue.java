// Stand-in for com.google.firebase.database.ServerValue of the Firebase Android SDK, not that
// library: a placeholder that the database replaces with its current time in milliseconds when a
// value or priority containing it is written.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
