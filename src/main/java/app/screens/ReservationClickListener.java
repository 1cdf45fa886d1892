/*
 * Handles a tap on the viewer's own seat by comparing backgrounds through ConstantState identity.
 * A seat counts as being in a state only when its drawable shares the ConstantState of the one
 * loaded here. In one pass, it toggles the tapped seat, resets every reserve-marked seat in the
 * grid and sets the button text.
 */
package app.screens;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.R;

import java.util.Objects;

/**
 * Tap on the viewer's own seat ("…sən"): the counterpart of SeatToggleListener. It marks the seat
 * for cancelling or unmarks it, drops any seats marked for reserving, and puts the button into its
 * cancel state, which ReserveSeatClickListener branches on.
 */
public class ReservationClickListener implements View.OnClickListener {
    public GridLayout seatGrid;
    public Button cancelButton;

    public ReservationClickListener(GridLayout seatGrid, Button cancelButton) {
        this.seatGrid = seatGrid;
        this.cancelButton = cancelButton;
    }

    @Override
    public void onClick(View view) {
        // The listener must be attached to a TextView, or this cast throws.
        TextView seatView = (TextView) view;

        // requireNonNull throws if either drawable cannot be loaded.
        Drawable.ConstantState forCancel = Objects.requireNonNull(view.getResources().getDrawable(R.drawable.car_seat_your_redy_for_cancel, view.getContext().getTheme())).getConstantState();
        Drawable.ConstantState forReserve = Objects.requireNonNull(view.getResources().getDrawable(R.drawable.car_seat_ready_for_reserve, view.getContext().getTheme())).getConstantState();

        // the own seat switches between "your" and "ready for cancel"
        if (seatView.getBackground().getConstantState() == forCancel)
            seatView.setBackgroundResource(R.drawable.car_seat_your);
        else
            seatView.setBackgroundResource(R.drawable.car_seat_your_redy_for_cancel);

        // Seats marked for reserving go back to empty and lose their "q"/"k" suffix. Child 0 is
        // never checked.
        for (int i = 1; i < seatGrid.getChildCount(); i++) {
            TextView seatToWorkWith = (TextView) seatGrid.getChildAt(i);

            if (seatToWorkWith.getBackground().getConstantState() == forReserve) {
                String text = seatToWorkWith.getText().toString();
                if (text.endsWith("q") || text.endsWith("k"))
                    text = text.substring(0, text.length() - 1);
                seatToWorkWith.setText(text);
                seatToWorkWith.setBackgroundResource(R.drawable.car_seat_empty);
            }
        }

        // Set on every tap, whether the seat was just marked or unmarked for cancelling.
        cancelButton.setText(view.getResources().getString(R.string.cancel));
    }
}
