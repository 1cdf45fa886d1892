package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holders.MyTripViewHolder;
import app.vehicle.FirebaseConfig;

import com.galrovel.voyage.style.getti.Models.MyClosedTrip;
import com.galrovel.voyage.style.getti.R;

import java.util.ArrayList;

/**
 * Lists the user's own closed trips. A row is styled as a driver trip when the trip's driver
 * equals the holder's userId, otherwise as a passenger trip.
 */
public class MyClosedTripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MyClosedTrip>  myClosedTrips;

    public MyClosedTripAdapter(ArrayList<MyClosedTrip> myClosedTrips) {
        this.myClosedTrips = myClosedTrips;
    }

    @Override
    public int getItemCount() {
        return myClosedTrips.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_trip_closed, viewGroup, false);
        return new MyTripViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int i) {
        MyTripViewHolder element1ViewHolder = (MyTripViewHolder) parent;

        // fromId must be set before the driver check below, which reads it back from the holder.
        element1ViewHolder.fromId = myClosedTrips.get(i).driver;
        String carName = myClosedTrips.get(i).car;

        // the user is a passenger on someone else's trip
        if (! element1ViewHolder.fromId.equals(element1ViewHolder.userId)) {
            // Each branch sets every view the other branch touches, because a recycled holder may
            // have shown a row of the other kind.
            element1ViewHolder.closedLayout.setBackgroundResource(R.drawable.passenger_trip);
            element1ViewHolder.newOrdersView.setVisibility(View.INVISIBLE);
            element1ViewHolder.driverButton.setVisibility(View.GONE);
            element1ViewHolder.passengerButton.setVisibility(View.VISIBLE);
            element1ViewHolder.eyeButton.setVisibility(View.GONE);
            element1ViewHolder.viewLabel.setVisibility(View.GONE);
            // Only passenger rows drop the last two characters of the car value; driver rows show
            // it whole. A value shorter than 2 characters throws.
            carName = carName.substring(0,carName.length() - 2);
        } else {
            element1ViewHolder.closedLayout.setBackgroundResource(R.drawable.driver_trip);
            element1ViewHolder.newOrdersView.setVisibility(View.VISIBLE);
            element1ViewHolder.driverButton.setVisibility(View.VISIBLE);
            element1ViewHolder.passengerButton.setVisibility(View.GONE);
            element1ViewHolder.eyeButton.setVisibility(View.VISIBLE);
            element1ViewHolder.viewLabel.setVisibility(View.VISIBLE);
        }

        String tripDateAndTime = myClosedTrips.get(i).tripDateAndTime;
        // toId keeps the raw date string; the local variable is overwritten with the formatted
        // text below.
        element1ViewHolder.toId = tripDateAndTime;

        StringBuilder builder = new StringBuilder();

        // Builds "dd <month name> yyyy saat hh:mm".
        builder.append(tripDateAndTime, 8, 10);
        builder.append(" ");
        String monthNumberText = tripDateAndTime.substring(5, 7);
        // months are numbered from 1, the names array from 0
        int monthNumber = Integer.parseInt(monthNumberText) - 1;
        // Month "07" gives index 6. A month outside 01 to 12 throws here, and non-digit text
        // throws NumberFormatException when parsed.
        builder.append(FirebaseConfig.monthNames[monthNumber]);
        builder.append(" ");
        builder.append(tripDateAndTime.substring(0, 4));
        builder.append(" saat ");
        builder.append(tripDateAndTime.substring(11));

        tripDateAndTime = builder.toString();
        element1ViewHolder.dateTimeView.setText(tripDateAndTime);

        String routeText = myClosedTrips.get(i).from + "-" + myClosedTrips.get(i).to;
        element1ViewHolder.routeView.setText(routeText);
        element1ViewHolder.carView.setText(carName);

        String priceText = myClosedTrips.get(i).price;
        element1ViewHolder.priceView.setText(priceText);

        String totalSeatsText = myClosedTrips.get(i).getTotalSeats();
        element1ViewHolder.totalSeatsView.setText(totalSeatsText);

        String emptySeatsText = myClosedTrips.get(i).getEmptySeats();
        element1ViewHolder.emptySeatsView.setText(emptySeatsText);

        String yourSeatsText = myClosedTrips.get(i).getYourSeats();
        // A recycled holder may still show another row's counts, so the labels start empty ("0"
        // for views).
        element1ViewHolder.yourSeatsView.setText("");
        element1ViewHolder.newOrdersView.setText("");
        element1ViewHolder.viewLabel.setText("0");

        // The count is compared as text, so only exactly "0" skips the update.
        if (! yourSeatsText.equals("0")) {
            yourSeatsText = "sənin yerlərin" + " (" + yourSeatsText + ")";
            element1ViewHolder.yourSeatsView.setText(yourSeatsText);
        }

        String newOrdersText = myClosedTrips.get(i).newOrders;

        if (! newOrdersText.equals("0")) {
            newOrdersText = "(" + newOrdersText + ")" + " " + "yeni sifariş";
            element1ViewHolder.newOrdersView.setText(newOrdersText);
        }

        String viewText = myClosedTrips.get(i).view;

        if (! viewText.equals("0")) {
            element1ViewHolder.viewLabel.setText(viewText);
        }

        boolean newTrip = myClosedTrips.get(i).isNewTrip();

        // Visibility is set both ways because holders are reused across rows.
        if (newTrip) {
            element1ViewHolder.newTripLabel.setVisibility(View.VISIBLE);
        } else {
            element1ViewHolder.newTripLabel.setVisibility(View.GONE);
        }

    }
}
