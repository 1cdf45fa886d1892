package app.animation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridLayout;

import com.google.firebase.database.DataSnapshot;

import com.galrovel.voyage.style.getti.R;

import java.util.Objects;

public class SeatCounter
{
    public static String countReservedSeats(DataSnapshot trips)
    {
        int reserved = 0;
        for (DataSnapshot bookingRecord : trips.getChildren())
        {
            Object seatsValue = bookingRecord.getValue();
            Objects.requireNonNull(seatsValue);
            String assignedSeats = seatsValue.toString();
            if (!assignedSeats.equals("N")) reserved++;
        }

        return String.valueOf(reserved);
    }

    public static String countBookedSeats(DataSnapshot trips)
    {
        int booked = 0;
        for (DataSnapshot bookingRecord : trips.getChildren())
        {
            Object seatList = bookingRecord.getValue();
            Objects.requireNonNull(seatList);
            String assignedSeats = seatList.toString();
            if (!assignedSeats.equals("N") && !assignedSeats.contains("_")) booked++;
        }

        return String.valueOf(booked);
    }

    public static String countAvailableSeats(GridLayout grid)
    {
        int availableSeats = 0;
        for (int i = 1; i < grid.getChildCount(); i++)
        {
            if (grid.getChildAt(i).getForeground() == null) availableSeats++;
        }

        return String.valueOf(availableSeats);
    }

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
