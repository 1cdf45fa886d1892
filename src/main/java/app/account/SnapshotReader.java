/*
 * Returns a child's value as a string; throws NullPointerException when the child holds no value.
 */
package app.account;

import com.google.firebase.database.DataSnapshot;

import java.util.Objects;

public final class SnapshotReader {

    public static String getChildValue(DataSnapshot parent, String key) {
        Object objectValue = parent.child(key).getValue();
        Objects.requireNonNull(objectValue);
        return  objectValue.toString();
    }
}
