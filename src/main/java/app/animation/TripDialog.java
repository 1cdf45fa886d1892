/*
 * Fills the trip_open layout from one trip snapshot and from the database root, which holds the
 * driver's user record. Data flows from tripNode into the text views, the feature labels and an
 * inflated seat grid. Each seat's listener depends on whether the viewer is the driver, owns the
 * seat or is looking at a free seat. Opening the dialog also writes to the database: it removes
 * the viewer's newTrips entry for this trip and, for the driver, clears newOrders and
 * cancelledOrders after highlighting them. The reserve listener gets the grid, both seat counters
 * and the dialog.
 */
package app.animation;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.galrovel.voyage.style.getti.R;

import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;
import app.vehicle.ViewIdTables;
import app.screens.ReservationClickListener;
import app.screens.SeatToggleListener;
import app.screens.UserDetailsListener;
import app.ui.handlers.ActionClickListener;
import app.account.DialogCloseClickListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.StorageReference;

/**
 * Dialog for one trip, built and shown entirely in the constructor. It covers two cases: the
 * trip's driver (myId equals the "driver" value) and a passenger. It also wires the reserve,
 * call and close buttons.
 */
public class TripDialog {

    View view;
    GridLayout grlCarSaloon;
    TextView tvShareDateAndTime, tvFrom, tvTo, tvTripDate, tvTripTime, tvCar, tvNumberPlateOfCar, tvBodyTypeOfCar,
            tvProductionYearOfCar, tvPrice, tvTotalSeats, tvEmptySeats,tvPointN,tvPointV,tvName, tvLuggage,
            tvAirConditioner, tvSmoke, tvWifi, tvFreeBeverage, tvMonitorInTheSaloon, tvUSBPort,
            tvDomesticAnimal, tvAge;
    ShapeableImageView sivCarImage1, sivCarImage2, sivCarImage3, sivCarImage4, sivProfilePhoto;
    ImageButton ibColorOfCar,ibStar,ibDelete;
    Button bReserveAndCancel, bCall;
    StorageReference profilePhotoRef, car1PhotoRef, car2PhotoRef, car3PhotoRef, car4PhotoRef;
    LinearLayoutCompat includeCarSaloon;
    /**
     * Raw "car" value: the shown name followed by two more characters, the last of which picks the
     * car photos.
     */
    String car="";
    public String phoneNumber = "";

