/*
 * Robolectric tests of the add-car form. The form is opened from the Share page of a signed-in
 * user who has no car, and reopened for editing from My profile. Each test seeds a user and starts
 * MainActivity, then fills the form returned by openAddCar. The checks cover the database nodes
 * under the user's cars, the car1Information and car1Seats prefs, the image file written for car
 * 1, and which fragment shows in main_layout afterwards.
 */
package addcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

import app.trips.MyProfileFragment;
import app.trips.ShareFragment;

public class AddCarTest extends AppTestCase {
    /**
     * The seeded user's id, used both for seeding and for building the database paths that are
     * checked.
     */
    private static final String ME = "0000000001";
    private MainActivity activity;

    /**
     * Returns whichever fragment currently fills main_layout, which is how each test learns which
     * page navigation landed on.
     */
    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    /** The saved user's Share page has no car yet; its add-car button opens the form. */
    private View openAddCar() {
        putUser(ME, "Ali Valiyev", "+994 (50)-345-67-89", "pw", "25.00");
        saveUser(ME, "Ali Valiyev", "+994 (50)-345-67-89");
        activity = start(MainActivity.class, new Intent(context(), MainActivity.class));
        advance(1000);
        activity.findViewById(R.id.ibShareIcon).performClick();
        advance(1000);
        // The add-car block is visible only because the saved user has no car yet; the button
        // tapped next lies inside it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clAddCar).getVisibility());
        activity.findViewById(R.id.bShareAddCar).performClick();
        // 3000 ms lets the form's 3 s loading dialog finish before the view is handed back.
        advance(3000);
        return page().requireView();
    }

