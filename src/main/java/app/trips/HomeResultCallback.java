package app.trips;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;

import app.vehicle.FirebaseConfig;

/**
 * Hands its three values on to a trip query listener; kind 0 selects PhotoLoadTask, and any
 * other kind selects ProfileLoadTask.
 */
public final class HomeResultCallback implements OnSuccessListener {
    @Override
    public final void onSuccess(Object o) {
        switch (this.kind) {
            case 0: {
                FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new PhotoLoadTask(this.home, this.argument, this.rootView));
                return;
            }
            default:
                FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new ProfileLoadTask(this.home, this.argument, this.rootView));
        }
    }

    public HomeResultCallback(HomeFragment home, String argument, View rootView, int i) {
        this.kind = i;
        this.home = home;
        this.argument = argument;
        this.rootView = rootView;
    }

    public final int kind;
    public final HomeFragment home;
    public final String argument;
    public final View rootView;
}
