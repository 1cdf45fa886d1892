/*
 * Maps a click to one of two actions, chosen by the screen the listener was built for: closing the
 * task's activities, or opening the phone dialer with a number. Each constructor stores a fixed
 * kind code with its owner. onClick switches on that code and casts the owner back to its type, so
 * each code and its overload must stay paired.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.animation.ProfileDialog;
import app.animation.TripDialog;
import app.animation.TripOpenDialog;

import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 EntryActivity, 1 TripDialog, 2 ProfileDialog, 3
     * TripOpenDialog, 4 MainActivity.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener(EntryActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public ActionClickListener(TripDialog dialog) {
        this.kind = 1;
        this.target = dialog;
    }

    public ActionClickListener(ProfileDialog dialog) {
        this.kind = 2;
        this.target = dialog;
    }

    public ActionClickListener(TripOpenDialog dialog) {
        this.kind = 3;
        this.target = dialog;
    }

    public ActionClickListener(MainActivity activity) {
        this.kind = 4;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((EntryActivity) target).finishAffinity();
                return;
            case 1: {
                TripDialog dialog = (TripDialog) target;
                // ACTION_DIAL only fills in the dialer, and the user still places the call, so no
                // call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + dialog.phoneNumber));
                view.getContext().startActivity(intent);
                return;
            }
            case 2: {
                ProfileDialog dialog = (ProfileDialog) target;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + dialog.phoneNumber));
                view.getContext().startActivity(intent);
                return;
            }
            case 3: {
                TripOpenDialog dialog = (TripOpenDialog) target;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + dialog.driverPhone));
                view.getContext().startActivity(intent);
                return;
            }
            // Only kind 4 reaches here, so the cast to MainActivity holds.
            default: {
                MainActivity activity = (MainActivity) target;
                activity.finishAffinity();
            }
        }
    }
}
