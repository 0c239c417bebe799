// Stand-in for Firebase Cloud Messaging (Firebase is not served here): a generated push token, the same for the
// life of the process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * Not stored, so a restart gives a new token; the real token persists.
     */
    private final String token = UUID.randomUUID() + ":" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
