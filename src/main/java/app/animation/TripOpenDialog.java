/*
 * Fills a trip-details dialog from Firebase Realtime Database snapshots and wires its actions. The
 * constructor inflates and shows the dialog, copies trip fields, and reads the driver's profile
 * from users/driver in rootNode. It picks a seat layout by saloon name, labels every seat, and
 * raises the trip's view counter when the viewer is not the driver. It then attaches the reserve,
 * call and close listeners and requests the profile and car photos from Firebase Storage; those
 * results arrive later on the main thread. The only state kept after construction is driverPhone,
 * which is filled before the instance is handed to the call button's listener.
 */
package app.animation;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.galrovel.voyage.style.getti.R;

import app.account.DialogCloseClickListener;
import app.screens.SeatToggleListener;
import app.ui.handlers.ActionClickListener;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;
import app.vehicle.ViewIdTables;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.StorageReference;

import java.util.concurrent.Executor;

/**
 * Builds and shows one trip's details in a dialog. Trip data comes from tripNode and driver data
 * from rootNode. myId is compared with the driver and with seat owners.
 */
public class TripOpenDialog {
    /**
     * Stays empty unless the driver's users entry has a phoneNumber; it is set before the instance
     * is given to ActionClickListener.
     */
    public String driverPhone;

    public TripOpenDialog(DataSnapshot tripNode, View view, String myId, DataSnapshot rootNode) {
        driverPhone = "";

        View dialogView = ViewInflater.inflate(view, R.layout.trip_open, null);
        // Saloon names: index i must line up with ViewIdTables.saloonLayouts[i], and the match
        // loop below reads the first twelve entries.
        String[] carSaloons = view.getResources().getStringArray(R.array.saloon);

        TextView tvShareDateAndTimeV = dialogView.findViewById(R.id.tvShareDateAndTimeV);
        TextView tvFrom = dialogView.findViewById(R.id.tvFrom);
        TextView tvTo = dialogView.findViewById(R.id.tvTo);

        TextView tvTripDate = dialogView.findViewById(R.id.tvTripDate);
        TextView tvTripTime = dialogView.findViewById(R.id.tvTripTime);

        ShapeableImageView sivProfilePhoto = dialogView.findViewById(R.id.sivProfilePhoto);

        TextView tvNameSurname = dialogView.findViewById(R.id.tvNameSurname);


        TextView tvAge = dialogView.findViewById(R.id.tvAge);
        TextView tvPointN = dialogView.findViewById(R.id.tvPointN);
        TextView tvPointV = dialogView.findViewById(R.id.tvPointV);
        AppCompatImageButton ibStar = dialogView.findViewById(R.id.ibStar);

        TextView tvCar = dialogView.findViewById(R.id.tvCar);
        TextView tvNumberPlateOfCar = dialogView.findViewById(R.id.tvNumberPlateOfCar);
        TextView tvBodyTypeOfCar = dialogView.findViewById(R.id.tvBodyTypeOfCar);
        TextView tvProductionYearOfCarV = dialogView.findViewById(R.id.tvProductionYearOfCarV);

        TextView tvPriceV = dialogView.findViewById(R.id.tvPriceV);
        TextView tvTotalSeatsV = dialogView.findViewById(R.id.tvTotalSeatsV);
        TextView tvEmptySeatsV = dialogView.findViewById(R.id.tvEmptySeatsV);

        // Index order must match FirebaseConfig.basicFeatures, since the loop below uses one index
        // for both arrays; basicFeatures may hold no more than these eight entries.
        TextView[] features = {dialogView.findViewById(R.id.tvLuggage), //0.
                dialogView.findViewById(R.id.tvAirConditioner), //1.
                dialogView.findViewById(R.id.tvSmoke), //2.
                dialogView.findViewById(R.id.tvWifi), //3.
                dialogView.findViewById(R.id.tvFreeBeverage), //4.
                dialogView.findViewById(R.id.tvMonitorInTheSaloon),  //5.
                dialogView.findViewById(R.id.tvUSBPort), //6.
                dialogView.findViewById(R.id.tvDomesticAnimal) }; //7.

        ShapeableImageView[] carImages = {dialogView.findViewById(R.id.sivCarImage1), //0.
                dialogView.findViewById(R.id.sivCarImage2), //1
                dialogView.findViewById(R.id.sivCarImage3), //2
                dialogView.findViewById(R.id.sivCarImage4),}; //3.


        AppCompatImageButton ibDelete = dialogView.findViewById(R.id.ibDelete);
        AppCompatImageButton ibColorOfCar = dialogView.findViewById(R.id.ibColorOfCar);

        LinearLayoutCompat includeCarSaloon = dialogView.findViewById(R.id.includeCarSaloon);

        Button bReserveAndCancel = dialogView.findViewById(R.id.bReserveAndCancel);
        Button bCall = dialogView.findViewById(R.id.bCall);


        // This placeholder is replaced only when a saloon name matches; the seat grid is looked up
        // in whichever view ends up here.
        View saloonView = new View(view.getContext());


        Dialog dialog = new Dialog(view.getContext(), R.style.openTrip);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
        dialog.setContentView(dialogView);
        // The dialog is shown before its fields are filled, and the views below update in place.
        dialog.show();


        String shareDateAndTime = "";
        String from = "";
        String to = "";

        String tripDateTime = "";


        if (tripNode.child("shareDateAndTime").getValue() != null) {
            shareDateAndTime = tripNode.child("shareDateAndTime").getValue().toString();
            // Spaces in the first ten characters become dots, and everything from index 10 on is
            // appended unchanged, so the value needs at least ten characters.
            String date = shareDateAndTime.substring(0, 10).replace(" ", ".");
            String time = shareDateAndTime.substring(10);
            tvShareDateAndTimeV.setText(date + time);
        }


        if (tripNode.child("from").getValue() != null) {
            from = tripNode.child("from").getValue().toString();
            tvFrom.setText(from);
        }
        if (tripNode.child("to").getValue() != null) {
            to = tripNode.child("to").getValue().toString();
            tvTo.setText(to);
        }

        if (tripNode.child("tripDateAndTime").getValue() != null) {
            tripDateTime = tripNode.child("tripDateAndTime").getValue().toString();
            String date = tripDateTime.substring(0, 10).replace(" ", ".");
            // Unlike the share time, the character at index 10 is dropped here, so the value needs
            // at least eleven characters; the time label gets a "saat " prefix.
            String time = tripDateTime.substring(11);

            tvTripDate.setText(PhotoUtils.fullDateFormat(date));
            tvTripTime.setText("saat " + time);
        }


        // Stays empty when the trip has no driver; it is later compared with myId and used to
        // build the driver's storage folder.
        String driver = "";


        if (tripNode.child("driver").getValue() != null) {
            driver = tripNode.child("driver").getValue().toString();

            if (rootNode.child("users").child(driver).child("phoneNumber").getValue() != null) {
                driverPhone = rootNode.child("users").child(driver).child("phoneNumber").getValue().toString();
            }

            if (rootNode.child("users").child(driver).child("nameSurname").getValue() != null) {
                tvNameSurname.setText(rootNode.child("users").child(driver).child("nameSurname").getValue().toString());
            }

            if (rootNode.child("users").child(driver).child("dateOfBirth").getValue() != null) {
                String birthDate = rootNode.child("users").child(driver).child("dateOfBirth").getValue().toString();
                String age = PhotoUtils.ageInYears(birthDate);
                tvAge.setText(age);
            }

            if (rootNode.child("users").child(driver).child("point").getValue() != null) {

                // An empty point hides the label, value and star, while any other value is
                // rendered by PhotoUtils.showRating and all three are shown. A missing point
                // leaves their visibility as inflated.
                if (rootNode.child("users").child(driver).child("point").getValue().toString().equals("")) {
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

        }

        String car = "";
        if (tripNode.child("car").getValue() != null) {
            car = tripNode.child("car").getValue().toString();
            // The last two characters are cut for display, so a ten-character value shows its
            // first eight. The final character is reused below to choose the image set, and a
            // value shorter than two characters makes substring throw.
            tvCar.setText(car.substring(0, car.length() - 2));
        }
        if (tripNode.child("numberPlateOfCar").getValue() != null) {
            tvNumberPlateOfCar.setText(tripNode.child("numberPlateOfCar").getValue().toString());
        }
        if (tripNode.child("bodyTypeOfCar").getValue() != null) {
            tvBodyTypeOfCar.setText(tripNode.child("bodyTypeOfCar").getValue().toString());
        }
        if (tripNode.child("productionYearOfCar").getValue() != null) {
            tvProductionYearOfCarV.setText(tripNode.child("productionYearOfCar").getValue().toString());
        }

        if (tripNode.child("colorOfCar").getValue() != null) {
            String color = tripNode.child("colorOfCar").getValue().toString();
            // Empty colors are skipped, but a non-empty string that Color.parseColor cannot read
            // throws IllegalArgumentException.
            if (color.length() > 0) {
                ibColorOfCar.setBackgroundColor(Color.parseColor(color));
            }
        }


        if (tripNode.child("price").getValue() != null) {
            tvPriceV.setText(tripNode.child("price").getValue().toString()+"  azn");
        }

        // A feature is shown only for the exact string "true". Any other present value hides it,
        // and an absent key keeps the layout's default.
        for (int i = 0; i < FirebaseConfig.basicFeatures.length; i++) {
            if (tripNode.child(FirebaseConfig.basicFeatures[i]).getValue() != null) {
                if (tripNode.child(FirebaseConfig.basicFeatures[i]).getValue().toString().equals("true")) {
                    features[i].setVisibility(View.VISIBLE);
                } else {
                    features[i].setVisibility(View.GONE);
                }
            }
        }



        tvTotalSeatsV.setText(SeatCounter.countTotalSeats(tripNode.child("seats")));
        tvEmptySeatsV.setText(SeatCounter.countEmptySeats(tripNode.child("seats")));

        for (int i = 0; i < 12; i++) {
            // saloonOfCar must be present, since it is read on every pass. The first name equal to
            // it wins, and its layout replaces the container's content.
            if (carSaloons[i].equals(tripNode.child("saloonOfCar").getValue().toString())) {
                includeCarSaloon.removeAllViews();
                saloonView = LayoutInflater.from(view.getContext()).inflate(ViewIdTables.saloonLayouts[i], null);
                includeCarSaloon.addView(saloonView);
                break;
            }
        }
        GridLayout grlCarSaloon = saloonView.findViewById(R.id.grlCarSaloon);

        // Child 0 of the grid is skipped, and children 1 to n-1 are matched to the seats keys "1"
        // to "n-1", each of which must exist. The button's text and background are reset to the
        // reserve state on every pass.
        for (int i = 1; i < grlCarSaloon.getChildCount(); i++) {
            bReserveAndCancel.setText(R.string.reserve);
            bReserveAndCancel.setBackgroundResource(R.drawable.main_top_tab3);

            String seat = tripNode.child("seats").child(String.valueOf(i)).getValue().toString();
            TextView tvSeat = (TextView) grlCarSaloon.getChildAt(i);
            // Listeners are cleared first so that only seats judged free below get a
            // SeatToggleListener.
            tvSeat.setOnClickListener(null);

            if (seat.contains("_")) {
                // Occupied seats are stored as label_owner. For the viewer's own seat, when the
                // viewer is not the driver, everything from one character before the underscore is
                // dropped and "sən" is added, so "ab_X" with myId "X" becomes "asən". For any
                // other owner only the label is shown, so "ab_X" shows "ab".
                if (seat.substring(seat.indexOf("_") + 1).equals(myId) && !myId.equals(driver)) {
                    seat = seat.substring(0, seat.indexOf("_") - 1) + "sən";
                    tvSeat.setText(seat);
                    tvSeat.setBackgroundResource(R.drawable.car_seat_your);
                    tvSeat.setTextColor(view.getResources().getColor(R.color.white, null));
                } else {
                    seat = seat.substring(0, seat.indexOf("_"));
                    tvSeat.setText(seat);
                }
            } else {
                tvSeat.setText(seat);
            }

            // Order matters: "N" seats get a white foreground, labels containing q or k are
            // painted full, the viewer's own seat gets nothing, and only the rest become
            // clickable.
            if (seat.equals("N")) {
                tvSeat.setForeground(view.getResources().getDrawable(R.color.white, null));
            } else if (seat.contains("q") || seat.contains("k")) {
                tvSeat.setBackgroundResource(R.drawable.car_seat_full);
            } else if (seat.contains("sən")) {
                //do nothing
            } else {
                tvSeat.setOnClickListener(new SeatToggleListener(grlCarSaloon, bReserveAndCancel));
            }

        }


        // Count the view unless the driver opens their own trip.
        if (!myId.equals(driver)) {
            // view must be a numeric string: it is read from this snapshot, incremented and
            // written back as text, so "7" becomes "8".
            int viewCount = Integer.parseInt(tripNode.child("view").getValue().toString());
            viewCount++;
            tripNode.child("view").getRef().setValue(String.valueOf(viewCount));
        }


        // The listener receives the seat grid, both seat-count views and the dialog built above.
        bReserveAndCancel.setOnClickListener(new ReserveSeatClickListener("trip",
                myId, driver, tripDateTime, from, to, rootNode, tripNode, grlCarSaloon, tvTotalSeatsV, tvEmptySeatsV, dialog));
        bCall.setOnClickListener(new ActionClickListener(this));
        ibDelete.setOnClickListener(new DialogCloseClickListener(dialog, 3));


        // The last character of the car entry selects the car's image set.
        String carType = car.isEmpty() ? "" : car.substring(car.length() - 1);

        StorageReference driverFolder = FirebaseConfig.storageRef.child("users").child(driver);
        // Callbacks run on the main thread, where the image views may be changed.
        Executor mainExecutor = TaskExecutors.MAIN_THREAD;

        // Only success listeners are added, so a missing file leaves its image view as inflated.
        // The car file names include carType, so an empty car value gives "carImage1.jpg".
        driverFolder.child("profilePhoto.jpg").getDownloadUrl()
                .addOnSuccessListener(mainExecutor, new GlideUriConsumer(view, sivProfilePhoto, 10));
        driverFolder.child("car" + carType + "Image1.jpg").getDownloadUrl()
                .addOnSuccessListener(mainExecutor, new GlideUriConsumer(view, carImages[0], 11));
        driverFolder.child("car" + carType + "Image2.jpg").getDownloadUrl()
                .addOnSuccessListener(mainExecutor, new GlideUriConsumer(view, carImages[1], 12));
        driverFolder.child("car" + carType + "Image3.jpg").getDownloadUrl()
                .addOnSuccessListener(mainExecutor, new GlideUriConsumer(view, carImages[2], 13));
        driverFolder.child("car" + carType + "Image4.jpg").getDownloadUrl()
                .addOnSuccessListener(mainExecutor, new GlideUriConsumer(view, carImages[3], 14));

    }
}
