/*
 * Makes a hidden list row visible and starts the animation held by its holder, with one class
 * serving three holder types. Each constructor records a kind code (0 for profile, 1 for trip, 2
 * for my-trip), and run uses that code to cast holder back to the type it was built with.
 */
package app.tasks;

import android.view.View;

import app.ui.holders.MyTripViewHolder;
import app.ui.holders.ProfileViewHolder;
import app.ui.holders.TripViewHolder;

/**
 * Posted by the list holders, which start their row hidden. Kind is fixed by the constructor and
 * names the holder type: it shows the row again and plays that holder's animation.
 */
public final class RowRevealRunnable implements Runnable {
    /**
     * Only 0, 1 and 2 are ever set, and run treats any value other than 0 and 1 as a
     * MyTripViewHolder.
     */
    public final int kind;
    public final Object holder;
    public final View itemView;

    public RowRevealRunnable(ProfileViewHolder holder, View itemView) {
        this.kind = 0;
        this.holder = holder;
        this.itemView = itemView;
    }

    public RowRevealRunnable(TripViewHolder holder, View itemView) {
        this.kind = 1;
        this.holder = holder;
        this.itemView = itemView;
    }

    public RowRevealRunnable(MyTripViewHolder holder, View itemView) {
        this.kind = 2;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                itemView.setVisibility(View.VISIBLE);
                // The animation field is read when run executes, not when the runnable is built,
                // so the holder's current animation is the one played.
                itemView.startAnimation(((ProfileViewHolder) holder).animation);
                return;
            case 1:
                itemView.setVisibility(View.VISIBLE);
                itemView.startAnimation(((TripViewHolder) holder).animation);
                return;
            default:
                itemView.setVisibility(View.VISIBLE);
                itemView.startAnimation(((MyTripViewHolder) holder).animation);
        }
    }
}
