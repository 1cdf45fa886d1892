/*
 * Copies every rating-bar change into ViewIdTables.maxRating through one eagerly created instance.
 */
package app.trips;

import android.widget.RatingBar;

import app.vehicle.ViewIdTables;

/**
 * All rating bars share this one instance and write to the same static field, so the latest change
 * wins.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public static final RatingChangeListener INSTANCE;

    @Override
    public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
        // fromUser is ignored, so changes made in code overwrite the value as well.
        ViewIdTables.maxRating = rating;
    }

    static {
        INSTANCE = new RatingChangeListener();
    }
}
