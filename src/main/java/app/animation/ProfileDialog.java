/*
 * Shows a read-only dialog with one user's profile and one car, all built in the constructor. The
 * constructor inflates profile_open and shows the dialog. It then fills the name, age, phone and
 * rating from the profile snapshot, and the car details, feature labels and seat grid from the car
 * snapshot. The seat grid is inflated from the layout whose saloon name matches the car's "saloon"
 * value, and no seat gets a click listener. The call button's listener receives this object after
 * phoneNumber is set, and the photos load asynchronously from storage.
 */
package app.animation;

import android.app.Dialog;
import android.graphics.Color;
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
import app.account.DialogCloseClickListener;
import app.ui.handlers.ActionClickListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.StorageReference;

public class ProfileDialog {

    GridLayout grlCarSaloon;
    TextView tvCar, tvNumberPlateOfCar, tvBodyTypeOfCar, tvProductionYearOfCar, tvPointN, tvPointV, tvName,
            tvPianoCarrying, tvFurnitureCarrying, tvMedicineCarrying, tvAnimalCarrying, tvFruitCarrying, tvAge;
    ShapeableImageView sivCarImage1, sivCarImage2, sivCarImage3, sivCarImage4, sivProfilePhoto;
    ImageButton ibColorOfCar, ibStar, ibDelete;
    Button bCall;
    LinearLayoutCompat includeCarSaloon;
    /**
     * Set from the profile's "phoneNumber" child and left empty when that child is absent; this
     * object is handed to the call button's listener.
     */
    public String phoneNumber = "";

