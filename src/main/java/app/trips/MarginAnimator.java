/*
 * Runs a short, self-rescheduling sequence on the SearchFragment's body type view. Each step sets
 * the start margin on one shared LayoutParams object, reapplies it to host.fragment.bodyTypeView,
 * and posts a new MarginAnimator with the next phase through a fresh Handler. The last step posts
 * a MarginResetRunnable instead. TripSearchListener starts the chain at phase 0 when no body type
 * is chosen.
 */
package app.trips;

import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.vehicle.PhotoUtils;
import callbacks.MarginResetRunnable;

/** Shakes the body type view by toggling its start margin in short steps. */
public final class MarginAnimator implements Runnable {
    /**
     * Gives access to the SearchFragment whose bodyTypeView is moved, and is handed on to every
     * later step.
     */
    public final TripSearchListener host;
    /**
     * One object shared by all steps, so each step's margin change is made on the same params and
     * then reapplied.
     */
    public final ConstraintLayout.LayoutParams layoutParams;
    /**
     * Only used for its Context when converting 5 dp; the margin itself is applied to
     * bodyTypeView.
     */
    public final View target;
    /**
     * Step number; every value above 5 takes the final branch.
     */
    public final int phase;

    public MarginAnimator(TripSearchListener host, ConstraintLayout.LayoutParams layoutParams, View target, int phase) {
        this.phase = phase;
        switch (phase) {
            default: {
                this.host = host;
                this.layoutParams = layoutParams;
                this.target = target;
                break;
            }
        }
    }

    @Override
    public final void run() {
        // Phases 0 to 5 alternate a 5 dp and a 0 start margin. Any phase from 6 up sets 5 dp and
        // hands off to MarginResetRunnable, ending the chain. Steps are posted 10 ms apart, about 70
        // ms in all.
        switch (phase) {
            case 0: {
                layoutParams.setMarginStart(PhotoUtils.dpToPx(target.getContext(), 5.0F));
                host.fragment.bodyTypeView.setLayoutParams(layoutParams);
                // Each step posts its successor instead of looping, so the thread is not held
                // between margin changes.
                new Handler().postDelayed(new MarginAnimator(host, layoutParams, target, 1), 10);
                break;
            }
            case 1: {
                layoutParams.setMarginStart(0);
                host.fragment.bodyTypeView.setLayoutParams(layoutParams);
                new Handler().postDelayed(new MarginAnimator(host, layoutParams, target, 2), 10);
                break;
            }
            case 2: {
                layoutParams.setMarginStart(PhotoUtils.dpToPx(target.getContext(), 5.0F));
                host.fragment.bodyTypeView.setLayoutParams(layoutParams);
                new Handler().postDelayed(new MarginAnimator(host, layoutParams, target, 3), 10);
                break;
            }
            case 3: {
                layoutParams.setMarginStart(0);
                host.fragment.bodyTypeView.setLayoutParams(layoutParams);
                new Handler().postDelayed(new MarginAnimator(host, layoutParams, target, 4), 10);
                break;
            }
            case 4: {
                layoutParams.setMarginStart(PhotoUtils.dpToPx(target.getContext(), 5.0F));
                host.fragment.bodyTypeView.setLayoutParams(layoutParams);
                new Handler().postDelayed(new MarginAnimator(host, layoutParams, target, 5), 10);
                break;
            }
            case 5: {
                layoutParams.setMarginStart(0);
                host.fragment.bodyTypeView.setLayoutParams(layoutParams);
                new Handler().postDelayed(new MarginAnimator(host, layoutParams, target, 6), 10);
                break;
            }
            default: {
                layoutParams.setMarginStart(PhotoUtils.dpToPx(target.getContext(), 5.0F));
                host.fragment.bodyTypeView.setLayoutParams(layoutParams);
                new Handler().postDelayed(new MarginResetRunnable(host, layoutParams), 10);
                break;
            }
        }
    }
}
