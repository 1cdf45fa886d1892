/*
 * Puts a view back after a margin animation: the shared layout params get a zero start margin, and
 * are then set again on the fragment's body type view.
 */
package callbacks;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.trips.TripSearchListener;

/** Last step of MarginAnimator's shake: puts the body type view's start margin back to 0. */
public final class MarginResetRunnable implements Runnable {
    public final TripSearchListener host;
    public final ConstraintLayout.LayoutParams layoutParams;

    public MarginResetRunnable(TripSearchListener host, ConstraintLayout.LayoutParams layoutParams) {
        this.host = host;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        layoutParams.setMarginStart(0);
        // Reapplying the params through setLayoutParams triggers a new layout; changing the margin
        // on the object alone would leave the view where it was.
        host.fragment.bodyTypeView.setLayoutParams(layoutParams);
    }
}
