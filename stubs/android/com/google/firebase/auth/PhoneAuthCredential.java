// Stand-in for Firebase Auth's PhoneAuthCredential (a sign-in service, not served here).
package com.google.firebase.auth;

public class PhoneAuthCredential {
    private final String phoneNumber;
    private final String smsCode;

    PhoneAuthCredential(String phoneNumber, String smsCode) {
        this.phoneNumber = phoneNumber;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    String getPhoneNumber() {
        return phoneNumber;
    }
}
