/*
 * Holds the views of one profile row: car image, name, car and points. The row starts hidden, and
 * a RowRevealRunnable is posted to run 500 ms after construction with this holder and its view. A
 * click reads the database once and opens a ProfileDialog. The dialog gets the user's node and
 * that user's car node, found through userId and carId.
 */
package app.ui.holders;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.galrovel.voyage.style.getti.R;

import app.animation.ProfileDialog;
import app.vehicle.FirebaseConfig;

import app.tasks.RowRevealRunnable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int INITIAL_STATE = 0;
    /**
     * Unlike the other holders, userId is not read from preferences here. It and carId must be
     * assigned before a click, because they form the paths users/userId and
     * users/userId/cars/carId.
     */
    public String userId;
    public String carId;

    public LinearLayoutCompat profileLayout;

    public ShapeableImageView carImage;
    public TextView nameSurnameView;
    public TextView carView;
    public LinearLayoutCompat pointLayout;
    public TextView pointView;

    public Animation animation;

    public ProfileViewHolder(View itemView) {
        super(itemView);

        // The row is hidden here; the runnable posted below is given this holder and its view
        // after the delay.
        itemView.setVisibility(View.INVISIBLE);

        profileLayout = itemView.findViewById(R.id.llProfileClosed);

        carImage = itemView.findViewById(R.id.sivCar);
        nameSurnameView = itemView.findViewById(R.id.tvNameSurname);
        carView = itemView.findViewById(R.id.tvCar);
        pointLayout = itemView.findViewById(R.id.llPoint);
        pointView = itemView.findViewById(R.id.tvPoint);

        animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.home_from_bottom);
        // new Handler() uses the looper of the thread that builds the holder. The 500 ms delay
        // matches TripViewHolder.
        new Handler().postDelayed(new RowRevealRunnable(this, itemView), 500);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // A single-value listener is delivered once, so each click reads the data afresh.
        FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                new ProfileDialog(snapshot.child("users").child(userId), snapshot.child("users").child(userId).child("cars").child(carId), view);
            }

            // A failed or cancelled read is ignored and no dialog opens.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
}
