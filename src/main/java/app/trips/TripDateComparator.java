/*
 * Orders ClosedTrip objects by comparing their tripDateAndTime strings case-insensitively, through
 * the shared INSTANCE. BY_DATE_AND_TIME does the same for MyClosedTrip.
 */
package app.trips;

import com.galrovel.voyage.style.getti.Models.ClosedTrip;
import com.galrovel.voyage.style.getti.Models.MyClosedTrip;

import java.util.Comparator;

public final class TripDateComparator implements Comparator {
    public static final TripDateComparator INSTANCE;

    public static final Comparator BY_DATE_AND_TIME = (o1, o2) ->
    {
        // The order is textual, so "a" sorts before "B", and any other element type throws
        // ClassCastException.
        return ((MyClosedTrip)o1).tripDateAndTime.compareToIgnoreCase(((MyClosedTrip)o2).tripDateAndTime);
    };

    @Override
    public final int compare(final Object value, final Object value2) {
        return ((ClosedTrip)value).tripDateAndTime.compareToIgnoreCase(((ClosedTrip)value2).tripDateAndTime);
    }

    static {
        INSTANCE = new TripDateComparator();
    }
}
