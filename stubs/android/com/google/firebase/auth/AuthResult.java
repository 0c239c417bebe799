// Stand-in for Firebase Auth's AuthResult (a sign-in service, not served here).
package com.google.firebase.auth;

/**
 * A class here; the real AuthResult is an interface.
 */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
