package app.trips;

import android.widget.RatingBar;

import app.vehicle.ViewIdTables;

/**
 * All rating bars share this one instance and write to the same static field, so the latest change
 * wins.
 */
public final class LoginPromptListener implements RatingBar.OnRatingBarChangeListener {
    public static final LoginPromptListener INSTANCE;

    @Override
    public final void onRatingChanged(final RatingBar ratingBar, final float n, final boolean b) {
        ViewIdTables.maxRating = n;
    }

    static {
        INSTANCE = new LoginPromptListener();
    }
}
