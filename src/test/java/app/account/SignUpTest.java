/*
 * Robolectric tests of EntryActivity's sign-up flow. The personal page, with an optional car
 * section, leads to the password page, whose bDone starts phone verification. Sign-up completes
 * only after a confirmed code. Fields are filled one character at a time so the input masks format
 * them as a user would see, e.g. "503456789" becomes "+994 (50)-345-67-89". Two tests wrap
 * ResignFragment.phoneCallbacks before verification starts. One holds back the auto-retrieved code
 * and the other turns a sent code into a failure, passing the remaining events to the app's own
 * callbacks.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestCase {
    static final String PHONE = "+994 (50)-345-67-89";
    private EntryActivity activity;


    /**
     * The "userWantsTo" extra with "signUp" opens EntryActivity on the sign-up page.
     */
    private void openSignUp() {
        activity = start(EntryActivity.class, new Intent(context(), EntryActivity.class).putExtra("userWantsTo", "signUp"));
    }

    /** Types as a keyboard does, one character at a time, so the masks run as they do for a user. */
    private void type(int id, String text) {
        TextView field = activity.findViewById(id);
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    private Object page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.entry_layout);
    }

    /**
     * Idles after every click so that navigation and database work started by the click have
     * finished before the next step.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The digits go through the masks: the phone gets its +994 prefix and separators, and
     * "15041990" becomes "15/04/1990".
     */
    private void fillPerson() {
        type(R.id.etNameSurname, "Ali Veli");
        type(R.id.etPhoneNumber, "503456789");
        type(R.id.etDateOfBirth, "15041990");
    }

    /** Opens the car section and fills it, the saloon with the given text; seats are left as drawn. */
    private void fillCar(String saloon) {
        // The car fields are filled only after bArrowDown has opened the car section.
        click(R.id.bArrowDown);
        ((TextView) activity.findViewById(R.id.atvMarqueOfCar)).setText("Toyota");
        ((TextView) activity.findViewById(R.id.atvModelOfCar)).setText("Corolla");
        // A lower-case plate without dashes is typed; the mask stores it as "10-AB-123".
        type(R.id.atvNumberPlateOfCar, "10ab123");
        type(R.id.atvProductionYearOfCar, "2015");
        click(R.id.llBodySedan);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.includeStandOfColor)).getChildAt(0)).getChildAt(1).performClick();
        ((TextView) activity.findViewById(R.id.atvSaloonOfCar)).setText(saloon);
        click(R.id.sWifi);
        // Unlike in AddCarTest, the returned dialog is not checked here; only the image the pick
        // leaves behind matters.
        pickFromGallery(activity, activity.findViewById(R.id.sivCarImage1));
    }

    /**
     * Both password fields must match. On the password page, bDone starts phone verification.
     */
    private void setPassword() {
        type(R.id.etNewPassword, "secret1");
        type(R.id.etNewPasswordRepeat, "secret1");
        click(R.id.bDone);
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void newUserWithACarSignsUpWithTheRightCode() {
        openSignUp();
        fillPerson();
        fillCar("4 sərnişin yeri");
        // seat 2 is not offered: it shows N, the others renumber
        ((ViewGroup) activity.findViewById(R.id.grlCarSaloon)).getChildAt(2).performClick();
        // Leaves the personal page for the password page (ResignFragment).
        click(R.id.bDone);
        setPassword();

        // Exactly one user node exists; its key is the generated id, which the test then reuses.
        Map<?, ?> users = (Map<?, ?>) value("users");
        assertEquals(1, users.size());
        String id = (String) users.keySet().iterator().next();
        Map<?, ?> user = (Map<?, ?>) users.get(id);
        assertEquals("Ali Veli", user.get("nameSurname"));
        assertEquals(PHONE, user.get("phoneNumber"));
        assertEquals("secret1", user.get("password"));
        assertTrue(user.get("cancelTime").toString().matches("2_[0-9]{6}"));
        assertTrue(user.get("token").toString().startsWith("standin:"));
        String car = "users/" + id + "/cars/1/";
        assertEquals("Corolla", value(car + "model"));
        assertEquals("10-AB-123", value(car + "numberPlate"));
        assertEquals("sedan", value(car + "bodyType"));
        assertEquals("#000000", value(car + "color"));
        assertEquals("N", value(car + "seats/2"));
        assertEquals("1.0.1", value("version"));
        assertEquals(id, prefs("userInformation").getString("userId", null));
        assertEquals("Toyota", prefs("car1Information").getString("marque", null));
        // Seat 2 was excluded, so seat 4 is renumbered to "3".
        assertEquals("3", prefs("car1Seats").getString("4", null));
        assertTrue(new File(context().getFilesDir(), "firebase-storage/users/" + id + "/car1Image1.jpg").exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // These extras reach kind 0 of MainNavigationRunnable, which puts both "signed" and "car"
        // into the HomeFragment arguments.
        assertEquals("up", next.getStringExtra("signed"));
        assertEquals("added", next.getStringExtra("car"));
    }

    @Test
    public void wrongCodeTypedIntoTheCodeFieldsIsRefused() {
        openSignUp();
        fillPerson();
        click(R.id.bDone);
        ResignFragment resign = (ResignFragment) page();
        // This device gets no SMS auto-retrieval: the code is sent, and the user must type it.
        PhoneAuthProvider.OnVerificationStateChangedCallbacks app = resign.phoneCallbacks;
        String[] sms = new String[1];
        // The wrapper keeps the auto-retrieved code in sms[0] and does not pass it on, so the app
        // keeps waiting for a code to be typed.
        resign.phoneCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                app.onCodeSent(verificationId, token);
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                sms[0] = credential.getSmsCode();
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                app.onVerificationFailed(e);
            }
        };
        setPassword();
        // The wrong code is chosen to differ from the real one: if the real code is "000000",
        // "111111" is used instead.
        String wrong = sms[0].equals("000000") ? "111111" : "000000";
        int[] fields = {R.id.etAuth1, R.id.etAuth2, R.id.etAuth3, R.id.etAuth4, R.id.etAuth5, R.id.etAuth6};
        // Each of the six fields takes one digit of the wrong code.
        for (int i = 0; i < 6; i++) type(fields[i], wrong.substring(i, i + 1));
        click(R.id.bOk);

        assertEquals("Doğrulama kodu mövcud deyil", ShadowToast.getTextOfLatestToast());
        assertFalse(resign.progressDialog.isShowing());
        assertNull(value("users"));
        assertNull(prefs("userInformation").getString("userId", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyOrUnknownFieldsAndATakenPhoneAreRefused() {
        openSignUp();
        // The name is left empty on purpose, so its hint turns red and the page stays on
        // SignUpFragment.
        type(R.id.etPhoneNumber, "503456789");
        type(R.id.etDateOfBirth, "15041990");
        click(R.id.bDone);
        assertEquals(activity.getColor(R.color.red), ((TextView) activity.findViewById(R.id.etNameSurname)).getCurrentHintTextColor());
        assertTrue(page() instanceof SignUpFragment);

        // a saloon typed by hand that names no saloon
        type(R.id.etNameSurname, "Ali Veli");
        // The saloon text "4" matches no saloon, so the saloon label turns red and sign-up stops
        // on the same page.
        fillCar("4");
        click(R.id.bDone);
        assertEquals(activity.getColor(R.color.red), ((TextView) activity.findViewById(R.id.tvSaloonOfCar)).getCurrentTextColor());
        assertTrue(page() instanceof SignUpFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the phone has an account already: sign-in is offered with it
        putUser("0000000001", "Ali Veli", PHONE, "pw", "25.00");
        click(R.id.bDone);
        ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick();
        idle();
        assertTrue(page() instanceof SignInFragment);
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.etPhoneNumber)).getText().toString());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * True when the field's text color equals R.color.green, the masks' signal for a valid value.
     */
    private boolean green(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor() == activity.getColor(R.color.green);
    }

    @Test
    @Config(qualifiers = "az") // a device in Azerbaijani: "i" upper-cases to "İ"
    public void masksTakeRecentYearsAndNamesWithI() {
        openSignUp();
        type(R.id.etDateOfBirth, "15042021");
        assertEquals("15/04/2021", text(R.id.etDateOfBirth));
        assertTrue(green(R.id.etDateOfBirth));
        // no day 0 nor month 0
        ((TextView) activity.findViewById(R.id.etDateOfBirth)).setText("");
        type(R.id.etDateOfBirth, "00001990");
        assertFalse(green(R.id.etDateOfBirth));
        ((TextView) activity.findViewById(R.id.etDateOfBirth)).setText("");
        type(R.id.etDateOfBirth, "15001990");
        assertFalse(green(R.id.etDateOfBirth));

        // Each word's first letter is upper-cased in the device locale, so "ilham ismayılov"
        // becomes "İlham İsmayılov".
        type(R.id.etNameSurname, "ilham ismayılov");
        assertEquals("İlham İsmayılov", text(R.id.etNameSurname));

        // deleting the dash after the operator code leaves the code whole
        type(R.id.etPhoneNumber, "50");
        EditText phone = activity.findViewById(R.id.etPhoneNumber);
        phone.getText().delete(phone.length() - 1, phone.length());
        // Both digits of the operator code "50" survive the deletion.
        assertEquals("+994 (50", text(R.id.etPhoneNumber));
    }

    @Test
    public void aModelTypedByHandKeepsTheFocus() {
        openSignUp();
        click(R.id.bArrowDown);
        activity.findViewById(R.id.atvModelOfCar).requestFocus();
        type(R.id.atvModelOfCar, "Corolla");
        assertTrue(activity.findViewById(R.id.atvModelOfCar).hasFocus());
    }

    @Test
    public void failedVerificationClosesTheLoadingDialog() {
        openSignUp();
        fillPerson();
        click(R.id.bDone);
        ResignFragment resign = (ResignFragment) page();
        // The SMS can't be sent: the service refuses the request.
        PhoneAuthProvider.OnVerificationStateChangedCallbacks app = resign.phoneCallbacks;
        resign.phoneCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // The code-sent event is turned into a quota failure that goes to the app's own
                // failure handler.
                app.onVerificationFailed(new FirebaseAuthException("ERROR_QUOTA_EXCEEDED", "SMS quota exceeded"));
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                app.onVerificationFailed(e);
            }
        };
        setPassword();

        assertEquals("SMS quota exceeded", ShadowToast.getTextOfLatestToast());
        assertFalse(resign.progressDialog.isShowing());
    }
}
