// Stand-in for com.google.firebase.FirebaseException: the base of the Firebase stand-ins' exceptions.
package com.google.firebase;

import androidx.annotation.NonNull;

public class FirebaseException extends Exception {
    public FirebaseException(@NonNull String detailMessage) {
        super(detailMessage);
    }
}
