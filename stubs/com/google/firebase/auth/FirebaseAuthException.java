// Stand-in for Firebase Auth's FirebaseAuthException: a sign-in failure (errorCode names it, as in Firebase).
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(@NonNull String errorCode, @NonNull String detailMessage) {
        // errorCode is dropped here; real Firebase keeps it for getErrorCode().
        super(detailMessage);
    }
}
