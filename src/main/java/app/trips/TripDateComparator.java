package app.trips;

import com.galrovel.voyage.style.getti.Models.ClosedTrip;

import java.util.Comparator;

/**
 * Sorts by tripDateAndTime text in ascending order, ignoring case. A non-ClosedTrip element throws
 * ClassCastException.
 */
public final class TripDateComparator implements Comparator {
    public static final TripDateComparator INSTANCE;

    @Override
    public final int compare(final Object value, final Object value2) {
        return ((ClosedTrip)value).tripDateAndTime.compareToIgnoreCase(((ClosedTrip)value2).tripDateAndTime);
    }

    static {
        INSTANCE = new TripDateComparator();
    }
}
