package app.animation;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galrovel.voyage.style.getti.Models.Trip;
import com.galrovel.voyage.style.getti.R;

import app.account.DialogCloseClickListener;
import app.payment.PaymentListener;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import java.util.Objects;

public final class ReserveTripClickListener implements View.OnClickListener
{
    public final TripBooking tripContext;
    public final Dialog confirmDialog;
    public final v6.a_2 userRef;
    public final v6.a_2 accountRef;
    public final androidx.fragment.app.e0_2 fragmentManager;
    public final View rootView;
    public final double pricePerSeat;
    public final double totalFare;

    public ReserveTripClickListener(TripBooking tripContext, v6.a_2 userRef, View rootView, double pricePerSeat, double totalFare, v6.a_2 accountRef, Dialog confirmDialog, androidx.fragment.app.e0_2 fragmentManager)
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
        int seatNum;
        boolean conflict = false;

        for (seatNum = 0; seatNum < tripContext.c.A; )
        {
            tripContext.c.x = tripContext.c.z[0] + " " + tripContext.c.r;

            String date = tripContext.c.z[seatNum] + " " + tripContext.c.r;

            v6.a_2 rideRef = userRef.a("trips").a(tripContext.c.a).a(date);

            Trip trip = new Trip(tripContext.c.a, tripContext.c.b, tripContext.c.c, tripContext.c.d, tripContext.c.e, tripContext.c.f, tripContext.c.g, tripContext.c.h, tripContext.c.i, tripContext.c.j, tripContext.c.k, tripContext.c.l, tripContext.c.m, tripContext.c.n, tripContext.c.o, tripContext.c.t, date, tripContext.c.p, tripContext.c.q, tripContext.c.s, tripContext.c.u, tripContext.c.v, tripContext.c.w);

            if (!rideRef.b())
            {
                rideRef.b.h(trip);

                FirebaseConfig.databaseRef.d("users").d(tripContext.c.a).d("newTrips").d(date).h("newShared");

                seatNum++;

                GridLayout seatLayout = (GridLayout) tripContext.c.D.getChildAt(0).findViewById(R.id.grlCarSaloon);
                for (int s = 1; s < seatLayout.getChildCount(); s++)
                {
                    TextView seat = (TextView) seatLayout.getChildAt(s);
                    Drawable.ConstantState bg = seat.getBackground().getConstantState();
                    Drawable choice = rootView.getContext().getResources().getDrawable(R.drawable.car_seat_ready_for_reserve, null);

                    if (bg != Objects.requireNonNull(choice).getConstantState())
                    {
                        FirebaseConfig.databaseRef.d("trips").d(tripContext.c.a).d(tripContext.c.z[seatNum-1] + " " + tripContext.c.r).d("seats").d(String.valueOf(s)).h(seat.getText());
                    }
                    else
                    {
                        FirebaseConfig.databaseRef.d("trips").d(tripContext.c.a).d(tripContext.c.z[seatNum-1] + " " + tripContext.c.r).d("seats").d(String.valueOf(s)).h(seat.getText() + "_" + tripContext.c.a);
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
            double total_fare = totalFare * seatNum;

            double updatedFunds = pricePerSeat - total_fare;

            String remainingBal = PhotoUtils.formatPrice(updatedFunds);
            String cost = PhotoUtils.formatPrice(total_fare);

            v6.e_2 accountNode = FirebaseConfig.databaseRef.d("users").d(tripContext.c.a).d("account");

            accountRef.b.h(remainingBal);

            accountNode.d(tripContext.c.t).h(cost).e(new PaymentListener(tripContext, confirmDialog, fragmentManager));
        }
    }
}
