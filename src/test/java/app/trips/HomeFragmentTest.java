/*
 * Tests HomeFragment's trip feed and its filter tabs, the driver categories, the rating prompt and
 * two loading edge cases, all against seeded database content. Trip keys are real time offsets
 * from now, so the clock at test time decides which trips are past and which are upcoming. home()
 * starts MainActivity as a returning saved user would, and rows() forces a layout so the
 * recycler's children can be read. The feed loads through a server-time handshake that leaves a
 * temporary root node, which has to be removed again.
 */
package app.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.Models.Car;
import com.galrovel.voyage.style.getti.Models.Trip;
import com.galrovel.voyage.style.getti.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.vehicle.FirebaseConfig;

public class HomeFragmentTest extends AppTestCase {

    private static final String ME = "0000000001";
    /**
     * One day in milliseconds; whole-day offsets put trips clearly on one side of now.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Formats now plus the offset with a fixed US locale, so the key's digits do not depend on the
     * device locale.
     */
    private static String when(long offset, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis() + offset));
    }

    /**
     * Seeds a trip under trips/driver/key, using the key for both date fields, with four free
     * seats whose values are their own numbers.
     */
    private static void putTrip(String driver, long offset, String bodyType, String to) {
        String key = when(offset, "yyyy MM dd HH:mm");
        put("trips/" + driver + "/" + key, new Trip(driver, "Mercedes Sprinter 1", "10-AB-100", "2015", bodyType,
                "4 sərnişin yeri", "#FFFFFF", "true", "true", "false", "false", "false", "false", "false", "false",
                key, key, "Gəncə", to, "10", "0", "", ""));
        for (int seat = 1; seat <= 4; seat++) put("trips/" + driver + "/" + key + "/seats/" + seat, String.valueOf(seat));
    }

    /**
     * Seeds a driver with point 5 and a single car; the piano flag decides which category lists
     * that driver.
     */
    private static void putDriver(String id, String name, boolean piano) {
        // The phone number and plate end in the id's last digit, so each seeded driver gets
        // distinct values.
        putUser(id, name, "+994 (55)-000-00-0" + id.charAt(9), "pw", "25.00");
        put("users/" + id + "/point", "5");
        put("users/" + id + "/cars/1", new Car("Kia", "Rio", "10-AB-10" + id.charAt(9), "2018", "sedan",
                "4 sərnişin yeri", "#FFFFFF", true, true, false, false, false, false, false, false,
                piano, false, false, false, false));
        for (int seat = 1; seat <= 4; seat++) put("users/" + id + "/cars/1/seats/" + seat, String.valueOf(seat));
    }

    @Before
    public void signedInUser() {
        putUser(ME, "Əli Vəliyev", "+994 (50)-345-67-89", "pass1", "25.00");
        saveUser(ME, "Əli Vəliyev", "+994 (50)-345-67-89");
    }

    /** Starts the program as EntryActivity leaves it for a saved user and waits out the intro. */
    private static HomeFragment home() {
        MainActivity activity = start(MainActivity.class, new Intent(context(), MainActivity.class));
        advance(1000);
        advance(2000);
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private static List<String> rows(HomeFragment home, int textId) {
        RecyclerView list = home.homeRecycler;
        // A tall, exact size lets every seeded row be laid out at once, so the list holds all rows
        // and not only those a screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private static List<String> tab(HomeFragment home, int tabId) {
        // A tab click filters the list in place; idle lets the new list settle before it is read.
        home.getView().findViewById(tabId).performClick();
        idle();
        return rows(home, R.id.tvFromTo);
    }

    @Test
    public void feedListsUpcomingTripsAndEachTabNarrowsIt() {
        putTrip("0000000002", 2 * DAY, "avtobus", "Bakı");
        putTrip("0000000002", 3 * DAY, "sedan", "Şəki");
        putTrip("0000000003", DAY, "yük maşını", "Quba");
        // This trip is a day in the past and must not appear anywhere.
        putTrip("0000000004", -DAY, "avtobus", "Lənkəran");
        HomeFragment home = home();

        List<String> feed = rows(home, R.id.tvFromTo);
        // The feed is ordered by trip time, earliest first, and the past trip is left out.
        assertEquals(List.of("Gəncə-Quba", "Gəncə-Bakı", "Gəncə-Şəki"), feed);
        assertEquals(View.GONE, home.notFoundButton.getVisibility());

        assertEquals(List.of("Gəncə-Quba", "Gəncə-Bakı", "Gəncə-Şəki"), tab(home, R.id.tvThirdTab1));
        // Tab 2 keeps only the bus trip, tab 3 the bus and sedan trips, tab 4 only the bus trip,
        // and tab 5 only the truck trip.
        assertEquals(List.of("Gəncə-Bakı"), tab(home, R.id.ibThirdTab2));
        assertEquals(List.of("Gəncə-Bakı", "Gəncə-Şəki"), tab(home, R.id.tvThirdTab3));
        assertEquals(List.of("Gəncə-Bakı"), tab(home, R.id.tvThirdTab4));
        assertEquals(List.of("Gəncə-Quba"), tab(home, R.id.tvThirdTab5));
        // each handshake node is removed again: only the seeded roots are left
        assertEquals(List.of("maintenance", "singleAdPrice", "trips", "update", "users", "version"), keys(""));
    }

    /**
     * Snapshot children come back ordered by key, which the root-key assertion above relies on.
     */
    private static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        read(path).getChildren().forEach(child -> keys.add(child.getKey()));
        return keys;
    }

    @Test
    public void categoryShowsTheDriversWhoseCarsCarryIt() {
        putDriver("0000000002", "Vüqar Məmmədov", true);
        putDriver("0000000003", "Rəşad Quliyev", false);
        HomeFragment home = home();

        // The first category lists only the driver whose car has the piano flag set, with the
        // surname cut to its initial.
        home.getView().findViewById(R.id.bSecondTab1).performClick();
        idle();
        assertEquals(List.of("Vüqar M."), rows(home, R.id.tvNameSurname));
        assertEquals(View.VISIBLE, home.homeRecycler.getVisibility());

        home.homeRecycler.getChildAt(0).performClick();
        idle();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertEquals("Vüqar Məmmədov", ((TextView) profile.findViewById(R.id.tvNameSurname)).getText().toString());
        // The profile shows car 1 as its marque and model joined by a space.
        assertEquals("Kia Rio", ((TextView) profile.findViewById(R.id.tvCar)).getText().toString());

        home.getView().findViewById(R.id.bSecondTab2).performClick();
        idle();
        // The second category matches no seeded car, so the not-found button appears.
        assertEquals(View.VISIBLE, home.notFoundButton.getVisibility());
    }

    @Test
    public void ratingAPastTripAppendsThePointToTheDriver() {
        putDriver("0000000002", "Vüqar Məmmədov", false);
        // A pending rating is keyed by the trip time in yyMMddHHmm and holds the driver, route and
        // trip time. A day-old entry makes the home page ask for the rating on start.
        String waiting = "users/" + ME + "/driversWaitingForRate/" + when(-DAY, "yyMMddHHmm");
        put(waiting + "/driver", "0000000002");
        put(waiting + "/fromTo", "Gəncə-Bakı");
        put(waiting + "/tripDateAndTime", when(-DAY, "yyyy MM dd HH:mm"));
        home();

        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertTrue(((TextView) rating.findViewById(R.id.tvRatingText)).getText().toString().contains("Gəncə-Bakı"));
        ((RatingBar) rating.findViewById(R.id.rbDriverRating)).setRating(3);
        rating.findViewById(R.id.bRate).performClick();
        idle();
        // The new point is appended to the existing one after a space rather than combined with
        // it.
        assertEquals("5 3", value("users/0000000002/point"));
        // The pending entry is deleted once the rating is given.
        assertNull(value(waiting));
        assertFalse(rating.isShowing());
    }

    @Test
    public void aServerTimeThatIsGoneLeavesTheFeedEmpty() {
        putTrip("0000000002", DAY, "sedan", "Bakı");
        HomeFragment home = home();
        // Runs the loader by hand with a time key that is not in the database; with no server time
        // to read, the feed stays empty.
        FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new HomeTripsLoader(home, "-gone", home.getView()));
        idle();
        assertEquals(View.VISIBLE, home.notFoundButton.getVisibility());
    }

    @Test
    public void aTripRowWhoseCarIsGoneStillOpens() {
        putTrip("0000000002", DAY, "sedan", "Bakı");
        HomeFragment home = home();
        // rows forces a layout so the first row exists to be clicked.
        rows(home, R.id.tvFromTo);
        // Removes the trip's car field after the row is shown, so the click has to cope with it
        // missing.
        put("trips/0000000002/" + read("trips/0000000002").getChildren().iterator().next().getKey() + "/car", null);
        home.homeRecycler.getChildAt(0).performClick();
        idle();
        assertEquals("Bakı", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTo)).getText().toString());
    }
}
