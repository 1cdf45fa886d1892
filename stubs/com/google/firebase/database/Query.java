// Stand-in for Firebase Realtime Database's Query: value listeners on a path of the in-process tree.
// Every delivery is posted to the main thread, never made inside the call.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** One onDataChange with the node's value when it is delivered. */
    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    /** onDataChange now and again after every change at, above or below this path. */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    /** Stops a listener added on this same path; later changes no longer reach it. */
    public void removeEventListener(@NonNull ValueEventListener listener) {
        database.unlisten(this, listener);
    }
}
