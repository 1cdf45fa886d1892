/*
 * Blinks a seat by swapping its background every 500 ms, with each run posting the next state. The
 * states form two separate loops. State 0 (full) alternates with 3 (newly reserved), and state 1
 * (empty) alternates with 2 (newly cancelled).
 */
package app.animation;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.R;

public final class SeatColorCycler implements Runnable
{
    public final View view;
    public final int state;

    public final TextView seat;

    public SeatColorCycler(TextView seat, View view, int state)
    {
        this.state = state;
        this.seat = seat;
        this.view = view;
    }

    @Override
    public final void run()
    {
        // Once its dialog has closed the seat is off the window, and the blinking ends.
        if (!seat.isAttachedToWindow()) return;
        // Any state other than 0, 1 or 2 falls to the default case and joins the loop with 0.
        switch (state)
        {
            case 0:
                seat.setBackgroundResource(R.drawable.car_seat_full);

                new Handler().postDelayed(new SeatColorCycler(seat, view, 3), 500);

                break;

            case 1:
                seat.setBackgroundResource(R.drawable.car_seat_empty);

                new Handler().postDelayed(new SeatColorCycler(seat, view, 2), 500);

                break;

            case 2:
                seat.setBackgroundResource(R.drawable.car_seat_new_cancelled);

                new Handler().postDelayed(new SeatColorCycler(seat, view, 1), 500);

                break;

            default:
                seat.setBackgroundResource(R.drawable.car_seat_new_reserved);

                new Handler().postDelayed(new SeatColorCycler(seat, view, 0), 500);

                break;
        }
    }
}