    /**
     * Sets the whole text in one call rather than char by char, so masks that react to typing see
     * a single change.
     */
    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /**
     * Fills every required field. Tapping the second swatch in the first color row is what the
     * tests later expect to store as "#000000".
     */
    private void fill(View form, String plate, String year) {
        type(form, R.id.atvMarqueOfCar, "Toyota");
        type(form, R.id.atvModelOfCar, "Corolla");
        type(form, R.id.atvNumberPlateOfCar, plate);
        type(form, R.id.atvProductionYearOfCar, year);
        form.findViewById(R.id.llBodySedan).performClick();
        ((ViewGroup) ((ViewGroup) form.findViewById(R.id.includeStandOfColor)).getChildAt(0)).getChildAt(1).performClick();
        type(form, R.id.atvSaloonOfCar, "4 sərnişin yeri");
        form.findViewById(R.id.sWifi).performClick();
        // The helper's returned dialog must already be closed, which shows the picked image was
        // accepted without leaving a chooser open.
        assertFalse(pickFromGallery(activity, form.findViewById(R.id.sivCarImage1)).isShowing());
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void addingACarWritesItAndEditingChangesIt() throws InterruptedException {
        View form = openAddCar();
        fill(form, "10-AB-123", "2015");
        // seat 2 is not offered: it shows N, the others renumber
        ((ViewGroup) form.findViewById(R.id.grlCarSaloon)).getChildAt(2).performClick();
        form.findViewById(R.id.bDone).performClick();
        idle();

        // The first car is stored under the key 1, matching the car1 prefix of the prefs and of
        // the image file.
        String car = "users/" + ME + "/cars/1";
        assertEquals("Toyota", value(car + "/marque"));
        assertEquals("Corolla", value(car + "/model"));
        assertEquals("10-AB-123", value(car + "/numberPlate"));
        assertEquals("2015", value(car + "/productionYear"));
        assertEquals("sedan", value(car + "/bodyType"));
        assertEquals("4 sərnişin yeri", value(car + "/saloon"));
        assertEquals("#000000", value(car + "/color"));
        assertEquals(true, value(car + "/wifi"));
        assertEquals("N", value(car + "/seats/2"));
        // Seat 2 is excluded, so seats are renumbered around it: 1, N, 2, 3. Seat 4 therefore
        // stores "3".
        assertEquals("3", value(car + "/seats/4"));
        assertEquals("10-AB-123", prefs("car1Information").getString("numberPlate", null));
        assertTrue(prefs("car1Information").getBoolean("wifi", false));
        assertEquals("N", prefs("car1Seats").getString("2", null));
        assertEquals("3", prefs("car1Seats").getString("4", null));
        assertTrue(new File(context().getFilesDir(), "firebase-storage/users/" + ME + "/car1Image1.jpg").exists());
        // After an add, navigation goes back to the Share page the form was opened from.
        assertTrue(page() instanceof ShareFragment);

        // My profile's edit button opens the same form for car 1, filled from the prefs
        activity.findViewById(R.id.ibMyProfileIcon).performClick();
        advance(1000);
        activity.findViewById(R.id.tvEditCar1).performClick();
        advance(3000);
        form = page().requireView();
        // Glide loads the stored image 1 on its own threads
        ImageView image1 = form.findViewById(R.id.sivCarImage1);
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper each time so Glide's result
        // can be delivered to the image view.
        for (int i = 0; i < 200 && image1.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image1.getDrawable());
        assertEquals("10-AB-123", ((TextView) form.findViewById(R.id.atvNumberPlateOfCar)).getText().toString());
        // The edit form restores the excluded seat from car1Seats, so seat 2 shows N again.
        assertEquals("N", ((TextView) ((ViewGroup) form.findViewById(R.id.grlCarSaloon)).getChildAt(2)).getText().toString());
        type(form, R.id.atvNumberPlateOfCar, "90-XY-999");
        ((ViewGroup) form.findViewById(R.id.grlCarSaloon)).getChildAt(2).performClick();
        form.findViewById(R.id.bDone).performClick();
        idle();
        assertEquals("90-XY-999", value(car + "/numberPlate"));
        assertEquals("2", value(car + "/seats/2"));
        assertEquals("90-XY-999", prefs("car1Information").getString("numberPlate", null));
        assertEquals("4", prefs("car1Seats").getString("4", null));
        // Editing must not write a second car node.
        assertNull(value("users/" + ME + "/cars/2"));
        // After an edit, navigation returns to My profile, where the edit began.
        assertTrue(page() instanceof MyProfileFragment);
    }

    @Test
    public void aMissingPlateOrAnInvalidYearIsRefused() {
        View form = openAddCar();
        fill(form, "", "2015");
        form.findViewById(R.id.bDone).performClick();
        idle();
        assertNull(value("users/" + ME + "/cars"));
        // The only sign of refusal on the empty plate is the field's hint turning red.
        assertEquals(activity.getColor(R.color.red), ((TextView) form.findViewById(R.id.atvNumberPlateOfCar)).getCurrentHintTextColor());

        type(form, R.id.atvNumberPlateOfCar, "10-AB-123");
        type(form, R.id.atvProductionYearOfCar, "2150");
        form.findViewById(R.id.bDone).performClick();
        idle();
        assertNull(value("users/" + ME + "/cars"));
        assertNull(prefs("car1Information").getString("marque", null));
        assertTrue(page() instanceof AddCarFragment);
    }

    @Test
    public void aModelIsTypedWholeAndAPickedOneMovesOnToThePlate() {
        View form = openAddCar();
        type(form, R.id.atvMarqueOfCar, "Toyota");
        AutoCompleteTextView model = form.findViewById(R.id.atvModelOfCar);
        model.requestFocus();
        model.append("C");
        model.append("o");
        assertTrue(model.isFocused());
        // The text is cleared so the drop-down shows suggestions from the start of the list before
        // the first entry is picked.
        model.setText("");
        model.showDropDown();
        idle();
        model.setListSelection(0);
        model.performCompletion();
        assertTrue(form.findViewById(R.id.atvNumberPlateOfCar).isFocused());
    }

    @Test
    public void theLoadingDialogsPulseEndsWithTheDialog() {
        openAddCar();
        // the page's loading dialog was dismissed after 3 s; nothing of it is left to run
        advance(5000);
        // Robolectric reports Duration.ZERO when the main looper has nothing scheduled, so no
        // repeating pulse is left after the dialog closes.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
