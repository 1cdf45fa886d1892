/*
 * Runs once the timestamp write from a third-tab tap succeeds, ignoring the success result. It
 * then starts one single-value read of the whole database root, passing the fragment, the pushed
 * time key and the tapped view to the chosen loader.
 */
package app.trips;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;

import app.vehicle.FirebaseConfig;

/**
 * Hands its three values on to a trip query listener; kind 0 selects TabTripsLoader, and any
 * other kind selects HomeTripsLoader.
 */
public final class HomeResultCallback implements OnSuccessListener {
    @Override
    public final void onSuccess(Object o) {
        switch (this.kind) {
            case 0: {
                FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new TabTripsLoader(this.home, this.timeKey, this.tabView));
                return;
            }
            default:
                FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new HomeTripsLoader(this.home, this.timeKey, this.tabView));
        }
    }

    public HomeResultCallback(HomeFragment home, String timeKey, View tabView, int kind) {
        this.kind = kind;
        this.home = home;
        this.timeKey = timeKey;
        this.tabView = tabView;
    }

    /**
     * All four values are final and set once, so one instance always targets the same loader, key
     * and view.
     */
    public final int kind;
    public final HomeFragment home;
    public final String timeKey;
    public final View tabView;
}
