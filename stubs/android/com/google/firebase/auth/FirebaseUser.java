// Stand-in for Firebase Auth's FirebaseUser (a sign-in service, not served here): a user id and an id token
// made from the phone number.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.uid = UUID.nameUUIDFromBytes(String.valueOf(phoneNumber).getBytes()).toString();
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // The token is just the prefixed uid, not a signed JWT.
        return Tasks.forResult(new GetTokenResult("firebase-" + uid));
    }
}
