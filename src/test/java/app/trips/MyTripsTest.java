/*
 * Exercises the My trips page of MainActivity for a driver and a passenger against seeded database
 * data. seed writes both users, the passenger's cancel allowance and two copies of one four-seat
 * trip, one three days ahead and one two hours back, so each test can check that only the upcoming
 * trip is listed. openMyTrips saves the device user, starts MainActivity and taps the bottom bar.
 * click taps a view, drains the looper and returns the newest dialog, and the tests chain it to
 * reach the trip dialog, the seat dialog and the allowance dialog. Checks on the seat blink move
 * the clock in 500 ms steps with advance.
 */
package app.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.Models.Trip;
import com.galrovel.voyage.style.getti.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ui.adapters.MyClosedTripAdapter;

public class MyTripsTest extends AppTestCase {
    /**
     * User keys used both under users/ and in trip paths; the driver owns every seeded trip, and
     * the passenger holds seat 2 of each.
     */
    static final String DRIVER = "0000000001", PASSENGER = "0000000002";
    /**
     * Trip keys are the "yyyy MM dd HH:mm" text of now plus an offset. TRIP is 3 * 24 * 3600_000
     * ms (72 hours) ahead and PAST 7,200,000 ms (two hours) back, so only TRIP counts as upcoming.
     */
    static final String TRIP = key(3 * 24 * 3600_000L), PAST = key(-2 * 3600_000L);
    /**
     * Ten days ahead as "yyMMdd". It follows the cancel count in cancelTime as "<count>_<yyMMdd>".
     * It is computed once per class load, so the seed and the assertions compare the same text.
     */
    static final String ALLOWANCE_END = new SimpleDateFormat("yyMMdd", Locale.getDefault())
            .format(new Date(System.currentTimeMillis() + 10 * 24 * 3600_000L));

