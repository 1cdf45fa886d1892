/*
 * Base class for the app's Robolectric tests, run at fixed screen qualifiers. Before each test it
 * creates FirebaseInitProvider and turns on real view animations. idle and advance drive the main
 * looper. put, read and value go through FirebaseConfig.databaseRef and drain the looper, so the
 * write or the read result is there when they return. putUser writes the database record and
 * saveUser the device prefs, and tests call whichever their flow needs. pickFromGallery plays a
 * gallery pick from the tap through to the returned image.
 */
package com.galrovel.voyage.style.getti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.galrovel.voyage.style.getti.Models.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import app.vehicle.FirebaseConfig;
import com.google.firebase.provider.FirebaseInitProvider;

/**
 * Shared steps of the app tests: each test gets a fresh application, and with it a database stand-in
 * loaded from its seed. Data goes in and comes out through the app's own FirebaseConfig.databaseRef.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    /** Robolectric creates a manifest provider only when first resolved; the app's start creates it
     *  at once, and with it the stand-ins take the new application (a fresh database from the seed). */
    @Before
    public void createFirebaseInitProvider() {
        // The second argument is the provider's authority.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.galrovel.voyage.style.getti.firebaseinitprovider");
    }

    /** The loading dialog pulses as long as it shows: its frames run only when drawn, not each time the clock moves. */
    @Before
    public void drawnAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs everything the main looper has due now, including what those tasks post in turn. */
    protected static void idle() {
        // Each pass runs what is due now, and tasks posted by those run on the next pass. Six
        // passes are a fixed bound, so a longer chain of posts stays queued.
        for (int i = 0; i < 6; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on, firing the delayed steps (Handler.postDelayed) that fall due. */
    protected static void advance(long millis) {
        // Runs the tasks that fall due within the window, then idle picks up what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    protected static void put(String path, Object value) {
        // The looper is drained after setValue, so a read that follows sees the write.
        FirebaseConfig.databaseRef.child(path).setValue(value);
        idle();
    }

    protected static DataSnapshot read(String path) {
        // A one-element array, because the anonymous listener cannot assign a local variable. It
        // stays null if onDataChange has not run by the time idle returns.
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseConfig.databaseRef.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    protected static Object value(String path) {
        // Gives null for a path that holds no data, which the tests use to check removed nodes.
        return read(path).getValue();
    }

    /** Writes users/<id> as sign-up does (UserDataSaver) with a balance and a password. */
    protected static void putUser(String id, String nameSurname, String phone, String password, String balance) {
        // The birth date and the other fixed fields are the same for every test user.
        put("users/" + id, new User(nameSurname, phone, "01/01/1990", balance, "", id, "2_240630", "", password));
    }

    /** The saved user of this device, as sign-in and sign-up leave it in the prefs. */
    protected static void saveUser(String id, String nameSurname, String phone) {
        SharedPreferences.Editor editor = context().getSharedPreferences("userInformation", Context.MODE_PRIVATE).edit();
        editor.putString("userId", id).putString("nameSurname", nameSurname).putString("phoneNumber", phone);
        // commit writes synchronously, so the prefs are in place before the activity that reads
        // them is started.
        editor.putString("dateOfBirth", "01/01/1990").commit();
    }

    /** An image picked from the gallery for the given image view: its upload popup, the storage
     *  permissions granted, ACTION_PICK, and the picked image handed back. Returns the popup. */
    protected static Dialog pickFromGallery(Activity activity, View imageView) {
        // Granted before the tap, so that the flow continues to the popup without a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        imageView.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.bGallery).performClick();
        idle();
        // The gallery tap must have started an ACTION_PICK activity, which is checked below.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Any packaged drawable serves as the picked image; car_seat_full is used.
        Uri image = Uri.parse("android.resource://" + context().getPackageName() + "/" + R.drawable.car_seat_full);
        // MediaStore takes the rotated, scaled copy and hands it back for the upload
        Uri copy = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Bytes written to the copy's Uri are kept in the buffer, and each read gets a new stream
        // over them, so the upload reads what was written.
        shadowOf(context().getContentResolver()).registerOutputStream(copy, bytes);
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(copy, () -> new ByteArrayInputStream(bytes.toByteArray()));
        // Hands the picked Uri back as if the gallery had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        idle();
        return popup;
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is drained.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }
}