    /**
     * Needs the car to have a "saloon" value and a "seats/i" value for each seat child of the
     * matched grid, because getValue().toString() throws when either is missing. The profile may
     * lack a value; then only the car data is filled and the photo path uses an empty user id.
     */
    public ProfileDialog(final DataSnapshot profile, DataSnapshot car, View v) {
        View view = ViewInflater.inflate(v, R.layout.profile_open, null);
        final String[] carSaloons = v.getResources().getStringArray(R.array.saloon);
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
        // Entry i is shown or hidden by FirebaseConfig.specialFeatures[i], so the two must stay in
        // the same order and specialFeatures can have at most five entries.
        final TextView[] specialFeatureTextViews={tvPianoCarrying = (TextView) view.findViewById(R.id.tvPianoCarrying),
        tvFurnitureCarrying=(TextView) view.findViewById(R.id.tvFurnitureCarrying),
        tvMedicineCarrying = (TextView) view.findViewById(R.id.tvMedicineCarrying),
        tvAnimalCarrying = (TextView) view.findViewById(R.id.tvAnimalCarrying),
        tvFruitCarrying = (TextView) view.findViewById(R.id.tvFruitCarrying)
        };
        sivCarImage1 = (ShapeableImageView) view.findViewById(R.id.sivCarImage1);
        sivCarImage2 = (ShapeableImageView) view.findViewById(R.id.sivCarImage2);
        sivCarImage3 = (ShapeableImageView) view.findViewById(R.id.sivCarImage3);
        sivCarImage4 = (ShapeableImageView) view.findViewById(R.id.sivCarImage4);
        ibDelete = (AppCompatImageButton) view.findViewById(R.id.ibDelete);
        ibColorOfCar = (AppCompatImageButton) view.findViewById(R.id.ibColorOfCar);
        includeCarSaloon = view.findViewById(R.id.includeCarSaloon);
        bCall = (Button) view.findViewById(R.id.bCall);

        // Placeholder that is replaced by the inflated saloon layout. If no saloon name matches,
        // it stays a plain View and grlCarSaloon is assigned null.
        View carSaloon = new View(v.getContext());

        final Dialog dialog = new Dialog(v.getContext(), R.style.openTrip);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
        dialog.setContentView(view);
        dialog.show();
        String userId = "";
        // When this check fails, userId stays empty and the name, age, phone and rating are left as
        // laid out.
        if (profile.getValue() != null) {

            userId = profile.getKey();
            if (profile.child("nameSurname").getValue() != null) {
                tvName.setText(profile.child("nameSurname").getValue().toString());
            }
            if (profile.child("dateOfBirth").getValue() != null)
                tvAge.setText(PhotoUtils.ageInYears(profile.child("dateOfBirth").getValue().toString()));

            if (profile.child("phoneNumber").getValue() != null)
                phoneNumber = profile.child("phoneNumber").getValue().toString();

            if (profile.child("point").getValue() != null)
                if (profile.child("point").getValue().toString().equals("")) {
                    // An empty rating is hidden but keeps its space. A null "point" leaves the
                    // row unchanged.
                    tvPointN.setVisibility(View.INVISIBLE);
                    tvPointV.setVisibility(View.INVISIBLE);
                    ibStar.setVisibility(View.INVISIBLE);
                } else {
                    PhotoUtils.showRating(tvPointV, profile.child("point"));
                    tvPointN.setVisibility(View.VISIBLE);
                    tvPointV.setVisibility(View.VISIBLE);
                    ibStar.setVisibility(View.VISIBLE);
                }
        }

        // The car title is set only when both marque and model exist, joined by one space: marque
        // "A" and model "B" give "A B".
        if (car.child("marque").getValue() != null && car.child("model").getValue() != null) {
            tvCar.setText(car.child("marque").getValue().toString() + " " + car.child("model").getValue().toString());
        }
        if (car.child("numberPlate").getValue() != null) {
            tvNumberPlateOfCar.setText(car.child("numberPlate").getValue().toString());
        }
        if (car.child("bodyType").getValue() != null) {
            tvBodyTypeOfCar.setText(car.child("bodyType").getValue().toString());
        }
        if (car.child("productionYear").getValue() != null) {
            tvProductionYearOfCar.setText(car.child("productionYear").getValue().toString());
        }
        // An empty color string leaves the swatch as laid out. A non-empty one must be a form
        // Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
        if (car.child("color").getValue() != null) {
            String colorOfCar = car.child("color").getValue().toString();
            if (colorOfCar.length()>0)
                ibColorOfCar.setBackgroundColor(Color.parseColor(colorOfCar));
        }
        // A feature label is shown only when its value's text is exactly "true". Any other value
        // that is present hides it with GONE, and an absent value leaves it as laid out.
        for(int i = 0; i< FirebaseConfig.specialFeatures.length; i++){
            if (car.child(FirebaseConfig.specialFeatures[i]).getValue() != null) {
                if (car.child(FirebaseConfig.specialFeatures[i]).getValue().toString().equals("true"))
                    specialFeatureTextViews[i].setVisibility(View.VISIBLE);
                else specialFeatureTextViews[i].setVisibility(View.GONE);
            }
        }

        // Compares the car's saloon name with the first 12 names of R.array.saloon. Index i there
        // picks ViewIdTables.saloonLayouts[i], so both need at least 12 entries in the same order.
        // The first match wins and replaces whatever includeCarSaloon held.
        for (int i = 0; i < 12; i++) {
            if (carSaloons[i].equals(car.child("saloon").getValue().toString())) {
                includeCarSaloon.removeAllViews();
                carSaloon = LayoutInflater.from(v.getContext()).inflate(ViewIdTables.saloonLayouts[i], null);
                includeCarSaloon.addView(carSaloon);
                break;
            }
        }
        grlCarSaloon = (GridLayout) carSaloon.findViewById(R.id.grlCarSaloon);

        String seat;

        // Starts at child 1, so grid child 0 gets no seat text, and child i shows the "seats/i"
        // value: a grid of 5 children reads seats 1 to 4. Listeners are cleared so the seats do
        // nothing when tapped, and a seat whose text is "N" gets a white foreground over it.
        for ( int i = 1; i <grlCarSaloon.getChildCount(); i++) {

            seat = car.child("seats").child(String.valueOf(i)).getValue().toString();

            TextView textView = (TextView) grlCarSaloon.getChildAt(i);
            textView.setOnClickListener(null);
            textView.setText(seat);
            if (seat.equals("N")) textView.setForeground(v.getResources().getDrawable(R.color.white, null));
        }

        // Attached after phoneNumber has been read from the profile; the listener receives this
        // object.
        bCall.setOnClickListener(new ActionClickListener(this));

        ibDelete.setOnClickListener(new DialogCloseClickListener(dialog, 2));


        // The car's key picks the car's images.
        String carType = car.getKey();
        // Photos come from users/<userId>/. With carType "2", files car2Image1.jpg to car2Image4.jpg
        // load.
        StorageReference refPhoto = FirebaseConfig.storageRef.child("users").child(userId);
        // A photo loads only if its download URL resolves. The success listener runs on the main
        // thread and passes the URL to a GlideUriConsumer holding the target view. No failure
        // listener is added, so this code leaves an unresolved photo's view unchanged.
        refPhoto.child("profilePhoto.jpg").getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivProfilePhoto, 5));
        refPhoto.child("car" + carType + "Image1.jpg").getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage1, 6));
        refPhoto.child("car" + carType + "Image2.jpg").getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage2, 7));
        refPhoto.child("car" + carType + "Image3.jpg").getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage3, 8));
        refPhoto.child("car" + carType + "Image4.jpg").getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(v, sivCarImage4, 9));

    }
}
