package app.account;

import java.util.Objects;

public final class SnapshotReader {

    public static String getChildValue(v6.a_2 parent, String key) {
        Object objectValue = parent.a(key).e();
        Objects.requireNonNull(objectValue);
        return  objectValue.toString();
    }
}
