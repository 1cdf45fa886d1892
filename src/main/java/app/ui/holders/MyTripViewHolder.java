/*
 * Holds the views of one row in the user's own trip list. The row starts hidden, and a
 * RowRevealRunnable is posted to run 300 ms after construction with this holder and its view. The
 * adapter must set driverId and tripDateAndTime before a click. A click reads the database once.
 * It then clears the row's new-trip marker and order count and opens a TripDialog for that trip,
 * passing the whole snapshot with it.
 */
package app.ui.holders;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.R;

import app.animation.TripDialog;
import app.vehicle.FirebaseConfig;

import app.tasks.RowRevealRunnable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class MyTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int INITIAL_STATE = 0;
    public String userId;

    public ConstraintLayout closedLayout;

    public TextView newTripLabel;

    public TextView dateTimeView;
    public TextView routeView;
    public TextView carView;
    public TextView totalSeatsView;
    public TextView emptySeatsView;
    public TextView priceView;

    public TextView newOrdersView;
    public TextView yourSeatsView;

    public AppCompatImageButton driverButton;
    public AppCompatImageButton passengerButton;
    public AppCompatImageButton eyeButton;
    public TextView viewLabel;

    public Animation animation;

    public String driverId;
    public String tripDateAndTime;

    public MyTripViewHolder(View itemView) {
        super(itemView);

        // The row is hidden here; the runnable posted below is given this holder and its view
        // after the delay.
        itemView.setVisibility(View.INVISIBLE);
        // If no id has been stored under the key, this falls back to the literal string "userId".
        userId = itemView.getContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE).getString("userId", "userId");

        closedLayout = itemView.findViewById(R.id.clMyTripClosed);

        newTripLabel = itemView.findViewById(R.id.tvNewTrip);

        dateTimeView = itemView.findViewById(R.id.tvTripDateAndTime);
        routeView = itemView.findViewById(R.id.tvFromTo);
        carView = itemView.findViewById(R.id.tvCar);
        totalSeatsView = itemView.findViewById(R.id.tvTotalSeatsV);
        emptySeatsView = itemView.findViewById(R.id.tvEmptySeatsV);
        priceView = itemView.findViewById(R.id.tvPrice);

        newOrdersView = itemView.findViewById(R.id.tvNewOrders);
        yourSeatsView = itemView.findViewById(R.id.tvYourSeats);

        driverButton = itemView.findViewById(R.id.ibDriver);
        passengerButton = itemView.findViewById(R.id.ibPassenger);
        eyeButton = itemView.findViewById(R.id.ibEye);
        viewLabel = itemView.findViewById(R.id.tvView);

        // The animation is loaded and kept in a field but not started here.
        animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.my_trips_from_end);
        // new Handler() uses the looper of the thread that builds the holder. The 300 ms delay is
        // shorter than the 500 ms used by the profile and trip holders.
        new Handler().postDelayed(new RowRevealRunnable(this, itemView), 300);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // driverId and tripDateAndTime must be assigned before a click, because they form the path
        // trips/driverId/tripDateAndTime.
        FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // The new-trip marker and the order count are cleared only after the data arrives,
                // just before the dialog opens.
                newTripLabel.setVisibility(View.GONE);
                newOrdersView.setText("");

                new TripDialog(snapshot.child("trips").child(driverId).child(tripDateAndTime), view, userId, snapshot);
            }

            // A failed or cancelled read is ignored: no dialog opens and the labels stay as they
            // are.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
}
