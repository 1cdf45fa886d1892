/*
 * Turns each incoming push data message into a notification and, on some channels, into immediate
 * local changes. onMessageReceived uses the channel to pick where a tap leads: seat-condition
 * messages open MainActivity with the trip time reformatted, and news messages open MainActivity
 * flagged as news. Any other channel wipes the stored user and car preferences, signs out any
 * signed-in user and starts EntryActivity at once. The method then clears earlier notifications
 * and posts the new one. onNewToken saves a refreshed token under the stored user id.
 */
package com.galrovel.voyage.style.getti.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

import java.util.Objects;
import java.util.Random;

import app.vehicle.FirebaseConfig;

public class NotificationService extends FirebaseMessagingService {

    /**
     * Written only by onNewToken, with the stored id or the "userId" default; onMessageReceived
     * never reads it.
     */
    public String userId;
    public FirebaseAuth auth = FirebaseAuth.getInstance();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A payload without android_channel_id gives null here; it is then shown as news, so the
        // equals calls below do not throw.
        String channelId = remoteMessage.getData().get("android_channel_id");
        if (channelId == null) channelId = getString(R.string.newsChannelId);
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        Intent resultIntent;
        if (channelId.equals(getString(R.string.seatConditionChannelId))) {

            // The "dd.MM.yyyy HH:mm" part sits at a different offset depending on the message text
            String dateAndTime;
            // An empty message fails at charAt(0), a null one at requireNonNull, and one shorter
            // than 33 characters, or 41 when it does not start with 'H', fails in substring.
            if (Objects.requireNonNull(message).charAt(0) == 'H') {
                dateAndTime = message.substring(17, 33);
            } else {
                dateAndTime = message.substring(25, 41);
            }
            // Reorders dd.MM.yyyy HH:mm into yyyy MM dd HH:mm: characters 6 to 10 give the year, 3
            // to 5 the month, 0 to 2 the day, and 11 onward the time.
            resultIntent = new Intent(NotificationService.this, MainActivity.class)
                    .putExtra("yourTripDateAndTime", dateAndTime.substring(6, 10).concat(" ")
                            .concat(dateAndTime.substring(3, 5)).concat(" ")
                            .concat(dateAndTime.substring(0, 2)).concat(" ")
                            .concat(dateAndTime.substring(11)));

        } else if (channelId.equals(getString(R.string.newsChannelId))) {

            resultIntent = new Intent(NotificationService.this, MainActivity.class)
                    .putExtra("new", "news");

        } else {

            SharedPreferences.Editor userEditor, car1Editor, car2Editor, car3Editor, car1SeatsEditor,
                    car2SeatsEditor, car3SeatsEditor;
            SharedPreferences userStore, car1Store, car2Store, car3Store, car1SeatsStore,
                    car2SeatsStore, car3SeatsStore;
            // Any other channel resets local state by clearing seven preference files: user
            // information, three cars and the seats of each.
            userStore = getSharedPreferences("userInformation", MODE_PRIVATE);
            car1Store = getSharedPreferences("car1Information", MODE_PRIVATE);
            car2Store = getSharedPreferences("car2Information", MODE_PRIVATE);
            car3Store = getSharedPreferences("car3Information", MODE_PRIVATE);
            car1SeatsStore = getSharedPreferences("car1Seats", MODE_PRIVATE);
            car2SeatsStore = getSharedPreferences("car2Seats", MODE_PRIVATE);
            car3SeatsStore = getSharedPreferences("car3Seats", MODE_PRIVATE);
            userEditor = userStore.edit();
            car1Editor = car1Store.edit();
            car2Editor = car2Store.edit();
            car3Editor = car3Store.edit();
            car1SeatsEditor = car1SeatsStore.edit();
            car2SeatsEditor = car2SeatsStore.edit();
            car3SeatsEditor = car3SeatsStore.edit();
            // apply writes to disk in the background but updates in-memory values at once, so the
            // read below already sees empty stores.
            userEditor.clear().apply();
            car1Editor.clear().apply();
            car2Editor.clear().apply();
            car3Editor.clear().apply();
            car1SeatsEditor.clear().apply();
            car2SeatsEditor.clear().apply();
            car3SeatsEditor.clear().apply();

            FirebaseUser currentUser = auth.getCurrentUser();
            // After the clear, the lookup returns its default "userId", so the test reduces to
            // whether someone is signed in.
            if (userStore.getString("userId", "userId").equals("userId") && currentUser != null) {
                auth.signOut();
            }

            resultIntent = new Intent(NotificationService.this, EntryActivity.class);
            // A service has no activity task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(resultIntent);
            // A fresh intent is built for the notification tap, so it carries only the CLEAR_TOP
            // flag added below, not NEW_TASK.
            resultIntent = new Intent(NotificationService.this, EntryActivity.class);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes all notifications this app has posted, so only the one built here stays visible.
        notificationManager.cancelAll();
        int notificationId = new Random().nextInt(3000);
        // If the target activity is already in the task, a tap closes the activities above it
        // instead of stacking another copy.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is used for every message. FLAG_ONE_SHOT lets the intent fire only once;
        // FLAG_UPDATE_CURRENT gives it this message's extras, not those of an earlier unsent one.
        PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0,
                resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.getti_icon);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Posted on channelId, which is the news channel when the payload gave none; BigTextStyle
        // shows the whole message when expanded, and auto-cancel removes the notification once
        // tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(NotificationService.this, channelId)
                        .setSmallIcon(R.drawable.getti_icon).setLargeIcon(icon).setContentTitle(title)
                        .setContentText(message).setAutoCancel(true).setSound(notificationSound)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setColor(getResources().getColor(R.color.blackLight, null));
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        SharedPreferences store = getApplicationContext().getSharedPreferences("userInformation",
                MODE_PRIVATE);
        // The "userId" default means no user is stored; in that case the token is neither written
        // nor logged.
        userId = store.getString("userId", "userId");
        if (!userId.equals("userId")) {
            FirebaseConfig.databaseRef.child("users").child(userId).child("token").setValue(token);
            Log.d("NEW_TOKEN", token);
        }
    }

}
