// Stand-in for Firebase Realtime Database's Query: value listeners on a path of the in-process tree,
// optionally narrowed by orderByChild + equalTo to the children whose value there is the one given.
// Every delivery is posted to the main thread, never made inside the call.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    /** The child path that orderByChild set, or null; equalTo's value, when hasEqualTo. */
    private final List<String> orderByChild;
    private final boolean hasEqualTo;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path) {
        this(database, path, null, false, null);
    }

    private Query(FirebaseDatabase database, List<String> path, List<String> orderByChild, boolean hasEqualTo, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.hasEqualTo = hasEqualTo;
        this.equalTo = equalTo;
    }

    /** Names the child (path may hold several '/'-separated segments) that equalTo compares. Children
     *  stay in key order, which is Firebase's order among children of equal value. */
    @NonNull
    public Query orderByChild(@NonNull String path) {
        return new Query(database, this.path, DatabaseReference.append(Collections.<String>emptyList(), path), hasEqualTo, equalTo);
    }

    /** Only the children whose orderByChild value is this string (null: that have none there). */
    @NonNull
    public Query equalTo(@Nullable String value) {
        if (orderByChild == null) throw new IllegalArgumentException("The stand-in filters only by a child: call orderByChild first");
        return new Query(database, path, orderByChild, true, value);
    }

    /** The node's value as this query delivers it: after equalTo, a map of the matching children
     *  alone (null when none match). */
    @SuppressWarnings("unchecked")
    Object filter(Object node) {
        if (!hasEqualTo) return node;
        if (!(node instanceof Map)) return null;
        TreeMap<String, Object> kept = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            if (Objects.equals(FirebaseDatabase.valueAt(child.getValue(), orderByChild), equalTo)) kept.put(child.getKey(), child.getValue());
        }
        return kept.isEmpty() ? null : kept;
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
