// Stand-in for Firebase Auth's PhoneAuthCredential: a verification id paired with an SMS code.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    @Nullable
    public String getSmsCode() {
        return smsCode;
    }
}
