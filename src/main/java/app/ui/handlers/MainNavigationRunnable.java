/*
 * Swaps the fragment in the main content container for one picked by an integer code, running as a
 * step against a MainActivity. Kind 0 reads the activity's launching intent and picks home, trips
 * or profile, passing the matching extra on as a fragment argument. All other kinds map straight
 * to a fragment class. Every path builds a new fragment and commits a replace on the activity's
 * support fragment manager. The one exception is the "phoneNumber" case, which hands off to
 * activity.onBottomNavigationItemClick.
 */
package app.ui.handlers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.trips.HomeFragment;
import app.trips.MyProfileFragment;
import app.trips.MyTripsFragment;
import app.trips.SearchFragment;
import app.trips.ShareFragment;

import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

/**
 * Kind picks the fragment placed in main_layout: 1 trips, 2 search, 3 home, 4 share. Any other
 * value except 0 shows the profile. Kind 0 chooses from the launching intent's extras, and each
 * run creates a fresh fragment.
 */
public final class MainNavigationRunnable implements Runnable {
    /**
     * Selects the switch branch in run; 0 means "decide from intent extras", 1 to 4 are fixed
     * pages, any other value falls to the profile.
     */
    public final int kind;
    /**
     * Source of the fragment manager and the intent; checked for destruction before any
     * transaction is started.
     */
    public final MainActivity activity;

    public MainNavigationRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A step posted by an activity that is destroyed since (recreated, e.g. on rotation) is
        // dropped; the new activity posts its own.
        if (activity.isDestroyed()) return;
        // Each case returns right after committing, so at most one replace is committed per run.
        switch (kind) {
            case 0: {
                // Assigned only on the branches that attach arguments; the plain home branch and
                // the profile branch never use it.
                Fragment fragment;
                // getStringExtra yields null when an extra is absent, which is what each branch
                // below tests.
                String signed = activity.getIntent().getStringExtra("signed");
                String news = activity.getIntent().getStringExtra("new");
                String yourTripDateAndTime = activity.getIntent().getStringExtra("yourTripDateAndTime");
                String phoneNumber = activity.getIntent().getStringExtra("phoneNumber");
                String addedCar = activity.getIntent().getStringExtra("car");
                FragmentTransaction transaction;
                // "signed" takes precedence over everything. Otherwise "new" is checked, then
                // "yourTripDateAndTime", then "phoneNumber". With none of them, home is shown with
                // no arguments.
                if (signed == null) {
                    // Example: an intent with "new" = "x" and "phoneNumber" set gives a
                    // HomeFragment whose arguments hold only "new" = "x"; the phone number is
                    // ignored because this check comes first.
                    if (news != null) {
                        fragment = new HomeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("new", news);
                        fragment.setArguments(bundle);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        transaction = supportFragmentManager.beginTransaction();
                        transaction.replace(R.id.main_layout, fragment);
                        transaction.commit();
                    } else if (yourTripDateAndTime != null) {
                        fragment = new MyTripsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("yourTripDateAndTime", yourTripDateAndTime);
                        fragment.setArguments(bundle);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        transaction = supportFragmentManager.beginTransaction();
                        transaction.replace(R.id.main_layout, fragment);
                        transaction.commit();
                    } else if (phoneNumber != null) {
                        // Goes through the same handler as tapping the profile button, instead of
                        // a direct transaction.
                        activity.onBottomNavigationItemClick(activity.myProfileButton);
                    } else {
                        // No extras matched, so a HomeFragment with no arguments is used, the same
                        // result as kind 3.
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        transaction = supportFragmentManager.beginTransaction();
                        transaction.replace(R.id.main_layout, new HomeFragment());
                        transaction.commit();
                    }
                } else {
                    // Example: extras "signed" = "up" and "car" = "added" give a HomeFragment
                    // whose bundle holds both keys.
                    fragment = new HomeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("signed", signed);
                    // "car" is forwarded only together with "signed" and is ignored on every other
                    // path.
                    if (addedCar != null) bundle.putString("car", addedCar);
                    fragment.setArguments(bundle);
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.main_layout, fragment);
                    transaction.commit();
                }
                // Stops case 0 from falling through into case 1, which would commit a second
                // replace with MyTripsFragment.
                return;
            }
            case 1: {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.main_layout, new MyTripsFragment());
                transaction.commit();
                return;
            }
            case 2: {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.main_layout, new SearchFragment());
                transaction.commit();
                return;
            }
            case 3: {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.main_layout, new HomeFragment());
                transaction.commit();
                return;
            }
            case 4: {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.main_layout, new ShareFragment());
                transaction.commit();
                return;
            }
            // Any kind outside 0 to 4 (negative numbers included) lands here and shows
            // MyProfileFragment.
            default: {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.main_layout, new MyProfileFragment());
                transaction.commit();
            }
        }
    }
}
