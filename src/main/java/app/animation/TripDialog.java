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
 * trip's driver (setMyId equals the "driver" value) and a passenger. It also wires the reserve,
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
    String car="";
    public String phoneNumber = "";

    /**
     * Fields are filled only when their value is non-null, and absent ones keep the layout
     * defaults. Some values are still required. "car" needs at least 2 characters, "saloonOfCar"
     * must match one of the first 12 "saloon" entries, and every grid seat needs a non-null value.
     * Otherwise the constructor throws.
     */
    public TripDialog(final DataSnapshot dataName, View v, String setMyId, DataSnapshot dataNameProfiles) {

        view = ViewInflater.inflate(v, R.layout.trip_open, null);

        final String[] carColorIdentifier = v.getResources().getStringArray(R.array.saloon);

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
        // The order here must match FirebaseConfig.basicFeatures index for index. The loop below
        // sets carFeatureTextViews[i] from basicFeatures[i], so that array must not be longer than
        // these 8 views.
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
        // The dialog is shown before its views are filled, so every later setText lands on the
        // visible dialog.
        dialog.show();

        String reserveDate = "", sTripDate = "", from = "", to = "";

        if (dataName.child("shareDateAndTime").getValue()!= null) {
            reserveDate = dataName.child("shareDateAndTime").getValue().toString();
            // Spaces within the first 10 characters become dots and the rest is kept, so "dd mm
            // yyyy HH:MM" becomes "dd.mm.yyyy HH:MM". Values shorter than 10 characters throw.
            reserveDate = reserveDate.substring(0, 10).replace(" ", ".") + reserveDate.substring(10);
            tvShareDateAndTime.setText(reserveDate);
        }
        if (dataName.child("from").getValue()!= null) {
            from = dataName.child("from").getValue().toString();
            tvFrom.setText(from);
        }
        if (dataName.child("to").getValue()!= null) {
            to = dataName.child("to").getValue().toString();
            tvTo.setText(to);
        }

        if (dataName.child("tripDateAndTime").getValue()!= null) {
            sTripDate = dataName.child("tripDateAndTime").getValue().toString();
            tvTripDate.setText(PhotoUtils.fullDateFormat(sTripDate.substring(0, 10).replace(" ", ".")));
            // The date comes from characters 0–9 and the time from index 11 on, skipping the
            // separator at index 10.
            tvTripTime.setText("saat " + sTripDate.substring(11));
            FirebaseConfig.databaseRef.child("users").child(setMyId).child("newTrips").child(sTripDate).removeValue();
        }

        String key1 = "";

        if (dataName.child("driver").getValue()!= null) {

            key1 = dataName.child("driver").getValue().toString();
            if (dataNameProfiles.child("users").child(key1).child("nameSurname").getValue()!= null) {
                tvName.setText(dataNameProfiles.child("users").child(key1).child("nameSurname").getValue().toString());
            }
            if (dataNameProfiles.child("users").child(key1).child("dateOfBirth").getValue() != null)
                tvAge.setText(PhotoUtils.ageInYears(dataNameProfiles.child("users").child(key1).child("dateOfBirth").getValue().toString()));

            if (dataNameProfiles.child("users").child(key1).child("phoneNumber").getValue()!= null)
                phoneNumber = dataNameProfiles.child("users").child(key1).child("phoneNumber").getValue().toString();

            if (dataNameProfiles.child("users").child(key1).child("point").getValue()!= null)
                if (dataNameProfiles.child("users").child(key1).child("point").getValue().toString().equals("")) {
                    // 4 is View.INVISIBLE, so an empty rating hides the rating row but keeps its
                    // space. 0 is View.VISIBLE. A null "point" leaves the row as laid out.
                    tvPointN.setVisibility(4);
                    tvPointV.setVisibility(4);
                    ibStar.setVisibility(4);
                } else {
                    PhotoUtils.showRating(tvPointV, dataNameProfiles.child("users").child(key1).child("point"));
                    tvPointN.setVisibility(0);
                    tvPointV.setVisibility(0);
                    ibStar.setVisibility(0);
                }
        }

        if (dataName.child("car").getValue()!= null) {
            car = dataName.child("car").getValue().toString();
            // The last two characters are not shown, and the last one picks the photo files below.
            // For "ModelA3", "Model" is shown and "3" is the type.
            tvCar.setText(car.substring(0, car.length() - 2));
        }
        if (dataName.child("numberPlateOfCar").getValue()!= null) {
            tvNumberPlateOfCar.setText(dataName.child("numberPlateOfCar").getValue().toString());
        }
        if (dataName.child("bodyTypeOfCar").getValue()!= null) {
            tvBodyTypeOfCar.setText(dataName.child("bodyTypeOfCar").getValue().toString());
        }
        if (dataName.child("productionYearOfCar").getValue()!= null) {
            tvProductionYearOfCar.setText(dataName.child("productionYearOfCar").getValue().toString());
        }
        if (dataName.child("colorOfCar").getValue()!= null) {
            String colorOfCar = dataName.child("colorOfCar").getValue().toString();
            // Only the empty string is skipped. Color.parseColor throws IllegalArgumentException
            // for text it cannot read.
            if (colorOfCar.length()>0)
                ibColorOfCar.setBackgroundColor(Color.parseColor(colorOfCar));
        }
        if (dataName.child("price").getValue()!= null) {
            tvPrice.setText((dataName.child("price").getValue().toString()) + "  azn");
        }
        for(int i=0; i< FirebaseConfig.basicFeatures.length; i++){
            if (dataName.child(FirebaseConfig.basicFeatures[i]).getValue()!= null) {
                if (dataName.child(FirebaseConfig.basicFeatures[i]).getValue().toString().equals("true"))
                    carFeatureTextViews[i].setVisibility(View.VISIBLE);
                else carFeatureTextViews[i].setVisibility(View.GONE);
            }
        }

        tvTotalSeats.setText(SeatCounter.countTotalSeats(dataName.child("seats")));
        tvEmptySeats.setText(SeatCounter.countEmptySeats(dataName.child("seats")));

        // carColorIdentifier and ViewIdTables.saloonLayouts are parallel: entry i selects layout
        // i, and at least 12 entries are needed. With no match, carSaloon stays a plain View,
        // grlCarSaloon becomes null and the seat loop throws.
        for (int i = 0; i < 12; i++) {
            if (carColorIdentifier[i].equals(dataName.child("saloonOfCar").getValue().toString())) {
                includeCarSaloon.removeAllViews();
                carSaloon = LayoutInflater.from(v.getContext()).inflate(ViewIdTables.saloonLayouts[i], null);
                includeCarSaloon.addView(carSaloon);
                break;
            }
        }
        grlCarSaloon = (GridLayout) carSaloon.findViewById(R.id.grlCarSaloon);

        // Grid child 0 is skipped. Child i shows seat i, read from seats/"i".
        String key;
        String seatUser;

        // A taken seat is stored as "label_userId".
        for ( int i = 1; i <grlCarSaloon.getChildCount(); i++) {
            // This does not depend on i, so it gives the same result on every pass. For the driver
            // the button shows the reserve string.
            if (setMyId.equals(key1)) {
                bReserveAndCancel.setText(R.string.reserve);
                bReserveAndCancel.setBackgroundResource(R.drawable.main_top_tab3);
            }

            key = dataName.child("seats").child(String.valueOf(i)).getValue().toString();
            seatUser = "";

            TextView textView = (TextView) grlCarSaloon.getChildAt(i);
            // Clearing first leaves each seat with at most the one listener set below.
            textView.setOnClickListener(null);

        if (key.contains("_")) {
            if (key.substring(key.indexOf("_") + 1).equals(setMyId) && !setMyId.equals(key1)) {
                // For the passenger's own seat, the last character before "_" is dropped and "sən"
                // is appended, so "4q_<id>" becomes "4sən". The "sən" marker makes the final
                // else-if skip this seat, so this ReservationClickListener stays.
                key = key.substring(0, key.indexOf("_") - 1) + "sən";
                textView.setText(key);
                textView.setBackgroundResource(R.drawable.car_seat_your);
                textView.setTextColor(v.getResources().getColor(R.color.white, null));
                textView.setOnClickListener(new ReservationClickListener(grlCarSaloon,bReserveAndCancel));
            } else {
                // This branch covers another user's seat, or any taken seat when viewed by the
                // driver. The user id goes to seatUser and only the label is shown.
                seatUser = key.substring(key.indexOf("_") + 1);
                key = key.substring(0, key.indexOf("_"));
            }
        }

        textView.setText(key);

        // "N" gets a white foreground over the seat. A label containing "q" or "k" is drawn as
        // full. Any other label without "sən" is free and toggles on tap.
        if (key.equals("N")) textView.setForeground(v.getResources().getDrawable(R.color.white, null));
        else if (key.contains("q") || key.contains("k")) {
            textView.setBackgroundResource(R.drawable.car_seat_full);

        if (setMyId.equals(key1)) {
            // Highlights the seats of new orders for the driver.
            if (dataName.child("newOrders").hasChildren()) {
                for (DataSnapshot t : dataName.child("newOrders").getChildren()) {
                    if (String.valueOf(i).equals(t.getValue().toString())) {
                        textView.setBackgroundResource(R.drawable.car_seat_new_reserved);
                        // The last argument is 0 for new orders and 1 for the cancelled-orders
                        // call below.
                        new Handler().postDelayed(new SeatColorCycler(textView, v, 0), 500);
                    }
                }
            }
            // seatUser stays empty when the seat value had no "_".
            textView.setOnClickListener(new UserDetailsListener(seatUser, dataNameProfiles));
        }
        } else if (!key.contains("sən")) {
            textView.setOnClickListener(new SeatToggleListener(grlCarSaloon,bReserveAndCancel));
            // Only the driver sees cancellations, and only on seats that are now free.
            if (setMyId.equals(key1) && dataName.child("cancelledOrders").hasChildren()) {
                for (DataSnapshot t : dataName.child("cancelledOrders").getChildren()) {
                    if (String.valueOf(i).equals(t.getValue().toString())) {
                        textView.setBackgroundResource(R.drawable.car_seat_new_cancelled);
                        new Handler().postDelayed(new SeatColorCycler(textView, v, 1), 500);
                    }
                }
            }
        }
        }
        // Once all seats are drawn, the driver's new and cancelled orders are reset.
        if (setMyId.equals(key1) && dataName.child("newOrders").hasChildren()) dataName.child("newOrders").getRef().setValue("");
        if (setMyId.equals(key1) && dataName.child("cancelledOrders").hasChildren()) dataName.child("cancelledOrders").getRef().setValue("");

        // sTripDate, from and to are passed as "" when those fields were absent.
        bReserveAndCancel.setOnClickListener(new ReserveSeatClickListener("myTrip", setMyId, key1, sTripDate, from, to, dataNameProfiles, dataName,
                grlCarSaloon, tvTotalSeats, tvEmptySeats, dialog));

        bCall.setOnClickListener(new ActionClickListener(this));

        ibDelete.setOnClickListener(new DialogCloseClickListener(dialog, 1));


        // The last character of the car value picks the car's images.
        String carType = car.isEmpty() ? "" : car.substring(car.length() - 1);

        // All photos come from users/<driver>/. With carType "3", files car3Image1.jpg to
        // car3Image4.jpg load. An empty car value names files that are not there.
        profilePhotoRef = FirebaseConfig.database.child("users").child(key1).child("profilePhoto.jpg");
        // The last argument is distinct per image: 0–4 here and 5–9 in ProfileDialog.
        profilePhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivProfilePhoto, 0));
        car1PhotoRef = FirebaseConfig.database.child("users").child(key1).child("car" + carType + "Image1.jpg");
        car1PhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage1, 1));
        car2PhotoRef = FirebaseConfig.database.child("users").child(key1).child("car" + carType + "Image2.jpg");
        car2PhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage2, 2));
        car3PhotoRef = FirebaseConfig.database.child("users").child(key1).child("car" + carType + "Image3.jpg");
        car3PhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage3, 3));
        car4PhotoRef = FirebaseConfig.database.child("users").child(key1).child("car" + carType + "Image4.jpg");
        car4PhotoRef.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage4, 4));
    }
}
