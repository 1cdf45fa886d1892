/*
 * Holds the views of one trip row in a trip list. The row starts hidden, and a RowRevealRunnable
 * is posted to run 500 ms after construction with this holder and its view. A click reads the
 * database once and opens a TripOpenDialog for the trip found through driverId and
 * tripDateAndTime. The dialog also gets the current user id and the full snapshot. Unlike
 * MyTripViewHolder, it leaves the row's labels unchanged.
 */
package app.ui.holders;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.galrovel.voyage.style.getti.R;

import app.animation.TripOpenDialog;
import app.vehicle.FirebaseConfig;

import app.tasks.RowRevealRunnable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class TripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int INITIAL_STATE = 0;
    public String userId;

    public LinearLayoutCompat tripLayout;

    public ShapeableImageView carImage;
    public TextView dateTimeView;
    public TextView routeView;
    public TextView carView;
    public TextView priceView;

    public Animation animation;

    public String driverId;
    public String tripDateAndTime;

    public TripViewHolder(View itemView) {
        super(itemView);

        // The row is hidden here; the runnable posted below is given this holder and its view
        // after the delay.
        itemView.setVisibility(View.INVISIBLE);
        // If no id has been stored under the key, this falls back to the literal string "userId".
        userId = itemView.getContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE).getString("userId", "userId");

        tripLayout = itemView.findViewById(R.id.llTripClosed);

        carImage = itemView.findViewById(R.id.sivCar);
        dateTimeView = itemView.findViewById(R.id.tvTripDateAndTime);
        routeView = itemView.findViewById(R.id.tvFromTo);
        carView = itemView.findViewById(R.id.tvCar);
        priceView = itemView.findViewById(R.id.tvPrice);

        // The animation is loaded and kept in a field but not started here.
        animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.home_from_bottom);
        // new Handler() uses the looper of the thread that builds the holder, and the delay is 500
        // ms.
        new Handler().postDelayed(new RowRevealRunnable(this, itemView), 500);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // driverId and tripDateAndTime must be assigned before a click, because they form the path
        // trips/driverId/tripDateAndTime.
        FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // The whole snapshot is passed along with the trip node, so the dialog can read
                // data outside that trip.
                new TripOpenDialog(snapshot.child("trips").child(driverId).child(tripDateAndTime), view, userId, snapshot);
            }

            // A failed or cancelled read is ignored and no dialog opens.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
}
