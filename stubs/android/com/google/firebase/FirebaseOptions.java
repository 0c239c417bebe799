// Stand-in for Firebase's FirebaseOptions (Firebase is not served here): read from the app's resources like the
// real one; without a google_api_key string there are no options.
package com.google.firebase;

import android.content.Context;

public final class FirebaseOptions {
    private final String apiKey;

    private FirebaseOptions(String apiKey) {
        this.apiKey = apiKey;
    }

    public static FirebaseOptions fromResource(Context context) {
        // Only google_api_key is read; the real one needs google_app_id to build options.
        int id = context.getResources().getIdentifier("google_api_key", "string", context.getPackageName());
        return id == 0 ? null : new FirebaseOptions(context.getString(id));
    }

    public String getApiKey() {
        return apiKey;
    }
}
