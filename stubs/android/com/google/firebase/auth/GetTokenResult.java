// Stand-in for Firebase Auth's GetTokenResult (a sign-in service, not served here).
package com.google.firebase.auth;

/**
 * Holds only the token; expiry and claims are absent.
 */
public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
