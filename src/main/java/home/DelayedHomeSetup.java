/*
 * Gets a server-side timestamp before the home list loads. A pushed node receives
 * ServerValue.TIMESTAMP, and only on success is the node's key handed to the callback together
 * with the fragment and its root view. No failure listener is attached, so a failed write never
 * reaches the loader.
 */
package home;

import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;

import app.trips.HomeFragment;
import app.trips.HomeResultCallback;
import app.vehicle.FirebaseConfig;

/**
 * Posted by HomeFragment.startHomeAnimation 850 ms after the intro starts. It loads the unfiltered
 * home list: the server time is written under a pushed node, then HomeResultCallback (kind 1) hands
 * its key to HomeTripsLoader, which reads the time back and removes the node.
 */
public final class DelayedHomeSetup implements Runnable {
    @Override
    public final void run() {
        // push() creates a child with a new unique key, so concurrent runs never write to the same
        // node.
        final DatabaseReference timeRef = FirebaseConfig.databaseRef.push();
        final String timeKey = timeRef.getKey();
        // The server replaces the TIMESTAMP placeholder with its own clock, so the time that is
        // read back does not depend on the device clock.
        timeRef.setValue(ServerValue.TIMESTAMP)
                .addOnSuccessListener(new HomeResultCallback(this.home, timeKey, this.rootView, 1));
    }

    public DelayedHomeSetup(HomeFragment home, View rootView) {
        this.home = home;
        this.rootView = rootView;
    }

    public final HomeFragment home;
    public final View rootView;
}
