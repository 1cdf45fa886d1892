/*
 * Second step of car deletion: after the timestamp write, one read of the root starts and the
 * outcome is left to CarDeleteListener.
 */
package app.listeners;

import android.app.Dialog;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;

import app.trips.CarDeleteListener;
import app.trips.MyProfileFragment;
import app.vehicle.FirebaseConfig;

/**
 * Runs once the server time has been written under the user's id (DeleteCarClickListener). It then
 * reads the whole database once, and CarDeleteListener takes that time back and deletes the car.
 */
public final class CarDeleteTimeListener implements OnSuccessListener {
    /**
     * fragment, textView and dialog are only passed on to CarDeleteListener.
     */
    public final MyProfileFragment fragment;
    public final TextView textView;
    public final Dialog dialog;

    public CarDeleteTimeListener(MyProfileFragment fragment, TextView textView, Dialog dialog) {
        this.fragment = fragment;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object o) {
        // The write's result object is ignored; only its success triggers the read.
        FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new CarDeleteListener(this.fragment, this.textView, this.dialog));
    }
}
