// Stand-in for Firebase Auth's FirebaseAuth: an in-process sign-in state. signInAnonymously always
// succeeds; signInWithCredential succeeds only for a (verificationId, code) pair that
// PhoneAuthProvider.verifyPhoneNumber issued. The user lasts until signOut or a new application (a new
// process, or Robolectric's next test) starts.
package com.google.firebase.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    /** verificationId -> code, for every code verifyPhoneNumber sent. */
    private final Map<String, String> issuedCodes = new HashMap<>();
    private FirebaseUser currentUser;
    private Context application;

    private FirebaseAuth() {
    }

    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        forApplication();
        return currentUser;
    }

    @NonNull
    public Task<AuthResult> signInAnonymously() {
        return complete(null);
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        boolean issued = false;
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            synchronized (this) {
                forApplication();
                String code = issuedCodes.get(phone.verificationId);
                issued = code != null && code.equals(phone.getSmsCode());
            }
        }
        // Any credential other than a PhoneAuthCredential fails here too, whereas real Firebase
        // Auth accepts other credential types.
        return complete(issued ? null : new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                "The sms verification code used to create the phone auth credential is invalid."));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized void issue(String verificationId, String code) {
        forApplication();
        issuedCodes.put(verificationId, code);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A new application in this process (Robolectric starts one per test) starts signed out. */
    private synchronized void forApplication() {
        Context current = FirebaseInitProvider.appContext();
        if (current == application) return;
        application = current;
        currentUser = null;
        issuedCodes.clear();
    }

    /** Signs a new user in (when failure is null) and completes the Task on the main thread. */
    private Task<AuthResult> complete(Exception failure) {
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        post(() -> {
            if (failure != null) {
                result.setException(failure);
                return;
            }
            synchronized (this) {
                forApplication();
                // Every successful sign-in, anonymous ones included, replaces the user with a new
                // random id. Real Firebase returns the already signed-in anonymous user instead.
                currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
            }
            result.setResult(new AuthResult() {
            });
        });
        return result.getTask();
    }
}
