/*
 * Robolectric tests of EntryActivity's sign-in, forgotten-password and phone-change flows. Each
 * test seeds users in the database and opens EntryActivity with extras that choose the flow. It
 * then types into the fragment in entry_layout and presses bDone. The checks cover the
 * userInformation and car prefs, database writes, the latest toast, and whether MainActivity was
 * started next.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.Models.Car;
import com.galrovel.voyage.style.getti.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestCase {
    /**
     * PHONE belongs to the account under test; NEW_PHONE is either a second user's number or the
     * number being changed to.
     */
    static final String ID = "0123456789", PHONE = "+994 (50)-345-67-89", NEW_PHONE = "+994 (55)-111-22-33";


    static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The "userWantsTo" extra with "signIn" makes EntryActivity open on the sign-in page.
     */
    static EntryActivity openSignIn() {
        return start(EntryActivity.class, new Intent(context(), EntryActivity.class).putExtra("userWantsTo", "signIn"));
    }

    /** Types into the page of the fragment now shown in entry_layout and clicks bDone. */
    static void signIn(EntryActivity activity, String phone, String password) {
        // Looks up the fragment each time instead of keeping a reference, because the
        // forgot-password link swaps the page in entry_layout.
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.entry_layout).requireView();
        ((TextView) page.findViewById(R.id.etPhoneNumber)).setText(phone);
        ((TextView) page.findViewById(R.id.etPassword)).setText(password);
        page.findViewById(R.id.bDone).performClick();
        // Runs the pending main-looper work so the lookups and writes started by bDone finish
        // before the test checks them.
        idle();
    }

    static void assertMainActivityNext(EntryActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rightPasswordLoadsProfileAndCarsAndOpensMain() {
        putUser(ID, "Ali Veli", PHONE, "secret", "25.00");
        // Only one boolean flag is true here, and the luggage check below expects it to arrive in
        // car1Information.
        put("users/" + ID + "/cars/1", new Car("Kia", "Rio", "10-AA-100", "2015", "Sedan", "Sedan 5", "#FFFFFF",
                true, false, false, false, false, false, false, false, false, false, false, false, false));
        put("users/" + ID + "/cars/1/seats/1", "1");
        // A second user with a different phone makes sure sign-in matches the account by phone
        // rather than taking the first user found.
        putUser("0000000002", "Aysel Veli", NEW_PHONE, "other", "25.00");
        EntryActivity activity = openSignIn();

        signIn(activity, PHONE, "secret");

        assertEquals(ID, prefs("userInformation").getString("userId", null));
        assertEquals("Ali Veli", prefs("userInformation").getString("nameSurname", null));
        assertEquals("Rio", prefs("car1Information").getString("model", null));
        assertTrue(prefs("car1Information").getBoolean("luggage", false));
        assertEquals("1", prefs("car1Seats").getString("1", null));
        // The sign-in writes a token string under the user's node; its prefix is what the test can
        // predict.
        assertTrue(value("users/" + ID + "/token").toString().startsWith("standin:"));
        assertMainActivityNext(activity);
    }

    @Test
    public void wrongPasswordOrUnknownPhoneIsRefused() {
        putUser(ID, "Ali Veli", PHONE, "secret", "25.00");
        EntryActivity activity = openSignIn();

        signIn(activity, PHONE, "wrong");
        assertEquals("Telefon və ya şifrə yalnışdır", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvForgotMyPassword).performClick();
        // The forgot-password page checks only the phone, so the empty password does not matter
        // and the unknown number triggers the "no account" message.
        signIn(activity, NEW_PHONE, "");
        assertEquals("Bu telefona aid hesab mövcud deyil", ShadowToast.getTextOfLatestToast());

        assertNull(prefs("userInformation").getString("userId", null));
        assertNull(value("users/" + ID + "/token"));
        // No next activity means the user stayed on EntryActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeThenSignsIn() {
        putUser(ID, "Ali Veli", PHONE, "secret", "25.00");
        EntryActivity activity = openSignIn();
        activity.findViewById(R.id.tvForgotMyPassword).performClick();
        // An empty password is enough because the forgot-password page asks only for the phone.
        signIn(activity, PHONE, "");

        View page = activity.getSupportFragmentManager().findFragmentById(R.id.entry_layout).requireView();
        ((TextView) page.findViewById(R.id.etNewPassword)).setText("fresh1");
        ((TextView) page.findViewById(R.id.etNewPasswordRepeat)).setText("fresh1");
        page.findViewById(R.id.bDone).performClick(); // the SMS code comes back by auto-retrieval
        idle();

        assertEquals("fresh1", value("users/" + ID + "/password"));
        assertEquals(ID, prefs("userInformation").getString("userId", null));
        assertEquals("Uğurla şifrənizi dəyişdirdiniz və hesabınıza girdiniz", ShadowToast.getTextOfLatestToast());
        assertMainActivityNext(activity);

        prefs("userInformation").edit().clear().commit(); // signed out, as ProfileActionListener does
        EntryActivity again = openSignIn();
        // A second sign-in with "fresh1" passes only if the reset really replaced the stored
        // password.
        signIn(again, PHONE, "fresh1");
        assertMainActivityNext(again);
    }

    @Test
    public void phoneChangeWritesTheNewNumber() {
        putUser(ID, "Ali Veli", PHONE, "secret", "25.00");
        saveUser(ID, "Ali Veli", PHONE);
        EntryActivity activity = start(EntryActivity.class, new Intent(context(), EntryActivity.class)
                .putExtra("userIdOfChangingPhoneNumber", ID).putExtra("nameSurname", "Ali Veli")
                .putExtra("phoneNumber", NEW_PHONE));

        assertEquals(NEW_PHONE, value("users/" + ID + "/phoneNumber"));
        assertEquals(NEW_PHONE, prefs("userInformation").getString("phoneNumber", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The new number travels on as the "phoneNumber" extra. Kind 0 of MainNavigationRunnable
        // reads that extra to open the profile through the bottom navigation handler.
        assertEquals(NEW_PHONE, next.getStringExtra("phoneNumber"));
    }
}
