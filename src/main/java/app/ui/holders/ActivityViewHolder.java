/*
 * Holds the date-and-time and amount text views of one activity row so the adapter can fill them
 * in without looking them up again.
 */
package app.ui.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.R;

public class ActivityViewHolder extends RecyclerView.ViewHolder {

    public TextView dateAndTimeView;
    public TextView amountView;

    public ActivityViewHolder(View itemView) {
        super(itemView);

        dateAndTimeView = itemView.findViewById(R.id.tvActivityDateAndTime);
        amountView = itemView.findViewById(R.id.tvActivityAmount);
    }
}
