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
import d8.i_2;
import j5.j_2;
import v6.a_2;

/**
 * Read-only view of one user's profile and one car. Unlike TripDialog, it sets no seat listeners
 * and has no reserve button.
 */
public class ProfileDialog {

    GridLayout grlCarSaloon;
    TextView tvCar, tvNumberPlateOfCar, tvBodyTypeOfCar, tvProductionYearOfCar, tvPointN, tvPointV, tvName,
            tvPianoCarrying, tvFurnitureCarrying, tvMedicineCarrying, tvAnimalCarrying, tvFruitCarrying, tvAge;
    ShapeableImageView sivCarImage1, sivCarImage2, sivCarImage3, sivCarImage4, sivProfilePhoto;
    ImageButton ibColorOfCar, ibStar, ibDelete;
    Button bCall;
    LinearLayoutCompat includeCarSaloon;
    public String phoneNumber = "";

    /**
     * Missing fields keep the layout defaults. Two things are still required: car's "saloon" must
     * match one of the first 12 "saloon" entries, and every grid seat needs a non-null value.
     * Otherwise the constructor throws.
     */
    public ProfileDialog(final a_2 profile, a_2 car, View v) {
        View view = LayoutInflaterUtil.inflate(v, R.layout.profile_open, null);
        final String[] carColorIdentifier = v.getResources().getStringArray(R.array.saloon);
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
        // The order must match FirebaseConfig.specialFeatures index for index. That array must not
        // be longer than these 5 views.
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

        View carSaloon = new View(v.getContext());

        final Dialog dialog = new Dialog(v.getContext(), R.style.openTrip);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
        dialog.setContentView(view);
        dialog.show();
        String key1 = "";
        // When this check fails, key1 stays empty and the name, age, phone and rating are left as
        // laid out.
        if (profile.e() != null) {

            key1 = profile.d();
            if (profile.a("nameSurname").e() != null) {
                tvName.setText(profile.a("nameSurname").e().toString());
            }
            if (profile.a("dateOfBirth").e() != null)
                tvAge.setText(PhotoUtils.ageInYears(profile.a("dateOfBirth").e().toString()));

            if (profile.a("phoneNumber").e() != null)
                phoneNumber = profile.a("phoneNumber").e().toString();

            if (profile.a("point").e() != null)
                if (profile.a("point").e().toString().equals("")) {
                    // 4 is View.INVISIBLE, so an empty rating keeps its space. A null "point"
                    // leaves the row unchanged.
                    tvPointN.setVisibility(4);
                    tvPointV.setVisibility(4);
                    ibStar.setVisibility(4);
                } else {
                    PhotoUtils.showRating(tvPointV, profile.a("point"));
                    tvPointN.setVisibility(0);
                    tvPointV.setVisibility(0);
                    ibStar.setVisibility(0);
                }
        }

        // The car name is shown only when both marque and model exist, joined by one space.
        if (car.a("marque").e() != null && car.a("model").e() != null) {
            tvCar.setText(car.a("marque").e().toString() + " " + car.a("model").e().toString());
        }
        if (car.a("numberPlate").e() != null) {
            tvNumberPlateOfCar.setText(car.a("numberPlate").e().toString());
        }
        if (car.a("bodyType").e() != null) {
            tvBodyTypeOfCar.setText(car.a("bodyType").e().toString());
        }
        if (car.a("productionYear").e() != null) {
            tvProductionYearOfCar.setText(car.a("productionYear").e().toString());
        }
        // Only the empty string is skipped. Color.parseColor throws IllegalArgumentException for
        // text it cannot read.
        if (car.a("color").e() != null) {
            String colorOfCar = car.a("color").e().toString();
            if (colorOfCar.length()>0)
                ibColorOfCar.setBackgroundColor(Color.parseColor(colorOfCar));
        }
        for(int i = 0; i< FirebaseConfig.specialFeatures.length; i++){
            if (car.a(FirebaseConfig.specialFeatures[i]).e() != null) {
                if (car.a(FirebaseConfig.specialFeatures[i]).e().toString().equals("true"))
                    specialFeatureTextViews[i].setVisibility(View.VISIBLE);
                else specialFeatureTextViews[i].setVisibility(View.GONE);
            }
        }

        // Entry i of "saloon" selects ViewIdTables.saloonLayouts[i]. Without a match, grlCarSaloon
        // is null and the seat loop throws.
        for (int i = 0; i < 12; i++) {
            if (carColorIdentifier[i].equals(car.a("saloon").e().toString())) {
                includeCarSaloon.removeAllViews();
                carSaloon = LayoutInflater.from(v.getContext()).inflate(ViewIdTables.saloonLayouts[i], null);
                includeCarSaloon.addView(carSaloon);
                break;
            }
        }
        grlCarSaloon = (GridLayout) carSaloon.findViewById(R.id.grlCarSaloon);

        String key;

        // Seats start at child 1, and seat i is read from seats/"i". Labels are shown raw, with no
        // "_" splitting and no listeners.
        for ( int i = 1; i <grlCarSaloon.getChildCount(); i++) {

            key = car.a("seats").a(String.valueOf(i)).e().toString();

            TextView textView = (TextView) grlCarSaloon.getChildAt(i);
            textView.setOnClickListener(null);
            textView.setText(key);
            // Only "N" seats are styled, with a white foreground.
            if (key.equals("N")) textView.setForeground(v.getResources().getDrawable(R.color.white, null));
        }

        bCall.setOnClickListener(new ActionClickListener(this));

        ibDelete.setOnClickListener(new DialogCloseClickListener(dialog, 2));


        // The car's key picks the car's images.
        String carType = car.d();
        // Photos come from users/<key1>/. With carType "2", files car2Image1.jpg to car2Image4.jpg
        // load.
        i_2 refPhoto = FirebaseConfig.database.d("users").d(key1);
        // The last arguments 5–9 are kept distinct from TripDialog's 0–4.
        refPhoto.d("profilePhoto.jpg").e().f(j_2.a, new GlideUriConsumer(v, sivProfilePhoto, 5));
        refPhoto.d("car" + carType + "Image1.jpg").e().f(j_2.a, new GlideUriConsumer(v, sivCarImage1, 6));
        refPhoto.d("car" + carType + "Image2.jpg").e().f(j_2.a, new GlideUriConsumer(v, sivCarImage2, 7));
        refPhoto.d("car" + carType + "Image3.jpg").e().f(j_2.a, new GlideUriConsumer(v, sivCarImage3, 8));
        refPhoto.d("car" + carType + "Image4.jpg").e().f(j_2.a, new GlideUriConsumer(v, sivCarImage4, 9));

    }
}
