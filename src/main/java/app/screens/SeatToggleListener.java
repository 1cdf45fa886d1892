/*
 * Toggles a seat in a grid on click, keeping its state as a hidden letter at the end of the seat's
 * text. With no letter the seat gets the ready-for-reserve background and a "q"; "q" turns into
 * "k" with the background unchanged; "k" is dropped and the background goes back to empty. Every
 * seat showing ready-for-cancel then reverts to the user's seat background, and the reserve button
 * is reset to its reserve label and style.
 */
package app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.R;

import java.util.Objects;

public class SeatToggleListener implements View.OnClickListener {
    public GridLayout seatGrid;
    public Button reserveButton;

    public SeatToggleListener(GridLayout seatGrid, Button reserveButton) {
        this.seatGrid = seatGrid;
        this.reserveButton = reserveButton;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a TextView, or the cast throws.
        TextView seatView = (TextView) view;

        String text = seatView.getText().toString();
        // the hidden suffix of the seat text tracks its state: "q" becomes "k", "k" is dropped, none gets "q"
        if (text.endsWith("q"))
            text = text.substring(0, text.length() - 1) + "k";
        else if (text.endsWith("k")) {
            seatView.setBackgroundResource(R.drawable.car_seat_empty);
            text = text.substring(0, text.length() - 1);
        } else {
            seatView.setBackgroundResource(R.drawable.car_seat_ready_for_reserve);
            seatView.setText(text);
            text += "q";
        }

        // Seats marked for cancelling go back to the user's seat state
        for (int i = 1; i < seatGrid.getChildCount(); i++) {
            TextView seatToWorkWith = (TextView) seatGrid.getChildAt(i);

            // Backgrounds are compared by ConstantState, which matches only when the seat's
            // background came from the same drawable resource.
            if (seatToWorkWith.getBackground().getConstantState() == Objects.requireNonNull(view.getResources().getDrawable(R.drawable.car_seat_your_redy_for_cancel, view.getContext().getTheme())).getConstantState())
                seatToWorkWith.setBackgroundResource(R.drawable.car_seat_your);
        }

        seatView.setText(text);

        reserveButton.setText(view.getResources().getString(R.string.reserve));
        reserveButton.setBackgroundResource(R.drawable.main_top_tab3);
    }
}
