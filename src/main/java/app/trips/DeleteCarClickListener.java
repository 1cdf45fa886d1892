/*
 * On a tap, writes the server timestamp under the current user's id. Only after that write
 * succeeds are the fragment, the car-number view and the dialog handed on, so the next step can
 * compare trip times with server time.
 */
package app.trips;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import com.google.firebase.database.ServerValue;

import app.listeners.CarDeleteTimeListener;
import app.vehicle.FirebaseConfig;

/**
 * Starts a lookup under the current user's id. The outcome goes to CarDeleteTimeListener, which receives
 * the text view and dialog captured here.
 */
public final class DeleteCarClickListener implements View.OnClickListener {
    public final MyProfileFragment fragment;
    public final TextView textView;
    public final Dialog dialog;

    public DeleteCarClickListener(MyProfileFragment myProfileFragment, TextView textView, Dialog dialog) {
        this.fragment = myProfileFragment;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // A null fragment throws here, before any request is made.
        Objects.requireNonNull(fragment);
        // ServerValue.TIMESTAMP is filled in by the server, so later time checks do not depend on
        // the device clock.
        FirebaseConfig.databaseRef.child(fragment.userId).setValue(ServerValue.TIMESTAMP).addOnSuccessListener(new CarDeleteTimeListener(fragment, textView, dialog));
    }
}
