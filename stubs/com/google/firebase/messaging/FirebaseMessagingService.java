// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service whose message and
// token callbacks do nothing unless overridden. Nothing delivers pushes; a test may build a
// RemoteMessage and call onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
