// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: getToken gives a token made once per
// install and kept in the app's SharedPreferences ("firebase_messaging_standin"). No push service is
// reached.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private String token;
    /** The application the token was read for; a new one (Robolectric's next test) reads it again. */
    private Context application;

    private FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    @NonNull
    public Task<String> getToken() {
        TaskCompletionSource<String> result = new TaskCompletionSource<>();
        String value = token();
        new Handler(Looper.getMainLooper()).post(() -> result.setResult(value));
        return result.getTask();
    }

    private synchronized String token() {
        Context context = FirebaseInitProvider.appContext();
        if (token != null && context == application) return token;
        application = context;
        SharedPreferences preferences = context == null ? null
                : context.getSharedPreferences("firebase_messaging_standin", Context.MODE_PRIVATE);
        token = preferences == null ? null : preferences.getString("token", null);
        if (token == null) {
            token = "standin:" + UUID.randomUUID().toString().replace("-", "");
            if (preferences != null) preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
