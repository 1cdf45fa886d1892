/*
 * Checks that TripDateComparator's INSTANCE and BY_DATE_AND_TIME both order trips by their "yyyy
 * MM dd HH:mm" text.
 */
package app.trips;

import static org.junit.Assert.assertEquals;

import com.galrovel.voyage.style.getti.Models.ClosedTrip;
import com.galrovel.voyage.style.getti.Models.MyClosedTrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TripDateComparatorTest {

    @Test
    public void tripListsAreSortedByDateAndTimeText() {
        // The entry with "--:--" for its time falls on an earlier day, so it sorts first, whatever
        // its time text.
        List<ClosedTrip> feed = new ArrayList<>(Arrays.asList(
                new ClosedTrip("1", "Kia Rio 1", "2027 01 05 09:30", "Bakı", "Gəncə", "10"),
                new ClosedTrip("2", "Kia Rio 1", "2026 12 31 --:--", "Bakı", "Gəncə", "10"),
                new ClosedTrip("3", "Kia Rio 1", "2027 01 05 08:00", "Bakı", "Gəncə", "10")));
        Collections.sort(feed, TripDateComparator.INSTANCE);
        // Same-day entries then follow by time, 08:00 before 09:30.
        assertEquals("2", feed.get(0).driver);
        assertEquals("3", feed.get(1).driver);
        assertEquals("1", feed.get(2).driver);

        MyClosedTrip later = new MyClosedTrip("1", "Kia Rio 1", "2027 02 01 10:00", "Bakı", "Gəncə", "10", "0", "0");
        // A late hour on a month's last day must come before a morning on the next month's first
        // day.
        MyClosedTrip earlier = new MyClosedTrip("1", "Kia Rio 1", "2027 01 31 23:00", "Bakı", "Gəncə", "10", "0", "0");
        List<MyClosedTrip> mine = new ArrayList<>(Arrays.asList(later, earlier));
        mine.sort(TripDateComparator.BY_DATE_AND_TIME);
        assertEquals(earlier, mine.get(0));
    }
}
