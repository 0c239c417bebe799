// Stand-in for Firebase's FirebaseException (Firebase is not served here).
package com.google.firebase;

/**
 * An empty or null message is accepted here; the real exception rejects it.
 */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
