/*
 * Drives seat reservation end to end through the UI against the test database. A seeded driver's
 * trip is found by search and opened, two seats are marked, and reserve is tapped. Both tests
 * start from openTripAndMarkTwoSeats, so every assertion begins with the confirmation dialog
 * showing. The second test changes a seat between marking and confirming, which shows the write
 * checks the database's current seats rather than what the dialog saw.
 */
package app.animation;

import static app.trips.SearchTest.day;
import static app.trips.SearchTest.openSearch;
import static app.trips.SearchTest.page;
import static app.trips.SearchTest.putTrip;
import static app.trips.SearchTest.run;
import static app.trips.SearchTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import addcar.SearchResultFragment;
import app.trips.MyTripsFragment;

public class ReservationTest extends AppTestCase {

    /**
     * The seat values asserted below end in ME, so ME has to be the id the app treats as the
     * current user.
     */
    static final String ME = "0000000001", DRIVER = "0000000002";
    /**
     * Database path of the seeded trip: the driver id, then the trip key that putTrip builds from
     * day(2) and the time.
     */
    static final String TRIP = "trips/" + DRIVER + "/" + day(2) + " 12:00";


    /** Finds the seeded trip, opens its row (TripOpenDialog) and marks seats 1 and 2. */
    static MainActivity openTripAndMarkTwoSeats() {
        putUser(DRIVER, "Vali Valiyev", "+994 (50)-222-22-22", "pass", "25.00");
        put("users/" + DRIVER + "/token", "standin:driver");
        putTrip(DRIVER, day(2) + " 12:00", "sedan", "Bakı", "Gəncə");
        MainActivity activity = openSearch();
        search(activity, 2, "Bakı", "Gəncə");
        // Gives the search results time to load before the first result row is clicked.
        run(3000);
        ((SearchResultFragment) page(activity)).resultsRecycler.getChildAt(0).performClick();
        run(200);
        // Grid children 1 and 2 are clicked, and the confirmation text asserted below shows they
        // become seats 1 and 2.
        GridLayout seats = ShadowDialog.getLatestDialog().findViewById(R.id.grlCarSaloon);
        seats.getChildAt(1).performClick();
        seats.getChildAt(2).performClick();
        // Reserve only opens the confirmation dialog; nothing is written to the seats yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.bReserveAndCancel).performClick();
        run(200);
        return activity;
    }

    @Test
    public void reservingTwoFreeSeatsWritesThemUnderTheUser() {
        MainActivity activity = openTripAndMarkTwoSeats();
        // Opening the row alone already sets the trip's view value to 1, before any reservation.
        assertEquals("1", value(TRIP + "/view"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Siz 1 nömrəli yeri qadın, 2 nömrəli yeri qadın olmaq üzrə toplam 2 yer rezerv edirsiniz",
                ((TextView) confirm.findViewById(R.id.tvQuestion)).getText().toString());
        confirm.findViewById(R.id.bYes).performClick();
        run(500);

        // A reserved seat becomes its number, a letter and the user id, while unmarked seat 3
        // keeps its bare number.
        assertEquals("1q_" + ME, value(TRIP + "/seats/1"));
        assertEquals("2q_" + ME, value(TRIP + "/seats/2"));
        assertEquals("3", value(TRIP + "/seats/3"));
        assertEquals("2", value(TRIP + "/newOrders/2"));
        assertEquals("newReserved", value("users/" + ME + "/newTrips/" + day(2) + " 12:00"));
        // After confirming, the app moves to MyTripsFragment and passes the trip key as the
        // newReserved argument.
        assertTrue(page(activity) instanceof MyTripsFragment);
        assertEquals(day(2) + " 12:00", page(activity).getArguments().getString("newReserved"));
    }

    @Test
    public void aSeatTakenMeanwhileIsRefused() {
        openTripAndMarkTwoSeats();
        // Another user takes seat 2 after the dialog opened, so confirming has to read the current
        // seats.
        put(TRIP + "/seats/2", "2k_0000000003");
        ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
        run(500);

        assertEquals("Bu yer (yerlər) artıq boş deyil",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvWarning)).getText().toString());
        // The refusal is all or nothing: seat 1 is still free but is not written either, and no
        // newTrips entry is made.
        assertEquals("1", value(TRIP + "/seats/1"));
        assertEquals("2k_0000000003", value(TRIP + "/seats/2"));
        assertNull(value("users/" + ME + "/newTrips"));
    }
}
