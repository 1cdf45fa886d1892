/*
 * Tests posting a ride from the Share page. openShare writes the user with a chosen balance, saves
 * them as the device user and stores one car in the car1Information and car1Seats prefs, then
 * keeps the page's root view for the other helpers. fill chooses a range of days in the calendar
 * strip, so a single post creates one trip per day. share taps bShareAd, and the tests then answer
 * the confirmation dialog. The assertions read the trips, the newTrips markers, the balance and
 * the account entries back from the database.
 */
package app.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShareRideTest extends AppTestCase {
    private static final String ME = "0000000001";
    /**
     * Set by openShare, which every test calls first.
     */
    private MainActivity activity;
    private View page;

    /** A saved user with one car as AddCar leaves it in the prefs, then the bottom bar's Share icon. */
    private void openShare(String balance) {
        putUser(ME, "Ali Valiyev", "+994 (50)-345-67-89", "pw", balance);
        saveUser(ME, "Ali Valiyev", "+994 (50)-345-67-89");
        // The car's name in the form, "Toyota Corolla 1", is its marque and model followed by the
        // car number.
        context().getSharedPreferences("car1Information", Context.MODE_PRIVATE).edit()
                .putString("marque", "Toyota").putString("model", "Corolla").putString("numberPlate", "10-AB-123")
                .putString("productionYear", "2015").putString("bodyType", "sedan")
                .putString("saloon", "4 sərnişin yeri").putString("color", "#000000").putBoolean("wifi", true).commit();
        SharedPreferences.Editor seats = context().getSharedPreferences("car1Seats", Context.MODE_PRIVATE).edit();
        // Every seat holds its own number, so all four start free.
        for (int i = 1; i <= 4; i++) seats.putString(String.valueOf(i), String.valueOf(i));
        seats.commit();
        activity = start(MainActivity.class, new Intent(context(), MainActivity.class));
        advance(1000);
        activity.findViewById(R.id.ibShareIcon).performClick();
        advance(1000);
        // The root view of the page now in main_layout; fill and share look up the form fields in
        // it.
        page = activity.getSupportFragmentManager().findFragmentById(R.id.main_layout).requireView();
    }

    /** Fills the form for the days at calendar children first..last (child 1 is today). */
    private void fill(int first, int last, String price) {
        ((TextView) page.findViewById(R.id.atvFrom)).setText("Bakı");
        ((TextView) page.findViewById(R.id.atvTo)).setText("Gəncə");
        ViewGroup days = page.findViewById(R.id.llDays);
        // Tapping the first and then the last day marks the whole range; fill(2, 2, …) picks a
        // single day.
        days.getChildAt(first).performClick();
        days.getChildAt(last).performClick();
        ((TextView) page.findViewById(R.id.atvYourCar)).setText("Toyota Corolla 1");
        ((TextView) page.findViewById(R.id.etPrice)).setText(price);
    }

    private void share() {
        page.findViewById(R.id.bShareAd).performClick();
        idle();
    }

    private String tripKey(int child) {
        Calendar day = Calendar.getInstance();
        // Child 1 is today, so child n is today plus n - 1 days.
        day.add(Calendar.DATE, child - 1);
        // The time is read from etTime as the page shows it, so the key matches whatever time the
        // page holds.
        return new SimpleDateFormat("yyyy MM dd", Locale.getDefault()).format(day.getTime()) + " "
                + ((TextView) page.findViewById(R.id.etTime)).getText();
    }

    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void postingForTwoDaysWritesBothTripsAndChargesTwice() {
        openShare("25.00");
        fill(2, 3, "5");
        // seat 1 is kept for someone the driver already takes
        ((ViewGroup) page.findViewById(R.id.grlCarSaloon)).getChildAt(1).performClick();
        share();
        // Choosing children 2 to 3 makes the question name two days.
        assertTrue(dialogText(R.id.tvQuestion).contains("2 günlük"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
        idle();

        for (int child = 2; child <= 3; child++) {
            String trip = "trips/" + ME + "/" + tripKey(child);
            assertEquals("Bakı", value(trip + "/from"));
            assertEquals("Gəncə", value(trip + "/to"));
            assertEquals("5", value(trip + "/price"));
            assertEquals("Toyota Corolla 1", value(trip + "/car"));
            assertEquals("10-AB-123", value(trip + "/numberPlateOfCar"));
            assertEquals("true", value(trip + "/wifi"));
            assertEquals("1q_" + ME, value(trip + "/seats/1"));
            assertEquals("4", value(trip + "/seats/4"));
            assertEquals("newShared", value("users/" + ME + "/newTrips/" + tripKey(child)));
        }
        // Child 4 lies outside the range, so no trip exists there.
        assertNull(value("trips/" + ME + "/" + tripKey(4)));
        // Two days cost 2.00 in total, 1.00 a day: 25.00 becomes 23.00, and in the last test 25.00
        // becomes 24.00 for one day.
        assertEquals("23.00", value("users/" + ME + "/balance"));
        Map<?, ?> account = (Map<?, ?>) value("users/" + ME + "/account");
        // The charge for the whole post is one account entry, not one entry per day.
        assertEquals(1, account.size());
        assertEquals("2.00", account.values().iterator().next());
        // every server-time node the page and the post wrote is gone again
        assertEquals(new TreeSet<>(Arrays.asList("maintenance", "singleAdPrice", "trips", "update", "users", "version")),
                new TreeSet<>(((Map<?, ?>) value("")).keySet()));
        MyTripsFragment trips = (MyTripsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        // After posting, the app switches to My trips, passing the first day's key as the
        // "newShared" argument.
        assertEquals(tripKey(2), trips.requireArguments().getString("newShared"));
    }

    @Test
    public void tooLittleBalanceWritesNothing() {
        openShare("1.50");
        fill(2, 3, "5");
        // 1.50 is below the 2.00 that two days cost, so the post is refused before anything is
        // written.
        share();
        assertEquals("Balansınızda kifayət qədər məbləğ yoxdur", dialogText(R.id.tvWarning));
        assertNull(value("trips"));
        assertEquals("1.50", value("users/" + ME + "/balance"));
        assertNull(value("users/" + ME + "/account"));
    }

    @Test
    public void aMissingPriceIsRefused() {
        openShare("25.00");
        fill(2, 2, "");
        share();
        // An empty price opens no dialog; the refusal shows only as the red currency label.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getColor(R.color.red), ((TextView) page.findViewById(R.id.tvAzn)).getCurrentTextColor());
        assertNull(value("trips"));
    }

    @Test
    public void aDayThatHoldsATripPostsNothing() {
        openShare("25.00");
        // One existing node under day 3 is enough to block the post; the free day 2 is not posted
        // either, and nothing is charged.
        put("trips/" + ME + "/" + tripKey(3) + "/from", "Bakı");
        fill(2, 3, "5");
        share();
        ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
        idle();
        assertTrue(dialogText(R.id.tvWarning).startsWith("Eyni tarixdə"));
        assertNull(value("trips/" + ME + "/" + tripKey(2)));
        // No newTrips marker was written.
        assertFalse(read("users/" + ME + "/newTrips").exists());
        assertEquals("25.00", value("users/" + ME + "/balance"));
    }

    @Test
    public void aPostKeepsPlainDigitsWhereTheLocaleWritesOthers() {
        Locale locale = Locale.getDefault();
        // A locale that formats numbers with other digits; the keys are built with tripKey after
        // the restore, so they use plain digits.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            openShare("25.00");
            fill(2, 2, "5");
            share();
            ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
            idle();
        } finally {
            Locale.setDefault(locale);
        }
        // Finding the trip under a plain-digit key shows that the post wrote the date that way,
        // and the balance text keeps plain digits too.
        assertEquals("Gəncə", value("trips/" + ME + "/" + tripKey(2) + "/to"));
        assertEquals("24.00", value("users/" + ME + "/balance"));
    }
}
