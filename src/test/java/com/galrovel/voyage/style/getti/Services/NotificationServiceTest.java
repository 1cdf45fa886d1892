/*
 * Exercises NotificationService by handing it RemoteMessages built in-process and reading back
 * what the NotificationManager shadow holds. push builds a data-only payload, calls
 * onMessageReceived, runs the main looper, and checks that exactly one notification carries the
 * message. intentOf then reads the Intent saved in that notification's content PendingIntent. The
 * tests cover per-channel routing with the trip date taken from the message text, the security
 * push that wipes local data and signs out, and onNewToken writing to the database only for a
 * saved user.
 */
package com.galrovel.voyage.style.getti.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationServiceTest extends AppTestCase {
    /**
     * One user id shared by saveUser, putUser and the database path of the token check.
     */
    private static final String ME = "0000000001";

    private static NotificationService service() {
        return Robolectric.buildService(NotificationService.class).create().get();
    }

    /** Delivers one push with the given channel (null: none), as FCM hands it to the service, and returns its notification. */
    private static Notification push(NotificationService service, String channel, String message) {
        Map<String, String> data = new HashMap<>();
        if (channel != null) data.put("android_channel_id", channel);
        data.put("title", "Başlıq");
        data.put("message", message);
        service.onMessageReceived(new RemoteMessage.Builder("standin:me").setData(data).build());
        idle();
        List<Notification> shown = shadowOf((NotificationManager) context()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // eachChannelGivesItsNotificationAndIntent pushes four times in one test, so a count of 1
        // each time requires every new notification to replace the one before it.
        assertEquals(1, shown.size());
        assertEquals(message, shadowOf(shown.get(0)).getContentText().toString());
        return shown.get(0);
    }

    private static Intent intentOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachChannelGivesItsNotificationAndIntent() {
        NotificationService service = service();

        // As SeatReserveListener words it for the driver.
        Intent seat = intentOf(push(service, "seatCondition", "Hörmətli sürücü, 05.06.2030 14:30 tarixli "
                + "Gəncə - 14:30 səfərinizdən yer ayrıldı və sadəcə 2 boş yeriniz qaldı"));
        assertEquals(MainActivity.class.getName(), seat.getComponent().getClassName());
        // The date 05.06.2030 and time 14:30 are taken from the text and reordered as year, month,
        // day, then time.
        assertEquals("2030 06 05 14:30", seat.getStringExtra("yourTripDateAndTime"));

        // As ActionClickListener words a cancellation.
        Intent cancelled = intentOf(push(service, "seatCondition", "Üzürlü səbəbdən sərnişin 05.06.2030 --:-- "
                + "tarixli Gəncə - --:-- səfərini təxirə saldı"));
        // When the time is written as --:-- in the message, that placeholder is carried into the
        // extra unchanged.
        assertEquals("2030 06 05 --:--", cancelled.getStringExtra("yourTripDateAndTime"));

        Intent news = intentOf(push(service, "news", "Salam"));
        assertEquals(MainActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("news", news.getStringExtra("new"));

        // A payload without a channel id is shown as news.
        Intent plain = intentOf(push(service, null, "Salam"));
        // A payload with no android_channel_id falls back to the news branch and gets the same
        // new=news extra.
        assertEquals("news", plain.getStringExtra("new"));
    }

    @Test
    public void theSecurityPushClearsTheSavedUserAndCarsAndSignsOut() {
        saveUser(ME, "Ali Valiyev", "+994 (50)-345-67-89");
        for (String prefs : new String[]{"car1Information", "car2Information", "car3Information",
                "car1Seats", "car2Seats", "car3Seats"}) {
            // commit writes synchronously, so every file holds a key before the service runs; that
            // makes the isEmpty checks below meaningful.
            context().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString("1", "x").commit();
        }
        FirebaseAuth.getInstance().signInAnonymously();
        // The stub completes sign-in through a post to the main looper, so idle is needed for a
        // user to exist before the push; otherwise the final null check would prove nothing.
        idle();
        NotificationService service = service();

        Intent entry = intentOf(push(service, "security", "Hesabınıza başqa cihazdan daxil olundu"));

        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        // Besides targeting EntryActivity from the notification, the service is expected to start
        // EntryActivity itself straight away.
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), started.getComponent().getClassName());
        for (String prefs : new String[]{"userInformation", "car1Information", "car2Information",
                "car3Information", "car1Seats", "car2Seats", "car3Seats"}) {
            assertTrue(prefs, context().getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().isEmpty());
        }
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aNewTokenIsWrittenForASavedUserOnly() {
        putUser(ME, "Ali Valiyev", "+994 (50)-345-67-89", "pw", "25.00");
        service().onNewToken("standin:before");
        idle();
        // putUser alone is not enough: without a saved user on the device, the token is not
        // written under users/ME.
        assertNull(value("users/" + ME + "/token"));

        saveUser(ME, "Ali Valiyev", "+994 (50)-345-67-89");
        service().onNewToken("standin:new");
        idle();
        assertEquals("standin:new", value("users/" + ME + "/token"));
    }
}
