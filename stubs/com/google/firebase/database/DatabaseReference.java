// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-process tree, with
// writes that return play-services Tasks completed on the main thread.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    /** pathString may hold several '/'-separated segments; empty segments are skipped. */
    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(database, append(path, pathString));
    }

    /** A child with a new unique, time-ordered key. */
    @NonNull
    public DatabaseReference push() {
        return child(database.newPushKey());
    }

    /** The last path segment; null for the root. */
    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the subtree; null removes it. */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        return database.write(path, value);
    }

    @NonNull
    public Task<Void> removeValue() {
        return database.write(path, null);
    }

    static List<String> append(List<String> base, String pathString) {
        List<String> result = new ArrayList<>(base);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) result.add(segment);
        }
        return Collections.unmodifiableList(result);
    }
}
