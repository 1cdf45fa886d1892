/*
 * Tests MyProfileFragment for a signed-in user: the shown details and cars, renaming, deleting
 * cars, the account history and signing out. Each car is kept in both the database and shared
 * preferences, and saveCar writes both so the tests can check that the fragment keeps them in
 * step. openProfile reaches the fragment through the bottom bar, and clickYes answers whichever
 * confirmation dialog is on top.
 */
package app.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyProfileTest extends AppTestCase {
    private static final String ME = "0000000001";

    /** A car as AddCar saves it: users/ME/cars/slot in the database and car<slot>Information in the prefs. */
    private static void saveCar(int slot, String marque, String plate) {
        Map<String, Object> car = new HashMap<>();
        car.put("marque", marque);
        car.put("model", "M" + slot);
        car.put("numberPlate", plate);
        car.put("productionYear", "2015");
        car.put("bodyType", "sedan");
        car.put("saloon", "dəri");
        car.put("color", "#112233");
        car.put("wifi", true);
        put("users/" + ME + "/cars/" + slot, car);
        // commit writes synchronously, so the prefs already hold the car when openProfile starts
        // the activity.
        context().getSharedPreferences("car" + slot + "Information", Context.MODE_PRIVATE).edit()
                .putString("marque", marque).putString("model", "M" + slot).putString("numberPlate", plate)
                .putString("productionYear", "2015").putString("bodyType", "sedan")
                .putString("saloon", "dəri").putString("color", "#112233").commit();
    }

    @Before
    public void signedInUser() {
        putUser(ME, "Ali Valiyev", "+994 (50)-345-67-89", "pw", "25.00");
        saveUser(ME, "Ali Valiyev", "+994 (50)-345-67-89");
    }

    /** MainActivity with the saved user, then the profile icon of the bottom bar. */
    private static MyProfileFragment openProfile() {
        MainActivity activity = start(MainActivity.class, new Intent(context(), MainActivity.class));
        // The first wait lets MainActivity settle before the bottom-bar click, and the second lets
        // the profile load.
        advance(1000);
        activity.findViewById(R.id.ibMyProfileIcon).performClick();
        advance(1000);
        return (MyProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private static void clickYes() {
        // Confirms the dialog on top, then idles so the resulting writes and callbacks finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
        idle();
    }

    @Test
    public void profileShowsSavedUserBalanceAndCars() {
        saveCar(1, "Toyota", "10-AA-100");
        MyProfileFragment profile = openProfile();
        View root = profile.requireView();
        // The stored nameSurname is split at the space into the name and surname fields.
        assertEquals("Ali", ((TextView) root.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Valiyev", ((TextView) root.findViewById(R.id.tvSurname)).getText().toString());
        assertEquals("+994 (50)-345-67-89", ((TextView) root.findViewById(R.id.tvPhoneNumber)).getText().toString());
        assertEquals("ID " + ME, ((TextView) root.findViewById(R.id.tvSubscriptionID)).getText().toString());
        // The balance is shown as stored, with azn appended.
        assertEquals("25.00 azn", ((TextView) root.findViewById(R.id.tvBalanceV)).getText().toString());
        assertEquals("Toyota M1", profile.tvCar1.getText().toString());
        assertEquals(View.VISIBLE, profile.clCar1.getVisibility());
        assertEquals(View.GONE, profile.clCar2.getVisibility());

        profile.tvCar1.performClick();
        // The details panel records its state in its tag, and the first tap opens it.
        assertEquals("open", profile.clCar1Details.getTag());
        profile.tvCar1.performClick();
        // Closing is animated, so the tag only changes to close once the animation time has
        // passed.
        advance(600);
        assertEquals("close", profile.clCar1Details.getTag());
    }

    @Test
    public void renamingWritesNameSurname() {
        MyProfileFragment profile = openProfile();
        // The first tap on edit makes the name editable, and the second submits it and asks for
        // confirmation.
        profile.tvEdit.performClick();
        profile.etNameSurname.setText("Veli Aliyev");
        profile.tvEdit.performClick();
        clickYes();

        // The new name goes to both the database and the userInformation prefs, and the shown
        // first name is updated.
        assertEquals("Veli Aliyev", value("users/" + ME + "/nameSurname"));
        assertEquals("Veli Aliyev", context().getSharedPreferences("userInformation", Context.MODE_PRIVATE)
                .getString("nameSurname", null));
        assertEquals("Veli", profile.tvName.getText().toString());
        assertEquals(View.VISIBLE, profile.tvName.getVisibility());
    }

    @Test
    public void deletingACarRenumbersTheRestUnlessAFutureTripUsesIt() {
        saveCar(1, "Toyota", "10-AA-100");
        saveCar(2, "Honda", "20-BB-200");
        saveCar(3, "Kia", "30-CC-300");
        // A trip tomorrow with no set time counts until 23:59 of its day.
        String tomorrow = new SimpleDateFormat("yyyy MM dd", Locale.getDefault())
                .format(System.currentTimeMillis() + 86_400_000L) + " --:--";
        Map<String, Object> trip = new HashMap<>();
        // The plate ties this trip to car 1, which is why deleting car 1 is refused.
        trip.put("numberPlateOfCar", "10-AA-100");
        trip.put("driver", "Ali Valiyev");
        trip.put("car", "Toyota M1 1");
        trip.put("from", "Bakı");
        trip.put("to", "Gəncə");
        trip.put("price", "5.00");
        trip.put("tripDateAndTime", tomorrow);
        // Stored under trips/ME, so it counts as an upcoming trip of the user's own.
        put("trips/" + ME + "/" + tomorrow, trip);
        MyProfileFragment profile = openProfile();

        profile.tvDeleteCar1.performClick();
        clickYes();
        // Car 1 is still present, and a warning dialog is shown in place of the deletion.
        assertEquals("10-AA-100", value("users/" + ME + "/cars/1/numberPlate"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvWarning) != null);

        profile.tvDeleteCar2.performClick();
        clickYes();
        // Deleting car 2 moves car 3 into slot 2, in both the database and the prefs, and empties
        // slot 3.
        assertEquals("30-CC-300", value("users/" + ME + "/cars/2/numberPlate"));
        assertNull(value("users/" + ME + "/cars/3"));
        assertEquals("Kia", context().getSharedPreferences("car2Information", Context.MODE_PRIVATE)
                .getString("marque", null));
        assertFalse(context().getSharedPreferences("car3Information", Context.MODE_PRIVATE).contains("marque"));
        assertEquals("Kia M3", profile.tvCar2.getText().toString());
        assertEquals(View.GONE, profile.clCar3.getVisibility());
        // The renumbering writes only under users/ME and creates no node at a root path named by
        // the id.
        assertNull(value(ME));
    }

    @Test
    public void accountHistoryListsTheEntries() {
        // Account entries are keyed by time and hold signed amounts; the list shows one row per
        // entry.
        put("users/" + ME + "/account/2024 05 01 10:00", "-2.00");
        put("users/" + ME + "/account/2024 05 02 11:00", "-3.00");
        MyProfileFragment profile = openProfile();
        profile.tvAccounting.performClick();
        idle();

        assertEquals(View.VISIBLE, profile.clAccountActivities.getVisibility());
        RecyclerView list = profile.rvAccountActivities;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, profile.tvNotFound.getVisibility());
    }

    @Test
    public void signOutClearsTheUserAndAllThreeCars() {
        for (int slot = 1; slot <= 3; slot++) {
            saveCar(slot, "Car" + slot, "0" + slot + "-AA-000");
            // Seat prefs are seeded for every slot so the test can show that sign-out clears them
            // too.
            context().getSharedPreferences("car" + slot + "Seats", Context.MODE_PRIVATE).edit()
                    .putString("1", "A").commit();
        }
        MyProfileFragment profile = openProfile();
        profile.exitButton.performClick();
        clickYes();

        for (String prefs : new String[]{"userInformation", "car1Information", "car2Information",
                "car3Information", "car1Seats", "car2Seats", "car3Seats"}) {
            // Each prefs file must end up fully empty, not just missing the keys seeded here.
            assertTrue(prefs, context().getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().isEmpty());
        }
        // After sign-out, EntryActivity is started and asked to show sign-in, and a toast confirms
        // the sign-out.
        Intent next = shadowOf(profile.requireActivity()).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signIn", next.getStringExtra("userWantsTo"));
        assertEquals("Uğurla hesabınızdan çıxdınız", ShadowToast.getTextOfLatestToast());
    }
}