    /**
     * A negative fromNow gives a key in the past. The default locale formats it, so a test that
     * changes the locale must build its keys before or after the change on purpose.
     */
    static String key(long fromNow) {
        return new SimpleDateFormat("yyyy MM dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis() + fromNow));
    }

    /** A driver's trip in a 4-seat car: seat 1 free, 2 the passenger's, 3 closed, 4 free. */
    static void putTrip(String date) {
        String path = "trips/" + DRIVER + "/" + date;
        put(path, new Trip(DRIVER, "Toyota Prius 1", "10-AA-100", "2015", "sedan", "4 sərnişin yeri", "#FFFFFF",
                "true", "true", "false", "false", "false", "false", "false", "false", date, date, "Bakı", "Gəncə",
                "10", "5", "", ""));
        // A free seat holds its own number, a reserved one "<n>q_<user>", and "N" a closed seat.
        // With seat 3 closed, the row shows 3 seats in total and 2 empty (1 and 4).
        put(path + "/seats/1", "1");
        put(path + "/seats/2", "2q_" + PASSENGER);
        put(path + "/seats/3", "N");
        put(path + "/seats/4", "4");
    }

    /**
     * cancelCount becomes the passenger's remaining cancels; "2" leaves some and "0" leaves none.
     */
    static void seed(String cancelCount) {
        putUser(DRIVER, "Əli Vəliyev", "+994 (50)-345-67-89", "pass1", "25.00");
        putUser(PASSENGER, "Aysel Məmmədova", "+994 (55)-111-22-33", "pass2", "25.00");
        put("users/" + PASSENGER + "/cancelTime", cancelCount + "_" + ALLOWANCE_END);
        putTrip(TRIP);
        // The past trip is seeded only so that the list can be shown to leave it out.
        putTrip(PAST);
    }

    /** The program's way in: MainActivity with a saved user, then the bottom bar to My trips. */
    static RecyclerView openMyTrips(String uid, String name) {
        // The device user must be in the prefs before start, because the page is opened as that
        // user.
        saveUser(uid, name, "+994 (50)-000-00-00");
        MainActivity activity = start(MainActivity.class, new Intent(context(), MainActivity.class));
        // One second lets the delayed start-up steps run before the bottom bar is tapped; the
        // second advance does the same for the page switch.
        advance(1000);
        activity.findViewById(R.id.ibMyTripsIcon).performClick();
        advance(1000);
        // Callers read rows with getChildAt, which needs the rows to be laid out by the advances
        // above.
        return activity.findViewById(R.id.rvMyTrips);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Drawables loaded from the same resource share one ConstantState, so assertSame on it checks
     * which resource a seat shows, not Drawable identity.
     */
    static Drawable.ConstantState drawable(int id) {
        return context().getDrawable(id).getConstantState();
    }

    static Drawable.ConstantState background(GridLayout seats, int seat) {
        return seats.getChildAt(seat).getBackground().getConstantState();
    }

    /**
     * If the tap opens no dialog, this still returns the earlier latest dialog; the refused-cancel
     * test relies on exactly that.
     */
    static Dialog click(View view) {
        view.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void driverAndPassengerSeeTheirUpcomingTripWithSeatCounts() {
        seed("2");
        // One entry under newOrders, for seat 2, is what yields "(1) yeni sifariş" and the
        // blinking seat.
        put("trips/" + DRIVER + "/" + TRIP + "/newOrders/2", "2");
        // Marks the trip as new for the passenger; opening it later must remove this entry.
        put("users/" + PASSENGER + "/newTrips/" + TRIP, "newReserved");

        RecyclerView list = openMyTrips(DRIVER, "Əli Vəliyev");
        assertEquals(1, list.getAdapter().getItemCount()); // the past trip is left out
        View row = list.getChildAt(0);
        assertEquals("3", text(row, R.id.tvTotalSeatsV));
        assertEquals("2", text(row, R.id.tvEmptySeatsV));
        assertEquals("(1) yeni sifariş", text(row, R.id.tvNewOrders));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ibDriver).getVisibility());

        // the driver's dialog: the new order blinks and is reset
        GridLayout seats = click(row).findViewById(R.id.grlCarSaloon);
        // Grid child index equals the seat number here: child 2 is seat 2, the passenger's seat.
        assertSame(drawable(R.drawable.car_seat_new_reserved), background(seats, 2));
        advance(500);
        // After 500 ms the new-order frame gives way to the plain full seat.
        assertSame(drawable(R.drawable.car_seat_full), background(seats, 2));
        // Opening the dialog resets newOrders to an empty string rather than removing the node.
        assertEquals("", value("trips/" + DRIVER + "/" + TRIP + "/newOrders"));
        // a taken seat shows its passenger
        assertEquals("Məmmədova", text(click(seats.getChildAt(2)).getWindow().getDecorView(), R.id.tvSurname));

        // A second MainActivity is started as the passenger in the same application, so the
        // database keeps the driver's changes.
        list = openMyTrips(PASSENGER, "Aysel Məmmədova");
        assertEquals(1, list.getAdapter().getItemCount());
        row = list.getChildAt(0);
        assertEquals("3", text(row, R.id.tvTotalSeatsV));
        assertEquals("2", text(row, R.id.tvEmptySeatsV));
        // Counts the passenger's own reserved seat, "2q_" plus their key.
        assertEquals("sənin yerlərin (1)", text(row, R.id.tvYourSeats));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ibPassenger).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvNewTrip).getVisibility());
        click(row); // opening the trip clears the new-trip badge
        assertEquals(View.GONE, row.findViewById(R.id.tvNewTrip).getVisibility());
        // A removed node reads back as null, unlike the empty string left for newOrders.
        assertEquals(null, value("users/" + PASSENGER + "/newTrips/" + TRIP));
    }

    /** The passenger marks their seat, asks to cancel and confirms the allowance dialog. */
    static Dialog cancelOwnSeat() {
        RecyclerView list = openMyTrips(PASSENGER, "Aysel Məmmədova");
        Dialog trip = click(list.getChildAt(0));
        // Child 2 is the passenger's own seat, which the dialog labels with its number followed by
        // "sən".
        TextView own = (TextView) ((GridLayout) trip.findViewById(R.id.grlCarSaloon)).getChildAt(2);
        assertEquals("2sən", own.getText().toString());
        // Tapping the own seat selects it, so that bReserveAndCancel offers to cancel it.
        click(own);
        Dialog question = click(trip.findViewById(R.id.bReserveAndCancel));
        return click(question.findViewById(R.id.bYes));
    }

    @Test
    public void passengerCancelsASeatWithinTheMonthlyAllowance() {
        seed("2");
        put("trips/" + DRIVER + "/" + TRIP + "/newOrders/2", "2"); // the driver has not opened it since
        // Returns the allowance dialog reached after answering yes to the cancel question.
        Dialog allowance = cancelOwnSeat();
        // With cancels left the button reads "Davam et"; the no-allowance test expects "Qəbul et".
        assertEquals("Davam et", text(allowance.getWindow().getDecorView(), R.id.bOk));
        click(allowance.findViewById(R.id.bOk));

        String trip = "trips/" + DRIVER + "/" + TRIP;
        // The seat goes back to its plain number, so it is free again.
        assertEquals("2", value(trip + "/seats/2"));
        assertEquals("2", value(trip + "/cancelledOrders/2"));
        // One of the two cancels is used up (2 becomes 1), and the end day is left as it was.
        assertEquals("1_" + ALLOWANCE_END, value("users/" + PASSENGER + "/cancelTime"));
        assertEquals("Səfəriniz təxirə salındı", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvWarning));

        // the driver follows the pushed notice: the freed seat blinks, and both order lists are reset
        saveUser(DRIVER, "Əli Vəliyev", "+994 (50)-345-67-89");
        // The extra "yourTripDateAndTime" makes MainActivity open that trip's dialog directly, as
        // the pushed notice does.
        start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("yourTripDateAndTime", TRIP));
        advance(1000);
        GridLayout seats = ShadowDialog.getLatestDialog().findViewById(R.id.grlCarSaloon);
        // The freed seat first shows the new-cancelled drawable, and 500 ms later the empty seat.
        assertSame(drawable(R.drawable.car_seat_new_cancelled), background(seats, 2));
        advance(500);
        assertSame(drawable(R.drawable.car_seat_empty), background(seats, 2));
        assertEquals("", value(trip + "/newOrders"));
        // Opening the trip resets both order lists to empty strings.
        assertEquals("", value(trip + "/cancelledOrders"));
    }

    @Test
    public void withNoAllowanceLeftTheCancelIsRefused() {
        seed("0");
        Dialog allowance = cancelOwnSeat();
        assertEquals("Qəbul et", text(allowance.getWindow().getDecorView(), R.id.bOk));
        click(allowance.findViewById(R.id.bOk));

        // The refused cancel leaves the seat reserved and the count at 0.
        assertEquals("2q_" + PASSENGER, value("trips/" + DRIVER + "/" + TRIP + "/seats/2"));
        assertEquals("0_" + ALLOWANCE_END, value("users/" + PASSENGER + "/cancelTime"));
        assertFalse(allowance.isShowing());
        // The allowance dialog is still the latest, so no confirmation dialog was opened after it.
        assertSame(allowance, ShadowDialog.getLatestDialog()); // no "cancelled" confirmation
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnCounts() {
        seed("2");
        put("trips/" + DRIVER + "/" + TRIP + "/seats/1", "1q_" + DRIVER); // kept for someone the driver takes
        put("trips/" + DRIVER + "/" + TRIP + "/newOrders/2", "2");
        // A second trip four days ahead that holds none of the driver's seats and has no new
        // orders.
        String quiet = key(4 * 24 * 3600_000L);
        putTrip(quiet);
        // The quiet trip's view count is set to 0, while the busy trip keeps the "5" that putTrip
        // writes.
        put("trips/" + DRIVER + "/" + quiet + "/view", "0");
        RecyclerView list = openMyTrips(DRIVER, "Əli Vəliyev");
        MyClosedTripAdapter adapter = (MyClosedTripAdapter) list.getAdapter();
        // The adapter's order is not assumed; the position of TRIP is looked up in myClosedTrips.
        int busy = adapter.myClosedTrips.get(0).tripDateAndTime.equals(TRIP) ? 0 : 1;
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(busy);
        assertEquals("sənin yerlərin (1)", text(holder.itemView, R.id.tvYourSeats));
        assertEquals("(1) yeni sifariş", text(holder.itemView, R.id.tvNewOrders));
        assertEquals("5", text(holder.itemView, R.id.tvView));

        // Binding the same holder to the other trip, as recycling does, must clear the counts left
        // by the busy trip instead of keeping them.
        adapter.onBindViewHolder(holder, 1 - busy);
        assertEquals("", text(holder.itemView, R.id.tvYourSeats));
        assertEquals("", text(holder.itemView, R.id.tvNewOrders));
        assertEquals("0", text(holder.itemView, R.id.tvView));
    }

    @Test
    public void aClosedTripDialogStopsBlinkingTheNewOrder() {
        seed("2");
        put("trips/" + DRIVER + "/" + TRIP + "/newOrders/2", "2");
        Dialog trip = click(openMyTrips(DRIVER, "Əli Vəliyev").getChildAt(0));
        GridLayout seats = trip.findViewById(R.id.grlCarSaloon);
        // The dialog is closed halfway into the blink.
        advance(500);
        trip.findViewById(R.id.ibDelete).performClick();
        advance(500);
        // Once the dialog is closed, further clock time must leave seat 2 on the full seat
        // drawable.
        assertSame(drawable(R.drawable.car_seat_full), background(seats, 2));
    }
}
