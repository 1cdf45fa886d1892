/*
 * Tests the Search page. openSearch saves a device user, starts MainActivity and taps the search
 * icon. search picks a day in the calendar strip, both cities and the sedan body type, then taps
 * the search button, which replaces the page with SearchResultFragment; the tests then read its
 * trips list. putTrip writes trips with four free seats, so results depend only on the day, the
 * route and the body type. run moves the clock in 20 ms steps instead of one jump.
 */
package app.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.Models.ClosedTrip;
import com.galrovel.voyage.style.getti.Models.Trip;
import com.galrovel.voyage.style.getti.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import addcar.SearchResultFragment;

public class SearchTest extends AppTestCase {


    /** "yyyy MM dd" of today plus the given days, as the calendar's day child 1 + days stands for. */
    public static String day(int plus) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so day(2) near a month's end gives the next
        // month's date.
        calendar.add(Calendar.DATE, plus);
        return new SimpleDateFormat("yyyy MM dd", Locale.getDefault()).format(calendar.getTime());
    }

    /** A trip as ShareFragment posts it: trips/<driver>/<date time>, four free seats. */
    public static void putTrip(String driver, String dateAndTime, String bodyType, String from, String to) {
        put("trips/" + driver + "/" + dateAndTime, new Trip(driver, "Kia Rio 1", "10-AA-100", "2015", bodyType,
                "4 sərnişin yeri", "#112233", "true", "true", "false", "false", "false", "false", "false", "false",
                day(0) + " 09:00", dateAndTime, from, to, "10", "0", "", ""));
        // Each seat holds its own number, so all four are free.
        for (int seat = 1; seat <= 4; seat++) put("trips/" + driver + "/" + dateAndTime + "/seats/" + seat, "" + seat);
    }

    /** Moves the clock in frame-sized steps, so that each frame's layout lets the posted steps run. */
    public static void run(long millis) {
        // For example, 1100 ms runs 55 steps of 20 ms, each followed by advance's own idle.
        for (long t = 0; t < millis; t += 20) advance(20);
    }

    public static MainActivity openSearch() {
        saveUser("0000000001", "Ali Aliyev", "+994 (50)-111-11-11");
        MainActivity activity = start(MainActivity.class, null);
        // Lets the start-up steps finish before the bottom bar is used.
        run(1100);
        activity.findViewById(R.id.ibSearchIcon).performClick();
        run(500);
        return activity;
    }

    public static Fragment page(MainActivity activity) {
        // main_layout holds the current page, first SearchFragment and, after a search,
        // SearchResultFragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    /** Picks the day today + days, the two cities and the sedan body type, then taps bSearch. */
    public static void search(MainActivity activity, int days, String from, String to) {
        SearchFragment search = (SearchFragment) page(activity);
        // Child 1 is today, so the day today + days sits at child 1 + days.
        search.daysLayout.getChildAt(1 + days).performClick();
        search.fromField.setText(from);
        search.toField.setText(to);
        activity.findViewById(R.id.llBodySedan).performClick();
        search.searchButton.performClick();
        // Gives the search and the page switch time to finish before the caller reads the page.
        run(500);
    }

    @Test
    public void searchFindsTheTripOfTheDayCitiesAndBodyType() {
        putUser("0000000002", "Vali Valiyev", "+994 (50)-222-22-22", "pass", "25.00");
        putTrip("0000000002", day(2) + " 12:00", "sedan", "Bakı", "Gəncə");
        // Of the five trips, only the first matches: the others differ by day, origin, destination
        // or body type.
        putTrip("0000000002", day(3) + " 12:00", "sedan", "Bakı", "Gəncə");
        putTrip("0000000002", day(2) + " 13:00", "sedan", "Sumqayıt", "Gəncə");
        putTrip("0000000002", day(2) + " 14:00", "sedan", "Bakı", "Sumqayıt");
        putTrip("0000000002", day(2) + " 15:00", "minivan", "Bakı", "Gəncə");
        MainActivity activity = openSearch();
        search(activity, 2, "Bakı", "Gəncə");

        List<ClosedTrip> found = ((SearchResultFragment) page(activity)).trips;
        assertEquals(1, found.size());
        assertEquals(day(2) + " 12:00", found.get(0).tripDateAndTime);
    }

    @Test
    public void aCityNotInTheListIsCleared() {
        MainActivity activity = openSearch();
        SearchFragment search = (SearchFragment) page(activity);
        // The destination is not in the city list, so the search must not run.
        search(activity, 2, "Bakı", "Paris");

        // The page stays on SearchFragment, the bad field is emptied with a red hint, and the
        // valid origin is kept.
        assertTrue(page(activity) instanceof SearchFragment);
        assertEquals("", search.toField.getText().toString());
        assertEquals(activity.getColor(R.color.red), search.toField.getCurrentHintTextColor());
        assertEquals("Bakı", search.fromField.getText().toString());
    }

    @Test
    public void searchWorksWhereTheLocaleWritesOtherDigits() {
        putUser("0000000002", "Vali Valiyev", "+994 (50)-222-22-22", "pass", "25.00");
        putTrip("0000000002", day(2) + " 12:00", "sedan", "Bakı", "Gəncə");
        Locale locale = Locale.getDefault();
        // This locale formats numbers with other digits, while the trip key above was written with
        // plain digits before the switch; the search must still find it.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            MainActivity activity = openSearch();
            search(activity, 2, "Bakı", "Gəncə");
            assertEquals(1, ((SearchResultFragment) page(activity)).trips.size());
        } finally {
            // Restored in finally so that later tests in the same run get the usual locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRecreatedResultPageKeepsItsTrips() {
        putUser("0000000002", "Vali Valiyev", "+994 (50)-222-22-22", "pass", "25.00");
        putTrip("0000000002", day(2) + " 12:00", "sedan", "Bakı", "Gəncə");
        saveUser("0000000001", "Ali Aliyev", "+994 (50)-111-11-11");
        // Built through a controller rather than start(), so that the test can recreate the
        // activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(1100);
        controller.get().findViewById(R.id.ibSearchIcon).performClick();
        run(500);
        search(controller.get(), 2, "Bakı", "Gəncə");
        // e.g. rotated: the system makes the page anew from its saved state
        controller.recreate();
        List<ClosedTrip> found = ((SearchResultFragment) page(controller.get())).trips;
        assertEquals(1, found.size());
        assertEquals(day(2) + " 12:00", found.get(0).tripDateAndTime);
    }
}
