// Stand-in for Firebase Auth's AuthCredential: what signInWithCredential takes.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
