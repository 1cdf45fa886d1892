/*
 * Posts the trip described by tripContext.form once for each selected date, then charges the
 * account. It first checks the user's trips snapshot for any selected date at the same departure
 * time. If one exists, nothing is written and a warning dialog is shown. Otherwise each date gets
 * the Trip object, a "newShared" marker under the user's newTrips, and a seats map built from the
 * current seat grid. Finally the balance and a charge keyed by postedAt are written, and
 * WriteSuccessListener runs once the charge is stored.
 */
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
    public final DataSnapshot userRef;
    public final DataSnapshot accountRef;
    public final FragmentManager fragmentManager;
    public final View rootView;
    /**
     * pricePerSeat serves as the starting balance and totalFare as the charge per posted date; see
     * the arithmetic at the end of onClick.
     */
    public final double pricePerSeat;
    public final double totalFare;

    public ReserveTripClickListener(SubmitRideCallback tripContext, DataSnapshot userRef, View rootView, double pricePerSeat, double totalFare, DataSnapshot accountRef, Dialog confirmDialog, FragmentManager fragmentManager)
    {
        this.tripContext = tripContext;
        this.userRef = userRef;
        this.rootView = rootView;
        this.pricePerSeat = pricePerSeat;
        this.totalFare = totalFare;
        this.accountRef = accountRef;
        this.confirmDialog = confirmDialog;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onClick(View v)
    {
        // seatNum counts posted dates, not seats, and the charge below is multiplied by it.
        int seatNum;
        boolean conflict = false;

        // A day that already holds a trip stops the whole post before any day is written.
        for (seatNum = 0; seatNum < tripContext.form.selectedDayCount; seatNum++)
            conflict |= userRef.child("trips").child(tripContext.form.userId).child(tripContext.form.selectedDates[seatNum] + " " + tripContext.form.departureTime).exists();

        // The increment sits inside the success branch. By the time the seats are written, seatNum
        // is already one past the current date, hence selectedDates[seatNum-1].
        for (seatNum = 0; seatNum < tripContext.form.selectedDayCount; )
        {
            // Always set to the first selected date, whichever date is being written.
            tripContext.form.tripDateAndTime = tripContext.form.selectedDates[0] + " " + tripContext.form.departureTime;

            String date = tripContext.form.selectedDates[seatNum] + " " + tripContext.form.departureTime;

            DataSnapshot rideRef = userRef.child("trips").child(tripContext.form.userId).child(date);

            Trip trip = new Trip(tripContext.form.userId, tripContext.form.selectedCar, tripContext.form.numberPlate, tripContext.form.productionYear, tripContext.form.bodyType, tripContext.form.saloon, tripContext.form.color, tripContext.form.luggage, tripContext.form.airConditioner, tripContext.form.smoke, tripContext.form.wifi, tripContext.form.freeBeverage, tripContext.form.monitorInTheSaloon, tripContext.form.usbPort, tripContext.form.domesticAnimal, tripContext.form.postedAt, date, tripContext.form.firstLocation, tripContext.form.secondLocation, tripContext.form.detail, tripContext.form.status, tripContext.form.note, tripContext.form.extraNote);

            if (!conflict)
            {
                rideRef.getRef().setValue(trip);

                FirebaseConfig.databaseRef.child("users").child(tripContext.form.userId).child("newTrips").child(date).setValue("newShared");

                seatNum++;

                // Every date gets the same seat layout, read from the first child of
                // saloonContainer. Grid child 0 is skipped.
                GridLayout seatLayout = (GridLayout) tripContext.form.saloonContainer.getChildAt(0).findViewById(R.id.grlCarSaloon);
                for (int s = 1; s < seatLayout.getChildCount(); s++)
                {
                    TextView seat = (TextView) seatLayout.getChildAt(s);
                    Drawable.ConstantState bg = seat.getBackground().getConstantState();
                    Drawable choice = rootView.getContext().getResources().getDrawable(R.drawable.car_seat_ready_for_reserve, null);

                    // Seats that are not ready-for-reserve keep their text. Ready seats are stored
                    // as text + "_" + userId, and SeatCounter.countEmptySeats treats that
                    // underscore as taken.
                    if (bg != Objects.requireNonNull(choice).getConstantState())
                    {
                        FirebaseConfig.databaseRef.child("trips").child(tripContext.form.userId).child(tripContext.form.selectedDates[seatNum-1] + " " + tripContext.form.departureTime).child("seats").child(String.valueOf(s)).setValue(seat.getText());
                    }
                    else
                    {
                        FirebaseConfig.databaseRef.child("trips").child(tripContext.form.userId).child(tripContext.form.selectedDates[seatNum-1] + " " + tripContext.form.departureTime).child("seats").child(String.valueOf(s)).setValue(seat.getText() + "_" + tripContext.form.userId);
                    }
                }
            }
            else
            {
                conflict = true;

                // conflict is settled before the loop, so this branch only ever runs on the first
                // pass. seatNum stays 0 and the break leaves no date written.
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
            // For example, totalFare 5.0 over 3 dates gives 15.0, and a pricePerSeat of 40.0
            // leaves 25.0 as the balance.
            double total_fare = totalFare * seatNum;

            double updatedFunds = pricePerSeat - total_fare;

            String remainingBal = PhotoUtils.formatPrice(updatedFunds);
            String cost = PhotoUtils.formatPrice(total_fare);

            DatabaseReference accountNode = FirebaseConfig.databaseRef.child("users").child(tripContext.form.userId).child("account");

            // The balance is written before the charge, and only the charge write has a success
            // listener.
            accountRef.getRef().setValue(remainingBal);

            accountNode.child(tripContext.form.postedAt).setValue(cost).addOnSuccessListener(new WriteSuccessListener(tripContext, confirmDialog, fragmentManager));
        }
    }
}
