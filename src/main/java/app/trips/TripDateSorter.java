/*
 * Orders ClosedTrip objects by their tripDateAndTime strings, compared case-insensitively, through
 * two shared instances.
 */
package app.trips;

import com.galrovel.voyage.style.getti.Models.ClosedTrip;

import java.util.Comparator;

public final class TripDateSorter implements Comparator {
    public static final TripDateSorter BY_DATE;
    public static final TripDateSorter ASCENDING;
    /**
     * Only 0 is tested; any other value takes the default branch.
     */
    public final int variant;

    public TripDateSorter(int variant) { this.variant = variant; }

    static {
        // Both branches of compare run the same comparison, so ASCENDING and BY_DATE order trips
        // identically.
        ASCENDING = new TripDateSorter(0);
        BY_DATE = new TripDateSorter(1);
    }

    @Override
    public final int compare(final Object value, final Object value2) {
        switch (this.variant) {
            case 0: {
                // Comparison is by text, not by parsed time, so the result is chronological only
                // if the stored strings sort that way.
                return ((ClosedTrip)value).tripDateAndTime.compareToIgnoreCase(((ClosedTrip)value2).tripDateAndTime);
            }
            default: {
                return ((ClosedTrip)value).tripDateAndTime.compareToIgnoreCase(((ClosedTrip)value2).tripDateAndTime);
            }
        }
    }
}
