// Stand-in for com.google.firebase.auth.AuthResult of the Firebase Android SDK, not that library:
// the result of a successful sign-in. The app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
