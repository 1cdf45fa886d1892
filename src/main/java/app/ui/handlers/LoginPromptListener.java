package app.ui.handlers;

import android.os.Bundle;

import androidx.fragment.app.b_2;
import androidx.fragment.app.e0_2;
import androidx.fragment.app.o_2;
import androidx.fragment.app.t_2;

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
public final class LoginPromptListener implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public LoginPromptListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MainActivity activity = this.activity;
                int i = MainActivity.defaultIndex;

                o_2 fragment;
                // getStringExtra yields null when an extra is absent, which is what each branch
                // below tests.
                String signed = activity.getIntent().getStringExtra("signed");
                String new_ = activity.getIntent().getStringExtra("new");
                String yourTrips_ = activity.getIntent().getStringExtra("yourTripDateAndTime");
                String phoneNumber = activity.getIntent().getStringExtra("phoneNumber");
                String addedCar = activity.getIntent().getStringExtra("car");
                b_2 transaction;
                // "signed" takes precedence over everything. Otherwise "new" is checked, then
                // "yourTripDateAndTime", then "phoneNumber". With none of them, home is shown with
                // no arguments.
                if (signed == null) {
                    if (new_ != null) {
                        fragment = new HomeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("new", new_);
                        fragment.g0(bundle);
                        e0_2 supportFragmentManager = activity.u();
                        transaction = new b_2(supportFragmentManager);
                        transaction.e(R.id.main_layout, fragment);
                        transaction.c();
                    } else if (yourTrips_ != null) {
                        fragment = new MyTripsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("yourTripDateAndTime", yourTrips_);
                        fragment.g0(bundle);
                        e0_2 supportFragmentManager = activity.u();
                        transaction = new b_2(supportFragmentManager);
                        transaction.e(R.id.main_layout, fragment);
                        transaction.c();
                    } else if (phoneNumber != null) {
                        // Goes through the same handler as tapping the profile button, instead of
                        // a direct transaction.
                        activity.onBottomNavigationItemClick(activity.myProfileButton);
                    } else {
                        e0_2 supportFragmentManager = activity.u();
                        transaction = new b_2(supportFragmentManager);
                        transaction.e(R.id.main_layout, new HomeFragment());
                        transaction.c();
                    }
                } else {
                    fragment = new HomeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("signed", signed);
                    // "car" is forwarded only together with "signed" and is ignored on every other
                    // path.
                    if (addedCar != null) bundle.putString("car", addedCar);
                    fragment.g0(bundle);
                    e0_2 supportFragmentManager = activity.u();
                    transaction = new b_2(supportFragmentManager);
                    transaction.e(R.id.main_layout, fragment);
                    transaction.c();
                }
                return;
            }
            case 1: {
                t_2 activity = this.activity;
                int i = MainActivity.defaultIndex;
                e0_2 supportFragmentManager = activity.u();
                b_2 transaction = new b_2(supportFragmentManager);
                transaction.e(R.id.main_layout, new MyTripsFragment());
                transaction.c();
                return;
            }
            case 2: {
                t_2 activity = this.activity;
                int i = MainActivity.defaultIndex;
                e0_2 supportFragmentManager = activity.u();
                b_2 transaction = new b_2(supportFragmentManager);
                transaction.e(R.id.main_layout, new SearchFragment());
                transaction.c();
                return;
            }
            case 3: {
                t_2 activity = this.activity;
                int i = MainActivity.defaultIndex;
                e0_2 supportFragmentManager = activity.u();
                b_2 transaction = new b_2(supportFragmentManager);
                transaction.e(R.id.main_layout, new HomeFragment());
                transaction.c();
                return;
            }
            case 4: {
                t_2 activity = this.activity;
                int i = MainActivity.defaultIndex;
                e0_2 supportFragmentManager = activity.u();
                b_2 transaction = new b_2(supportFragmentManager);
                transaction.e(R.id.main_layout, new ShareFragment());
                transaction.c();
                return;
            }
            default: {
                t_2 activity = this.activity;
                int i = MainActivity.defaultIndex;
                e0_2 supportFragmentManager = activity.u();
                b_2 transaction = new b_2(supportFragmentManager);
                transaction.e(R.id.main_layout, new MyProfileFragment());
                transaction.c();
            }
        }
    }
}
