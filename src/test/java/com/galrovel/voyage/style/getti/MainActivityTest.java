/*
 * Checks MainActivity's bottom-bar pages, its sign-up banner, the question shown before leaving,
 * and recreation. Every check reads the fragment in main_layout. page reads that fragment,
 * optionally after advancing the clock. tap clicks a bar icon and waits 1000 first, because pages
 * are expected to appear after a delay rather than at once.
 */
package com.galrovel.voyage.style.getti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.trips.HomeFragment;
import app.trips.MyProfileFragment;
import app.trips.MyTripsFragment;
import app.trips.SearchFragment;
import app.trips.ShareFragment;

public class MainActivityTest extends AppTestCase {

    private static Fragment page(MainActivity activity, long wait) {
        advance(wait);
        return page(activity);
    }

    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private static Fragment tap(MainActivity activity, int icon) {
        activity.findViewById(icon).performClick();
        advance(1000);
        return page(activity);
    }

    @Test
    public void bottomBarSwitchesPagesAndBackAsksBeforeLeaving() {
        putUser("0000000001", "Əli Vəliyev", "+994 (50)-345-67-89", "pass1", "25.00");
        saveUser("0000000001", "Əli Vəliyev", "+994 (50)-345-67-89");
        MainActivity activity = start(MainActivity.class, new Intent(context(), MainActivity.class));
        // a saved user with no session is signed in anonymously
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // Home is only expected once a second has passed, which is why nothing is read before
        // advance(1000).
        advance(1000);
        assertTrue(page(activity) instanceof HomeFragment);

        assertTrue(tap(activity, R.id.ibMyTripsIcon) instanceof MyTripsFragment);
        assertTrue(tap(activity, R.id.ibSearchIcon) instanceof SearchFragment);
        assertTrue(tap(activity, R.id.ibShareIcon) instanceof ShareFragment);
        assertTrue(tap(activity, R.id.ibMyProfileIcon) instanceof MyProfileFragment);
        // After profile, the fifth tap, selectedNavigationItem is expected to be 5. A result of 0
        // would be the getInt default, meaning nothing was saved.
        assertEquals(5, activity.preferences.getInt("selectedNavigationItem", 0));
        assertTrue(tap(activity, R.id.ibHomePageIcon) instanceof HomeFragment);

        // Back ends in finish() (on Android 12+ through the system, which Robolectric does not run)
        activity.finish();
        // idle lets the finish call turn into the exit question. Its text is compared verbatim, so
        // any change to the string breaks this test.
        idle();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Tətbiqdən çıxmaq istəyirsiniz?",
                ((TextView) question.findViewById(R.id.tvQuestion)).getText().toString());
        assertTrue(question.isShowing());
    }

    @Test
    public void afterSignUpHomeShowsTheBannerUntilTapped() {
        saveUser("0000000001", "Əli Vəliyev", "+994 (50)-345-67-89");
        // Both extras are set, so the banner note expected below is the combined sign-up and
        // car-added message.
        Intent intent = new Intent(context(), MainActivity.class).putExtra("signed", "up").putExtra("car", "added");
        HomeFragment home = (HomeFragment) page(start(MainActivity.class, intent), 1000);
        assertEquals(View.VISIBLE, home.signedUpLayout.getVisibility());
        assertEquals("Əli Vəliyev", home.nameSurnameText.getText().toString());
        assertEquals("Qeydiyyat uğurla tamamlandı və avtomobil əlavə olundu", home.signedUpNoteText.getText().toString());
        // While the banner shows, the trip list is expected to be hidden.
        assertEquals(View.GONE, home.homeRecycler.getVisibility());

        // A tap anywhere on the home view dismisses the banner after 2000, leaving notFoundButton
        // visible.
        home.getView().performClick();
        advance(2000);
        assertEquals(View.GONE, home.signedUpLayout.getVisibility());
        assertEquals(View.VISIBLE, home.notFoundButton.getVisibility());
    }

    @Test
    public void aGuestLeavesAtOnce() {
        // There is no saved user, so finish is expected to go through at once with no exit
        // question; isFinishing being true shows that.
        MainActivity activity = start(MainActivity.class, new Intent(context(), MainActivity.class));
        advance(1000);
        activity.finish();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedInItsFirstSecondItShowsHome() {
        saveUser("0000000001", "Əli Vəliyev", "+994 (50)-345-67-89");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 500 stops halfway through the one-second start-up delay, so the old activity's step is
        // still pending when recreate runs.
        advance(500);
        // e.g. rotated: the first activity's start-up step falls due after it is destroyed
        controller.recreate();
        assertTrue(page(controller.get(), 1000) instanceof HomeFragment);
    }
}
