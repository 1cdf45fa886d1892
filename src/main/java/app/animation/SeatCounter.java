/*
 * Counts seats for display and returns the count as a string. It works either from a trip's seats
 * snapshot or from a seat grid on screen.
 */
package app.animation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridLayout;

import com.google.firebase.database.DataSnapshot;

import com.galrovel.voyage.style.getti.R;

import java.util.Objects;

public class SeatCounter
{
    /**
     * A value of "N" is not counted as a seat. A child with a null value throws from
     * requireNonNull.
     */
    public static String countTotalSeats(DataSnapshot seats)
    {
        int total = 0;
        for (DataSnapshot seat : seats.getChildren())
        {
            Object value = seat.getValue();
            Objects.requireNonNull(value);
            String seatValue = value.toString();
            if (!seatValue.equals("N")) total++;
        }

        return String.valueOf(total);
    }

    /**
     * A seat is empty when its value is not "N" and has no underscore, which is the mark
     * ReserveTripClickListener appends with the user id. For example, values 1, 2_u and N give a
     * total of 2 and 1 empty.
     */
    public static String countEmptySeats(DataSnapshot seats)
    {
        int empty = 0;
        for (DataSnapshot seat : seats.getChildren())
        {
            Object value = seat.getValue();
            Objects.requireNonNull(value);
            String seatValue = value.toString();
            if (!seatValue.equals("N") && !seatValue.contains("_")) empty++;
        }

        return String.valueOf(empty);
    }

    /**
     * Grid child 0 is skipped, and a child with any foreground set is not counted as a seat.
     */
    public static String countTotalSeats(GridLayout grid)
    {
        int totalSeats = 0;
        for (int i = 1; i < grid.getChildCount(); i++)
        {
            if (grid.getChildAt(i).getForeground() == null) totalSeats++;
        }

        return String.valueOf(totalSeats);
    }

    /**
     * Of those seats, only the ones whose background shares the car_seat_empty constant state
     * count as empty.
     */
    public static String countEmptySeats(GridLayout grid, View v)
    {
        int emptySeats = 0;
        for (int i = 1; i < grid.getChildCount(); i++)
        {
            if (grid.getChildAt(i).getForeground() == null)
            {
                Drawable.ConstantState bg = grid.getChildAt(i).getBackground().getConstantState();
                Drawable choice = v.getResources().getDrawable(R.drawable.car_seat_empty, v.getContext().getTheme());

                if (bg == Objects.requireNonNull(choice).getConstantState()) emptySeats++;
            }
        }

        return String.valueOf(emptySeats);
    }
}
