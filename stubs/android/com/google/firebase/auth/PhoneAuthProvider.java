// Stand-in for Firebase Auth's PhoneAuthProvider (a sign-in service, not served here): no SMS is sent; the
// verification id names the phone number, and the code the user types signs in with it.
package com.google.firebase.auth;

import android.app.Activity;
import com.google.firebase.FirebaseException;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final String PREFIX = "phone:";

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        // Calls onCodeSent at once and never the other callbacks; timeout and activity are
        // ignored.
        callbacks.onCodeSent(PREFIX + phoneNumber, new ForceResendingToken());
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        // An unprefixed id is taken whole as the number.
        String phone = verificationId.startsWith(PREFIX) ? verificationId.substring(PREFIX.length()) : verificationId;
        return new PhoneAuthCredential(phone, code);
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
