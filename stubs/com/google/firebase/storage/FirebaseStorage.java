// Stand-in for Firebase Cloud Storage's FirebaseStorage: a file store kept in this app's files dir
// (files/firebase-storage/<path>), reached through the Context FirebaseInitProvider captured.
package com.google.firebase.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    @NonNull
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    /** The root reference. */
    @NonNull
    public StorageReference getReference() {
        return new StorageReference("");
    }

    static Context context() {
        Context context = FirebaseInitProvider.appContext();
        if (context == null) throw new IllegalStateException("FirebaseInitProvider has not been created");
        return context;
    }

    static File fileOf(String path) {
        return new File(new File(context().getFilesDir(), "firebase-storage"), path);
    }
}
