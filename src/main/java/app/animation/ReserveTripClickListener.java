package app.animation;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galrovel.voyage.style.getti.Models.Trip;
import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import app.account.DialogCloseClickListener;
import app.payment.WriteSuccessListener;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import java.util.Objects;

public final class ReserveTripClickListener implements View.OnClickListener
{
    public final SubmitRideCallback tripContext;
    public final Dialog confirmDialog;
    public final DataSnapshot rootNode;
    public final DataSnapshot balanceRef;
    public final FragmentManager fragmentManager;
    public final View rootView;
    public final double balance;
    public final double dayPrice;

    public ReserveTripClickListener(SubmitRideCallback tripContext, DataSnapshot rootNode, View rootView, double balance, double dayPrice, DataSnapshot balanceRef, Dialog confirmDialog, FragmentManager fragmentManager)
    {
        this.tripContext = tripContext;
        this.rootNode = rootNode;
        this.rootView = rootView;
        this.balance = balance;
        this.dayPrice = dayPrice;
        this.balanceRef = balanceRef;
        this.confirmDialog = confirmDialog;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onClick(View v)
    {
        int day;
        boolean conflict = false;

        // A day that already holds a trip stops the whole post before any day is written.
        for (day = 0; day < tripContext.form.selectedDayCount; day++)
            conflict |= rootNode.child("trips").child(tripContext.form.userId).child(tripContext.form.selectedDates[day] + " " + tripContext.form.departureTime).exists();

        for (day = 0; day < tripContext.form.selectedDayCount; )
        {
            tripContext.form.tripDateAndTime = tripContext.form.selectedDates[0] + " " + tripContext.form.departureTime;

            String date = tripContext.form.selectedDates[day] + " " + tripContext.form.departureTime;

            DataSnapshot rideRef = rootNode.child("trips").child(tripContext.form.userId).child(date);

            Trip trip = new Trip(tripContext.form.userId, tripContext.form.selectedCar, tripContext.form.numberPlate, tripContext.form.productionYear, tripContext.form.bodyType, tripContext.form.saloon, tripContext.form.color, tripContext.form.luggage, tripContext.form.airConditioner, tripContext.form.smoke, tripContext.form.wifi, tripContext.form.freeBeverage, tripContext.form.monitorInTheSaloon, tripContext.form.usbPort, tripContext.form.domesticAnimal, tripContext.form.postedAt, date, tripContext.form.firstLocation, tripContext.form.secondLocation, tripContext.form.detail, tripContext.form.status, tripContext.form.note, tripContext.form.extraNote);

            if (!conflict)
            {
                rideRef.getRef().setValue(trip);

                FirebaseConfig.databaseRef.child("users").child(tripContext.form.userId).child("newTrips").child(date).setValue("newShared");

                day++;

                GridLayout seatLayout = (GridLayout) tripContext.form.saloonContainer.getChildAt(0).findViewById(R.id.grlCarSaloon);
                for (int s = 1; s < seatLayout.getChildCount(); s++)
                {
                    TextView seat = (TextView) seatLayout.getChildAt(s);
                    Drawable.ConstantState bg = seat.getBackground().getConstantState();
                    Drawable choice = rootView.getContext().getResources().getDrawable(R.drawable.car_seat_ready_for_reserve, null);

                    if (bg != Objects.requireNonNull(choice).getConstantState())
                    {
                        FirebaseConfig.databaseRef.child("trips").child(tripContext.form.userId).child(tripContext.form.selectedDates[day-1] + " " + tripContext.form.departureTime).child("seats").child(String.valueOf(s)).setValue(seat.getText());
                    }
                    else
                    {
                        FirebaseConfig.databaseRef.child("trips").child(tripContext.form.userId).child(tripContext.form.selectedDates[day-1] + " " + tripContext.form.departureTime).child("seats").child(String.valueOf(s)).setValue(seat.getText() + "_" + tripContext.form.userId);
                    }
                }
            }
            else
            {
                conflict = true;

                View warningView = ViewInflater.inflate(rootView, R.layout.warning_with_button, null);
                TextView warningContent = warningView.findViewById(R.id.tvWarning);
                warningContent.setText("Eyni tarixdə və eyni vaxtda səfəriniz mövcuddur");

                Button dismissButton = warningView.findViewById(R.id.bOk);
                dismissButton.setText("Ok");

                Dialog errorDialog = new Dialog(rootView.getContext());
                errorDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                errorDialog.setContentView(warningView);
                errorDialog.show();

                dismissButton.setOnClickListener(new DialogCloseClickListener(errorDialog, 9));

                break;
            }
        }

        if (!conflict)
        {
            double totalCost = dayPrice * day;

            double updatedFunds = balance - totalCost;

            String remainingBal = PhotoUtils.formatPrice(updatedFunds);
            String cost = PhotoUtils.formatPrice(totalCost);

            DatabaseReference accountNode = FirebaseConfig.databaseRef.child("users").child(tripContext.form.userId).child("account");

            balanceRef.getRef().setValue(remainingBal);

            accountNode.child(tripContext.form.postedAt).setValue(cost).addOnSuccessListener(new WriteSuccessListener(tripContext, confirmDialog, fragmentManager));
        }
    }
}