    /**
     * myId is the viewer's user id; comparing it with the trip's "driver" value selects the
     * driver's view. rootNode must hold users/<driver> and is passed on to the seat and reserve
     * listeners.
     */
    public TripDialog(final DataSnapshot tripNode, View v, String myId, DataSnapshot rootNode) {

        view = ViewInflater.inflate(v, R.layout.trip_open, null);

        final String[] carSaloons = v.getResources().getStringArray(R.array.saloon);

        tvShareDateAndTime = (TextView) view.findViewById(R.id.tvShareDateAndTimeV);
        tvFrom = (TextView) view.findViewById(R.id.tvFrom);
        tvTo = (TextView) view.findViewById(R.id.tvTo);
        tvTripDate = (TextView) view.findViewById(R.id.tvTripDate);
        tvTripTime = (TextView) view.findViewById(R.id.tvTripTime);
        sivProfilePhoto = (ShapeableImageView) view.findViewById(R.id.sivProfilePhoto);
        tvAge = (TextView) view.findViewById(R.id.tvAge);
        tvName = (TextView) view.findViewById(R.id.tvNameSurname);
        tvPointN = (TextView) view.findViewById(R.id.tvPointN);
        tvPointV = (TextView) view.findViewById(R.id.tvPointV);
        ibStar = (AppCompatImageButton) view.findViewById(R.id.ibStar);
        tvCar = (TextView) view.findViewById(R.id.tvCar);
        tvNumberPlateOfCar = (TextView) view.findViewById(R.id.tvNumberPlateOfCar);
        tvBodyTypeOfCar = (TextView) view.findViewById(R.id.tvBodyTypeOfCar);
        tvProductionYearOfCar = (TextView) view.findViewById(R.id.tvProductionYearOfCarV);
        tvPrice = (TextView) view.findViewById(R.id.tvPriceV);
        tvTotalSeats = (TextView) view.findViewById(R.id.tvTotalSeatsV);
        tvEmptySeats = (TextView) view.findViewById(R.id.tvEmptySeatsV);
        final TextView[] carFeatureTextViews={tvLuggage = (TextView) view.findViewById(R.id.tvLuggage), tvAirConditioner=(TextView) view.findViewById(R.id.tvAirConditioner), tvSmoke = (TextView) view.findViewById(R.id.tvSmoke),
        tvWifi = (TextView) view.findViewById(R.id.tvWifi), tvFreeBeverage = (TextView) view.findViewById(R.id.tvFreeBeverage), tvMonitorInTheSaloon=(TextView) view.findViewById(R.id.tvMonitorInTheSaloon), tvUSBPort= (TextView) view.findViewById(R.id.tvUSBPort),
        tvDomesticAnimal= (TextView) view.findViewById(R.id.tvDomesticAnimal)};
        sivCarImage1 = (ShapeableImageView) view.findViewById(R.id.sivCarImage1);
        sivCarImage2 = (ShapeableImageView) view.findViewById(R.id.sivCarImage2);
        sivCarImage3 = (ShapeableImageView) view.findViewById(R.id.sivCarImage3);
        sivCarImage4 = (ShapeableImageView) view.findViewById(R.id.sivCarImage4);
        ibDelete = (AppCompatImageButton) view.findViewById(R.id.ibDelete);
        ibColorOfCar = (AppCompatImageButton) view.findViewById(R.id.ibColorOfCar);
        includeCarSaloon = view.findViewById(R.id.includeCarSaloon);
        bReserveAndCancel = (Button) view.findViewById(R.id.bReserveAndCancel);
        bCall = (Button) view.findViewById(R.id.bCall);

        View carSaloon = new View(v.getContext());

        final Dialog dialog = new Dialog(v.getContext(), R.style.openTrip);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
        dialog.setContentView(view);
        dialog.show();

        String shareDateAndTime = "", tripDateAndTime = "", from = "", to = "";

        if (tripNode.child("shareDateAndTime").getValue()!= null) {
            shareDateAndTime = tripNode.child("shareDateAndTime").getValue().toString();
            // Needs at least 10 characters. Spaces in the first 10 become dots and the rest is
            // kept, so "AA BB CCCC hh:mm" shows as "AA.BB.CCCC hh:mm".
            shareDateAndTime = shareDateAndTime.substring(0, 10).replace(" ", ".") + shareDateAndTime.substring(10);
            tvShareDateAndTime.setText(shareDateAndTime);
        }
        if (tripNode.child("from").getValue()!= null) {
            from = tripNode.child("from").getValue().toString();
            tvFrom.setText(from);
        }
        if (tripNode.child("to").getValue()!= null) {
            to = tripNode.child("to").getValue().toString();
            tvTo.setText(to);
        }

        if (tripNode.child("tripDateAndTime").getValue()!= null) {
            tripDateAndTime = tripNode.child("tripDateAndTime").getValue().toString();
            // The first 10 characters are the date and everything from index 11 on is the time, so
            // at least 11 characters are needed and the character at index 10 is dropped. The time
            // gets the "saat " prefix.
            tvTripDate.setText(PhotoUtils.fullDateFormat(tripDateAndTime.substring(0, 10).replace(" ", ".")));
            tvTripTime.setText("saat " + tripDateAndTime.substring(11));
            // Opening the trip deletes the viewer's newTrips entry whose key is this exact
            // tripDateAndTime string, so the key must match how that entry was written.
            FirebaseConfig.databaseRef.child("users").child(myId).child("newTrips").child(tripDateAndTime).removeValue();
        }

        String driver = "";

        if (tripNode.child("driver").getValue()!= null) {

            // All driver details come from rootNode under users/<driver>. When "driver" is absent,
            // driver stays "" and the name, age, phone and rating keep their layout text.
            driver = tripNode.child("driver").getValue().toString();
            if (rootNode.child("users").child(driver).child("nameSurname").getValue()!= null) {
                tvName.setText(rootNode.child("users").child(driver).child("nameSurname").getValue().toString());
            }
            if (rootNode.child("users").child(driver).child("dateOfBirth").getValue() != null)
                tvAge.setText(PhotoUtils.ageInYears(rootNode.child("users").child(driver).child("dateOfBirth").getValue().toString()));

            if (rootNode.child("users").child(driver).child("phoneNumber").getValue()!= null)
                phoneNumber = rootNode.child("users").child(driver).child("phoneNumber").getValue().toString();

            if (rootNode.child("users").child(driver).child("point").getValue()!= null)
                if (rootNode.child("users").child(driver).child("point").getValue().toString().equals("")) {
                    // An empty rating hides the rating row but keeps its space. A null "point"
                    // leaves the row as laid out.
                    tvPointN.setVisibility(View.INVISIBLE);
                    tvPointV.setVisibility(View.INVISIBLE);
                    ibStar.setVisibility(View.INVISIBLE);
                } else {
                    PhotoUtils.showRating(tvPointV, rootNode.child("users").child(driver).child("point"));
                    tvPointN.setVisibility(View.VISIBLE);
                    tvPointV.setVisibility(View.VISIBLE);
                    ibStar.setVisibility(View.VISIBLE);
                }
        }

        if (tripNode.child("car").getValue()!= null) {
            car = tripNode.child("car").getValue().toString();
            // Shows all but the last two characters: "XY-3" shows "XY", and its last character "3"
            // later selects the car photos. A value shorter than two characters makes substring
            // throw.
            tvCar.setText(car.substring(0, car.length() - 2));
        }
        if (tripNode.child("numberPlateOfCar").getValue()!= null) {
            tvNumberPlateOfCar.setText(tripNode.child("numberPlateOfCar").getValue().toString());
        }
        if (tripNode.child("bodyTypeOfCar").getValue()!= null) {
            tvBodyTypeOfCar.setText(tripNode.child("bodyTypeOfCar").getValue().toString());
        }
        if (tripNode.child("productionYearOfCar").getValue()!= null) {
            tvProductionYearOfCar.setText(tripNode.child("productionYearOfCar").getValue().toString());
        }
        // An empty color leaves the swatch unchanged. Otherwise it must be a form Color.parseColor
        // accepts, or it throws IllegalArgumentException.
        if (tripNode.child("colorOfCar").getValue()!= null) {
            String colorOfCar = tripNode.child("colorOfCar").getValue().toString();
            if (colorOfCar.length()>0)
                ibColorOfCar.setBackgroundColor(Color.parseColor(colorOfCar));
        }
        if (tripNode.child("price").getValue()!= null) {
            tvPrice.setText((tripNode.child("price").getValue().toString()) + "  azn");
        }
        // FirebaseConfig.basicFeatures[i] drives carFeatureTextViews[i], so their order must match
        // and basicFeatures can have at most eight entries. Exactly "true" shows a label, any
        // other value that is present hides it with GONE, and an absent value leaves it as laid
        // out.
        for(int i=0; i< FirebaseConfig.basicFeatures.length; i++){
            if (tripNode.child(FirebaseConfig.basicFeatures[i]).getValue()!= null) {
                if (tripNode.child(FirebaseConfig.basicFeatures[i]).getValue().toString().equals("true"))
                    carFeatureTextViews[i].setVisibility(View.VISIBLE);
                else carFeatureTextViews[i].setVisibility(View.GONE);
            }
        }

        // Both counters come from SeatCounter, which reads the same "seats" child that the grid
        // below reads.
        tvTotalSeats.setText(SeatCounter.countTotalSeats(tripNode.child("seats")));
        tvEmptySeats.setText(SeatCounter.countEmptySeats(tripNode.child("seats")));

        // carSaloons and ViewIdTables.saloonLayouts are parallel: entry i selects layout
        // i, and at least 12 entries are needed. With no match, carSaloon stays a plain View,
        // grlCarSaloon becomes null and the seat loop throws.
        for (int i = 0; i < 12; i++) {
            if (carSaloons[i].equals(tripNode.child("saloonOfCar").getValue().toString())) {
                includeCarSaloon.removeAllViews();
                carSaloon = LayoutInflater.from(v.getContext()).inflate(ViewIdTables.saloonLayouts[i], null);
                includeCarSaloon.addView(carSaloon);
                break;
            }
        }
        grlCarSaloon = (GridLayout) carSaloon.findViewById(R.id.grlCarSaloon);

        String seat;
        String seatUser;

        // A taken seat is stored as "label_userId".
        for ( int i = 1; i <grlCarSaloon.getChildCount(); i++) {
            // This driver styling of the reserve button sits inside the loop, so it is applied
            // only when the grid has a child after index 0.
            if (myId.equals(driver)) {
                bReserveAndCancel.setText(R.string.reserve);
                bReserveAndCancel.setBackgroundResource(R.drawable.main_top_tab3);
            }

            // Grid child i shows seats/i, starting at 1. Each such seat must exist, or toString
            // throws.
            seat = tripNode.child("seats").child(String.valueOf(i)).getValue().toString();
            seatUser = "";

            TextView textView = (TextView) grlCarSaloon.getChildAt(i);
            textView.setOnClickListener(null);

        if (seat.contains("_")) {
            // When the viewer holds this seat and is not the driver, the text keeps the label
            // minus its last character plus "sən": "12_u7" with myId "u7" becomes "1sən". The seat
            // gets the own-seat style and a ReservationClickListener.
            if (seat.substring(seat.indexOf("_") + 1).equals(myId) && !myId.equals(driver)) {
                seat = seat.substring(0, seat.indexOf("_") - 1) + "sən";
                textView.setText(seat);
                textView.setBackgroundResource(R.drawable.car_seat_your);
                textView.setTextColor(v.getResources().getColor(R.color.white, null));
                textView.setOnClickListener(new ReservationClickListener(grlCarSaloon,bReserveAndCancel));
            } else {
                // Any other taken seat is split into its label, which the seat shows, and its user
                // id, which the driver's details listener uses: "3_ab" gives label "3" and
                // seatUser "ab".
                seatUser = seat.substring(seat.indexOf("_") + 1);
                seat = seat.substring(0, seat.indexOf("_"));
            }
        }

        textView.setText(seat);

        // Each seat is then sorted by its final text. "N" gets a white foreground, and text
        // containing "q" or "k" is drawn full. Anything else without "sən" becomes selectable, so
        // the "sən" suffix keeps the viewer's own seat on its ReservationClickListener.
        if (seat.equals("N")) textView.setForeground(v.getResources().getDrawable(R.color.white, null));
        else if (seat.contains("q") || seat.contains("k")) {
            textView.setBackgroundResource(R.drawable.car_seat_full);

        // Only the driver gets a listener on full seats, which opens seatUser's details from
        // rootNode. Passengers get no listener there because it was cleared above.
        if (myId.equals(driver)) {
            // Highlights the seats of new orders for the driver.
            if (tripNode.child("newOrders").hasChildren()) {
                for (DataSnapshot order : tripNode.child("newOrders").getChildren()) {
                    // An order matches this seat when its value's text equals the seat index, so
                    // an order value 4 marks grid child 4. The highlight is set at once, and a new
                    // Handler posts SeatColorCycler 500 ms later.
                    if (String.valueOf(i).equals(order.getValue().toString())) {
                        textView.setBackgroundResource(R.drawable.car_seat_new_reserved);
                        new Handler().postDelayed(new SeatColorCycler(textView, v, 0), 500);
                    }
                }
            }
            textView.setOnClickListener(new UserDetailsListener(seatUser, rootNode));
        }
        } else if (!seat.contains("sən")) {
            // A free seat gets a SeatToggleListener that shares the grid and the reserve button.
            // For the driver, seats listed in cancelledOrders are highlighted like new orders,
            // with their own drawable and a delayed SeatColorCycler.
            textView.setOnClickListener(new SeatToggleListener(grlCarSaloon,bReserveAndCancel));
            if (myId.equals(driver) && tripNode.child("cancelledOrders").hasChildren()) {
                for (DataSnapshot order : tripNode.child("cancelledOrders").getChildren()) {
                    if (String.valueOf(i).equals(order.getValue().toString())) {
                        textView.setBackgroundResource(R.drawable.car_seat_new_cancelled);
                        new Handler().postDelayed(new SeatColorCycler(textView, v, 1), 500);
                    }
                }
            }
        }
        }
        // Once all seats are drawn, the driver's new and cancelled orders are reset.
        if (myId.equals(driver) && tripNode.child("newOrders").hasChildren()) tripNode.child("newOrders").getRef().setValue("");
        if (myId.equals(driver) && tripNode.child("cancelledOrders").hasChildren()) tripNode.child("cancelledOrders").getRef().setValue("");

        // tripDateAndTime, from and to are passed as "" when those fields were absent.
        bReserveAndCancel.setOnClickListener(new ReserveSeatClickListener("myTrip", myId, driver, tripDateAndTime, from, to, rootNode, tripNode,
                grlCarSaloon, tvTotalSeats, tvEmptySeats, dialog));

        // Attached after phoneNumber has been read from the driver's record; the listener receives
        // this dialog object.
        bCall.setOnClickListener(new ActionClickListener(this));

        ibDelete.setOnClickListener(new DialogCloseClickListener(dialog, 1));


        // The last character of the car value picks the car's images.
        String carType = car.isEmpty() ? "" : car.substring(car.length() - 1);

        // All photos come from users/<driver>/. With carType "3", files car3Image1.jpg to
        // car3Image4.jpg load. An empty car value names files that are not there.
        profilePhotoRef = FirebaseConfig.storageRef.child("users").child(driver).child("profilePhoto.jpg");
        // A photo loads only if its download URL resolves. The URL is passed on the main thread to
        // a GlideUriConsumer for the matching image view. No failure listener is added, so this
        // code leaves an unresolved photo's view unchanged.
        profilePhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivProfilePhoto, 0));
        car1PhotoRef = FirebaseConfig.storageRef.child("users").child(driver).child("car" + carType + "Image1.jpg");
        car1PhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage1, 1));
        car2PhotoRef = FirebaseConfig.storageRef.child("users").child(driver).child("car" + carType + "Image2.jpg");
        car2PhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage2, 2));
        car3PhotoRef = FirebaseConfig.storageRef.child("users").child(driver).child("car" + carType + "Image3.jpg");
        car3PhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage3, 3));
        car4PhotoRef = FirebaseConfig.storageRef.child("users").child(driver).child("car" + carType + "Image4.jpg");
        car4PhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage4, 4));
    }
}
