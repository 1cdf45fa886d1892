/*
 * Fills RecyclerView rows with the user's own closed trips and styles each row by whether the user
 * drove it or rode as a passenger. The record's driver id is compared with the user id the holder
 * already has. That branch sets the background, buttons and labels, and trims the car number only
 * for passenger rows. The date is written out with a month name from FirebaseConfig.monthNames,
 * and the seat, order and view counts are shown only when they differ from "0". No image is loaded
 * here.
 */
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
        MyTripViewHolder myTripViewHolder = (MyTripViewHolder) parent;

        // driverId must be set before the driver check below, which reads it back from the holder.
        myTripViewHolder.driverId = myClosedTrips.get(i).driver;
        String carName = myClosedTrips.get(i).car;

        // the user is a passenger on someone else's trip
        if (! myTripViewHolder.driverId.equals(myTripViewHolder.userId)) {
            myTripViewHolder.closedLayout.setBackgroundResource(R.drawable.passenger_trip);
            myTripViewHolder.newOrdersView.setVisibility(View.INVISIBLE);
            myTripViewHolder.driverButton.setVisibility(View.GONE);
            myTripViewHolder.passengerButton.setVisibility(View.VISIBLE);
            myTripViewHolder.eyeButton.setVisibility(View.GONE);
            myTripViewHolder.viewLabel.setVisibility(View.GONE);
            // Passenger rows drop the last two characters of the car field, so "Van 2" becomes
            // "Van". Driver rows keep the whole string.
            carName = carName.substring(0,carName.length() - 2);
        } else {
            myTripViewHolder.closedLayout.setBackgroundResource(R.drawable.driver_trip);
            myTripViewHolder.newOrdersView.setVisibility(View.VISIBLE);
            myTripViewHolder.driverButton.setVisibility(View.VISIBLE);
            myTripViewHolder.passengerButton.setVisibility(View.GONE);
            myTripViewHolder.eyeButton.setVisibility(View.VISIBLE);
            myTripViewHolder.viewLabel.setVisibility(View.VISIBLE);
        }

        String tripDateAndTime = myClosedTrips.get(i).tripDateAndTime;
        // The holder keeps the raw date string; the local variable is overwritten with the formatted
        // text below.
        myTripViewHolder.tripDateAndTime = tripDateAndTime;

        StringBuilder builder = new StringBuilder();

        // The text reads: day, month name, four-digit year, the word "saat", then the time taken
        // from index 11.
        builder.append(tripDateAndTime, 8, 10);
        builder.append(" ");
        String monthNumberText = tripDateAndTime.substring(5, 7);
        // months are numbered from 1, the names array from 0
        int monthNumber = Integer.parseInt(monthNumberText) - 1;
        // A month of "05" gives index 4. A month of "00" gives -1 and throws, and non-digit text
        // makes parseInt throw.
        builder.append(FirebaseConfig.monthNames[monthNumber]);
        builder.append(" ");
        builder.append(tripDateAndTime.substring(0, 4));
        builder.append(" saat ");
        builder.append(tripDateAndTime.substring(11));

        tripDateAndTime = builder.toString();
        myTripViewHolder.dateTimeView.setText(tripDateAndTime);

        String routeText = myClosedTrips.get(i).from + "-" + myClosedTrips.get(i).to;
        myTripViewHolder.routeView.setText(routeText);
        myTripViewHolder.carView.setText(carName);

        String priceText = myClosedTrips.get(i).price;
        myTripViewHolder.priceView.setText(priceText);

        String totalSeatsText = myClosedTrips.get(i).getTotalSeats();
        myTripViewHolder.totalSeatsView.setText(totalSeatsText);

        String emptySeatsText = myClosedTrips.get(i).getEmptySeats();
        myTripViewHolder.emptySeatsView.setText(emptySeatsText);

        String yourSeatsText = myClosedTrips.get(i).getYourSeats();
        // A recycled holder may still show another row's counts, so the labels start empty ("0"
        // for views).
        myTripViewHolder.yourSeatsView.setText("");
        myTripViewHolder.newOrdersView.setText("");
        myTripViewHolder.viewLabel.setText("0");

        // A count of "0" leaves the label empty. Any other count is wrapped, so "2" becomes "sənin
        // yerlərin (2)".
        if (! yourSeatsText.equals("0")) {
            yourSeatsText = "sənin yerlərin" + " (" + yourSeatsText + ")";
            myTripViewHolder.yourSeatsView.setText(yourSeatsText);
        }

        String newOrdersText = myClosedTrips.get(i).newOrders;

        // For example, "3" shows as "(3) yeni sifariş". On passenger rows this view is already
        // INVISIBLE, so the text is set but not seen.
        if (! newOrdersText.equals("0")) {
            newOrdersText = "(" + newOrdersText + ")" + " " + "yeni sifariş";
            myTripViewHolder.newOrdersView.setText(newOrdersText);
        }

        String viewText = myClosedTrips.get(i).view;

        // When the record's count is "0", the label keeps the "0" written above instead of being
        // left empty.
        if (! viewText.equals("0")) {
            myTripViewHolder.viewLabel.setText(viewText);
        }

        boolean newTrip = myClosedTrips.get(i).isNewTrip();

        // The label is set in both cases so a recycled holder does not carry the flag over.
        if (newTrip) {
            myTripViewHolder.newTripLabel.setVisibility(View.VISIBLE);
        } else {
            myTripViewHolder.newTripLabel.setVisibility(View.GONE);
        }

    }
}
