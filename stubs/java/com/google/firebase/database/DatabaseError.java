// Stand-in for com.google.firebase.database.DatabaseError of the Firebase Android SDK, not that
// library: why a listener was cancelled. The in-process database of these stand-ins has no access
// rules, so it never cancels one; the class is here for the listener interfaces.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
