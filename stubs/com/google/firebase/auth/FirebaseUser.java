// Stand-in for Firebase Auth's FirebaseUser: the signed-in user (anonymous or by phone), with an
// id the stand-in makes at sign-in.
package com.google.firebase.auth;

public class FirebaseUser {
    /**
     * No getUid() exposes this id, unlike Firebase's FirebaseUser.
     */
    final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }
}
