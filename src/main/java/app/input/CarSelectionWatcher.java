/*
 * Rebuilds the saloon preview every time the car field's text changes. afterTextChanged first
 * empties includeCarSaloon, then looks for an exact, case-sensitive match among carNames. On a
 * match it finds that car's saloon in R.array.saloon and inflates the layout at the same index of
 * ViewIdTables.saloonLayouts. It then copies the stored seats into the layout's grid and updates
 * the seat counters.
 */
package app.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.galrovel.voyage.style.getti.R;

import app.animation.SeatCounter;
import app.vehicle.ViewIdTables;

/**
 * Watches the share form's car field. When the text equals one of the saved car names, the label
 * turns green and that car's saloon is shown in includeCarSaloon with its stored seats, as
 * AddCarFragment shows a saloon: grid child j gets seat key j, and "N" seats get the white
 * foreground. Any other text turns the label black and empties the container.
 */
public class CarSelectionWatcher implements TextWatcher
{//class to show the saloon of the chosen car

    public Context context;
    /**
     * Parallel arrays: index i in carNames, carSaloons and carSeats describes the same car.
     */
    public String[] carNames, carSaloons;
    public String[][] carSeats;
    public TextView carLabel;
    public AutoCompleteTextView carField;
    /**
     * The saloon layout currently shown, or null.
     */
    public View saloonView;
    /**
     * Root that holds includeCarSaloon and the seat count labels.
     */
    public View view;

    public CarSelectionWatcher(Context context, String[] carNames, String[] carSaloons, String[][] carSeats, TextView carLabel, AutoCompleteTextView carField, View saloonView, View view)
    {//constructor
        this.context = context;
        this.carNames = carNames;
        this.carSaloons = carSaloons;
        this.carSeats = carSeats;
        this.carLabel = carLabel;
        this.carField = carField;
        this.saloonView = saloonView;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        LinearLayoutCompat saloonContainer = view.findViewById(R.id.includeCarSaloon);
        saloonContainer.removeAllViews();
        // Reset before searching, so a failed match leaves no stale layout or reference.
        saloonView = null;

        for (int i = 0; i < carNames.length; i++)
        {
            // Duplicate names resolve to the first index; the method returns after it, so later
            // cars are never checked.
            if (carNames[i].equals(carField.getText().toString()))
            {
                carLabel.setTextColor(context.getResources().getColor(R.color.green, null));

                // The saloon array and ViewIdTables.saloonLayouts are in the same order
                String[] saloons = context.getResources().getStringArray(R.array.saloon);
                // Bounded by both lengths, so a saloon name without a matching layout entry is
                // skipped instead of indexing past the table.
                for (int j = 0; j < saloons.length && j < ViewIdTables.saloonLayouts.length; j++)
                {
                    if (saloons[j].equals(carSaloons[i]))
                    {
                        saloonView = LayoutInflater.from(context).inflate(ViewIdTables.saloonLayouts[j], null);
                        saloonContainer.addView(saloonView);

                        GridLayout grlCarSaloon = saloonView.findViewById(R.id.grlCarSaloon);
                        TextView seat;
                        // Seat key 0 and grid child 0 are never touched. For stored seats {"x",
                        // "A", "N"}, child 1 shows "A" with no foreground and child 2 shows "N"
                        // under the white one; surplus children or keys are left as they are.
                        for (int k = 1; k < grlCarSaloon.getChildCount() && k < carSeats[i].length; k++)
                        {
                            seat = (TextView) grlCarSaloon.getChildAt(k);
                            seat.setText(carSeats[i][k]);

                            if ("N".equals(carSeats[i][k])) seat.setForeground(context.getResources().getDrawable(R.color.white, null));
                            else seat.setForeground(null);
                        }

                        ((TextView) view.findViewById(R.id.tvEmptySeatsCount)).setText(SeatCounter.countTotalSeats(grlCarSaloon));
                        ((TextView) view.findViewById(R.id.tvFullSeatsCount)).setText("0");
                        break;
                    }
                }
                // Returning here keeps the label green even when no saloon name matched; in that
                // case the container stays empty and the counters keep their old text.
                return;
            }
        }

        carLabel.setTextColor(context.getResources().getColor(R.color.black, null));
    }
}
