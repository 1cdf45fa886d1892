/*
 * Fills RecyclerView rows for closed trips with a short date, the route, the car name and the
 * price, and asynchronously the first image of the driver's car. The car field ends with a
 * separator character followed by a one-character car number: the visible name drops both, and the
 * number picks the image file. The image URL comes from Firebase Storage and is handed, on the
 * main thread, to a CallbackDispatcher built around the row's holder.
 */
package app.ui.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.CallbackDispatcher;
import app.ui.holders.TripViewHolder;
import app.vehicle.FirebaseConfig;

import com.galrovel.voyage.style.getti.Models.ClosedTrip;
import com.galrovel.voyage.style.getti.R;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;

public class ClosedTripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<ClosedTrip> closedTrips;

    public ClosedTripAdapter(ArrayList<ClosedTrip> closedTrips) {
        this.closedTrips = closedTrips;
    }

    @Override
    public int getItemCount() {
        return closedTrips.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trip_closed, viewGroup, false);
        return new TripViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int i) {
        TripViewHolder tripViewHolder = (TripViewHolder) parent;
        tripViewHolder.driverId = closedTrips.get(i).driver;
        String tripDateAndTime = closedTrips.get(i).tripDateAndTime;
        // The holder keeps the raw date string before it is reformatted below.
        tripViewHolder.tripDateAndTime = tripDateAndTime;
        StringBuilder builder = new StringBuilder();
        // "yyyy-mm-dd hh:mm" becomes "dd.mm.yy hh:mm"
        builder.append(tripDateAndTime, 8, 10);
        builder.append(".");
        builder.append(tripDateAndTime, 5, 7);
        builder.append(".");
        // Indices 2–3 keep only the last two digits of the four-digit year.
        builder.append(tripDateAndTime, 2, 4);
        builder.append(" ");
        builder.append(tripDateAndTime.substring(11));

        tripDateAndTime = builder.toString();
        tripViewHolder.dateTimeView.setText(tripDateAndTime);

        String from = closedTrips.get(i).from;
        String fromTo = from + "-" + closedTrips.get(i).to;
        tripViewHolder.routeView.setText(fromTo);

        String carName = closedTrips.get(i).car;
        // For "Van 2" the shown name becomes "Van" and the car number below is "2". The string
        // needs at least two characters, and the scheme assumes a single-character car number.
        String carNameWithoutNumber = carName.substring(0, carName.length() - 2);
        tripViewHolder.carView.setText(carNameWithoutNumber);
        String amount = closedTrips.get(i).price;
        amount = amount + " " + " azn";
        tripViewHolder.priceView.setText(amount);

        // the last character is the car's number
        String carNumber = carName.substring(carName.length() - 1);

        // The path is users/<driver id>/car<number>Image1.jpg, and only a success listener is
        // attached to the task.
        Task<Uri> downloadUrl = FirebaseConfig.storageRef.child("users")
                .child(tripViewHolder.driverId)
                .child("car" + carNumber + "Image1.jpg").getDownloadUrl();
        CallbackDispatcher listener = new CallbackDispatcher(tripViewHolder);

        downloadUrl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }
}
