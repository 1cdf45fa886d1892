// Stand-in for Firebase Auth's AuthResult: the result of a successful sign-in Task.
package com.google.firebase.auth;

public interface AuthResult {
}
