// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push's data map, built with
// new RemoteMessage.Builder(to).setData(map).build().
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();

        /** to: the recipient, as in the real builder; the stand-in does not use it. */
        public Builder(@NonNull String to) {
        }

        @NonNull
        public Builder setData(@NonNull Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        @NonNull
        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
