package app.trips;

import com.galrovel.voyage.style.getti.Models.MyClosedTrip;

import java.util.Comparator;

public final class TripDateComparator implements Comparator
{
    public static final TripDateComparator BY_DATE_AND_TIME = new TripDateComparator();
    @Override
    public final int compare(Object o1, Object o2)
    {
        // The trip date-time strings are compared as text, ignoring case. The order is
        // chronological only for fixed-width, most-significant-first formats. Arguments that are
        // not MyClosedTrip throw ClassCastException.
        return ((MyClosedTrip)o1).tripDateAndTime.compareToIgnoreCase(((MyClosedTrip)o2).tripDateAndTime);
    }
}
